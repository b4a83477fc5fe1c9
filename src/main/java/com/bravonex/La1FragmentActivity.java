/*
 * Shows the signed-in user's conversation list and up to three room shortcuts, all driven by the
 * Realtime Database node "id", whose children are per-user records. A child listener on "id" fills
 * the room shortcuts and adds "ts" markers. It also decides when to rebuild the list through
 * _idchnged, by comparing a stored seconds-string hash with the current one. _idchnged reads the
 * whole node once, keeps the records flagged "ch" for this user, sorts them by "ts" and hands them
 * to Il5aassAdapter. Each row opens a chat on tap and a block, ignore or delete dialog from its
 * icon. Tapping a room shortcut runs _indemam, which looks the room up under "grop", caches its
 * values in SharedPreferences and starts SiryaActivity.
 */
package com.bravonex;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views, listeners and list state all live in fields. The three Firebase child listeners
 * registered in initialize stay attached until onDestroyView removes them.
 */
public class La1FragmentActivity extends Fragment {
	
	private Timer _timer = new Timer();
	
	private LinearLayout layout1;
	private LinearLayout linear1;
	private LinearLayout indm1;
	private LinearLayout indm2;
	private LinearLayout indm3;
	private TextView textview607;
	private SwipeRefreshLayout swiperefreshlayout1;
	private LinearLayout linear319;
	private TextView textview621;
	private TextView room1;
	private LinearLayout linear312;
	private TextView textview616;
	private LinearLayout linear320;
	private TextView textview620;
	private TextView room2;
	private LinearLayout linear313;
	private TextView textview615;
	private LinearLayout linear321;
	private LinearLayout linear316;
	private LinearLayout linear315;
	private LinearLayout linear314;
	private LinearLayout linear317;
	private LinearLayout linear318;
	private TextView textview619;
	private TextView room3by;
	private TextView textview622;
	private TextView room3;
	private TextView textview617;
	private TextView textview614;
	private ListView il5aass;
	
	/**
	 * Preferences file "n". Its "name" entry is the current user's name, which is joined with
	 * suffixes such as "ch", "ts", "cht", "room" and "send" to form the per-pair keys read and
	 * written below.
	 */
	private SharedPreferences namePrefs;
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private AlertDialog.Builder dialog;
	/**
	 * Per-room bookkeeping written by _indemam and keyed by room name: loklok keeps a base lok
	 * value and loki keeps that value plus 40.
	 */
	private SharedPreferences loklok;
	private SharedPreferences loki;
	/**
	 * Keyed by room name and holding "of" or "on" as set by _indemam; _indemam also writes a
	 * "modo3" entry here.
	 */
	private SharedPreferences roomon;
	/**
	 * Last lok value read for each room, stored as the raw text from the group record.
	 */
	private SharedPreferences txt_lok_;
	/**
	 * Holds the "password" of the last room opened through _indemam.
	 */
	private SharedPreferences adminroming;
	/**
	 * Caches a room's photo value under the room name plus "gr_photo", when the group record
	 * carries one.
	 */
	private SharedPreferences ro7elara;
	/**
	 * Set to "1" or "0" by the "ff" scan in onChildChanged, depending on whether any record under
	 * "id" marks this user with a value containing "ff".
	 */
	private SharedPreferences adss;
	/**
	 * Its "rz" entry is set to "1" on every row tap.
	 */
	private SharedPreferences rzPrefs;
	/**
	 * Its "mmss" entry holds the hashCode of the two-digit seconds string taken at the last list
	 * load, or "000" after a dialog action. onChildChanged compares against it to decide whether
	 * to reload.
	 */
	private SharedPreferences timestampPrefs;
	/**
	 * Its "star" entry defaults to "0". initializeLogic loads the list only when it reads "0", and
	 * every completed load writes "0" back.
	 */
	private SharedPreferences star;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private TimerTask t;
	/**
	 * Room name from the last _indemam call, used to build the adminroom path.
	 */
	private String rooo = "";
	/**
	 * Carries the tapped room's name under the key "room" from the click handlers into _indemam.
	 */
	private HashMap<String, Object> roming = new HashMap<>();
	/**
	 * Countdown index and length for the backward filter loop in _indemam. userIndex/len1 and
	 * adIndex/adCount play the same role in _idchnged and in the "ff" scan.
	 */
	private double groupIndex = 0;
	private double indim = 0;
	private HashMap<String, Object> tempUpdates = new HashMap<>();
	/**
	 * Prefix of the "loc" extra passed to SiryaActivity.
	 */
	private String hade = "";
	private HashMap<String, Object> pendingUpdates = new HashMap<>();
	/**
	 * Prefixed to a user name to form the child key under "id" whenever one specific record is
	 * updated.
	 */
	private String hadee = "";
	private double userIndex = 0;
	private double len1 = 0;
	private double adIndex = 0;
	private double adCount = 0;
	/**
	 * adss is set to "1" only while this is 0.
	 */
	private double dial_ad = 0;
	/**
	 * Set to 1 right after a list load, which suppresses the row slide-in animation. Any scroll
	 * state change sets it back to 0, so rows bound after the user scrolls animate again.
	 */
	private double scrol = 0;
	private double listCount = 0;
	
	/**
	 * Snapshot of every child of "grop", filtered in place by _indemam.
	 */
	private ArrayList<HashMap<String, Object>> list_groups = new ArrayList<>();
	/**
	 * Current conversation list shown by il5aass. Each _idchnged load replaces it with a new list,
	 * and the adapter and row handlers read it directly.
	 */
	private ArrayList<HashMap<String, Object>> allusers = new ArrayList<>();
	/**
	 * Records under "id" that mark this user with "ff", rebuilt by the scan in onChildChanged.
	 */
	private ArrayList<HashMap<String, Object>> adList = new ArrayList<>();
	
