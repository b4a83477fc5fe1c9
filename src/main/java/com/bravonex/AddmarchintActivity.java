/*
 * Loads every record under the database node "id" when the screen starts, keeps only those whose
 * "mr" value is "t", and lists them newest-first, so list position 0 maps to the last kept entry.
 * Each row shows the record's name, "em", "con" and "fon" text and profile image, plus a status
 * icon and a friend icon. Both depend on keys named after the current user's name from
 * preferences. Tapping a row opens ShwoActivity with the record's fields as extras. Tapping the
 * friend icon writes matching friend state into both users' records. The list field iid and the
 * counters index and count are shared between onStart and the adapter.
 */
package com.bravonex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Screen that lists the kept records; its own fields, not the adapter's copy, are what rows and
 * clicks read.
 */
public class AddmarchintActivity extends AppCompatActivity {
	
	private LinearLayout linear2;
	private ListView listview1;
	private LinearLayout linear6;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private ImageView imageview1;
	
	/**
	 * Database handle taken when the activity object is built; id_2 below is resolved from it at
	 * the same time.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	
	/**
	 * Shared double-valued loop counters, cast to int for indexing; onStart's filter and each
	 * getView call overwrite them.
	 */
	private double count = 0;
	private double index = 0;
	
	/**
	 * postlike holds the row being bound in getView and postks receives its keys; both are
	 * reassigned or refilled on each bind.
	 */
	private HashMap<String, Object> postlike = new HashMap<>();
	/**
	 * Prefix joined in front of a user name to form the child key of that user's record under
	 * "id".
	 */
	private String hadee = "";
	private HashMap<String, Object> id5 = new HashMap<>();
	private HashMap<String, Object> mssssg = new HashMap<>();
	/**
	 * Records read from "id" in database order and filtered in onStart; rows and click handlers
	 * index it from the end.
	 */
	private ArrayList<HashMap<String, Object>> iid = new ArrayList<>();
	
