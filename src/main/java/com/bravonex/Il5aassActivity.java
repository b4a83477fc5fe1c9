/*
 * Shows the signed-in user's chat list from the Realtime Database "id" node and keeps it in sync.
 * Each child of that node is one user's map. The list keeps only users whose map flags a chat with
 * the stored name: the key name+"ch" must equal "ch" and a name+"ts" rank must be present, and
 * rows are sorted by that rank in descending order. Lifecycle hooks write the user's own profile
 * and presence into their node, and a child listener tags new chats with a rank and reloads the
 * list. Per-row dialogs write paired flags into both users' nodes to block, unblock, ignore or
 * delete a chat, and the shared maps pendingUpdates and updates serve as scratch buffers for each
 * of these writes.
 */
package com.bravonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import java.util.Random;

public class Il5aassActivity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private SharedPreferences language;
	private SharedPreferences statusPrefs;
	private SharedPreferences userPrefs;
	/**
	 * Its "onlaine" entry chooses the presence value written when the activity starts: "on" when
	 * it holds "on", otherwise "m".
	 */
	private SharedPreferences onlaine;
	private SharedPreferences sessionPrefs;
	
	/**
	 * Scratch maps for updateChildren. Each write first creates a fresh map, fills it and then
	 * clears it, so no key carries over into the next write.
	 */
	private HashMap<String, Object> updates = new HashMap<>();
	private HashMap<String, Object> pendingUpdates = new HashMap<>();
	/**
	 * Backward cursor and starting size for the filter pass in _idchnged. Both are held as doubles
	 * and cast to int wherever they are used.
	 */
	private double index = 0;
	
	private double len1 = 0;
	/**
	 * Prefix joined before a user's name whenever this class builds the key of a user's node for a
	 * write.
	 */
	private String hadee = "";
	/**
	 * Set to 1 once _idchnged has filled the list. getView animates rows only while it differs
	 * from 1.
	 */
	private double scrol = 0;
	
	/**
	 * Holds "mm", which is the String.hashCode of the current two-digit seconds field, stored as
	 * text. onChildChanged compares fresh values against it to decide whether to reload.
	 */
	private HashMap<String, Object> timestamps = new HashMap<>();
	/**
	 * Current rows, one map per user node. _idchnged replaces this list on each load, and the
	 * adapter, the item click handler and the dialogs all index into this field by row position.
	 */
	private ArrayList<HashMap<String, Object>> allusers = new ArrayList<>();
	
	/**
	 * Root holding one child per user. Each child is a flat map of profile fields plus relation
	 * keys built from other users' names, such as name, name+"ch", name+"ts", name+"cht",
	 * name+"frind" and name+"send".
	 */
	private DatabaseReference usersRef = _firebase.getReference("id");
	
	/**
	 * One Intent reused for every chat launch. Each launch rewrites the same four extras, so no
	 * value from a previously tapped row survives.
	 */
	private Intent intent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	private ChildEventListener _id_child_listener;
	private FirebaseAuth auth;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	/**
	 * Single builder shared by every row's dialog. Buttons set for one dialog stay on it until a
	 * later dialog overwrites or clears them.
	 */
	private AlertDialog.Builder dialog;
	
	private TextView textview1;
	private ListView il5aass;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.il5aass);
		// initialize must run before initializeLogic, because it looks up the views and preference
		// files that the profile write and _idchnged rely on.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		textview1 = findViewById(R.id.textview1);
		il5aass = findViewById(R.id.il5aass);
		// Its "name" entry is the key used throughout this class. It names the user's own node and
		// prefixes every relation key, and an empty name makes initializeLogic, onStart and onStop
		// call finishAffinity.
		userPrefs = getSharedPreferences("n", Activity.MODE_PRIVATE);
		auth = FirebaseAuth.getInstance();
		dialog = new AlertDialog.Builder(this);
		onlaine = getSharedPreferences("onlaine", Activity.MODE_PRIVATE);
		// Its "rz" entry is set to "1" whenever a chat is opened from this list.
		sessionPrefs = getSharedPreferences("rz", Activity.MODE_PRIVATE);
		language = getSharedPreferences("language", Activity.MODE_PRIVATE);
		// Its "mmss" entry is set to "000" by every dialog action, and onChildChanged reads it to
		// decide whether a flag change without "ch" should reload the list.
		statusPrefs = getSharedPreferences("mmss", Activity.MODE_PRIVATE);
		
		
		il5aass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _clickedView, int _itemPosition, long _id) {
				final int _position = _itemPosition;
				// A key equal to the signed-in name on the tapped user's map holds the relation
				// between the two users. Its value is "x" when that user has blocked the signed-in
				// user, because blocking writes blocked-name = "x" on the blocker's own node.
				if (allusers.get(_position).containsKey(userPrefs.getString("name", ""))) {
					// Blocked case: the chat opens with extra x set to "x", and no chat flags are
					// written to either node.
					if (allusers.get(_position).get(userPrefs.getString("name", "")).toString().equals("x")) {
						intent.setClass(getApplicationContext(), Praivet0Activity.class);
						intent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
						intent.putExtra("seconduser", allusers.get(_position).get("author").toString());
						intent.putExtra("name", allusers.get(_position).get("name").toString());
						intent.putExtra("x", "x");
						startActivity(intent);
						sessionPrefs.edit().putString("rz", "1").commit();
					}
					else {
						sessionPrefs.edit().putString("rz", "1").commit();
						intent.setClass(getApplicationContext(), Praivet0Activity.class);
						intent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
						intent.putExtra("seconduser", allusers.get(_position).get("author").toString());
						intent.putExtra("name", allusers.get(_position).get("name").toString());
						intent.putExtra("x", "");
						startActivity(intent);
						updates = new HashMap<>();
						updates.put(userPrefs.getString("name", "").concat("ch"), "ch");
						usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
						updates.clear();
						pendingUpdates = new HashMap<>();
						pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
						usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
						pendingUpdates.clear();
					}
				}
				else {
					intent.setClass(getApplicationContext(), Praivet0Activity.class);
					intent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
					intent.putExtra("seconduser", allusers.get(_position).get("author").toString());
					intent.putExtra("name", allusers.get(_position).get("name").toString());
					intent.putExtra("x", "");
					startActivity(intent);
					updates = new HashMap<>();
					updates.put(userPrefs.getString("name", "").concat("ch"), "ch");
					usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
					updates.clear();
					pendingUpdates = new HashMap<>();
					pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
					usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
					pendingUpdates.clear();
					sessionPrefs.edit().putString("rz", "1").commit();
				}
			}
		});
		
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _snapshot, String _previousChildName) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
				// Tags a chat with rank "1" the first time it is seen, which is when this child
				// flags a chat with the signed-in name and has no me+"ts" yet. A value of "o",
				// written by a deletion, fails the contains test. Without me+"ts" the row is
				// dropped by _idchnged, so this tag is what lets a new chat appear in the list.
				if (_childValue.containsKey(userPrefs.getString("name", "").concat("ch"))) {
					if (_childValue.get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
						if (!_childValue.containsKey(userPrefs.getString("name", "").concat("ts"))) {
							pendingUpdates = new HashMap<>();
							pendingUpdates.put(userPrefs.getString("name", "").concat("ts"), "1");
							// The write targets the child keyed by the map's own "name" field.
							usersRef.child(_childValue.get("name").toString()).updateChildren(pendingUpdates);
							pendingUpdates.clear();
						}
					}
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _snapshot, String _previousChildName) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
				// Skipped entirely while no name is stored, since every key checked below is built
				// from that name.
				if (!userPrefs.getString("name", "").equals("")) {
					if (_childValue.containsKey(userPrefs.getString("name", "").concat("ch"))) {
						if (_childValue.get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
							if (!_childValue.containsKey(userPrefs.getString("name", "").concat("ts"))) {
								pendingUpdates = new HashMap<>();
								pendingUpdates.put(userPrefs.getString("name", "").concat("ts"), "1");
								usersRef.child(_childValue.get("name").toString()).updateChildren(pendingUpdates);
								pendingUpdates.clear();
							}
							// Reload the list only when the stored seconds mark is outside the current window
							calendar = Calendar.getInstance();
							// For a two-digit seconds text d1d2, String.hashCode gives 1536 +
							// 31*d1 + d2, so second 20 gives 1598, second 25 gives 1603 and second
							// 45 gives 1665. With mm stored at 1598, a change at second 25 falls
							// within [1598, 1608] and skips the reload. A change at second 45
							// exceeds 1608 and triggers a reload.
							if (new SimpleDateFormat("ss").format(calendar.getTime()).hashCode() > Double.parseDouble(timestamps.get("mm").toString()) + 10) {
								_idchnged();
							}
							else {
								// A value below the mark also reloads. For example, with mm stored
								// at second 58 (1699), a change at second 02 of the next minute
								// (1538) falls below it.
								if (new SimpleDateFormat("ss").format(calendar.getTime()).hashCode() < Double.parseDouble(timestamps.get("mm").toString())) {
									_idchnged();
								}
							}
						}
						else {
							if (statusPrefs.getString("mmss", "").equals("000")) {
								_idchnged();
							}
						}
					}
				}
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _snapshot) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _snapshot, String _previousChildName) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _error) {
				final int _errorCode = _error.getCode();
				final String _errorMessage = _error.getMessage();
				
			}
		};
		// Attached once here and removed in onDestroy. Firebase also calls onChildAdded for every
		// child already present when the listener attaches, so existing chats get tagged too.
		usersRef.addChildEventListener(_id_child_listener);
		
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
	}
	
	private void initializeLogic() {
		calendar = Calendar.getInstance();
		// Seeds the mm mark before any reload, so onChildChanged has a value to parse.
		timestamps.put("mm", String.valueOf((long)(new SimpleDateFormat("ss").format(calendar.getTime()).hashCode())));
		if (userPrefs.getString("name", "").equals("")) {
			finishAffinity();
		}
		else {
			if (userPrefs.getString("name", "").equals("")) {
				finishAffinity();
			}
			else {
				// Publishes the profile into the user's own node. updateChildren merges only these
				// keys and leaves the relation keys written by other users in place.
				pendingUpdates = new HashMap<>();
				calendar = Calendar.getInstance();
				pendingUpdates.put("name", userPrefs.getString("name", ""));
				pendingUpdates.put("pro", userPrefs.getString("pro", ""));
				// prof is sent only when it is non-empty, so an empty local value never clears a
				// picture URI already stored on the node.
				if (!userPrefs.getString("prof", "").equals("")) {
				pendingUpdates.put("prof", userPrefs.getString("prof", ""));
				}
				// lx and author both carry the Firebase uid, and a key equal to the uid is set to
				// "t". Other users' item clicks read author as the seconduser extra when they open
				// this user's chat.
				pendingUpdates.put("lx", FirebaseAuth.getInstance().getCurrentUser().getUid());
				pendingUpdates.put("author", FirebaseAuth.getInstance().getCurrentUser().getUid());
				pendingUpdates.put("frinding", "");
				pendingUpdates.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "t");
				// Day/month/two-digit year followed by 12-hour time with an AM/PM marker. getView
				// shows this text unchanged under each name.
				pendingUpdates.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
				// Presence is "on" when the onlaine preference is "on" and "m" otherwise. onStop
				// later overwrites it with "p", and getView maps each value to its own icon.
				if (onlaine.getString("onlaine", "").equals("on")) {
					pendingUpdates.put("on", "on");
				}
				else {
					pendingUpdates.put("on", "m");
				}
				usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
				pendingUpdates.clear();
			}
			// Loads the list only after a name has been found; the finishAffinity branch skips the
			// load.
			_idchnged();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Repeats the profile write from initializeLogic each time the activity returns to the
		// foreground. This moves presence from "p" back to "on" or "m".
		if (userPrefs.getString("name", "").equals("")) {
			finishAffinity();
		}
		else {
			pendingUpdates = new HashMap<>();
			calendar = Calendar.getInstance();
			pendingUpdates.put("name", userPrefs.getString("name", ""));
			pendingUpdates.put("pro", userPrefs.getString("pro", ""));
			if (!userPrefs.getString("prof", "").equals("")) {
			pendingUpdates.put("prof", userPrefs.getString("prof", ""));
			}
			pendingUpdates.put("lx", FirebaseAuth.getInstance().getCurrentUser().getUid());
			pendingUpdates.put("author", FirebaseAuth.getInstance().getCurrentUser().getUid());
			pendingUpdates.put("frinding", "");
			pendingUpdates.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "t");
			pendingUpdates.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
			if (onlaine.getString("onlaine", "").equals("on")) {
				pendingUpdates.put("on", "on");
			}
			else {
				pendingUpdates.put("on", "m");
			}
			usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
			pendingUpdates.clear();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (userPrefs.getString("name", "").equals("")) {
			finishAffinity();
		}
		else {
			// Going to the background writes only date and presence "p". It also refreshes the mm
			// mark, so changes within the next ten hash units do not reload the list.
			pendingUpdates = new HashMap<>();
			calendar = Calendar.getInstance();
			timestamps.put("mm", String.valueOf((long)(new SimpleDateFormat("ss").format(calendar.getTime()).hashCode())));
			pendingUpdates.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
			pendingUpdates.put("on", "p");
			usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
			pendingUpdates.clear();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the child listener so that its callbacks, which write to the database and
		// reload this activity's views, stop once the activity is destroyed.
		usersRef.removeEventListener(_id_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		// Closes only this activity. The finishAffinity calls elsewhere also finish the activities
		// below it in the task when no name is stored.
		finish();
	}
	/**
	 * Sorts the list in place by one key. With _isNumber, values are parsed as doubles, so
	 * descending order of "1", "10", "9" gives 10, 9, 1. Otherwise values compare as strings,
	 * where "9" outranks "10". Every map must hold _key with a non-null value, and numeric values
	 * must parse, or the sort throws.
	 */
	public void _SortMap(final ArrayList<HashMap<String, Object>> _list, final String _key, final boolean _isNumber, final boolean _Ascending) {
		Collections.sort(_list, new Comparator<HashMap<String, Object>>(){
			@Override
			public int compare(HashMap<String, Object> _compareMap1, HashMap<String, Object> _compareMap2){
				if(_isNumber){
					return _Ascending ?
					Double.compare(Double.parseDouble(_compareMap1.get(_key).toString()), Double.parseDouble(_compareMap2.get(_key).toString())) :
					Double.compare(Double.parseDouble(_compareMap2.get(_key).toString()), Double.parseDouble(_compareMap1.get(_key).toString()));
				}else{
					return _Ascending ?
					_compareMap1.get(_key).toString().compareTo(_compareMap2.get(_key).toString()) :
					_compareMap2.get(_key).toString().compareTo(_compareMap1.get(_key).toString());
				}
			}}
		);
	}
	
	
	/**
	 * Reads the whole "id" node once, filters it to the signed-in user's chats, ranks them and
	 * rebinds the list. A single-value read does not stay attached, so each call downloads the
	 * full node. It is called from initializeLogic and from the branches of onChildChanged
	 * described above.
	 */
	public void _idchnged() {
		usersRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// The field is replaced rather than cleared, then refilled child by child.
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
				// Walk the list backwards so removals don't shift entries still to be checked
				index = (allusers.size() - 1);
				len1 = allusers.size();
				// Keeps a row only when me+"ch" equals "ch" and me+"ts" is present. Trace with
				// rows A (ch, ts), B (ch, no ts) and C ("o"): index 2 removes C, index 1 removes
				// B, and index 0 keeps A.
				for(int _repeat = 0; _repeat < (int)(len1); _repeat++) {
					if (allusers.get((int)index).containsKey(userPrefs.getString("name", "").concat("ch"))) {
						if (allusers.get((int)index).get(userPrefs.getString("name", "").concat("ch")).toString().equals("ch")) {
							if (!allusers.get((int)index).containsKey(userPrefs.getString("name", "").concat("ts"))) {
								allusers.remove((int)index);
							}
						}
						else {
							allusers.remove((int)index);
						}
					}
					else {
						allusers.remove((int)index);
					}
					index = index - 1;
				}
				// Highest numeric me+"ts" first. Every surviving row carries that key, which
				// _SortMap requires.
				_SortMap(allusers, userPrefs.getString("name", "").concat("ts"), true, false);
				// The adapter receives the same list object that allusers now points to, so
				// positions in its rows and in the click handlers agree.
				il5aass.setAdapter(new Il5aassAdapter(allusers));
				((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
				scrol = 1;
				// textview1 is shown only when the filtered list is empty.
				if (allusers.size() > 0) {
					textview1.setVisibility(View.GONE);
				}
				else {
					textview1.setVisibility(View.VISIBLE);
				}
				il5aass.setOverScrollMode(View.OVER_SCROLL_NEVER);
				il5aass.setVerticalScrollBarEnabled(false);
				calendar = Calendar.getInstance();
				// Refreshes mm after every load, so the reload window in onChildChanged is
				// measured from the latest load.
				timestamps.put("mm", String.valueOf((long)(new SimpleDateFormat("ss").format(calendar.getTime()).hashCode())));
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	
	/**
	 * Binds one praivet row per entry. Row content is read from the activity's allusers field at
	 * each position, while _data serves for counting and item lookup. _idchnged passes allusers
	 * itself as _data.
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
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled view is reused as it is, so any field that can differ between rows must
			// be set on every call, as pro and tgahl are.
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
			
			// The slide-in animation runs only while scrol differs from 1, and _idchnged sets it
			// to 1 after each load.
			if (scrol != 1) {
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
				animation.setDuration(200);
				qoz.startAnimation(animation);
			}
			if (allusers.get(_position).containsKey("name")) {
				name.setText(allusers.get(_position).get("name").toString());
			}
			if (allusers.get(_position).containsKey("date")) {
				w2.setText(allusers.get(_position).get("date").toString());
			}
			// A missing or empty prof shows the bundled avatar; otherwise Glide loads the stored
			// URI into the circle image.
			if (allusers.get(_position).containsKey("prof")) {
				if (allusers.get(_position).get("prof").toString().equals("")) {
					circleimageview1.setImageResource(R.drawable.avatar_contact);
				}
				else {
					Glide.with(getApplicationContext()).load(Uri.parse(allusers.get(_position).get("prof").toString())).into(circleimageview1);
				}
			}
			else {
				circleimageview1.setImageResource(R.drawable.avatar_contact);
			}
			// Each recognised value, "of", "on", "m", "p", "5" or "r", makes exactly one presence
			// icon visible and hides the rest; aaa333 is hidden in every branch. Any other value,
			// or a missing "on" key, leaves the icons as they already are.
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
			// Cleared first, so a recycled row carries no earlier text when none of the branches
			// below sets one.
			pro.setText("");
			// The relation key equal to the signed-in name selects the status line. "f" shows a
			// pending friend request notice, "xx" shows that the signed-in user blocked this
			// person, and "x" shows that this person blocked the signed-in user. Any other value,
			// or no key at all, shows the last-message preview stored under me + row name +
			// "send", if present.
			if (allusers.get(_position).containsKey(userPrefs.getString("name", ""))) {
				if (allusers.get(_position).get(userPrefs.getString("name", "")).toString().equals("f")) {
					pro.setText("بأنتظار الموافقة على طلب الصداقة");
				}
				else {
					if (allusers.get(_position).get(userPrefs.getString("name", "")).toString().equals("xx")) {
						pro.setText("قمت بحظر هذا الشخص ضغطة مطولة لخيارات الحظر");
					}
					else {
						if (allusers.get(_position).get(userPrefs.getString("name", "")).toString().equals("x")) {
							pro.setText("لقد تم حظرك عذرا 😢😔🌷🌹🌺");
						}
						else {
							if (allusers.get(_position).get(userPrefs.getString("name", "")).toString().equals("t")) {
								if (allusers.get(_position).containsKey(userPrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send"))) {
									pro.setText(allusers.get(_position).get(userPrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send")).toString());
								}
							}
							else {
								if (allusers.get(_position).containsKey(userPrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send"))) {
									pro.setText(allusers.get(_position).get(userPrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send")).toString());
								}
							}
						}
					}
				}
			}
			else {
				if (allusers.get(_position).containsKey(userPrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send"))) {
					pro.setText(allusers.get(_position).get(userPrefs.getString("name", "").concat(allusers.get(_position).get("name").toString()).concat("send")).toString());
				}
			}
			// Ignore state lives under me+"cht" on the row's map. "cht" means this person ignores
			// the signed-in user, and "chtt" means the signed-in user ignores this person. Calling
			// equals on the literal is null-safe when the key is absent.
			if ("cht".equals(allusers.get(_position).get(userPrefs.getString("name", "").concat("cht")))) {
				tgahl.setText("((هذا الشخص قام بتجاهل محادثتك👎))");
				tgahl.setVisibility(View.VISIBLE);
			}
			else {
				if ("chtt".equals(allusers.get(_position).get(userPrefs.getString("name", "").concat("cht")))) {
					tgahl.setText("((انت تتجاهل هذه المحادثة👍))");
					tgahl.setVisibility(View.VISIBLE);
				}
				else {
					tgahl.setVisibility(View.GONE);
				}
			}
			// The row's menu picks one of four dialogs by state, checked in this order: blocked by
			// the signed-in user ("xx"), ignoring ("chtt"), ignored ("cht"), or otherwise the
			// general menu. Each action sets mmss to "000" and then writes mirrored keys to both
			// nodes.
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (allusers.get(_position).containsKey(userPrefs.getString("name", ""))) {
						if (allusers.get(_position).get(userPrefs.getString("name", "")).toString().equals("xx")) {
							dialog.setTitle("الحظر");
							dialog.setMessage("قم باختيار الاجراء المناسب");
							// Unblocking resets both sides. The own node gets row name = "o" and
							// row name+"frind" = "fals", and the row's node gets the same pair
							// under the signed-in name.
							dialog.setPositiveButton("رفع الحظر", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface _dialog, int _which) {
									statusPrefs.edit().putString("mmss", "000").commit();
									pendingUpdates = new HashMap<>();
									pendingUpdates.put(allusers.get(_position).get("name").toString().concat("frind"), "fals");
									pendingUpdates.put(allusers.get(_position).get("name").toString(), "o");
									usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
									pendingUpdates.clear();
									updates = new HashMap<>();
									updates.put(userPrefs.getString("name", "").concat("frind"), "fals");
									updates.put(userPrefs.getString("name", ""), "o");
									usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
									updates.clear();
								}
							});
							// Deleting writes "ch" on the own node but "o" under me+"ch" on the
							// row's node. "o" fails the equals test in _idchnged, so the row
							// leaves this user's list on the next load while the other user keeps
							// theirs.
							dialog.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface _dialog, int _which) {
									statusPrefs.edit().putString("mmss", "000").commit();
									pendingUpdates = new HashMap<>();
									pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
									usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
									pendingUpdates.clear();
									updates = new HashMap<>();
									updates.put(userPrefs.getString("name", "").concat("ch"), "o");
									usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
									updates.clear();
								}
							});
							dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
						else {
							if ("chtt".equals(allusers.get(_position).get(userPrefs.getString("name", "").concat("cht")))) {
								dialog.setTitle("التجاهل");
								dialog.setMessage("قم باختيار الاجراء المناسب");
								// Stopping an ignore sets both cht keys to "0", which matches
								// neither label, so tgahl is hidden on the next bind.
								dialog.setPositiveButton("الغاء التجاهل", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										statusPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("cht"), "0");
										usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										updates = new HashMap<>();
										updates.put(userPrefs.getString("name", "").concat("cht"), "0");
										usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
										updates.clear();
									}
								});
								dialog.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										statusPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
										usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										updates = new HashMap<>();
										updates.put(userPrefs.getString("name", "").concat("ch"), "o");
										usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
										updates.clear();
									}
								});
								dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialog.create().show();
							}
							else {
								if ("cht".equals(allusers.get(_position).get(userPrefs.getString("name", "").concat("cht")))) {
									dialog.setTitle("هذا الشخص يتجاهلك");
									// Clears any neutral button left on the shared builder by an
									// earlier dialog, so this dialog offers only delete and
									// cancel.
									dialog.setNeutralButton(null, null);
									dialog.setMessage("قم باختيار الاجراء المناسب");
									dialog.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											statusPrefs.edit().putString("mmss", "000").commit();
											pendingUpdates = new HashMap<>();
											pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
											usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
											pendingUpdates.clear();
											updates = new HashMap<>();
											updates.put(userPrefs.getString("name", "").concat("ch"), "o");
											usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
											updates.clear();
										}
									});
									dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
									dialog.create().show();
								}
								else {
									dialog.setTitle("المحادثات");
									dialog.setMessage("قم باختيار الاجراء المناسب");
									dialog.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											statusPrefs.edit().putString("mmss", "000").commit();
											pendingUpdates = new HashMap<>();
											pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
											usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
											pendingUpdates.clear();
											updates = new HashMap<>();
											updates.put(userPrefs.getString("name", "").concat("ch"), "o");
											usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
											updates.clear();
										}
									});
									// Blocking writes row name = "x" on the own node and me = "xx"
									// on the row's node, both with frind set to "tru". This row
									// then shows the blocked notice and opens the blocked dialog,
									// while the other user's click branch sees "x".
									dialog.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											statusPrefs.edit().putString("mmss", "000").commit();
											pendingUpdates = new HashMap<>();
											pendingUpdates.put(allusers.get(_position).get("name").toString().concat("frind"), "tru");
											pendingUpdates.put(allusers.get(_position).get("name").toString(), "x");
											usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
											pendingUpdates.clear();
											updates = new HashMap<>();
											updates.put(userPrefs.getString("name", "").concat("frind"), "tru");
											updates.put(userPrefs.getString("name", ""), "xx");
											usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
											updates.clear();
										}
									});
									// Ignoring writes "cht" under row name+"cht" on the own node
									// and "chtt" under me+"cht" on the row's node, so this row
									// then shows the label for an ignored conversation.
									dialog.setNegativeButton("تجاهل", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface _dialog, int _which) {
											statusPrefs.edit().putString("mmss", "000").commit();
											pendingUpdates = new HashMap<>();
											pendingUpdates.put(allusers.get(_position).get("name").toString().concat("cht"), "cht");
											usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
											pendingUpdates.clear();
											updates = new HashMap<>();
											updates.put(userPrefs.getString("name", "").concat("cht"), "chtt");
											usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
											updates.clear();
										}
									});
									dialog.create().show();
								}
							}
						}
					}
					else {
						// Without a relation key the block check is skipped, but the choice
						// between the ignoring, ignored and general dialogs follows the same order
						// and performs the same writes.
						if ("chtt".equals(allusers.get(_position).get(userPrefs.getString("name", "").concat("cht")))) {
							dialog.setTitle("التجاهل");
							dialog.setMessage("قم باختيار الاجراء المناسب");
							dialog.setPositiveButton("الغاء التجاهل", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface _dialog, int _which) {
									statusPrefs.edit().putString("mmss", "000").commit();
									pendingUpdates = new HashMap<>();
									pendingUpdates.put(allusers.get(_position).get("name").toString().concat("cht"), "0");
									usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
									pendingUpdates.clear();
									updates = new HashMap<>();
									updates.put(userPrefs.getString("name", "").concat("cht"), "0");
									usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
									updates.clear();
								}
							});
							dialog.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface _dialog, int _which) {
									statusPrefs.edit().putString("mmss", "000").commit();
									pendingUpdates = new HashMap<>();
									pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
									usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
									pendingUpdates.clear();
									updates = new HashMap<>();
									updates.put(userPrefs.getString("name", "").concat("ch"), "o");
									usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
									updates.clear();
								}
							});
							dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
						else {
							if ("cht".equals(allusers.get(_position).get(userPrefs.getString("name", "").concat("cht")))) {
								dialog.setTitle("هذا الشخص يتجاهلك");
								// As in the branch above, this clears a neutral button left on the
								// shared builder by a previous dialog.
								dialog.setNeutralButton(null, null);
								dialog.setMessage("قم باختيار الاجراء المناسب");
								dialog.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										statusPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
										usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										updates = new HashMap<>();
										updates.put(userPrefs.getString("name", "").concat("ch"), "o");
										usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
										updates.clear();
									}
								});
								dialog.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialog.create().show();
							}
							else {
								dialog.setTitle("المحادثات");
								dialog.setMessage("قم باختيار الاجراء المناسب");
								dialog.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										statusPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("ch"), "ch");
										usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										updates = new HashMap<>();
										updates.put(userPrefs.getString("name", "").concat("ch"), "o");
										usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
										updates.clear();
									}
								});
								// Same mirrored block writes as in the branch with a relation key,
								// which adds the relation key for later binds.
								dialog.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										statusPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("frind"), "tru");
										pendingUpdates.put(allusers.get(_position).get("name").toString(), "x");
										usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										updates = new HashMap<>();
										updates.put(userPrefs.getString("name", "").concat("frind"), "tru");
										updates.put(userPrefs.getString("name", ""), "xx");
										usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
										updates.clear();
									}
								});
								dialog.setNegativeButton("تجاهل", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										statusPrefs.edit().putString("mmss", "000").commit();
										pendingUpdates = new HashMap<>();
										pendingUpdates.put(allusers.get(_position).get("name").toString().concat("cht"), "cht");
										usersRef.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(pendingUpdates);
										pendingUpdates.clear();
										updates = new HashMap<>();
										updates.put(userPrefs.getString("name", "").concat("cht"), "chtt");
										usersRef.child(hadee.concat(allusers.get(_position).get("name").toString())).updateChildren(updates);
										updates.clear();
									}
								});
								dialog.create().show();
							}
						}
					}
				}
			});
			
			return _view;
		}
	}
}