	private DatabaseReference idRef = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;
	/**
	 * Reused for every row tap, so each putExtra overwrites the value left by the previous tap.
	 */
	private Intent privateIntent = new Intent();
	private DatabaseReference grop = _firebase.getReference("grop");
	private ChildEventListener _grop_child_listener;
	/**
	 * Reused across room taps. Extras not set again on a later tap, such as the one keyed by the
	 * user's name, keep their earlier values.
	 */
	private Intent roomIntent = new Intent();
	/**
	 * Starts at "adminroom", but _indemam reassigns it to "adminroom/" plus the room name before
	 * writing through it.
	 */
	private DatabaseReference adminroom = _firebase.getReference("adminroom");
	private ChildEventListener _adminroom_child_listener;
	private OnCompleteListener<Void> _auth_updateEmailListener;
	private OnCompleteListener<Void> _auth_updatePasswordListener;
	private OnCompleteListener<Void> _auth_emailVerificationSentListener;
	private OnCompleteListener<Void> _auth_deleteUserListener;
	private OnCompleteListener<AuthResult> _auth_phoneAuthListener;
	private OnCompleteListener<Void> _auth_updateProfileListener;
	private OnCompleteListener<AuthResult> _auth_googleSignInListener;
	private ObjectAnimator animator = new ObjectAnimator();
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.la1_fragment, _container, false);
		// Views must be bound in initialize before initializeLogic styles them and possibly starts
		// a load that fills il5aass.
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		layout1 = _view.findViewById(R.id.layout1);
		linear1 = _view.findViewById(R.id.linear1);
		indm1 = _view.findViewById(R.id.indm1);
		indm2 = _view.findViewById(R.id.indm2);
		indm3 = _view.findViewById(R.id.indm3);
		textview607 = _view.findViewById(R.id.textview607);
		swiperefreshlayout1 = _view.findViewById(R.id.swiperefreshlayout1);
		linear319 = _view.findViewById(R.id.linear319);
		textview621 = _view.findViewById(R.id.textview621);
		room1 = _view.findViewById(R.id.room1);
		linear312 = _view.findViewById(R.id.linear312);
		textview616 = _view.findViewById(R.id.textview616);
		linear320 = _view.findViewById(R.id.linear320);
		textview620 = _view.findViewById(R.id.textview620);
		room2 = _view.findViewById(R.id.room2);
		linear313 = _view.findViewById(R.id.linear313);
		textview615 = _view.findViewById(R.id.textview615);
		linear321 = _view.findViewById(R.id.linear321);
		linear316 = _view.findViewById(R.id.linear316);
		linear315 = _view.findViewById(R.id.linear315);
		linear314 = _view.findViewById(R.id.linear314);
		linear317 = _view.findViewById(R.id.linear317);
		linear318 = _view.findViewById(R.id.linear318);
		textview619 = _view.findViewById(R.id.textview619);
		room3by = _view.findViewById(R.id.room3by);
		textview622 = _view.findViewById(R.id.textview622);
		room3 = _view.findViewById(R.id.room3);
		textview617 = _view.findViewById(R.id.textview617);
		textview614 = _view.findViewById(R.id.textview614);
		il5aass = _view.findViewById(R.id.il5aass);
		// The user's name is read from this file on each use rather than cached, so a change to
		// the "name" entry takes effect on the next callback.
		namePrefs = getContext().getSharedPreferences("n", Activity.MODE_PRIVATE);
		auth = FirebaseAuth.getInstance();
		dialog = new AlertDialog.Builder(getContext());
		loklok = getContext().getSharedPreferences("loklok", Activity.MODE_PRIVATE);
		loki = getContext().getSharedPreferences("loki", Activity.MODE_PRIVATE);
		roomon = getContext().getSharedPreferences("roomon", Activity.MODE_PRIVATE);
		txt_lok_ = getContext().getSharedPreferences("txt_lok_", Activity.MODE_PRIVATE);
		adminroming = getContext().getSharedPreferences("adminroming", Activity.MODE_PRIVATE);
		ro7elara = getContext().getSharedPreferences("ro7elara", Activity.MODE_PRIVATE);
		adss = getContext().getSharedPreferences("adss", Activity.MODE_PRIVATE);
		rzPrefs = getContext().getSharedPreferences("rz", Activity.MODE_PRIVATE);
		timestampPrefs = getContext().getSharedPreferences("mmss", Activity.MODE_PRIVATE);
		star = getContext().getSharedPreferences("star", Activity.MODE_PRIVATE);
		
		// _idchnged only registers a single-value read, so the spinner is stopped at once, before
		// the new data arrives.
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				_idchnged();
				swiperefreshlayout1.setRefreshing(false);
			}
		});
		
		// The first shortcut's displayed text is the room name that _indemam matches against
		// "groupname" under "grop".
		linear312.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				roming.put("room", room1.getText().toString());
				_indemam();
			}
		});
		
		// Same as the first shortcut, using the text of room2.
		linear313.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				roming.put("room", room2.getText().toString());
				_indemam();
			}
		});
		
		// Dismisses the third shortcut. It writes "" under name+"room" in the user's own record,
		// which onChildAdded treats as no room offered, and hides indm3 at once without waiting
		// for the database.
		linear315.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				pendingUpdates = new HashMap<>();
				pendingUpdates.put(namePrefs.getString("name", "").concat("room"), "");
				idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
				pendingUpdates.clear();
				indm3.setVisibility(View.GONE);
			}
		});
		
		// Opens the third room, then clears its name+"room" entry and hides it in the same way as
		// linear315.
		linear314.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				roming.put("room", room3.getText().toString());
				_indemam();
				pendingUpdates = new HashMap<>();
				pendingUpdates.put(namePrefs.getString("name", "").concat("room"), "");
				idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
				pendingUpdates.clear();
				indm3.setVisibility(View.GONE);
			}
		});
		
		il5aass.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView _param1, int _param2) {
				// Re-enables the slide-in animation for rows bound after the user has scrolled.
				scrol = 0;
			}
			
			@Override
			public void onScroll(AbsListView _param1, int _param2, int _param3, int _param4) {
				
			}
		});
		
		// All three paths open Praivet0Activity with the row's author and name. When the row's
		// record maps this user's name to "x", which is what the block action writes into the
		// blocker's own record, the "x" extra is "x" and no flags change. Otherwise both records
		// get a "ch" flag naming the other user.
		il5aass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				if (allusers.get(_position).containsKey(namePrefs.getString("name", ""))) {
					if (allusers.get(_position).get(namePrefs.getString("name", "")).toString().equals("x")) {
						privateIntent.setClass(getContext(), Praivet0Activity.class);
						// getCurrentUser() is dereferenced directly, so a signed-in user is a
						// precondition for tapping a row.
						privateIntent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
						privateIntent.putExtra("seconduser", allusers.get(_position).get("author").toString());
						privateIntent.putExtra("name", allusers.get(_position).get("name").toString());
						privateIntent.putExtra("x", "x");
						startActivity(privateIntent);
						rzPrefs.edit().putString("rz", "1").commit();
					}
					else {
						rzPrefs.edit().putString("rz", "1").commit();
						privateIntent.setClass(getContext(), Praivet0Activity.class);
						privateIntent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
						privateIntent.putExtra("seconduser", allusers.get(_position).get("author").toString());
						privateIntent.putExtra("name", allusers.get(_position).get("name").toString());
						privateIntent.putExtra("x", "");
						startActivity(privateIntent);
						// Writes this user's name+"ch" = "ch" into the other user's record and the
						// other's name+"ch" = "ch" into this user's record. _idchnged on either
						// side keeps a record only when that flag is exactly "ch".
						tempUpdates = new HashMap<>();
						tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "ch");
						idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
						tempUpdates.clear();
						pendingUpdates = new HashMap<>();
						pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
						idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
						pendingUpdates.clear();
					}
				}
				else {
					// The record has no entry for this user's name at all. The writes are the same
					// as in the non-blocked path, with rz set last.
					privateIntent.setClass(getContext(), Praivet0Activity.class);
					privateIntent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
					privateIntent.putExtra("seconduser", allusers.get(_position).get("author").toString());
					privateIntent.putExtra("name", allusers.get(_position).get("name").toString());
					privateIntent.putExtra("x", "");
					startActivity(privateIntent);
					tempUpdates = new HashMap<>();
					tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "ch");
					idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
					tempUpdates.clear();
					pendingUpdates = new HashMap<>();
					pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
					idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
					pendingUpdates.clear();
					rzPrefs.edit().putString("rz", "1").commit();
				}
			}
		});
		
		// Fires once for each existing child when attached and again for each new one, so room
		// shortcuts and ts markers are applied for every record present at startup.
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// room1 and room2 are shown when any record carries them, and a later record with
				// the key overwrites the text set by an earlier one.
				if (_childValue.containsKey("room1")) {
					room1.setText(_childValue.get("room1").toString());
					indm1.setVisibility(View.VISIBLE);
				}
				if (_childValue.containsKey("room2")) {
					room2.setText(_childValue.get("room2").toString());
					indm2.setVisibility(View.VISIBLE);
				}
				// The per-user checks run only when a name is stored, since every key below is
				// built from it.
				if (!namePrefs.getString("name", "").equals("")) {
					// A non-empty name+"room" value offers a third room, and room3by shows the
					// record's "by" value or hides when there is none. An empty value hides the
					// shortcut instead.
					if (_childValue.containsKey(namePrefs.getString("name", "").concat("room"))) {
						if (!_childValue.get(namePrefs.getString("name", "").concat("room")).toString().equals("")) {
							room3.setText(_childValue.get(namePrefs.getString("name", "").concat("room")).toString());
							if (_childValue.containsKey("by")) {
								room3by.setText(_childValue.get("by").toString());
							}
							else {
								room3by.setVisibility(View.GONE);
							}
							indm3.setVisibility(View.VISIBLE);
						}
						else {
							indm3.setVisibility(View.GONE);
						}
					}
					// When this record flags the current user with a value containing "ch" but has
					// no name+"ts" yet, ts "1" is written to the child keyed by the record's own
					// "name". _idchnged needs that key before the record can appear in the list.
					if (_childValue.containsKey(namePrefs.getString("name", "").concat("ch"))) {
						if (_childValue.get(namePrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
							if (!_childValue.containsKey(namePrefs.getString("name", "").concat("ts"))) {
								pendingUpdates = new HashMap<>();
								pendingUpdates.put(namePrefs.getString("name", "").concat("ts"), "1");
								idRef.child(_childValue.get("name").toString()).updateChildren(pendingUpdates);
								pendingUpdates.clear();
							}
						}
					}
				}
				// A record without "name" is deleted from the database as soon as it is seen.
				if (!_childValue.containsKey("name")) {
					idRef.child(_childKey).removeValue();
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (!namePrefs.getString("name", "").equals("")) {
					if (_childValue.containsKey(namePrefs.getString("name", "").concat("ch"))) {
						if (_childValue.get(namePrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
							if (!_childValue.containsKey(namePrefs.getString("name", "").concat("ts"))) {
								pendingUpdates = new HashMap<>();
								pendingUpdates.put(namePrefs.getString("name", "").concat("ts"), "1");
								idRef.child(_childValue.get("name").toString()).updateChildren(pendingUpdates);
								pendingUpdates.clear();
							}
							// For example, with a stored 1539 (seconds "03"), a change at "08"
							// gives 1544, which is neither above 1546 nor below 1539, so nothing
							// happens. At "11" it gives 1568 and the list reloads. In the next
							// minute, "02" gives 1538, below the stamp, and also reloads. Moving
							// to the next tens digit raises the hash by 22, so any step past one
							// counts as more than 7.
							calendar = Calendar.getInstance();
							// The stored stamp is the hash of the "ss" seconds string, so compare hashes
							if (new SimpleDateFormat("ss").format(calendar.getTime()).hashCode() > Double.parseDouble(timestampPrefs.getString("mmss", "")) + 7) {
								_idchnged();
							}
							else {
								if (new SimpleDateFormat("ss").format(calendar.getTime()).hashCode() < Double.parseDouble(timestampPrefs.getString("mmss", ""))) {
									_idchnged();
								}
							}
						}
						else {
							// Some flags no longer contain "ch", such as "o" after a delete. For
							// those, the list reloads only when a dialog action has just set the
							// stamp to "000". In the branch above, "000" parses to 0, so any
							// seconds hash (1536 or more) also triggers a reload.
							if (timestampPrefs.getString("mmss", "").equals("000")) {
								_idchnged();
							}
						}
					}
					// When this record maps the current user's name to exactly "ff", all of "id"
					// is read once and the records whose entry for this user contains "ff" are
					// counted.
					if (_childValue.containsKey(namePrefs.getString("name", ""))) {
						if (_childValue.get(namePrefs.getString("name", "")).toString().equals("ff")) {
							idRef.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot _dataSnapshot) {
									adList = new ArrayList<>();
									try {
										GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
										for (DataSnapshot _data : _dataSnapshot.getChildren()) {
											HashMap<String, Object> _map = _data.getValue(_ind);
											adList.add(_map);
										}
									}
									catch (Exception _e) {
										_e.printStackTrace();
									}
									
									// Walks from the last index down, so removing an element only
									// shifts items already checked. With 3 entries it checks
									// indices 2, 1, 0, and a removal at 1 moves only the checked
									// item at 2.
									adIndex = adList.size() - 1;
									adCount = adList.size();
									for(int _repeat88 = 0; _repeat88 < (int)(adCount); _repeat88++) {
										if (adList.get((int)(adIndex)).containsKey(namePrefs.getString("name", ""))) {
											if (!adList.get((int)(adIndex)).get(namePrefs.getString("name", "")).toString().contains("ff")) {
												adList.remove((int)(adIndex));
											}
										}
										else {
											adList.remove((int)(adIndex));
										}
										adIndex = adIndex - 1;
									}
									// With matches present, adss becomes "1" only while dial_ad is
									// 0. With no matches it always becomes "0".
									if (adList.size() > 0) {
										if (dial_ad == 0) {
											adss.edit().putString("adss", "1").commit();
										}
									}
									else {
										adss.edit().putString("adss", "0").commit();
									}
								}
								@Override
								public void onCancelled(DatabaseError _databaseError) {
								}
							});
						}
					}
				}
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		idRef.addChildEventListener(_id_child_listener);
		
		// Registered on "grop" with callbacks that only unpack each snapshot. The data _indemam
		// needs comes from its own single read.
		_grop_child_listener = new ChildEventListener() {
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
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		grop.addChildEventListener(_grop_child_listener);
		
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
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached through a fresh reference to "adminroom" rather than the adminroom field, so
		// the reassignment in _indemam does not change the path. onDestroyView detaches it the
		// same way.
		_firebase.getReference("adminroom").addChildEventListener(_adminroom_child_listener);
		
		_auth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_googleSignInListener = new OnCompleteListener<AuthResult>() {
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
	}
	
	private void initializeLogic() {
		// Seeds mmss so the first onChildChanged compares against fragment start. For example,
		// starting at second "45" stores 52*31+53 = 1665.
		calendar = Calendar.getInstance();
		timestampPrefs.edit().putString("mmss", String.valueOf((long)(new SimpleDateFormat("ss").format(calendar.getTime()).hashCode()))).commit();
		// All four shortcut buttons get the same fill and stroke colour, corner radius 20 and
		// stroke width 3, with no elevation.
		_Stroke_color("#3F51B5", "#3F51B5", linear313, 20, 3, 0);
		_Stroke_color("#3F51B5", "#3F51B5", linear312, 20, 3, 0);
		_Stroke_color("#3F51B5", "#3F51B5", linear314, 20, 3, 0);
		_Stroke_color("#3F51B5", "#3F51B5", linear315, 20, 3, 0);
		// Shortcuts start hidden, and the "id" child listener reveals them as records arrive.
		indm1.setVisibility(View.GONE);
		indm2.setVisibility(View.GONE);
		indm3.setVisibility(View.GONE);
		room2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"), 0);
		room1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"), 0);
		room3.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"), 0);
		textview615.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"), 0);
		textview616.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"), 0);
		textview617.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"), 0);
		textview614.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"), 0);
		// Loads the list at startup only when star reads "0" (also its default) and a name is
		// stored. Otherwise the list stays empty until a swipe or a qualifying change calls
		// _idchnged.
		if (star.getString("star", "0").equals("0") && !namePrefs.getString("name", "").equals("")) {
			_idchnged();
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		idRef.removeEventListener(_id_child_listener);
		grop.removeEventListener(_grop_child_listener);
		_firebase.getReference("adminroom").removeEventListener(_adminroom_child_listener);
	}
	
	/**
	 * Precondition: roming holds "room". Reads all of "grop" once. Every record that has a "room"
	 * key and whose "groupname" equals the chosen room updates the cached lok values, registers
	 * this user as a visitor under adminroom and starts SiryaActivity. All other records are
	 * removed from list_groups.
	 */
	public void _indemam() {
		rooo = roming.get("room").toString();
		adminroom = _firebase.getReference("adminroom/" + rooo);
		grop.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				list_groups = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						list_groups.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				
				groupIndex = list_groups.size() - 1;
				indim = list_groups.size();
				// Same backward walk as in the "ff" scan: removals at the current index shift only
				// records already visited.
				for(int _repeat164 = 0; _repeat164 < (int)(indim); _repeat164++) {
					if (list_groups.get((int)(groupIndex)).containsKey("room")) {
						// "groupname" is read from any record that has a "room" key, and matching
						// records are also read for "lok", "password" and "author", so those keys
						// must be present or toString throws.
						if (list_groups.get((int)(groupIndex)).get("groupname").toString().equals(roming.get("room").toString())) {
							if (list_groups.get((int)((groupIndex))).containsKey(namePrefs.getString("name", ""))) {
								// "of" case, for example lok "100": loklok "100", loki "140",
								// roomon "of", txt_lok_ "100". The (long) cast truncates, so lok
								// "12.9" gives loki "52".
								if (list_groups.get((int)(groupIndex)).get(namePrefs.getString("name", "")).toString().equals("of")) {
									loklok.edit().putString(roming.get("room").toString(), list_groups.get((int)(groupIndex)).get("lok").toString()).commit();
									loki.edit().putString(roming.get("room").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get((int)(groupIndex)).get("lok").toString()) + 40))).commit();
									roomon.edit().putString(roming.get("room").toString(), "of").commit();
									txt_lok_.edit().putString(roming.get("room").toString(), list_groups.get((int)(groupIndex)).get("lok").toString()).commit();
								}
								else {
									// Any other value: txt_lok_ takes the raw lok, and roomon
									// becomes "on" only if it already held something. loklok is
									// seeded from lok when empty. Otherwise it moves only when lok
									// is more than 40 past it: stored 100 with lok 150 gives
									// loklok "110" and loki "150", while lok 130 leaves both
									// unchanged.
									txt_lok_.edit().putString(roming.get("room").toString(), list_groups.get((int)(groupIndex)).get("lok").toString()).commit();
									if (!roomon.getString(roming.get("room").toString(), "").equals("")) {
										roomon.edit().putString(roming.get("room").toString(), "on").commit();
									}
									if (loklok.getString(roming.get("room").toString(), "").equals("")) {
										loklok.edit().putString(roming.get("room").toString(), list_groups.get((int)(groupIndex)).get("lok").toString()).commit();
										loki.edit().putString(roming.get("room").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get((int)(groupIndex)).get("lok").toString()) + 40))).commit();
									}
									else {
										if (Double.parseDouble(loklok.getString(roming.get("room").toString(), "")) + 40 < Double.parseDouble(list_groups.get((int)(groupIndex)).get("lok").toString())) {
											loklok.edit().putString(roming.get("room").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get((int)(groupIndex)).get("lok").toString()) - 40))).commit();
											loki.edit().putString(roming.get("room").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get((int)(groupIndex)).get("lok").toString())))).commit();
										}
									}
								}
							}
							else {
								// The group record has no entry for this user. The values are the
								// same as in the "of" case, and roomon's "modo3" entry is also set
								// to "of".
								loklok.edit().putString(roming.get("room").toString(), list_groups.get((int)(groupIndex)).get("lok").toString()).commit();
								loki.edit().putString(roming.get("room").toString(), String.valueOf((long)(Double.parseDouble(list_groups.get((int)(groupIndex)).get("lok").toString()) + 40))).commit();
								roomon.edit().putString(roming.get("room").toString(), "of").commit();
								roomon.edit().putString("modo3", "of").commit();
								txt_lok_.edit().putString(roming.get("room").toString(), list_groups.get((int)(groupIndex)).get("lok").toString()).commit();
							}
							// "no_" falls back to "0" when the group record lacks it.
							if (list_groups.get((int)(groupIndex)).containsKey("no_")) {
								roomIntent.putExtra("no_", list_groups.get((int)(groupIndex)).get("no_").toString());
							}
							else {
								roomIntent.putExtra("no_", "0");
							}
							// Writes visitor (name followed by room) and balls "1" under
							// adminroom/<room>/<room><name>mod.
							tempUpdates = new HashMap<>();
							tempUpdates.put("visitor", namePrefs.getString("name", "").concat(roming.get("room").toString()));
							tempUpdates.put("balls", "1");
							adminroom.child(roming.get("room").toString().concat(namePrefs.getString("name", "").concat("mod"))).updateChildren(tempUpdates);
							tempUpdates.clear();
							adminroming.edit().putString("password", list_groups.get((int)(groupIndex)).get("password").toString()).commit();
							roomIntent.putExtra("gr_name", roming.get("room").toString());
							roomIntent.putExtra("am", list_groups.get((int)(groupIndex)).get("author").toString().concat("grop"));
							roomIntent.putExtra("amm", list_groups.get((int)(groupIndex)).get("author").toString());
							roomIntent.putExtra("quot", roming.get("room").toString());
							if (list_groups.get((int)(groupIndex)).containsKey(roming.get("room").toString().concat("gr_photo"))) {
								ro7elara.edit().putString(roming.get("room").toString().concat("gr_photo"), list_groups.get((int)(groupIndex)).get(roming.get("room").toString().concat("gr_photo")).toString()).commit();
							}
							// "loc" is hade, a slash and the room name.
							roomIntent.putExtra("loc", hade.concat(("/".concat(roming.get("room").toString()))));
							// The extra's key is the user's own name and its value is "visitor".
							roomIntent.putExtra(namePrefs.getString("name", ""), "visitor");
							roomIntent.setClass(getContext(), SiryaActivity.class);
							startActivity(roomIntent);
						}
						else {
							list_groups.remove((int)(groupIndex));
						}
					}
					else {
						list_groups.remove((int)(groupIndex));
					}
					groupIndex = groupIndex - 1;
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	
	/**
	 * Fills with _e1, rounds corners by _e3 and draws a stroke _e4 wide in _e2, then sets
	 * elevation _e5. The doubles are truncated to int pixels, and Color.parseColor throws
	 * IllegalArgumentException for text it cannot parse.
	 */
	public void _Stroke_color(final String _e1, final String _e2, final View _v, final double _e3, final double _e4, final double _e5) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(_e1));
		drawable.setCornerRadius((int)_e3);
		drawable.setStroke((int)_e4, Color.parseColor(_e2));
		_v.setBackground(drawable);
		_v.setElevation((int)_e5); 
	}
	
	
	/**
	 * Sorts _list in place by _key, either numerically via Double.parseDouble or as strings, and
	 * sorts descending by swapping the operands. Every map must hold a non-null _key, and numeric
	 * mode needs parseable text. Example, descending: numeric 3, 10, 7 gives 10, 7, 3, while
	 * string order would give "7", "3", "10".
	 */
	public void _SortMap(final ArrayList<HashMap<String, Object>> _list, final String _key, final boolean _isNumber, final boolean _Ascending) {
		Collections.sort(_list, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> _compareMap1, HashMap<String, Object> _compareMap2) {
				if (_isNumber) {
					if (_Ascending) {
						return Double.compare(Double.parseDouble(_compareMap1.get(_key).toString()), Double.parseDouble(_compareMap2.get(_key).toString()));
					}
					else {
						return Double.compare(Double.parseDouble(_compareMap2.get(_key).toString()), Double.parseDouble(_compareMap1.get(_key).toString()));
					}
				}
				else {
					if (_Ascending) {
						return (_compareMap1.get(_key).toString().compareTo(_compareMap2.get(_key).toString()));
					}
					else {
						return (_compareMap2.get(_key).toString().compareTo(_compareMap1.get(_key).toString()));
					}
				}
			}
		});
	}
	
	
	/**
	 * Rebuilds the list from a single read of "id". It keeps only records whose name+"ch" value is
	 * exactly "ch" and that also carry name+"ts", sorts them by that ts value, largest first, and
	 * binds a new adapter. It then re-stamps mmss and resets star, so the next reload decision is
	 * measured from this load.
	 */
	public void _idchnged() {
		idRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				allusers = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						allusers.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				
				userIndex = allusers.size() - 1;
				len1 = allusers.size();
				// With user "a": a record {ach:"ch", ats:"5"} stays, {ach:"ch"} without ats goes,
				// {ach:"o"} goes, and a record with no ach goes.
				for(int _repeat30 = 0; _repeat30 < (int)(len1); _repeat30++) {
					if (allusers.get((int)(userIndex)).containsKey(namePrefs.getString("name", "").concat("ch"))) {
						if (allusers.get((int)(userIndex)).get(namePrefs.getString("name", "").concat("ch")).toString().equals("ch")) {
							if (!allusers.get((int)(userIndex)).containsKey(namePrefs.getString("name", "").concat("ts"))) {
								allusers.remove((int)(userIndex));
							}
						}
						else {
							allusers.remove((int)(userIndex));
						}
					}
					else {
						allusers.remove((int)(userIndex));
					}
					userIndex = userIndex - 1;
				}
				// Every record left holds name+"ts", so the comparator always finds its key.
				_SortMap(allusers, namePrefs.getString("name", "").concat("ts"), true, false);
				// A fresh adapter over the same list is bound on each load. Setting scrol to 1
				// below stops the slide-in animation for the rows drawn from it.
				il5aass.setAdapter(new Il5aassAdapter(allusers));
				((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
				scrol = 1;
				// The empty-list text is shown only when no record survived the filter.
				if (allusers.size() > 0) {
					textview607.setVisibility(View.GONE);
				}
				else {
					textview607.setVisibility(View.VISIBLE);
				}
				// Re-stamps mmss with the seconds hash and writes star "0".
				calendar = Calendar.getInstance();
				timestampPrefs.edit().putString("mmss", String.valueOf((long)(new SimpleDateFormat("ss").format(calendar.getTime()).hashCode()))).commit();
				star.edit().putString("star", "0").commit();
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	/**
	 * Reports size and items from _data but draws rows from the allusers field. The two are the
	 * same list object because _idchnged passes allusers in.
	 */
	public class Il5aassAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Il5aassAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.praivet, null);
			}
			
			final LinearLayout qoz = _view.findViewById(R.id.qoz);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final LinearLayout il5as = _view.findViewById(R.id.il5as);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear10 = _view.findViewById(R.id.linear10);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final LinearLayout linear8 = _view.findViewById(R.id.linear8);
			final CircleImageView circleimageview1 = _view.findViewById(R.id.circleimageview1);
			final ImageView on = _view.findViewById(R.id.on);
			final ImageView off = _view.findViewById(R.id.off);
			final ImageView a5 = _view.findViewById(R.id.a5);
			final ImageView p = _view.findViewById(R.id.p);
			final ImageView aaa333 = _view.findViewById(R.id.aaa333);
			final ImageView m = _view.findViewById(R.id.m);
			final ImageView r = _view.findViewById(R.id.r);
			final LinearLayout linear9 = _view.findViewById(R.id.linear9);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final TextView name = _view.findViewById(R.id.name);
			final TextView tgahl = _view.findViewById(R.id.tgahl);
			final TextView pro = _view.findViewById(R.id.pro);
			final TextView w2 = _view.findViewById(R.id.w2);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			
			// Rows slide in for 150 ms unless a load has just set scrol to 1.
			if (scrol != 1) {
				Animation ani = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
				ani.setDuration(150);
				qoz.startAnimation(ani);
			}
			if (allusers.get(_position).containsKey("name")) {
				name.setText(allusers.get(_position).get("name").toString());
			}
			if (allusers.get(_position).containsKey("date")) {
				w2.setText(allusers.get(_position).get("date").toString());
			}
			// An empty or absent "prof" shows avatar_contact. Otherwise Glide loads the value as a
			// URI.
			if (allusers.get(_position).containsKey("prof")) {
				if (allusers.get(_position).get("prof").toString().equals("")) {
					circleimageview1.setImageResource(R.drawable.avatar_contact);
				}
				else {
					Glide.with(getContext()).load(Uri.parse(allusers.get(_position).get("prof").toString())).into(circleimageview1);
				}
			}
			else {
				circleimageview1.setImageResource(R.drawable.avatar_contact);
			}
			// Each of the six values "of", "on", "m", "p", "5" and "r" shows exactly one matching
			// icon, hides the other five and keeps aaa333 hidden. Any other value, or no "on" key,
			// leaves the icons as the reused row had them.
			if (allusers.get(_position).containsKey("on")) {
				if ("of".equals(allusers.get(_position).get("on").toString())) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.VISIBLE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
					aaa333.setVisibility(View.GONE);
				}
				if ("on".equals(allusers.get(_position).get("on").toString())) {
					on.setVisibility(View.VISIBLE);
					off.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
					aaa333.setVisibility(View.GONE);
				}
				if ("m".equals(allusers.get(_position).get("on").toString())) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.VISIBLE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
					aaa333.setVisibility(View.GONE);
				}
				if ("p".equals(allusers.get(_position).get("on").toString())) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.GONE);
					p.setVisibility(View.VISIBLE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
					aaa333.setVisibility(View.GONE);
				}
				if ("5".equals(allusers.get(_position).get("on").toString())) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.VISIBLE);
					aaa333.setVisibility(View.GONE);
				}
				if ("r".equals(allusers.get(_position).get("on").toString())) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.VISIBLE);
					a5.setVisibility(View.GONE);
					aaa333.setVisibility(View.GONE);
				}
			}
			// pro is cleared first so a reused row does not keep another user's text.
			pro.setText("");
			// The record's value under this user's name picks the text. "f", "xx" and "x" each
			// show a fixed status message. Any other value, or no entry, shows the stored text
			// under myName+theirName+"send" when present: user "a" viewing record "b" reads the
			// key "absend".
			if (allusers.get(_position).containsKey(namePrefs.getString("name", ""))) {
				if (allusers.get(_position).get(namePrefs.getString("name", "")).toString().equals("f")) {
					pro.setText("بأنتظار الموافقة على طلب الصداقة");
				}
				else {
					if (allusers.get(_position).get(namePrefs.getString("name", "")).toString().equals("xx")) {
						pro.setText("قمت بحظر هذا الشخص ضغطة مطولة لخيارات الحظر");
					}
					else {
						if (allusers.get(_position).get(namePrefs.getString("name", "")).toString().equals("x")) {
							pro.setText("لقد تم حظرك عذرا 😢😔🌷🌹🌺");
						}
						else {
							if (allusers.get(_position).get(namePrefs.getString("name", "")).toString().equals("t")) {
								if (allusers.get(_position).containsKey(namePrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send"))) {
									pro.setText(allusers.get(_position).get(namePrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send")).toString());
								}
							}
							else {
								if (allusers.get(_position).containsKey(namePrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send"))) {
									pro.setText(allusers.get(_position).get(namePrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send")).toString());
								}
							}
						}
					}
				}
			}
			else {
				if (allusers.get(_position).containsKey(namePrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send"))) {
					pro.setText(allusers.get(_position).get(namePrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send")).toString());
				}
			}
			// get returns the raw object and "cht".equals is false for null, so a missing
			// name+"cht" key hides tgahl. "cht" here means the row's user ran the ignore action,
			// and "chtt" means this user did, matching what that action writes.
			if ("cht".equals(allusers.get(_position).get(namePrefs.getString("name", "").concat("cht")))) {
				tgahl.setText("((هذا الشخص قام بتجاهل محادثتك👎))");
				tgahl.setVisibility(View.VISIBLE);
			}
			else {
				if ("chtt".equals(allusers.get(_position).get(namePrefs.getString("name", "").concat("cht")))) {
					tgahl.setText("((انت تتجاهل هذه المحادثة👍))");
					tgahl.setVisibility(View.VISIBLE);
				}
				else {
					tgahl.setVisibility(View.GONE);
				}
			}
			// Fills the shared dialog builder with one of four dialogs, chosen by the record's
			// value under this user's name ("xx") and by its name+"cht" value ("chtt", "cht" or
			// neither). Each action writes a mirrored pair of updates, one to each user's record.
			// Each first sets mmss to "000" so the next onChildChanged for this user reloads the
			// list.
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (allusers.get(_position).containsKey(namePrefs.getString("name", ""))) {
						if (allusers.get(_position).get(namePrefs.getString("name", "")).toString().equals("xx")) {
							dialog.setTitle("الحظر");
							dialog.setMessage("قم باختيار الاجراء المناسب");
							dialog.setPositiveButton("رفع الحظر", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// Unblock writes "fals" under both "frind" keys and "o" under
									// each name, replacing the "x"/"xx" pair that block writes.
									timestampPrefs.edit().putString("mmss", "000").commit();
									pendingUpdates = new HashMap<>();
									pendingUpdates.put(allusers.get(_position).get("name").toString().concat("frind"), "fals");
									pendingUpdates.put(allusers.get(_position).get("name").toString(), "o");
									idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
									pendingUpdates.clear();
									tempUpdates = new HashMap<>();
									tempUpdates.put(namePrefs.getString("name", "").concat("frind"), "fals");
									tempUpdates.put(namePrefs.getString("name", ""), "o");
									idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
									tempUpdates.clear();
								}
							});
							dialog.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									timestampPrefs.edit().putString("mmss", "000").commit();
									// Delete sets other+"ch" = "ch" in this user's record but this
									// user's name+"ch" = "o" in the other user's record. This
									// user's next _idchnged drops the row, while the other side's
									// filter still sees "ch".
									pendingUpdates = new HashMap<>();
									pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
									idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
									pendingUpdates.clear();
									tempUpdates = new HashMap<>();
									tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "o");
									idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
									tempUpdates.clear();
								}
							});
							dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
						else {
							if ("chtt".equals(allusers.get(_position).get(namePrefs.getString("name", "").concat("cht")))) {
								dialog.setTitle("التجاهل");
								dialog.setMessage("قم باختيار الاجراء المناسب");
								dialog.setPositiveButton("الغاء التجاهل", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// Un-ignore writes "0" under both "cht" keys, so neither
										// side's tgahl shows afterwards.
										timestampPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("cht"), "0");
										idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										tempUpdates = new HashMap<>();
										tempUpdates.put(namePrefs.getString("name", "").concat("cht"), "0");
										idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
										tempUpdates.clear();
									}
								});
								dialog.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										timestampPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
										idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										tempUpdates = new HashMap<>();
										tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "o");
										idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
										tempUpdates.clear();
									}
								});
								dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialog.create().show();
							}
							else {
								if ("cht".equals(allusers.get(_position).get(namePrefs.getString("name", "").concat("cht")))) {
									dialog.setTitle("هذا الشخص يتجاهلك");
									// The builder is shared and keeps buttons from earlier
									// dialogs, so the neutral button is cleared explicitly when
									// only two buttons are set.
									dialog.setNeutralButton(null, null);
									dialog.setMessage("قم باختيار الاجراء المناسب");
									dialog.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											timestampPrefs.edit().putString("mmss", "000").commit();
											pendingUpdates = new HashMap<>();
											pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
											idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
											pendingUpdates.clear();
											tempUpdates = new HashMap<>();
											tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "o");
											idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
											tempUpdates.clear();
										}
									});
									dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
									dialog.create().show();
								}
								else {
									// With no block or ignore state, the dialog offers delete,
									// block and ignore.
									dialog.setTitle("المحادثات");
									dialog.setMessage("قم باختيار الاجراء المناسب");
									dialog.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											timestampPrefs.edit().putString("mmss", "000").commit();
											pendingUpdates = new HashMap<>();
											pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
											idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
											pendingUpdates.clear();
											tempUpdates = new HashMap<>();
											tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "o");
											idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
											tempUpdates.clear();
										}
									});
									dialog.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											// Block writes other+"frind" = "tru" and other = "x"
											// into this user's record, and the mirror with "xx"
											// into the other user's record. This user's row then
											// shows the "xx" status, and the other user's tap on
											// this user's row opens with the "x" extra.
											timestampPrefs.edit().putString("mmss", "000").commit();
											pendingUpdates = new HashMap<>();
											pendingUpdates.put(allusers.get(_position).get("name").toString().concat("frind"), "tru");
											pendingUpdates.put(allusers.get(_position).get("name").toString(), "x");
											idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
											pendingUpdates.clear();
											tempUpdates = new HashMap<>();
											tempUpdates.put(namePrefs.getString("name", "").concat("frind"), "tru");
											tempUpdates.put(namePrefs.getString("name", ""), "xx");
											idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
											tempUpdates.clear();
										}
									});
									dialog.setNegativeButton("تجاهل", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											// Ignore writes "cht" into this user's record under
											// the other's name and "chtt" into theirs under this
											// user's name. Each side's tgahl reads the value
											// stored in the other side's record.
											timestampPrefs.edit().putString("mmss", "000").commit();
											pendingUpdates = new HashMap<>();
											pendingUpdates.put(allusers.get(_position).get("name").toString().concat("cht"), "cht");
											idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
											pendingUpdates.clear();
											tempUpdates = new HashMap<>();
											tempUpdates.put(namePrefs.getString("name", "").concat("cht"), "chtt");
											idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
											tempUpdates.clear();
										}
									});
									dialog.create().show();
								}
							}
						}
					}
					else {
						// The record has no entry for this user's name, so the block branch cannot
						// apply, and the same ignore-based choice follows.
						if ("chtt".equals(allusers.get(_position).get(namePrefs.getString("name", "").concat("cht")))) {
							dialog.setTitle("التجاهل");
							dialog.setMessage("قم باختيار الاجراء المناسب");
							dialog.setPositiveButton("الغاء التجاهل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									timestampPrefs.edit().putString("mmss", "000").commit();
									pendingUpdates = new HashMap<>();
									pendingUpdates.put(allusers.get(_position).get("name").toString().concat("cht"), "0");
									idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
									pendingUpdates.clear();
									tempUpdates = new HashMap<>();
									tempUpdates.put(namePrefs.getString("name", "").concat("cht"), "0");
									idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
									tempUpdates.clear();
								}
							});
							dialog.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									timestampPrefs.edit().putString("mmss", "000").commit();
									pendingUpdates = new HashMap<>();
									pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
									idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
									pendingUpdates.clear();
									tempUpdates = new HashMap<>();
									tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "o");
									idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
									tempUpdates.clear();
								}
							});
							dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
						else {
							if ("cht".equals(allusers.get(_position).get(namePrefs.getString("name", "").concat("cht")))) {
								dialog.setTitle("هذا الشخص يتجاهلك");
								// The neutral button is cleared here for the same reason as in the
								// branch above.
								dialog.setNeutralButton(null, null);
								dialog.setMessage("قم باختيار الاجراء المناسب");
								dialog.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										timestampPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
										idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										tempUpdates = new HashMap<>();
										tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "o");
										idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
										tempUpdates.clear();
									}
								});
								dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialog.create().show();
							}
							else {
								dialog.setTitle("المحادثات");
								dialog.setMessage("قم باختيار الاجراء المناسب");
								dialog.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										timestampPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
										idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										tempUpdates = new HashMap<>();
										tempUpdates.put(namePrefs.getString("name", "").concat("ch"), "o");
										idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
										tempUpdates.clear();
									}
								});
								dialog.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										timestampPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("frind"), "tru");
										pendingUpdates.put(allusers.get(_position).get("name").toString(), "x");
										idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										tempUpdates = new HashMap<>();
										tempUpdates.put(namePrefs.getString("name", "").concat("frind"), "tru");
										tempUpdates.put(namePrefs.getString("name", ""), "xx");
										idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
										tempUpdates.clear();
									}
								});
								dialog.setNegativeButton("تجاهل", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										timestampPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("cht"), "cht");
										idRef.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										tempUpdates = new HashMap<>();
										tempUpdates.put(namePrefs.getString("name", "").concat("cht"), "chtt");
										idRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(tempUpdates);
										tempUpdates.clear();
									}
								});
								dialog.create().show();
							}
						}
					}
				}
			});
			
			// The row is returned with every listener bound to this _position, so a dialog action
			// targets the record shown at bind time.
			return _view;
		}
	}
}