	private ArrayList<String> postks = new ArrayList<>();
	private DatabaseReference id_2 = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;
	/**
	 * One Intent object is reused for every row tap, with extras put onto it each time.
	 */
	private Intent intent = new Intent();
	/**
	 * Preferences file "n"; its "name" entry is the current user's name, which other records use
	 * as a key.
	 */
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.addmarchint);
		// The layout must be set first, because initialize looks up views with findViewById.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		listview1 = (ListView) findViewById(R.id.listview1);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		auth = FirebaseAuth.getInstance();
		prefs = getSharedPreferences("n", Activity.MODE_PRIVATE);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
					final int _position = _param3;
					
					// The list shows iid reversed; with 5 entries, position 0 reads iid[4] and
					// position 4 reads iid[0]. "author", "name" and "pro" are read with no
					// containsKey check, so every listed record is expected to carry them.
					intent.putExtra("uid", iid.get(iid.size() - 1 - _position).get("author").toString());
					if (iid.get(iid.size() - 1 - _position).containsKey("prof")) {
						intent.putExtra("prof", iid.get(iid.size() - 1 - _position).get("prof").toString());
					}
					intent.putExtra("name", iid.get(iid.size() - 1 - _position).get("name").toString());
					intent.putExtra("pro", iid.get(iid.size() - 1 - _position).get("pro").toString());
					intent.setClass(getApplicationContext(), ShwoActivity.class);
					startActivity(intent);
				}
			});
		
		// Each callback only converts the snapshot or error into locals; the list itself is filled
		// by the one-time read in onStart.
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached once, when the activity is created; onStop detaches it.
		id_2.addChildEventListener(_id_child_listener);
		
		// This and the following auth completion listeners each read only the task's success flag
		// and error message into locals and take no further action.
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
		
		// Reads only the success flag; unlike the others, it does not read an error message.
		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A single read of the whole "id" node runs on every start, so returning to this screen
		// rebuilds the list from current database values.
		id_2.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					// A new list replaces iid, so an adapter bound on an earlier start keeps its
					// own list while later reads of iid see this one.
					iid = new ArrayList<>();
					// If any child cannot be converted to a map, the loop stops there and only the
					// records read before it are kept.
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							iid.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					// Walk backwards and keep only entries whose "mr" is "t"
					index = iid.size() - 1;
					count = iid.size();
					// The walk runs from the end so that a removal never shifts an entry still to
					// be checked. For example, with [mr=t, no mr, mr=x], index 2 is removed, then
					// index 1, and index 0 is kept, leaving one entry. count holds the original
					// size, so the loop runs exactly that many times.
					for(int _repeat18 = 0; _repeat18 < (int)(count); _repeat18++) {
						if (iid.get((int)index).containsKey("mr")) {
							if (!iid.get((int)index).get("mr").toString().equals("t")) {
								iid.remove((int)(index));
							}
						}
						else {
							iid.remove((int)(index));
						}
						index = index - 1;
					}
					listview1.setVisibility(View.VISIBLE);
					// The adapter wraps the filtered list, but getView reads the activity's iid
					// field directly.
					listview1.setAdapter(new Listview1Adapter(iid));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
	}
	@Override
	public void onStop() {
		super.onStop();
		// Detaches the child listener added during creation; onStart does not re-add it.
		id_2.removeEventListener(_id_child_listener);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast through the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills x into slot 0 and y into slot 1, relative to the window.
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
		// Both bounds are inclusive. For min 1 and max 6, nextInt(6) gives 0..5, and adding 1
		// gives 1..6. If max is less than min, the bound is not positive and Random.nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can also hold positions that are no longer checked, so only keys whose
		// value is true are returned, as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen's density; at density 2.0, an input of 10 gives
		// 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reports the current display metrics, so the value can change with orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Adapter whose count comes from the list it was given, while its rows are bound from the
	 * activity's iid.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// The position itself serves as the row id.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused as it is, so any view this method does not set keeps
			// what a previous row put there.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.mrlar, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear18 = (LinearLayout) _view.findViewById(R.id.linear18);
			final LinearLayout linear17 = (LinearLayout) _view.findViewById(R.id.linear17);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final LinearLayout linear14 = (LinearLayout) _view.findViewById(R.id.linear14);
			final LinearLayout linear16 = (LinearLayout) _view.findViewById(R.id.linear16);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView pld = (TextView) _view.findViewById(R.id.pld);
			final LinearLayout linear13 = (LinearLayout) _view.findViewById(R.id.linear13);
			final LinearLayout linear12 = (LinearLayout) _view.findViewById(R.id.linear12);
			final ImageView adingView = (ImageView) _view.findViewById(R.id.ading);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final ImageView on = (ImageView) _view.findViewById(R.id.on);
			final ImageView aaa333 = (ImageView) _view.findViewById(R.id.aaa333);
			final ImageView m = (ImageView) _view.findViewById(R.id.m);
			final ImageView p = (ImageView) _view.findViewById(R.id.p);
			final ImageView off = (ImageView) _view.findViewById(R.id.off);
			final ImageView r = (ImageView) _view.findViewById(R.id.r);
			final ImageView a5 = (ImageView) _view.findViewById(R.id.a5);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			final TextView fon = (TextView) _view.findViewById(R.id.fon);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final TextView em = (TextView) _view.findViewById(R.id.em);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			
			// The same reversed index as the click handler, so row 0 shows the last kept record.
			// Each text field is set only when its key exists.
			if (iid.get(iid.size() - 1 - _position).containsKey("name")) {
				name.setText(iid.get(iid.size() - 1 - _position).get("name").toString());
			}
			if (iid.get(iid.size() - 1 - _position).containsKey("em")) {
				em.setText(iid.get(iid.size() - 1 - _position).get("em").toString());
			}
			if (iid.get(iid.size() - 1 - _position).containsKey("con")) {
				pld.setText(iid.get(iid.size() - 1 - _position).get("con").toString());
			}
			if (iid.get(iid.size() - 1 - _position).containsKey("fon")) {
				fon.setText(iid.get(iid.size() - 1 - _position).get("fon").toString());
			}
			if (iid.get(iid.size() - 1 - _position).containsKey("prof")) {
				// Glide loads the "prof" value, parsed as a URI, into the round image
				// asynchronously.
				Glide.with(getApplicationContext()).load(Uri.parse(iid.get(iid.size() - 1 - _position).get("prof").toString())).into(circleimageview1);
			}
			// Status icons depend on whether the record has a key equal to the current user's
			// name. If that value contains "t", one of six icons is chosen from "on". Otherwise,
			// only the online and offline states are told apart.
			if (iid.get(iid.size() - 1 - _position).containsKey(prefs.getString("name", ""))) {
				if (iid.get(iid.size() - 1 - _position).get(prefs.getString("name", "")).toString().contains("t")) {
					// Each of the six recognised "on" values shows one icon and hides the others;
					// any other value, or a missing "on", leaves visibility as it was.
					if (iid.get(iid.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("on".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("m".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.VISIBLE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("p".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.VISIBLE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("5".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
						}
						if ("r".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.VISIBLE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
					}
				}
				else {
					// Here "of" and "on" show their icons, any other value shows aaa333, and a
					// missing "on" changes nothing.
					if (iid.get(iid.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else {
							if ("on".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
								on.setVisibility(View.VISIBLE);
								off.setVisibility(View.GONE);
								aaa333.setVisibility(View.GONE);
								p.setVisibility(View.GONE);
								m.setVisibility(View.GONE);
								r.setVisibility(View.GONE);
								a5.setVisibility(View.GONE);
							}
							else {
								on.setVisibility(View.GONE);
								off.setVisibility(View.GONE);
								aaa333.setVisibility(View.VISIBLE);
								p.setVisibility(View.GONE);
								m.setVisibility(View.GONE);
								r.setVisibility(View.GONE);
								a5.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			else {
				// When the row has no key for the current user, "on" is compared as it is; a
				// missing "on" shows the same icon as an unknown value.
				if ("of".equals(iid.get(iid.size() - 1 - _position).get("on"))) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.VISIBLE);
					aaa333.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
				}
				else {
					if ("on".equals(iid.get(iid.size() - 1 - _position).get("on"))) {
						on.setVisibility(View.VISIBLE);
						off.setVisibility(View.GONE);
						aaa333.setVisibility(View.GONE);
						p.setVisibility(View.GONE);
						m.setVisibility(View.GONE);
						r.setVisibility(View.GONE);
						a5.setVisibility(View.GONE);
					}
					else {
						on.setVisibility(View.GONE);
						off.setVisibility(View.GONE);
						aaa333.setVisibility(View.VISIBLE);
						p.setVisibility(View.GONE);
						m.setVisibility(View.GONE);
						r.setVisibility(View.GONE);
						a5.setVisibility(View.GONE);
					}
				}
			}
			// Counts how many values in this record are exactly "tru"; index runs alongside the
			// loop variable, and a null value would throw on toString.
			postlike = iid.get(iid.size() - 1 - _position);
			SketchwareUtil.getAllKeysFromMap(postlike, postks);
			index = 0;
			count = 0;
			for(int _repeat98 = 0; _repeat98 < postks.size(); _repeat98++) {
				if (postlike.get(postks.get((int)index)).toString().equals("tru")) {
					count = count + 1;
				}
				index = index + 1;
			}
			// The friend icon reads "<user>frind": "tru" shows the people icon, while "fals" or a
			// missing key shows the add icon. Any other value leaves the icon as it was.
			if (iid.get(iid.size() - 1 - _position).containsKey(prefs.getString("name", "").concat("frind"))) {
				if (iid.get(iid.size() - 1 - _position).get(prefs.getString("name", "").concat("frind")).toString().equals("tru")) {
					adingView.setImageResource(R.drawable.ic_people_black);
				}
				else {
					if (iid.get(iid.size() - 1 - _position).get(prefs.getString("name", "").concat("frind")).toString().equals("fals")) {
						adingView.setImageResource(R.drawable.ic_group_add_black);
					}
				}
			}
			else {
				adingView.setImageResource(R.drawable.ic_group_add_black);
			}
			// The tap reads iid at click time but never updates that map, so a second tap before
			// the list is rebuilt takes the same branch again.
			adingView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (iid.get(iid.size() - 1 - _position).containsKey(prefs.getString("name", "").concat("frind"))) {
							// Unfriend: the other user's record gets "<me>frind"="fals" and
							// "<me>"="o", and the current user's record gets "<them>frind"="fals"
							// and "<them>"="o". The method returns early so the people icon below
							// is not set.
							if (iid.get(iid.size() - 1 - _position).get(prefs.getString("name", "").concat("frind")).toString().equals("tru")) {
								mssssg = new HashMap<>();
								mssssg.put(prefs.getString("name", "").concat("frind"), "fals");
								mssssg.put(prefs.getString("name", ""), "o");
								id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
								mssssg.clear();
								id5 = new HashMap<>();
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "o");
								id_2.child(hadee.concat(prefs.getString("name", ""))).updateChildren(id5);
								id5.clear();
								SketchwareUtil.showMessage(getApplicationContext(), "تم الغاء الصداقة");
								adingView.setImageResource(R.drawable.ic_group_add_black);
								return;
							}
							else {
								// Request after an earlier unfriend: "<me>frind" becomes "tru"
								// with "<me>"="f" on their record. On the current user's own
								// record, "<them>frind" becomes "tru" with "<them>"="ff".
								if (iid.get(iid.size() - 1 - _position).get(prefs.getString("name", "").concat("frind")).toString().equals("fals")) {
									mssssg = new HashMap<>();
									mssssg.put(prefs.getString("name", "").concat("frind"), "tru");
									mssssg.put(prefs.getString("name", ""), "f");
									id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
									mssssg.clear();
									id5 = new HashMap<>();
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "ff");
									id_2.child(hadee.concat(prefs.getString("name", ""))).updateChildren(id5);
									id5.clear();
									SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
								}
							}
						}
						else {
							// No friend key yet: the same writes as a repeat request, so the other
							// record gets "f" and the current user's own record gets "ff".
							mssssg = new HashMap<>();
							mssssg.put(prefs.getString("name", ""), "f");
							mssssg.put(prefs.getString("name", "").concat("frind"), "tru");
							id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
							mssssg.clear();
							id5 = new HashMap<>();
							id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
							id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "ff");
							id_2.child(hadee.concat(prefs.getString("name", ""))).updateChildren(id5);
							id5.clear();
							SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
						}
						// A request switches the icon to people (an unfriend tap has shown the add
						// icon and returned above), until the list is next rebuilt from the database.
						adingView.setImageResource(R.drawable.ic_people_black);
					}
				});
			
			return _view;
		}
	}
}
