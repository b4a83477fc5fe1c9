/*
 * Lists chat rooms read from the Firebase "grop" node, with four tab buttons and a search box.
 * Each tab and the search box do a single read of the whole node, drop entries that fail that
 * tab's test, may sort by balls, and hand the result to Listview7Adapter. The chosen tab is kept
 * in showroom so that _ching_grop can repeat the same read and filter; it runs from onStart, from
 * swipe refresh and after a long press. Tapping a row saves per-room values in SharedPreferences,
 * writes a role record under "adminroom" and opens SiryaActivity with extras. A child listener on
 * "grop" resets or deletes room entries by comparing their MM, dd, m and d fields with the values
 * saved in the MM and dd preferences.
 */
package com.bravonex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose views, preference files and database listeners are all bound in initialize, which
 * must run before initializeLogic and before onStart triggers the first load.
 */
public class La3FragmentActivity extends Fragment {

	private Timer _timer = new Timer();

	private LinearLayout layout3;
	private LinearLayout body;
	private LinearLayout bazaaafoootooo;
	private LinearLayout linear23_groups;
	private SwipeRefreshLayout swiperefreshlayout1;
	private LinearLayout linear272;
	private LinearLayout linear273;
	private LinearLayout linear271;
	private LinearLayout linear281;
	private TextView textview603;
	private TextView textview597;
	private TextView textview604;
	private TextView textview596;
	private LinearLayout zk_baza_zk;
	private LinearLayout linear300;
	private LinearLayout linear305;
	private LinearLayout linear301;
	private LinearLayout linear302;
	private LinearLayout linear303;
	private LinearLayout linear304;
	private ImageView imageview86;
	private EditText edittext3;
	private ImageView imageview100;
	private ListView listview7;

	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();


	/**
	 * Selected tab: 1 for linear281, 2 for linear271, 3 for linear273 and 4 for linear272.
	 * _ching_grop branches on it, and initializeLogic starts it at 2.
	 */
	private double showroom = 0;
	/**
	 * Pairs of a descending index and a loop count used by the filter loops (tta with ttt, nnn
	 * with mmm, in with len). Each pair is set from list_groups.size() right before its loop, so a
	 * value left over from an earlier loop is never read.
	 */
	private double tta = 0;
	private double ttt = 0;
	private double nnn = 0;
	private double mmm = 0;
	private double in = 0;
	private double len = 0;
	/**
	 * Name of the room last tapped or long-pressed, used to point adminroom at that room's own
	 * node.
	 */
	private String rooo = "";
	/**
	 * Scratch maps for updateChildren payloads; each is rebuilt with a new HashMap before use and
	 * cleared after its write is issued.
	 */
	private HashMap<String, Object> kk = new HashMap<>();
	private String hade = "";
	private String ro = "";
	private HashMap<String, Object> map6 = new HashMap<>();
	private HashMap<String, Object> map00 = new HashMap<>();
	private HashMap<String, Object> m0 = new HashMap<>();
	/**
	 * Animation switch read by Listview7Adapter.getView: 1 skips the row shrink animation and any
	 * other value plays it. The tab-2 branch of _ching_grop sets it to 1, and any scroll state
	 * change sets it back to 0.
	 */
	private double scrol3 = 0;

	/**
	 * Rows now shown. Each load replaces this field with a new list, and both the adapter and the
	 * click handlers index into it by list position.
	 */
	private ArrayList<HashMap<String, Object>> list_groups = new ArrayList<>();

	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	/**
	 * Preference files opened in initialize. n supplies the string under key "name" (empty when
	 * unset), which is joined into many room-entry keys; most of the others store values keyed by
	 * a room's groupname.
	 */
	private SharedPreferences loklok;
	private SharedPreferences loki;
	private SharedPreferences roomon;
	private SharedPreferences txt_lok_;
	private SharedPreferences modo3;
	private SharedPreferences adminroming;
	private SharedPreferences ro7elara;
	private SharedPreferences MM;
	private SharedPreferences dd;
	private SharedPreferences n;
	private SharedPreferences star;
	private Drawable ico;
	private TimerTask t;

	/**
	 * Starts at the "adminroom" root, but taps and long presses reassign it to
	 * "adminroom/<groupname>". Later uses, including the removals in the grop child listener,
	 * therefore act under the last room touched.
	 */
	private DatabaseReference adminroom = _firebase.getReference("adminroom");
	private ChildEventListener _adminroom_child_listener;
	private DatabaseReference grop = _firebase.getReference("grop");
	private ChildEventListener _grop_child_listener;
	/**
	 * Reassigned to "room/<groupname>" by a long press, with the same effect on later removals
	 * through this field.
	 */
	private DatabaseReference room = _firebase.getReference("room");
	private ChildEventListener _room_child_listener;
	/**
	 * One Intent shared by every launch from this fragment. Extras are only ever added to it, so
	 * extras from earlier row taps are still present on later launches, including the one to
	 * NewgropActivity.
	 */
	private Intent intent = new Intent();
	private DatabaseReference id_2 = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;

	private InterstitialAd interstitialAd;
	private AdListener _a1_ad_listener;

	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the container attaches the returned view itself.
		View _view = inflater.inflate(R.layout.la3_fragment, container, false);
		// initialize goes first because initializeLogic uses listview7 and the star preference,
		// both bound there.
		initialize(savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}

