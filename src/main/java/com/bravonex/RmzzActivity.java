package com.bravonex;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen that inflates R.layout.rmzz and holds its views, preferences and a Firebase Realtime
 * Database reference as fields.
 */
public class RmzzActivity extends AppCompatActivity {
	
	/**
	 * A java.util.Timer starts its own background thread when it is constructed, so one thread
	 * exists for every instance of this activity. Tasks scheduled on it run off the main thread.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear15;
	private ImageView imageview1;
	private ImageView imageview3;
	private TextView textview6;
	private TextView textview7;
	private ImageView imageview7;
	private ImageView imageview9;
	private ImageView imageview11;
	private TextView textview12;
	private TextView textview13;
	private ImageView imageview13;
	private ImageView imageview15;
	private LinearLayout linear16;
	private LinearLayout linear17;
	private LinearLayout linear18;
	private LinearLayout linear19;
	private LinearLayout linear20;
	private LinearLayout linear21;
	private TextView textview18;
	private TextView textview24;
	private LinearLayout linear23;
	private TextView textview3;
	private TextView textview22;
	private LinearLayout linear26;
	private ImageView imageview19;
	private TextView textview25;
	private TextView textview21;
	private LinearLayout linear27;
	private LinearLayout linear28;
	private LinearLayout linear29;
	private LinearLayout linear30;
	private TextView textview16;
	private TextView textview19;
	private LinearLayout linear31;
	private TextView textview31;
	private TextView textview30;
	private TextView textview15;
	private ImageView imageview25;
	private ImageView imageview26;
	private ImageView imageview27;
	private LinearLayout linear32;
	private ImageView imageview29;
	private TextView textview39;
	private TextView textview4;
	private TextView textview40;
	private ImageView imageview37;
	private ImageView imageview39;
	private LinearLayout linear33;
	private LinearLayout linear34;
	private ImageView imageview41;
	private TextView textview42;
	private TextView textview46;
	private LinearLayout linear35;
	private ImageView imageview43;
	private TextView textview45;
	private TextView textview43;
	private LinearLayout linear38;
	private LinearLayout linear37;
	private LinearLayout linear36;
	private ImageView imageview45;
	private TextView textview58;
	private LinearLayout linear39;
	private ImageView imageview47;
	private TextView textview57;
	private LinearLayout linear40;
	private ImageView imageview49;
	private TextView textview60;
	private TextView textview64;
	private TextView textview63;
	private LinearLayout linear41;
	private TextView textview66;
	private TextView textview72;
	private TextView textview70;
	private TextView textview69;
	private LinearLayout linear44;
	private ImageView imageview50;
	private TextView textview67;
	private TextView textview61;
	private LinearLayout linear47;
	private ImageView imageview52;
	private LinearLayout linear48;
	private ImageView imageview54;
	private ImageView imageview56;
	private ImageView imageview58;
	private ImageView imageview60;
	private ImageView imageview66;
	private ImageView imageview68;
	private LinearLayout linear56;
	private ImageView imageview70;
	private ImageView imageview72;
	private ImageView imageview78;
	private LinearLayout linear57;
	private LinearLayout linear58;
	private LinearLayout linear59;
	private LinearLayout linear60;
	private LinearLayout linear61;
	private LinearLayout linear62;
	private ImageView imageview80;
	private ImageView imageview82;
	private TextView textview473;
	private TextView textview476;
	private TextView textview500;
	private TextView textview496;
	private TextView textview501;
	private LinearLayout linear64;
	private TextView textview470;
	private TextView textview491;
	private TextView textview478;
	private TextView textview467;
	private LinearLayout linear66;
	private TextView textview488;
	private TextView textview487;
	private TextView textview474;
	private TextView textview485;
	private TextView textview484;
	private TextView textview468;
	private TextView textview469;
	private ImageView imageview86;
	private ImageView imageview88;
	private ImageView imageview89;
	private ImageView imageview90;
	private ImageView imageview91;
	private ImageView imageview92;
	private ImageView imageview93;
	private ImageView imageview94;
	private LinearLayout linear67;
	private LinearLayout linear77;
	private LinearLayout linear78;
	private LinearLayout linear79;
	private LinearLayout linear80;
	private LinearLayout linear81;
	private LinearLayout linear82;
	private LinearLayout linear83;
	private LinearLayout linear84;
	private LinearLayout linear85;
	private LinearLayout linear86;
	private LinearLayout linear87;
	private LinearLayout linear88;
	private LinearLayout linear89;
	private LinearLayout linear90;
	private LinearLayout linear91;
	private LinearLayout linear92;
	private LinearLayout linear93;
	private LinearLayout linear94;
	private LinearLayout linear95;
	private LinearLayout linear96;
	private LinearLayout linear97;
	private LinearLayout linear98;
	private LinearLayout linear99;
	private TextView textview477;
	private TextView textview472;
	private TextView textview475;
	private TextView textview471;
	private TextView textview490;
	private TextView textview489;
	private TextView textview479;
	private TextView textview486;
	private TextView textview73;
	private ImageView imageview97;
	private LinearLayout linear100;
	private LinearLayout linear101;
	private LinearLayout linear102;
	private ImageView imageview99;
	private LinearLayout linear103;
	private ImageView imageview100;
	private ImageView imageview101;
	private ImageView imageview102;
	private ImageView imageview103;
	private ImageView imageview104;
	private ImageView imageview105;
	private ImageView imageview106;
	private ImageView imageview107;
	private ImageView imageview108;
	private ImageView imageview109;
	private ImageView imageview110;
	private LinearLayout linear104;
	private LinearLayout linear105;
	private LinearLayout linear106;
	private LinearLayout linear107;
	private LinearLayout linear108;
	private LinearLayout linear109;
	private LinearLayout linear110;
	private LinearLayout linear111;
	private LinearLayout linear112;
	private LinearLayout linear113;
	private LinearLayout linear114;
	private LinearLayout linear115;
	private LinearLayout linear116;
	private LinearLayout linear117;
	private LinearLayout linear118;
	private ScrollView vscroll1;
	
	/**
	 * Tasks scheduled on _timer run on the timer's thread, so any view change they make has to be
	 * posted back to the UI thread.
	 */
	private TimerTask t;
	private TimerTask t11;
	private Switch switch1;
	/**
	 * Each SharedPreferences field refers to a separate preferences store, depending on how it is
	 * obtained.
	 */
	private SharedPreferences nik;
	private LinearLayout linear126;
	private LinearLayout linear127;
	private LinearLayout linear128;
	private LinearLayout linear129;
	private LinearLayout linear130;
	private LinearLayout linear131;
	private LinearLayout linear132;
	private LinearLayout linear133;
	private LinearLayout linear134;
	private LinearLayout linear135;
	private LinearLayout linear136;
	private LinearLayout linear137;
	private LinearLayout linear138;
	private LinearLayout linear139;
	private LinearLayout linear147;
	private LinearLayout linear148;
	private LinearLayout linear149;
	private LinearLayout linear150;
	private LinearLayout linear151;
	private LinearLayout linear152;
	private LinearLayout linear153;
	private LinearLayout linear154;
	private LinearLayout linear155;
	private LinearLayout linear157;
	private LinearLayout linear158;
	private ImageView imageview114;
	private ImageView imageview115;
	private ImageView imageview116;
	private TextView textview497;
	private TextView textview498;
	private ImageView imageview118;
	private TextView textview499;
	private ImageView imageview124;
	private ImageView imageview119;
	private ImageView imageview120;
	private ImageView imageview121;
	private SharedPreferences language;
	private SharedPreferences n;
	private SharedPreferences rm;
	private SharedPreferences rmz;
	/**
	 * Field initializers run when the activity object is constructed, before onCreate. So this
	 * getInstance call happens before the FirebaseApp.initializeApp line in onCreate.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private AlertDialog.Builder toping;

	/**
	 * Plain fields start at zero, empty or an empty collection, so code reading them before
	 * assignment sees those values rather than null.
	 */
	private double bal1 = 0.0;
	private double bal0 = 0.0;
	private HashMap<String, Object> id5 = new HashMap<>();
	private String hadee = "";
	private double zahpi = 0.0;
	private double zahapi000 = 0.0;
	/**
	 * A list of row maps. It starts empty, so code iterating it before it is filled does nothing.
	 */
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	
	/**
	 * Points at the "id" child of the database root. It is built from _firebase during
	 * construction, so it shares that instance and the same ordering relative to initializeApp.
	 */
	private DatabaseReference id_2 = _firebase.getReference("id");
	/**
	 * Stays null until a listener is assigned. Code that removes it from id_2 must handle the null
	 * case.
	 */
	private ChildEventListener _id_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// The super call must come first. AppCompatActivity sets up its delegate there, and
		// setContentView depends on it.
		super.onCreate(_savedInstanceState);
		// The layout has to be inflated before initialize runs, so that views looked up by id
		// exist at that point.
		setContentView(R.layout.rmzz);
		initialize(_savedInstanceState);
		// This runs after initialize and before initializeLogic. Anything in initialize that needs
		// the default FirebaseApp runs before this line. The _firebase and id_2 fields were
		// already obtained during construction.
		FirebaseApp.initializeApp(this);
		// Runs last, after the layout, the views and the FirebaseApp call are all in place.
		initializeLogic();
	}

}
