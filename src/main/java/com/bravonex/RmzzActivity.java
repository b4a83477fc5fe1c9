/*
 * A settings screen: it styles its panels as white rounded cards, lets a switch move a saved value
 * between the preference files "rm" and "rmz", and shows the current user's count from the
 * Firebase "id" node in textview4. onCreate inflates the layout, binds the views, wires the switch
 * and a child listener on "id", and then sets the switch's starting state from the two files. Each
 * onStart reads the whole "id" node once and shows the entry whose "name" matches the name stored
 * in preferences "n". The child listener keeps that number current until onStop detaches it.
 */
package com.bravonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RmzzActivity extends AppCompatActivity {
	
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
	
	private TimerTask t;
	private TimerTask t11;
	private Switch switch1;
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
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private AlertDialog.Builder toping;

	/**
	 * bal1 is the list index visited by the backward walk in onStart, held as a double and cast
	 * back to int at each use.
	 */
	private double bal1 = 0.0;
	/**
	 * bal0 is the list size taken before the walk, so removals during the loop do not shorten the
	 * number of passes.
	 */
	private double bal0 = 0.0;
	private HashMap<String, Object> id5 = new HashMap<>();
	private String hadee = "";
	private double zahpi = 0.0;
	private double zahapi000 = 0.0;
	/**
	 * Children of the "id" node from the latest one-shot read; after the walk it holds only
	 * entries whose "name" matches the current user.
	 */
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	
	/**
	 * Points at the top-level "id" node; the one-shot read in onStart and the child listener both
	 * attach here.
	 */
	private DatabaseReference id_2 = _firebase.getReference("id");
	/**
	 * Kept in a field so onStop can pass the same instance to removeEventListener.
	 */
	private ChildEventListener _id_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize runs, because every findViewById there
		// looks up a view in it.
		setContentView(R.layout.rmzz);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear100 = findViewById(R.id.linear100);
		linear106 = findViewById(R.id.linear106);
		linear107 = findViewById(R.id.linear107);
		linear113 = findViewById(R.id.linear113);
		linear114 = findViewById(R.id.linear114);
		linear127 = findViewById(R.id.linear127);
		linear128 = findViewById(R.id.linear128);
		linear134 = findViewById(R.id.linear134);
		linear135 = findViewById(R.id.linear135);
		linear148 = findViewById(R.id.linear148);
		linear149 = findViewById(R.id.linear149);
		linear15 = findViewById(R.id.linear15);
		linear155 = findViewById(R.id.linear155);
		linear18 = findViewById(R.id.linear18);
		linear23 = findViewById(R.id.linear23);
		linear29 = findViewById(R.id.linear29);
		linear30 = findViewById(R.id.linear30);
		linear36 = findViewById(R.id.linear36);
		linear37 = findViewById(R.id.linear37);
		linear44 = findViewById(R.id.linear44);
		linear57 = findViewById(R.id.linear57);
		linear58 = findViewById(R.id.linear58);
		linear64 = findViewById(R.id.linear64);
		linear78 = findViewById(R.id.linear78);
		linear79 = findViewById(R.id.linear79);
		linear85 = findViewById(R.id.linear85);
		linear86 = findViewById(R.id.linear86);
		linear92 = findViewById(R.id.linear92);
		linear93 = findViewById(R.id.linear93);
		linear99 = findViewById(R.id.linear99);
		textview4 = findViewById(R.id.textview4);
		switch1 = findViewById(R.id.switch1);
		// "n" supplies the user name under key "name"; "rm" and "rmz" each hold one string under a
		// key of the same name, and the switch moves the value between them.
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		rm = getSharedPreferences("rm", Activity.MODE_PRIVATE);
		rmz = getSharedPreferences("rmz", Activity.MODE_PRIVATE);
		
		// This listener is registered before initializeLogic, so the setChecked calls there also
		// run it; setChecked(true) with "rm" already set changes no data and only resets the same
		// label.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					// The copy happens only when "rm" is empty, so an existing value in "rm" is
					// never overwritten by the one saved in "rmz".
					if (rm.getString("rm", "").equals("")) {
						// commit writes synchronously, so the value is on disk before the label
						// changes.
						rm.edit().putString("rm", rmz.getString("rmz", "")).commit();
					}
					switch1.setText("تفعيل الرمز داخل الغرف");
				}
				else {
					// The value is saved to "rmz" before "rm" is cleared; doing it the other way
					// round would lose it. When "rm" is already empty nothing is written, so an
					// earlier value in "rmz" survives.
					if (!rm.getString("rm", "").equals("")) {
						rmz.edit().putString("rmz", rm.getString("rm", "")).commit();
						rm.edit().putString("rm", "").commit();
					}
					switch1.setText("اخفاء الرمز داخل الغرف");
				}
			}
		});
		
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				// The type indicator lets the snapshot be read as a map of field name to value.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Only the child whose "name" equals the stored name counts. Its number is stored
				// under "nikat" plus that name, so for the name "abc" the key read is "nikatabc";
				// if the key is absent the text is left as it is.
				if (_childValue.containsKey("name") && _childValue.get("name").toString().equals(n.getString("name", ""))) {
					if (_childValue.containsKey("nikat".concat(n.getString("name", "")))) {
						textview4.setText(_childValue.get("nikat".concat(n.getString("name", ""))).toString());
					}
				}
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
			}
		};
		// The listener is attached here during onCreate; Firebase delivers its callbacks on the
		// main thread, so the view update needs no extra handoff.
		id_2.addChildEventListener(_id_child_listener);
	}
	
	private void initializeLogic() {
		// Fill and stroke share one colour, so the 1 px border blends into the fill and each panel
		// shows as a plain white card with 35 px corners and no elevation.
		_Stroke_color("#ffffff", "#ffffff", linear15, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear18, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear23, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear29, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear30, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear36, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear37, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear57, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear58, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear64, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear78, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear79, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear86, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear85, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear92, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear93, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear44, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear1, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear113, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear114, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear127, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear128, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear134, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear135, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear99, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear100, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear106, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear107, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear149, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear148, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear155, 35, 1, 0);
		// Three starting states: "rm" set gives a checked switch with the enable label; "rm" empty
		// and "rmz" set gives an unchecked switch with the hide label; both empty hides the
		// switch, since neither file holds a value to move.
		if (rm.getString("rm", "").equals("")) {
			if (rmz.getString("rmz", "").equals("")) {
				switch1.setVisibility(View.GONE);
			}
			else {
				switch1.setText("اخفاء الرمز داخل الغرف");
				switch1.setChecked(false);
			}
		}
		else {
			switch1.setText("تفعيل الرمز داخل الغرف");
			switch1.setChecked(true);
		}
	}
	
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A single read per start; it does not stay attached, so later changes reach the screen
		// only through the child listener.
		id_2.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// A new list on each read, so entries from an earlier start are not carried over.
				map = new ArrayList<>();
				// If a child cannot be read as a map, getValue throws, the loop stops, and the
				// entries read before it are still walked below.
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						map.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				
				// Walk the list from the end, dropping entries of other users and showing the current user's value
				bal1 = (map.size() - 1);
				bal0 = map.size();
				for (int _repeat147 = 0; _repeat147 < (int)(bal0); _repeat147++) {
					if (map.get((int)bal1).containsKey("name")) {
						// Matching entries are kept and shown; if several match, the one at the
						// lowest index is written last and is the one left on screen.
						if (map.get((int)bal1).get("name").toString().equals(n.getString("name", ""))) {
							if (map.get((int)bal1).containsKey("nikat".concat(n.getString("name", "")))) {
								textview4.setText(map.get((int)bal1).get("nikat".concat(n.getString("name", ""))).toString());
							}
							else {
								// An entry for this user without a "nikat" key shows as "0"; if no
								// entry matches at all, textview4 keeps its layout text.
								textview4.setText("0");
							}
						}
						else {
							map.remove((int)(bal1));
						}
					}
					else {
						map.remove((int)(bal1));
					}
					bal1 = (bal1 - 1);
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops live updates while the screen is not visible.
		id_2.removeEventListener(_id_child_listener);
	}
	
	/**
	 * Fills the view's background with a GradientDrawable. All sizes are raw pixels, and the
	 * doubles are truncated to int, so 35.9 becomes 35. Color.parseColor throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	public void _Stroke_color(final String _fcolor, final String _scolor, final View _view, final double _cornerradius, final double _strokesize, final double _ele) {
		GradientDrawable ga = new GradientDrawable();
		ga.setColor(Color.parseColor(_fcolor));
		ga.setCornerRadius((int)_cornerradius);
		ga.setStroke((int)_strokesize, Color.parseColor(_scolor));
		_view.setBackground(ga);
		// Elevation is set separately from the drawable; 0 draws no shadow.
		_view.setElevation((int)_ele);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast is not tied to this activity's window.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills x into index 0 and y into index 1, measured from the window's
		// corner, not the screen's.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends are inclusive: min 1 and max 6 give nextInt(6) + 1, a value from 1 to 6. If
		// max is less than min, the bound is zero or negative and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold positions mapped to false, so only entries whose value is true
		// are copied, as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the screen density; 10 dp at density 2.0 gives 20.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width in pixels from the current display metrics, so it follows the present orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Height in pixels from the same display metrics as the width.
		return getResources().getDisplayMetrics().heightPixels;
	}
}