	/**
	 * Binds every view, opens the preference files, attaches the UI handlers and registers the
	 * four database child listeners that onDestroyView later removes.
	 */
	private void initialize(Bundle savedInstanceState, View _view) {
		layout3 = _view.findViewById(R.id.layout3);
		body = _view.findViewById(R.id.body);
		bazaaafoootooo = _view.findViewById(R.id.bazaaafoootooo);
		linear23_groups = _view.findViewById(R.id.linear23_groups);
		swiperefreshlayout1 = _view.findViewById(R.id.swiperefreshlayout1);
		linear272 = _view.findViewById(R.id.linear272);
		linear273 = _view.findViewById(R.id.linear273);
		linear271 = _view.findViewById(R.id.linear271);
		linear281 = _view.findViewById(R.id.linear281);
		textview603 = _view.findViewById(R.id.textview603);
		textview597 = _view.findViewById(R.id.textview597);
		textview604 = _view.findViewById(R.id.textview604);
		textview596 = _view.findViewById(R.id.textview596);
		zk_baza_zk = _view.findViewById(R.id.zk_baza_zk);
		linear300 = _view.findViewById(R.id.linear300);
		linear305 = _view.findViewById(R.id.linear305);
		linear301 = _view.findViewById(R.id.linear301);
		linear302 = _view.findViewById(R.id.linear302);
		linear303 = _view.findViewById(R.id.linear303);
		linear304 = _view.findViewById(R.id.linear304);
		imageview86 = _view.findViewById(R.id.imageview86);
		edittext3 = _view.findViewById(R.id.edittext3);
		imageview100 = _view.findViewById(R.id.imageview100);
		listview7 = _view.findViewById(R.id.listview7);
		auth = FirebaseAuth.getInstance();
		loklok = getContext().getSharedPreferences("loklok", Activity.MODE_PRIVATE);
		loki = getContext().getSharedPreferences("loki", Activity.MODE_PRIVATE);
		roomon = getContext().getSharedPreferences("roomon", Activity.MODE_PRIVATE);
		txt_lok_ = getContext().getSharedPreferences("txt_lok_", Activity.MODE_PRIVATE);
		modo3 = getContext().getSharedPreferences("modo3", Activity.MODE_PRIVATE);
		adminroming = getContext().getSharedPreferences("adminroming", Activity.MODE_PRIVATE);
		ro7elara = getContext().getSharedPreferences("ro7elara", Activity.MODE_PRIVATE);
		MM = getContext().getSharedPreferences("MM", Activity.MODE_PRIVATE);
		dd = getContext().getSharedPreferences("dd", Activity.MODE_PRIVATE);
		n = getContext().getSharedPreferences("n", Activity.MODE_PRIVATE);
		star = getContext().getSharedPreferences("star", Activity.MODE_PRIVATE);

		// A pull re-runs the read and filter for the tab in showroom.
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				_ching_grop();
				// The read started by _ching_grop is asynchronous, so the spinner stops at once
				// rather than when the data arrives.
				swiperefreshlayout1.setRefreshing(false);
			}
		});

		// Tab 4 keeps entries that have a "room" key and whose key <name>f holds "on".
		linear272.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				linear23_groups.setVisibility(View.VISIBLE);
				zk_baza_zk.setVisibility(View.VISIBLE);
				linear301.setBackgroundColor(0xFFF57C00);
				linear302.setBackgroundColor(0xFFE9E9E9);
				linear303.setBackgroundColor(0xFFE9E9E9);
				linear304.setBackgroundColor(0xFFE9E9E9);
				showroom = 4;
				grop.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// Each child is read as a map. If a conversion throws, the rows added
						// before the failure are kept and the remaining children are skipped.
						list_groups = new ArrayList<>();
						try{
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								list_groups.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						in = list_groups.size() - 1;
						len = list_groups.size();
						// Walks indexes from the last down to 0, so removing an entry never shifts
						// an index still to be visited; with 3 entries the loop checks 2, 1 and
						// then 0. The (int) casts make remove take an index rather than an object.
						for(int _repeat57 = 0; _repeat57 < (int)(len); _repeat57++) {
							// An entry survives only with a "room" key plus a <name>f key equal to
							// "on". A missing key removes it just as a different value does.
							if (list_groups.get((int)in).containsKey("room")) {
								if (list_groups.get((int)in).containsKey(n.getString("name", "").concat("f"))) {
									if (!list_groups.get((int)in).get(n.getString("name", "").concat("f")).toString().equals("on")) {
										list_groups.remove((int)(in));
									}
								}
								else {
									list_groups.remove((int)(in));
								}
							}
							else {
								list_groups.remove((int)(in));
							}
							in--;
						}
						// A fresh adapter over the filtered list; setAdapter already redraws the
						// list, and the notify call asks for the same again.
						listview7.setAdapter(new Listview7Adapter(list_groups));
						((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
				// Fills the chosen tab's box with the accent colour and only outlines the others,
				// matching the white label text set below. Each box uses corner radius 15, stroke
				// width 3 and elevation 0.
				_Stroke_color("#3F51B5", "#3F51B5", linear272, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear273, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear271, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear281, 15, 3, 0);
				textview603.setTextColor(0xFFFFFFFF);
				textview597.setTextColor(0xFF3F51B5);
				textview604.setTextColor(0xFF3F51B5);
				textview596.setTextColor(0xFF3F51B5);
			}
		});

		// Tab 3 uses the same test as tab 4, but on the key equal to the bare name, and does not
		// sort afterwards.
		linear273.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				linear23_groups.setVisibility(View.VISIBLE);
				zk_baza_zk.setVisibility(View.VISIBLE);
				linear301.setBackgroundColor(0xFFE9E9E9);
				linear302.setBackgroundColor(0xFFF57C00);
				linear303.setBackgroundColor(0xFFE9E9E9);
				linear304.setBackgroundColor(0xFFE9E9E9);
				showroom = 3;
				grop.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						list_groups = new ArrayList<>();
						try{
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								list_groups.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						in = list_groups.size() - 1;
						len = list_groups.size();
						for(int _repeat57 = 0; _repeat57 < (int)(len); _repeat57++) {
							if (list_groups.get((int)in).containsKey("room")) {
								if (list_groups.get((int)in).containsKey(n.getString("name", ""))) {
									if (!list_groups.get((int)in).get(n.getString("name", "")).toString().equals("on")) {
										list_groups.remove((int)(in));
									}
								}
								else {
									list_groups.remove((int)(in));
								}
							}
							else {
								list_groups.remove((int)(in));
							}
							in--;
						}
						listview7.setAdapter(new Listview7Adapter(list_groups));
						((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
				_Stroke_color("#ffffff", "#3F51B5", linear272, 15, 3, 0);
				_Stroke_color("#3F51B5", "#3F51B5", linear273, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear271, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear281, 15, 3, 0);
				textview603.setTextColor(0xFF3F51B5);
				textview597.setTextColor(0xFFFFFFFF);
				textview604.setTextColor(0xFF3F51B5);
				textview596.setTextColor(0xFF3F51B5);
			}
		});

		// Tab 2 shows every entry that has a "room" key, sorted by balls. Unlike the other tab
		// handlers it does not touch linear23_groups, and it sets showroom only after issuing the
		// read.
		linear271.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				grop.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						list_groups = new ArrayList<>();
						try{
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								list_groups.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						nnn = list_groups.size() - 1;
						mmm = list_groups.size();
						// The same backwards removal as the other tabs, with only the "room" test.
						for(int _repeat57 = 0; _repeat57 < (int)(mmm); _repeat57++) {
							if (!list_groups.get((int)nnn).containsKey("room")) {
								list_groups.remove((int)(nnn));
							}
							nnn--;
						}
						// Descending by balls; _SortMap explains how the values compare.
						_SortMap(list_groups, "balls", true, false);
						listview7.setAdapter(new Listview7Adapter(list_groups));
						((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
				zk_baza_zk.setVisibility(View.VISIBLE);
				linear301.setBackgroundColor(0xFFE9E9E9);
				linear302.setBackgroundColor(0xFFE9E9E9);
				linear303.setBackgroundColor(0xFFF57C00);
				linear304.setBackgroundColor(0xFFE9E9E9);
				_Stroke_color("#ffffff", "#3F51B5", linear272, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear273, 15, 3, 0);
				_Stroke_color("#3F51B5", "#3F51B5", linear271, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear281, 15, 3, 0);
				textview603.setTextColor(0xFF3F51B5);
				textview597.setTextColor(0xFF3F51B5);
				textview604.setTextColor(0xFFFFFFFF);
				textview596.setTextColor(0xFF3F51B5);
				showroom = 2;
			}
		});

		// Tab 1 keeps entries that have "room" and a balls value other than "1", sorted by balls.
		linear281.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				linear23_groups.setVisibility(View.VISIBLE);
				zk_baza_zk.setVisibility(View.VISIBLE);
				linear301.setBackgroundColor(0xFFE9E9E9);
				linear302.setBackgroundColor(0xFFE9E9E9);
				linear303.setBackgroundColor(0xFFE9E9E9);
				linear304.setBackgroundColor(0xFFF57C00);
				showroom = 1;
				grop.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						list_groups = new ArrayList<>();
						try{
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								list_groups.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						tta = list_groups.size() - 1;
						ttt = list_groups.size();
						for(int _repeat57 = 0; _repeat57 < (int)(ttt); _repeat57++) {
							if (list_groups.get((int)tta).containsKey("room")) {
								// An entry without balls is dropped; among the rest, only those
								// whose balls text is exactly "1" are dropped.
								if (list_groups.get((int)tta).containsKey("balls")) {
									if (list_groups.get((int)tta).get("balls").toString().equals("1")) {
										list_groups.remove((int)(tta));
									}
								}
								else {
									list_groups.remove((int)(tta));
								}
							}
							else {
								list_groups.remove((int)(tta));
							}
							tta--;
						}
						_SortMap(list_groups, "balls", true, false);
						listview7.setAdapter(new Listview7Adapter(list_groups));
						((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
				_Stroke_color("#ffffff", "#3F51B5", linear272, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear273, 15, 3, 0);
				_Stroke_color("#ffffff", "#3F51B5", linear271, 15, 3, 0);
				_Stroke_color("#3F51B5", "#3F51B5", linear281, 15, 3, 0);
				textview603.setTextColor(0xFF3F51B5);
				textview597.setTextColor(0xFF3F51B5);
				textview604.setTextColor(0xFF3F51B5);
				textview596.setTextColor(0xFFFFFFFF);
			}
		});

		// Live search. Every text change starts its own full read of grop, so fast typing can
		// start several reads, and each callback rebuilds the list from the text captured at its
		// own keystroke.
		edittext3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// Captured as a final String so the asynchronous callback filters on the text as
				// it stood at this change.
				final String _charSeq = _param1.toString();
				grop.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						list_groups = new ArrayList<>();
						try{
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								list_groups.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// Non-empty text switches the tab bar to tab 2's look and sets showroom to
						// 2. A later refresh then lists all rooms without the text filter.
						if (_charSeq.length() > 0) {
							zk_baza_zk.setVisibility(View.VISIBLE);
							linear301.setBackgroundColor(0xFFE9E9E9);
							linear302.setBackgroundColor(0xFFE9E9E9);
							linear303.setBackgroundColor(0xFFF57C00);
							linear304.setBackgroundColor(0xFFE9E9E9);
							showroom = 2;
							_Stroke_color("#ffffff", "#3F51B5", linear272, 15, 3, 0);
							_Stroke_color("#ffffff", "#3F51B5", linear273, 15, 3, 0);
							_Stroke_color("#3F51B5", "#3F51B5", linear271, 15, 3, 0);
							_Stroke_color("#ffffff", "#3F51B5", linear281, 15, 3, 0);
							textview603.setTextColor(0xFF3F51B5);
							textview597.setTextColor(0xFF3F51B5);
							textview604.setTextColor(0xFFFFFFFF);
							textview596.setTextColor(0xFF3F51B5);
							in = list_groups.size() - 1;
							len = list_groups.size();
							for(int _repeat57 = 0; _repeat57 < (int)(len); _repeat57++) {
								if (list_groups.get((int)in).containsKey("room")) {
									if (list_groups.get((int)in).containsKey("groupname")) {
										// Case-insensitive substring test on groupname: typing
										// "caf" keeps a room named "Cafe" because "cafe" contains
										// "caf". Entries without room or groupname are dropped.
										if (!list_groups.get((int)in).get("groupname").toString().toLowerCase().contains(_charSeq.toLowerCase())) {
											list_groups.remove((int)(in));
										}
									}
									else {
										list_groups.remove((int)(in));
									}
								}
								else {
									list_groups.remove((int)(in));
								}
								in--;
							}
						}
						else {
							// Cleared text falls back to the tab-2 filter, keeping every entry
							// with a "room" key, and leaves the tab styling as it was.
							if (_charSeq.length() == 0) {
								nnn = list_groups.size() - 1;
								mmm = list_groups.size();
								for(int _repeat96 = 0; _repeat96 < (int)(mmm); _repeat96++) {
									if (!list_groups.get((int)nnn).containsKey("room")) {
										list_groups.remove((int)(nnn));
									}
									nnn--;
								}
							}
						}
						// Both search paths sort by balls before display.
						_SortMap(list_groups, "balls", true, false);
						listview7.setAdapter(new Listview7Adapter(list_groups));
						((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {

			}

			@Override
			public void afterTextChanged(Editable _param1) {

			}
		});

		// Opens NewgropActivity with the shared intent, then starts loading an interstitial that
		// _a1_ad_listener shows once it has loaded.
		imageview100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext(), NewgropActivity.class);
				startActivity(intent);
				interstitialAd = new InterstitialAd(getContext());
				// The listener is set before loadAd, so the load result is delivered to it.
				interstitialAd.setAdListener(_a1_ad_listener);
				interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
				interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
			}
		});

		// Any scroll state change turns the row animation in getView back on.
		listview7.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView _param1, int _param2) {
				scrol3 = 0;
			}

			@Override
			public void onScroll(AbsListView _param1, int _param2, int _param3, int _param4) {

			}
		});

		// Row tap. Saves per-room values locally, writes a role record under adminroom, fills the
		// shared intent and opens SiryaActivity unless the role is "ban". groupname, lok, owner,
		// checkpass and cap are read on every tap, and author and password on every path that
		// launches; a missing one makes its toString call throw.
		listview7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				rooo = list_groups.get(_position).get("groupname").toString();
				adminroom = _firebase.getReference("adminroom/".concat(rooo));
				// Copies the entry's modo3 value into the modo3 preferences under the room name,
				// or an empty string when the entry has none.
				if (list_groups.get(_position).containsKey("modo3")) {
					modo3.edit().putString(list_groups.get(_position).get("groupname").toString(), list_groups.get(_position).get("modo3").toString()).commit();
				}
				else {
					modo3.edit().putString(list_groups.get(_position).get("groupname").toString(), "").commit();
				}
				// The entry's key named after the stored name picks the branch. A value of "of",
				// or no such key, resets loklok and loki from lok; any other value keeps or
				// advances them.
				if (list_groups.get(_position).containsKey(n.getString("name", ""))) {
					if (list_groups.get(_position).get(n.getString("name", "")).toString().equals("of")) {
						loklok.edit().putString(list_groups.get(_position).get("groupname").toString(), list_groups.get(_position).get("lok").toString()).commit();
						// loki is lok plus 40, cut to a whole number: lok "100" gives "140", and
						// lok "12.7" gives "52".
						loki.edit().putString(list_groups.get(_position).get("groupname").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get(_position).get("lok").toString()) + 40))).commit();
						// roomon gets "of" both for this room and for the shared key "modo3".
						roomon.edit().putString(list_groups.get(_position).get("groupname").toString(), "of").commit();
						roomon.edit().putString("modo3", "of").commit();
						txt_lok_.edit().putString(list_groups.get(_position).get("groupname").toString(), list_groups.get(_position).get("lok").toString()).commit();
					}
					else {
						txt_lok_.edit().putString(list_groups.get(_position).get("groupname").toString(), list_groups.get(_position).get("lok").toString()).commit();
						// This room's roomon entry becomes "on" only if it already holds a value;
						// an absent entry stays absent.
						if (!roomon.getString(list_groups.get(_position).get("groupname").toString(), "").equals("")) {
							roomon.edit().putString(list_groups.get(_position).get("groupname").toString(), "on").commit();
						}
						roomon.edit().putString("modo3", "on").commit();
						// When no loklok is stored for this room, loklok is seeded with lok and
						// loki with lok plus 40.
						if (loklok.getString(list_groups.get(_position).get("groupname").toString(), "").equals("")) {
							loklok.edit().putString(list_groups.get(_position).get("groupname").toString(), list_groups.get(_position).get("lok").toString()).commit();
							loki.edit().putString(list_groups.get(_position).get("groupname").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get(_position).get("lok").toString()) + 40))).commit();
						}
						else {
							// The stored pair moves only when lok has passed loklok plus 40. With
							// loklok 100 and lok 150, 140 < 150, so loklok becomes 110 and loki
							// 150; with lok 130 nothing changes.
							if ((Double.parseDouble(loklok.getString(list_groups.get(_position).get("groupname").toString(), "")) + 40) < Double.parseDouble(list_groups.get(_position).get("lok").toString())) {
								loklok.edit().putString(list_groups.get(_position).get("groupname").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get(_position).get("lok").toString()) - 40))).commit();
								loki.edit().putString(list_groups.get(_position).get("groupname").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get(_position).get("lok").toString())))).commit();
							}
						}
					}
				}
				else {
					loklok.edit().putString(list_groups.get(_position).get("groupname").toString(), list_groups.get(_position).get("lok").toString()).commit();
					loki.edit().putString(list_groups.get(_position).get("groupname").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get(_position).get("lok").toString()) + 40))).commit();
					roomon.edit().putString(list_groups.get(_position).get("groupname").toString(), "of").commit();
					roomon.edit().putString("modo3", "of").commit();
					txt_lok_.edit().putString(list_groups.get(_position).get("groupname").toString(), list_groups.get(_position).get("lok").toString()).commit();
				}
				// Member-count extra, or "0" when the entry has no no_ key.
				if (list_groups.get(_position).containsKey("no_")) {
					intent.putExtra("no_", list_groups.get(_position).get("no_").toString());
				}
				else {
					intent.putExtra("no_", "0");
				}
				// Owner test: the stored name followed by groupname must equal the entry's owner
				// field. For name "u1" and room "r1", owner must be "u1r1".
				if (n.getString("name", "").concat(list_groups.get(_position).get("groupname").toString()).equals(list_groups.get(_position).get("owner").toString())) {
					kk = new HashMap<>();
					kk.put("owner_0", n.getString("name", "").concat(list_groups.get(_position).get("groupname").toString()));
					kk.put("balls", "5");
					// Writes the role record at adminroom/<groupname>/<groupname><name>mod, since
					// adminroom was pointed at the room above, and updateChildren merges these two
					// fields into it. balls is 5 here, 4 for owner, 3 for admain, 2 for member and
					// 1 for visitor.
					adminroom.child(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", "").concat("mod"))).updateChildren(kk);
					kk.clear();
					// A single password preference, overwritten by every tap that opens a room.
					adminroming.edit().putString("password", list_groups.get(_position).get("password").toString()).commit();
					intent.putExtra("gr_name", list_groups.get(_position).get("groupname").toString());
					intent.putExtra("am", list_groups.get(_position).get("author").toString().concat("grop"));
					intent.putExtra("amm", list_groups.get(_position).get("author").toString());
					intent.putExtra("quot", list_groups.get(_position).get("groupname").toString());
					intent.putExtra("owner_0", list_groups.get(_position).get("owner").toString());
					
					// The room photo is stored on the entry under the key <groupname>gr_photo and
					// is copied to ro7elara only when that key exists.
					if (list_groups.get(_position).containsKey(list_groups.get(_position).get("groupname").toString().concat("gr_photo"))) {
						ro7elara.edit().putString(list_groups.get(_position).get("groupname").toString().concat("gr_photo"), list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat("gr_photo")).toString()).commit();
					}
					intent.putExtra("loc", hade.concat("/".concat(list_groups.get(_position).get("groupname").toString())));
					// The role extra is keyed by the stored name itself, so the receiver needs
					// that name to read it.
					intent.putExtra(n.getString("name", ""), "owner_0");
					intent.setClass(getContext(), SiryaActivity.class);
					startActivity(intent);
				}
				else {
					// Otherwise the role comes from the entry key <groupname><name>. Each
					// recognised value leads to the same launch, with its own role string and
					// balls number.
					if (list_groups.get(_position).containsKey(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", "")))) {
						if (list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", ""))).toString().equals("owner")) {
							kk = new HashMap<>();
							kk.put("owner", n.getString("name", "").concat(list_groups.get(_position).get("groupname").toString()));
							kk.put("balls", "4");
							adminroom.child(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", "").concat("mod"))).updateChildren(kk);
							kk.clear();
							adminroming.edit().putString("password", list_groups.get(_position).get("password").toString()).commit();
							intent.putExtra("gr_name", list_groups.get(_position).get("groupname").toString());
							intent.putExtra("am", list_groups.get(_position).get("author").toString().concat("grop"));
							intent.putExtra("amm", list_groups.get(_position).get("author").toString());
							intent.putExtra("quot", list_groups.get(_position).get("groupname").toString());
							if (list_groups.get(_position).containsKey(list_groups.get(_position).get("groupname").toString().concat("gr_photo"))) {
								ro7elara.edit().putString(list_groups.get(_position).get("groupname").toString().concat("gr_photo"), list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat("gr_photo")).toString()).commit();
							}
							intent.putExtra("loc", hade.concat("/".concat(list_groups.get(_position).get("groupname").toString())));
							intent.putExtra(n.getString("name", ""), "owner");
							intent.setClass(getContext(), SiryaActivity.class);
							startActivity(intent);
						}
						else {
							if (list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", ""))).toString().equals("admain")) {
								kk = new HashMap<>();
								kk.put("admain", n.getString("name", "").concat(list_groups.get(_position).get("groupname").toString()));
								kk.put("balls", "3");
								adminroom.child(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", "").concat("mod"))).updateChildren(kk);
								kk.clear();
								adminroming.edit().putString("password", list_groups.get(_position).get("password").toString()).commit();
								intent.putExtra("gr_name", list_groups.get(_position).get("groupname").toString());
								intent.putExtra("am", list_groups.get(_position).get("author").toString().concat("grop"));
								intent.putExtra("amm", list_groups.get(_position).get("author").toString());
								intent.putExtra("quot", list_groups.get(_position).get("groupname").toString());
								if (list_groups.get(_position).containsKey(list_groups.get(_position).get("groupname").toString().concat("gr_photo"))) {
									ro7elara.edit().putString(list_groups.get(_position).get("groupname").toString().concat("gr_photo"), list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat("gr_photo")).toString()).commit();
								}
								intent.putExtra("loc", hade.concat("/".concat(list_groups.get(_position).get("groupname").toString())));
								intent.putExtra(n.getString("name", ""), "admain");
								intent.setClass(getContext(), SiryaActivity.class);
								startActivity(intent);
							}
							else {
								if (list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", ""))).toString().equals("member")) {
									kk = new HashMap<>();
									kk.put("member", n.getString("name", "").concat(list_groups.get(_position).get("groupname").toString()));
									kk.put("balls", "2");
									adminroom.child(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", "").concat("mod"))).updateChildren(kk);
									kk.clear();
									adminroming.edit().putString("password", list_groups.get(_position).get("password").toString()).commit();
									intent.putExtra("gr_name", list_groups.get(_position).get("groupname").toString());
									intent.putExtra("am", list_groups.get(_position).get("author").toString().concat("grop"));
									intent.putExtra("amm", list_groups.get(_position).get("author").toString());
									intent.putExtra("quot", list_groups.get(_position).get("groupname").toString());
									if (list_groups.get(_position).containsKey(list_groups.get(_position).get("groupname").toString().concat("gr_photo"))) {
										ro7elara.edit().putString(list_groups.get(_position).get("groupname").toString().concat("gr_photo"), list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat("gr_photo")).toString()).commit();
									}
									intent.putExtra("loc", hade.concat("/".concat(list_groups.get(_position).get("groupname").toString())));
									intent.putExtra(n.getString("name", ""), "member");
									intent.setClass(getContext(), SiryaActivity.class);
									startActivity(intent);
								}
								else {
									// A "ban" value shows a toast and launches nothing, but the
									// pas and cap flags below are still written.
									if (list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", ""))).toString().equals("ban")) {
										// Picks the message language by the device's
										// display-language name; any other language gets the
										// English text.
										if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
											TastyToast.makeText(getContext(), "عذرا لقد تم حظرك من هذه الغرفة", TastyToast.LENGTH_LONG, TastyToast.ERROR);
										}
										else {
											TastyToast.makeText(getContext(), "Sorry you have been banned from this room", TastyToast.LENGTH_LONG, TastyToast.ERROR);
										}
									}
									else {
										// Any other value of the role key is treated as visitor.
										kk = new HashMap<>();
										kk.put("visitor", n.getString("name", "").concat(list_groups.get(_position).get("groupname").toString()));
										kk.put("balls", "1");
										adminroom.child(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", "").concat("mod"))).updateChildren(kk);
										kk.clear();
										adminroming.edit().putString("password", list_groups.get(_position).get("password").toString()).commit();
										intent.putExtra("gr_name", list_groups.get(_position).get("groupname").toString());
										intent.putExtra("am", list_groups.get(_position).get("author").toString().concat("grop"));
										intent.putExtra("amm", list_groups.get(_position).get("author").toString());
										intent.putExtra("quot", list_groups.get(_position).get("groupname").toString());
										if (list_groups.get(_position).containsKey(list_groups.get(_position).get("groupname").toString().concat("gr_photo"))) {
											ro7elara.edit().putString(list_groups.get(_position).get("groupname").toString().concat("gr_photo"), list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat("gr_photo")).toString()).commit();
										}
										intent.putExtra("loc", hade.concat("/".concat(list_groups.get(_position).get("groupname").toString())));
										intent.putExtra(n.getString("name", ""), "visitor");
										intent.setClass(getContext(), SiryaActivity.class);
										startActivity(intent);
									}
								}
							}
						}
					}
					else {
						// An entry with no role key for this name is also treated as visitor.
						kk = new HashMap<>();
						kk.put("visitor", n.getString("name", "").concat(list_groups.get(_position).get("groupname").toString()));
						kk.put("balls", "1");
						adminroom.child(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", "").concat("mod"))).updateChildren(kk);
						kk.clear();
						adminroming.edit().putString("password", list_groups.get(_position).get("password").toString()).commit();
						intent.putExtra("gr_name", list_groups.get(_position).get("groupname").toString());
						intent.putExtra("am", list_groups.get(_position).get("author").toString().concat("grop"));
						intent.putExtra("amm", list_groups.get(_position).get("author").toString());
						intent.putExtra("quot", list_groups.get(_position).get("groupname").toString());
						if (list_groups.get(_position).containsKey(list_groups.get(_position).get("groupname").toString().concat("gr_photo"))) {
							ro7elara.edit().putString(list_groups.get(_position).get("groupname").toString().concat("gr_photo"), list_groups.get(_position).get(list_groups.get(_position).get("groupname").toString().concat("gr_photo")).toString()).commit();
						}
						intent.putExtra("loc", hade.concat("/".concat(list_groups.get(_position).get("groupname").toString())));
						intent.putExtra(n.getString("name", ""), "visitor");
						intent.setClass(getContext(), SiryaActivity.class);
						startActivity(intent);
					}
				}
				// Stores "t" or "f" under <groupname>pas; only the exact text "true" gives "t".
				if (list_groups.get(_position).get("checkpass").toString().equals("true")) {
					adminroming.edit().putString(list_groups.get(_position).get("groupname").toString().concat("pas"), "t").commit();
				}
				else {
					adminroming.edit().putString(list_groups.get(_position).get("groupname").toString().concat("pas"), "f").commit();
				}
				// Same for <groupname>cap, where only the exact text "t" gives "t".
				if (list_groups.get(_position).get("cap").toString().equals("t")) {
					adminroming.edit().putString(list_groups.get(_position).get("groupname").toString().concat("cap"), "t").commit();
				}
				else {
					adminroming.edit().putString(list_groups.get(_position).get("groupname").toString().concat("cap"), "f").commit();
				}
			}
		});

		// Long press leaves a room. It acts only when the entry's key named after the stored name
		// is "on", otherwise does nothing, and always returns true, so the press is consumed and
		// no tap follows.
		listview7.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				if (list_groups.get(_position).containsKey(n.getString("name", ""))) {
					if (list_groups.get(_position).get(n.getString("name", "")).toString().equals("on")) {
						rooo = list_groups.get(_position).get("groupname").toString();
						adminroom = _firebase.getReference("adminroom/".concat(rooo));
						ro = list_groups.get(_position).get("groupname").toString();
						room = _firebase.getReference("room/".concat(ro));
						kk = new HashMap<>();
						kk.put(n.getString("name", ""), "of");
						// lok is raised by 40 and cut to a whole number, so "200" becomes "240".
						// The same value goes to the room record pushed below.
						kk.put("lok", String.valueOf((long)(Double.parseDouble(list_groups.get(_position).get("lok").toString()) + 40)));
						// Sets the name key to "of" on grop/<groupname>, so the entry no longer
						// passes tab 3's test and getView shows imageview4 for it.
						grop.child(list_groups.get(_position).get("groupname").toString()).updateChildren(kk);
						kk.clear();
						map6 = new HashMap<>();
						map6.put("balls", "1");
						map6.put("lok", String.valueOf((long)(Double.parseDouble(list_groups.get(_position).get("lok").toString()) + 40)));
						map6.put("gadr", n.getString("name", "").concat(" غادر "));
						// push adds a child with a generated key under room/<groupname>. Each
						// leave is therefore a new record carrying balls "1", the raised lok and a
						// gadr text built from the name.
						room.push().updateChildren(map6);
						map6.clear();
						map00 = new HashMap<>();
						map00.put(list_groups.get(_position).get("groupname").toString().concat("on"), "of");
						map00.put("name", n.getString("name", ""));
						// Sets <groupname>on to "of" and records the name, in the same adminroom
						// record that the tap handler writes.
						adminroom.child(list_groups.get(_position).get("groupname").toString().concat(n.getString("name", "").concat("mod"))).updateChildren(map00);
						map00.clear();
						SketchwareUtil.showMessage(getContext(), "the room left🚪");
						// Reloads the current tab so the entry is read again.
						_ching_grop();
					}
				}
				return true;
			}
		});

		// This listener, and those on "room" and "id", only unpack each snapshot into a key and a
		// map. They are attached here and detached in onDestroyView.
		_adminroom_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {

			}

			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached through a fresh root reference rather than the adminroom field, which taps may
		// have moved to a child path; onDestroyView detaches it the same way.
		_firebase.getReference("adminroom").addChildEventListener(_adminroom_child_listener);

		// On attach, onChildAdded runs once for every existing room entry and again for each new
		// one, so these checks sweep all rooms each time the view is created.
		_grop_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Resets balls to "2" and MM and dd to "0" when the entry's MM is set (not "0"),
				// differs from the MM preference, and the dd preference is "03".
				if (_childValue.containsKey("MM")) {
					if (!"0".equals(_childValue.get("MM").toString())) {
						if (!MM.getString("MM", "").equals(_childValue.get("MM").toString())) {
							if ("03".equals(dd.getString("dd", ""))) {
								m0 = new HashMap<>();
								m0.put("balls", "2");
								m0.put("MM", "0");
								m0.put("dd", "0");
								grop.child(_childValue.get("groupname").toString()).updateChildren(m0);
								m0.clear();
							}
						}
					}
				}
				// The same reset when the entry's dd is set and numerically smaller than the dd
				// preference: preference "10" against entry "05" gives 10 > 5, so the entry is
				// reset.
				if (_childValue.containsKey("dd")) {
					if (!"0".equals(_childValue.get("dd").toString())) {
						// Both sides go through Double.parseDouble, so the dd preference and the
						// entry's dd must hold numeric text; the default empty string throws
						// NumberFormatException.
						if (Double.parseDouble(dd.getString("dd", "")) > Double.parseDouble(_childValue.get("dd").toString())) {
							m0 = new HashMap<>();
							m0.put("balls", "2");
							m0.put("MM", "0");
							m0.put("dd", "0");
							grop.child(_childValue.get("groupname").toString()).updateChildren(m0);
							m0.clear();
						}
					}
				}
				// Deletes the room when its m differs from the MM preference and the dd preference
				// is "04". The grop entry is removed by its key, and the room and adminroom
				// children by groupname.
				if (_childValue.containsKey("m")) {
					if (!MM.getString("MM", "").equals(_childValue.get("m").toString())) {
						if ("04".equals(dd.getString("dd", ""))) {
							// room and adminroom may have been repointed at a single room's node
							// by earlier taps, so these removals resolve under whatever path those
							// fields hold.
							grop.child(_childKey).removeValue();
							room.child(_childValue.get("groupname").toString()).removeValue();
							adminroom.child(_childValue.get("groupname").toString()).removeValue();
						}
					}
				}
				// Deletion also follows when the dd preference is numerically larger than the
				// entry's d, with the same numeric-text requirement as above.
				if (_childValue.containsKey("d")) {
					if (Double.parseDouble(dd.getString("dd", "")) > Double.parseDouble(_childValue.get("d").toString())) {
						grop.child(_childKey).removeValue();
						room.child(_childValue.get("groupname").toString()).removeValue();
						adminroom.child(_childValue.get("groupname").toString()).removeValue();
					}
				}
			}

			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {

			}

			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached on the grop field, which is never reassigned, so onDestroyView detaches it
		// through the same field.
		grop.addChildEventListener(_grop_child_listener);

		_room_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {

			}

			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Like the adminroom listener, attached through a fresh root reference, because the room
		// field can be repointed by a long press.
		_firebase.getReference("room").addChildEventListener(_room_child_listener);

		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {

			}

			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}

			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// id_2 is never reassigned, so it serves for both attaching and detaching.
		id_2.addChildEventListener(_id_child_listener);

		// Completion callbacks for FirebaseAuth tasks; each reads the success flag and any
		// exception message.
		auth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};

		auth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};

		auth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		auth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};

		auth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};

		auth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		auth_googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};

		_auth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};

		_auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};

		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				
			}
		};

		// Shows the interstitial as soon as it has loaded; the other callbacks are empty.
		_a1_ad_listener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int _param1) {

			}

			@Override
			public void onAdLoaded() {
				// interstitialAd is the field set in the imageview100 handler, the same ad this
				// listener was attached to there.
				interstitialAd.show();

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {

			}
		};
	}

	/**
	 * Runs once per view creation, after initialize. Resets the star preference to "0", makes tab
	 * 2 the starting tab, and turns off overscroll glow and the scroll bar.
	 */
	private void initializeLogic() {
		star.edit().putString("star", "0").commit();
		showroom = 2;
		listview7.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview7.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}

	/**
	 * onStart follows onCreateView, so the first load uses showroom 2 from initializeLogic.
	 * Returning to this fragment reloads the tab last chosen.
	 */
	@Override
	public void onStart() {
		super.onStart();
		_ching_grop();
	}

	/**
	 * Detaches the four child listeners attached in initialize. Without this, each new view would
	 * add another copy, and the grop checks would run once per copy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		_firebase.getReference("adminroom").removeEventListener(_adminroom_child_listener);
		grop.removeEventListener(_grop_child_listener);
		_firebase.getReference("room").removeEventListener(_room_child_listener);
		id_2.removeEventListener(_id_child_listener);
	}

	/**
	 * Adapter over one filtered list. getCount uses its own list while getView reads the
	 * fragment's list_groups; these are the same list, because every load sets list_groups and
	 * then builds the adapter from it.
	 */
	public class Listview7Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public Listview7Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}

		@Override
		public int getCount() {
			return _data.size();
		}

		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}

		@Override
		public long getItemId(int _index) {
			// The row position doubles as its id.
			return _index;
		}

		/**
		 * Reuses the recycled row when one is given, then rewrites from the entry at this position
		 * the fields it sets.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				// Inflated without a parent, so the layout root's layout parameters are not taken
				// from the list.
				_view = _inflater.inflate(R.layout.sistmrom, null);
			}
			
			final LinearLayout linear18 = _view.findViewById(R.id.linear18);
			final LinearLayout linear19 = _view.findViewById(R.id.linear19);
			final LinearLayout linear20 = _view.findViewById(R.id.linear20);
			final CircleImageView circleimageview1 = _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear21 = _view.findViewById(R.id.linear21);
			final LinearLayout linear22 = _view.findViewById(R.id.linear22);
			final LinearLayout linear26 = _view.findViewById(R.id.linear26);
			final TextView textview33 = _view.findViewById(R.id.textview33);
			final LinearLayout linear23 = _view.findViewById(R.id.linear23);
			final LinearLayout linear28 = _view.findViewById(R.id.linear28);
			final LinearLayout linear27 = _view.findViewById(R.id.linear27);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final LinearLayout linear29 = _view.findViewById(R.id.linear29);
			final TextView kafil = _view.findViewById(R.id.kafil);
			final TextView textview36 = _view.findViewById(R.id.textview36);
			final TextView textview37 = _view.findViewById(R.id.textview37);
			final TextView textview38 = _view.findViewById(R.id.textview38);
			final ImageView imageview4 = _view.findViewById(R.id.imageview4);
			final ImageView imageview3 = _view.findViewById(R.id.imageview3);
			
			if (scrol3 != 1) {
				// Shrinks the row to half size around its centre over 150 ms. With the default
				// fill settings the row returns to full size when the animation ends.
				ScaleAnimation ano = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				ano.setInterpolator(new AccelerateDecelerateInterpolator());
				ano.setDuration((long)((1 * (150/1))));
				linear18.startAnimation(ano);
			}
			// Rows with a groupname show the name and are made visible; rows without one have
			// linear18 and linear19 set to GONE below.
			if (list_groups.get(_position).containsKey("groupname")) {
				textview1.setText(list_groups.get(_position).get("groupname").toString());
				linear18.setVisibility(View.VISIBLE);
				linear19.setVisibility(View.VISIBLE);
				// A 1-based rank: position 0 shows "1".
				textview33.setText(String.valueOf((long)(_position + 1)));
				if (list_groups.get(_position).containsKey(list_groups.get(_position).get("groupname").toString().concat("gr_photo"))) {
					circleimageview1.setImageResource(R.drawable.avatar_group);
				}
				else {
					circleimageview1.setImageResource(R.drawable.avatar_group);
				}
			}
			if (!list_groups.get(_position).containsKey("groupname")) {
				linear18.setVisibility(View.GONE);
				linear19.setVisibility(View.GONE);
			}
			// The lock marker shows when checkpass is "true" and is hidden when it is "false".
			if (list_groups.get(_position).containsKey("checkpass")) {
				if (list_groups.get(_position).get("checkpass").toString().equals("true")) {
					kafil.setText("🔐");
					kafil.setVisibility(View.VISIBLE);
				}
				else {
					if (list_groups.get(_position).get("checkpass").toString().equals("false")) {
						kafil.setVisibility(View.GONE);
					}
				}
			}
			textview38.setText("50");
			// Member count from no_, or "0" when absent; the text is parsed again below.
			if (list_groups.get(_position).containsKey("no_")) {
				textview36.setText(list_groups.get(_position).get("no_").toString());
			}
			else {
				textview36.setText("0");
			}
			// imageview3 shows for entries whose key named after the stored name is "on";
			// imageview4 shows for any other value or no key.
			if (list_groups.get(_position).containsKey(n.getString("name", ""))) {
				if (list_groups.get(_position).get(n.getString("name", "")).toString().equals("on")) {
					imageview3.setVisibility(View.VISIBLE);
					imageview4.setVisibility(View.GONE);
				}
				else {
					imageview3.setVisibility(View.GONE);
					imageview4.setVisibility(View.VISIBLE);
				}
			}
			else {
				imageview3.setVisibility(View.GONE);
				imageview4.setVisibility(View.VISIBLE);
			}
			// Rows whose count is over 99 get a tap handler on linear19 that shows a room-full
			// toast: "100" triggers it and "99" does not. For other rows the handler is cleared,
			// so a recycled view keeps no old one.
			if (Double.parseDouble(textview36.getText().toString()) > 99) {
				linear19.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						TastyToast.makeText(getContext(), "The room is full", TastyToast.LENGTH_LONG, TastyToast.INFO);
					}
				});
			}
			else {
				linear19.setOnClickListener(null);
				linear19.setClickable(false);
			}

			return _view;
		}
	}

	
	/**
	 * Sorts _list in place with Collections.sort on the text of each map's _key value, using
	 * String.compareTo in both branches of _isNumber; _Ascending false reverses the comparison. In
	 * descending order, "5", "4" and "10" come out as 5, 4, 10, since characters are compared one
	 * at a time. Every map must contain _key, or get(_key).toString throws.
	 */
	public void _SortMap(final ArrayList<HashMap<String, Object>> _list, final String _key, final boolean _isNumber, final boolean _Ascending) {
		Collections.sort(_list, new Comparator<HashMap<String, Object>>() {
			public int compare(HashMap<String, Object> _compareMap1, HashMap<String, Object> _compareMap2) {
				if (_isNumber) {
					if (_Ascending) {
						return _compareMap1.get(_key).toString().compareTo(_compareMap2.get(_key).toString());
					}
					else {
						return _compareMap2.get(_key).toString().compareTo(_compareMap1.get(_key).toString());
					}
				}
				else {
					if (_Ascending) {
						return _compareMap1.get(_key).toString().compareTo(_compareMap2.get(_key).toString());
					}
					else {
						return _compareMap2.get(_key).toString().compareTo(_compareMap1.get(_key).toString());
					}
				}
			}
		});
	}
	
	
	/**
	 * Builds a new GradientDrawable on each call: fill _color, corner radius _round and a stroke
	 * of width _stroke in _color2, all cut to int. It sets this as the view's background and
	 * applies _elevation. Colours must be strings that Color.parseColor accepts, such as
	 * "#3F51B5"; others throw IllegalArgumentException.
	 */
	public void _Stroke_color(final String _color, final String _color2, final View _view, final double _round, final double _stroke, final double _elevation) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_round);
		gd.setStroke((int)_stroke, Color.parseColor(_color2));
		_view.setBackground(gd);
		_view.setElevation((int)_elevation);
	}
	
	
	/**
	 * Re-runs the read, filter and tab styling for the tab in showroom. The four checks are
	 * separate ifs, but each branch sets showroom to its own value, so one call runs at most one
	 * branch; a value outside 1 to 4 does nothing.
	 */
	public void _ching_grop() {
		if (showroom == 1) {
			linear23_groups.setVisibility(View.VISIBLE);
			zk_baza_zk.setVisibility(View.VISIBLE);
			linear301.setBackgroundColor(0xFFE9E9E9);
			linear302.setBackgroundColor(0xFFE9E9E9);
			linear303.setBackgroundColor(0xFFE9E9E9);
			linear304.setBackgroundColor(0xFFF57C00);
			showroom = 1;
			grop.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					list_groups = new ArrayList<>();
					try{
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							list_groups.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					// Same filter as the linear281 handler: keep "room" entries whose balls is
					// present and not "1".
					tta = list_groups.size() - 1;
					ttt = list_groups.size();
					for(int _repeat29 = 0; _repeat29 < (int)(ttt); _repeat29++) {
						if (list_groups.get((int)tta).containsKey("room")) {
							if (list_groups.get((int)tta).containsKey("balls")) {
								if (list_groups.get((int)tta).get("balls").toString().equals("1")) {
									list_groups.remove((int)(tta));
								}
							}
							else {
								list_groups.remove((int)(tta));
							}
						}
						else {
							list_groups.remove((int)(tta));
						}
						tta--;
					}
					_SortMap(list_groups, "balls", true, false);
					listview7.setAdapter(new Listview7Adapter(list_groups));
					((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
			_Stroke_color("#ffffff", "#3F51B5", linear272, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear273, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear271, 15, 3, 0);
			_Stroke_color("#3F51B5", "#3F51B5", linear281, 15, 3, 0);
			textview603.setTextColor(0xFF3F51B5);
			textview597.setTextColor(0xFF3F51B5);
			textview604.setTextColor(0xFF3F51B5);
			textview596.setTextColor(0xFFFFFFFF);
		}
		// Tab 2 issues its read before restyling, in the same order as the linear271 handler.
		if (showroom == 2) {
			grop.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					list_groups = new ArrayList<>();
					try{
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							list_groups.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					nnn = list_groups.size() - 1;
					mmm = list_groups.size();
					for(int _repeat57 = 0; _repeat57 < (int)(mmm); _repeat57++) {
						if (!list_groups.get((int)nnn).containsKey("room")) {
							list_groups.remove((int)(nnn));
						}
						nnn--;
					}
					// Only this branch turns the row animation off for the reload; a later scroll
					// state change turns it back on.
					scrol3 = 1;
					_SortMap(list_groups, "balls", true, false);
					listview7.setAdapter(new Listview7Adapter(list_groups));
					((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
			zk_baza_zk.setVisibility(View.VISIBLE);
			linear301.setBackgroundColor(0xFFE9E9E9);
			linear302.setBackgroundColor(0xFFE9E9E9);
			linear303.setBackgroundColor(0xFFF57C00);
			linear304.setBackgroundColor(0xFFE9E9E9);
			showroom = 2;
			_Stroke_color("#ffffff", "#3F51B5", linear272, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear273, 15, 3, 0);
			_Stroke_color("#3F51B5", "#3F51B5", linear271, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear281, 15, 3, 0);
			textview603.setTextColor(0xFF3F51B5);
			textview597.setTextColor(0xFF3F51B5);
			textview604.setTextColor(0xFFFFFFFF);
			textview596.setTextColor(0xFF3F51B5);
		}
		if (showroom == 3) {
			linear23_groups.setVisibility(View.VISIBLE);
			zk_baza_zk.setVisibility(View.VISIBLE);
			linear301.setBackgroundColor(0xFFE9E9E9);
			linear302.setBackgroundColor(0xFFF57C00);
			linear303.setBackgroundColor(0xFFE9E9E9);
			linear304.setBackgroundColor(0xFFE9E9E9);
			showroom = 3;
			grop.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					list_groups = new ArrayList<>();
					try{
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							list_groups.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					in = list_groups.size() - 1;
					len = list_groups.size();
					for(int _repeat57 = 0; _repeat57 < (int)(len); _repeat57++) {
						if (list_groups.get((int)in).containsKey("room")) {
							if (list_groups.get((int)in).containsKey(n.getString("name", ""))) {
								if (!list_groups.get((int)in).get(n.getString("name", "")).toString().equals("on")) {
									list_groups.remove((int)(in));
								}
							}
							else {
								list_groups.remove((int)(in));
							}
						}
						else {
							list_groups.remove((int)(in));
						}
						in--;
					}
					listview7.setAdapter(new Listview7Adapter(list_groups));
					((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
			_Stroke_color("#ffffff", "#3F51B5", linear272, 15, 3, 0);
			_Stroke_color("#3F51B5", "#3F51B5", linear273, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear271, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear281, 15, 3, 0);
			textview603.setTextColor(0xFF3F51B5);
			textview597.setTextColor(0xFFFFFFFF);
			textview604.setTextColor(0xFF3F51B5);
			textview596.setTextColor(0xFF3F51B5);
		}
		if (showroom == 4) {
			linear23_groups.setVisibility(View.VISIBLE);
			zk_baza_zk.setVisibility(View.VISIBLE);
			linear301.setBackgroundColor(0xFFF57C00);
			linear302.setBackgroundColor(0xFFE9E9E9);
			linear303.setBackgroundColor(0xFFE9E9E9);
			linear304.setBackgroundColor(0xFFE9E9E9);
			showroom = 4;
			grop.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					list_groups = new ArrayList<>();
					try{
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							list_groups.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					in = list_groups.size() - 1;
					len = list_groups.size();
					for(int _repeat57 = 0; _repeat57 < (int)(len); _repeat57++) {
						if (list_groups.get((int)in).containsKey("room")) {
							if (list_groups.get((int)in).containsKey(n.getString("name", "").concat("f"))) {
								if (!list_groups.get((int)in).get(n.getString("name", "").concat("f")).toString().equals("on")) {
									list_groups.remove((int)(in));
								}
							}
							else {
								list_groups.remove((int)(in));
							}
						}
						else {
							list_groups.remove((int)(in));
						}
						in--;
					}
					listview7.setAdapter(new Listview7Adapter(list_groups));
					((BaseAdapter)listview7.getAdapter()).notifyDataSetChanged();
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
			_Stroke_color("#3F51B5", "#3F51B5", linear272, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear273, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear271, 15, 3, 0);
			_Stroke_color("#ffffff", "#3F51B5", linear281, 15, 3, 0);
			textview603.setTextColor(0xFFFFFFFF);
			textview597.setTextColor(0xFF3F51B5);
			textview604.setTextColor(0xFF3F51B5);
			textview596.setTextColor(0xFF3F51B5);
		}
	}
	
}
