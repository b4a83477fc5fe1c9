/*
 * Searches user records stored under the Realtime Database node "id" by name, lists the matches,
 * and lets the current user open a profile or toggle a friendship with each one. Every text change
 * re-reads the whole node into iid, drops records whose name lacks the typed text, and hands the
 * list to Listview1Adapter. The adapter and the item click handler both read iid from the end, so
 * the last record read appears at the top. onStart and onStop write the user's own presence state
 * and time into their record. A friend tap writes matching fields into both users' records and
 * into the cached row.
 */
package com.bravonex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import java.util.HashMap;
import java.util.Random;

public class MoshtarikinActivity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private HashMap<String, Object> msg = new HashMap<>();
	private HashMap<String, Object> postlike = new HashMap<>();
	/**
	 * Shared double counters reused as a loop index and a tally, first by the search filter and
	 * then by the per-row count in getView; both run in main-thread callbacks, so they never
	 * overlap.
	 */
	private double n_ = 0;
	private double f_ = 0;
	/**
	 * Prefix put before a user name to build every child key under "id", both for the current
	 * user's record and for the record of the user in a row.
	 */
	private String hadee = "";
	/**
	 * Scratch maps for updateChildren calls: id5 carries fields for the current user's record,
	 * mssssg for the other user's record; each is rebuilt before use.
	 */
	private HashMap<String, Object> id5 = new HashMap<>();
	private HashMap<String, Object> mssssg = new HashMap<>();
	
	/**
	 * Latest fetched and filtered records; replaced on every search, and read by the item click
	 * handler and getView at index size - 1 - position.
	 */
	private ArrayList<HashMap<String, Object>> iid = new ArrayList<>();
	private ArrayList<String> str = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> lmap = new ArrayList<>();
	/**
	 * postlike is the row record being drawn and postks the list that
	 * SketchwareUtil.getAllKeysFromMap fills from it; the count loop in getView reads both.
	 */
	private ArrayList<String> postks = new ArrayList<>();
	
	private LinearLayout linear1;
	private LinearLayout zk_baza_zk;
	private ListView listview1;
	private LinearLayout linear2;
	private LinearLayout linear6;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView textview1;
	private ImageView imageview86;
	private EditText edittext3;
	
	/**
	 * Reference to the "id" node; every read, presence write and friend write here goes through
	 * it.
	 */
	private DatabaseReference id_2 = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private Intent i = new Intent();
	private Calendar calendar = Calendar.getInstance();
	/**
	 * n holds the current user's name under key "name", used as a record key and as a field key
	 * prefix; language and onlaine hold the display language and presence choice read in
	 * initializeLogic and onStart.
	 */
	private SharedPreferences n;
	private SharedPreferences language;
	private SharedPreferences onlaine;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.moshtarikin);
		// setContentView must run first, because initialize looks up every view by id in that
		// layout.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		zk_baza_zk = (LinearLayout) findViewById(R.id.zk_baza_zk);
		listview1 = (ListView) findViewById(R.id.listview1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		imageview86 = (ImageView) findViewById(R.id.imageview86);
		edittext3 = (EditText) findViewById(R.id.edittext3);
		auth = FirebaseAuth.getInstance();
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		language = getSharedPreferences("language", Activity.MODE_PRIVATE);
		onlaine = getSharedPreferences("onlaine", Activity.MODE_PRIVATE);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				// Rows are drawn in reverse, so the tapped record is iid[size - 1 - position];
				// with 3 records, position 0 opens iid[2].
				final int _position = _param3;
				// The record must carry "author" and "name"; "prof" and "pro" are added only when
				// present.
				i.putExtra("uid", iid.get(iid.size() - 1 - _position).get("author").toString());
				if (iid.get(iid.size() - 1 - _position).containsKey("prof")) {
					i.putExtra("prof", iid.get(iid.size() - 1 - _position).get("prof").toString());
				}
				i.putExtra("name", iid.get(iid.size() - 1 - _position).get("name").toString());
				if (iid.get(iid.size() - 1 - _position).containsKey("pro")) {
					i.putExtra("pro", iid.get(iid.size() - 1 - _position).get("pro").toString());
				}
				i.setClass(getApplicationContext(), ShwoActivity.class);
				startActivity(i);
			}
		});
		
		edittext3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				// Each keystroke triggers a fresh single read of the whole "id" node; the result,
				// not the previous list, is filtered.
				id_2.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// The list is rebuilt from scratch; if a child fails to convert to a map,
						// the exception stops the loop and the records read before it stay in the
						// list.
						iid = new ArrayList<>();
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
						// A worked example: records "alpha", "beta", "gamma" and query "TA" are
						// compared in lower case from index 2 down, so "gamma" and "alpha" are
						// removed and only "beta" remains.
						if (_charSequence.length() > 0) {
							// walk backwards so removals don't shift the entries still to check
							n_ = iid.size() - 1;
							f_ = iid.size();
							// f_ fixes the iteration count at the starting size, so removals
							// inside the loop don't shorten it.
							for(int _repeat27 = 0; _repeat27 < (int)(f_); _repeat27++) {
								// Records without a "name" field can never match, so they are
								// dropped as well.
								if (iid.get((int)(n_)).containsKey("name")) {
									if (!iid.get((int)(n_)).get("name").toString().toLowerCase().contains(_charSequence.toLowerCase())) {
										iid.remove((int)(n_));
									}
								}
								else {
									iid.remove((int)(n_));
								}
								n_--;
							}
							listview1.setVisibility(View.VISIBLE);
						}
						else {
							// An empty query hides the list, yet the adapter below still receives
							// the full unfiltered list read above.
							if (_charSequence.length() == 0) {
								listview1.setVisibility(View.GONE);
							}
						}
						// A new adapter is bound on each read, so the view always shows the iid
						// just built.
						listview1.setAdapter(new Listview1Adapter(iid));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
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
		
		// Child events on the "id" node; each callback only reads its key, value or error code.
		// The listener is attached below and detached in onDestroy.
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
		id_2.addChildEventListener(_id_child_listener);
		
		// Each auth completion listener reads the success flag and the exception message, using an
		// empty string when the task has no exception.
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
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		_auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		// Password reset completion reads only the success flag.
		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
		// Gives the search box a light grey fill, a dark grey 1 px border, a 35 px corner radius
		// and no elevation.
		_Stroke_color("#e0e0e0", "#616161", edittext3, 35, 1, 0);
		// Only the value "e" switches the title and hint to English; any other or missing value
		// keeps the layout's own text.
		if (language.getString("language", "").equals("e")) {
			textview1.setText("Add a friend");
			edittext3.setHint("looking for friends");
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Marks the current user present while this screen is visible: writes the current time and
		// an "on" state into their own record.
		id5 = new HashMap<>();
		calendar = Calendar.getInstance();
		// Pattern gives day/month/two-digit year, two spaces, then a 12-hour time with an AM/PM
		// marker.
		id5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
		// The "onlaine" preference set to "on" publishes "on"; anything else, including no value,
		// publishes "m".
		if (onlaine.getString("onlaine", "").equals("on")) {
			id5.put("on", "on");
		}
		else {
			id5.put("on", "m");
		}
		// updateChildren merges only "date" and "on", leaving the record's other fields in place.
		id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
		id5.clear();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		id5 = new HashMap<>();
		calendar = Calendar.getInstance();
		id5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
		// Leaving the screen publishes state "p" with a fresh time, into the same record that
		// onStart wrote.
		id5.put("on", "p");
		id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
		id5.clear();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the child listener added in initialize so it stops receiving events once the
		// activity is gone.
		id_2.removeEventListener(_id_child_listener);
	}
	/**
	 * Builds a solid rounded background from two color strings; Color.parseColor throws
	 * IllegalArgumentException on a string it can't parse.
	 */
	public void _Stroke_color (final String _fill, final String _stroke, final View _view, final double _LeftTop, final double _rightTop, final double _elevation) {
		android.graphics.drawable.GradientDrawable mGPT = new android.graphics.drawable.GradientDrawable();
		mGPT.setColor(Color.parseColor(_fill));
		// Despite its name, _LeftTop is the radius in pixels for all four corners, and _rightTop
		// is the stroke width in pixels.
		mGPT.setCornerRadius((int)_LeftTop);
		mGPT.setStroke((int)_rightTop, Color.parseColor(_stroke));
		_view.setBackground(mGPT);
		_view.setElevation((int)_elevation);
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
		// Both bounds are inclusive: with 1 and 6, nextInt(6) gives 0 to 5, plus 1 gives 1 to 6; a
		// max below min makes nextInt throw.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Only positions whose checked flag is true are returned, as doubles.
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen density; 16 dp at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Adapter over the record list; getView reads the activity's iid, which is the same list
	 * because the adapter is only ever built from iid.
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
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Reuses the recycled row when the ListView offers one and inflates the row layout
			// only otherwise, so every field below must be reset or it keeps an earlier row's
			// content.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.users_id, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final LinearLayout linear14 = (LinearLayout) _view.findViewById(R.id.linear14);
			final TextView profail = (TextView) _view.findViewById(R.id.profail);
			final LinearLayout linear13 = (LinearLayout) _view.findViewById(R.id.linear13);
			final LinearLayout linear12 = (LinearLayout) _view.findViewById(R.id.linear12);
			final ImageView ading = (ImageView) _view.findViewById(R.id.ading);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final ImageView on = (ImageView) _view.findViewById(R.id.on);
			final ImageView off = (ImageView) _view.findViewById(R.id.off);
			final ImageView m = (ImageView) _view.findViewById(R.id.m);
			final ImageView p = (ImageView) _view.findViewById(R.id.p);
			final ImageView a5 = (ImageView) _view.findViewById(R.id.a5);
			final ImageView aaa333 = (ImageView) _view.findViewById(R.id.aaa333);
			final TextView textmotaselll = (TextView) _view.findViewById(R.id.textmotaselll);
			final ImageView r = (ImageView) _view.findViewById(R.id.r);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			
			if (iid.get(iid.size() - 1 - _position).containsKey("name")) {
				name.setText(iid.get(iid.size() - 1 - _position).get("name").toString());
			}
			// Clears the profile text when the record has no "pro", so a recycled row shows no old
			// text.
			if (iid.get(iid.size() - 1 - _position).containsKey("pro")) {
				profail.setText(iid.get(iid.size() - 1 - _position).get("pro").toString());
			}
			else {
				profail.setText("");
			}
			// Loads the "prof" image URI with Glide; otherwise clearing cancels any pending load
			// into the recycled view before the default avatar is set.
			if (iid.get(iid.size() - 1 - _position).containsKey("prof")) {
				Glide.with(getApplicationContext()).load(Uri.parse(iid.get(iid.size() - 1 - _position).get("prof").toString())).into(circleimageview1);
			}
			else {
				Glide.with(getApplicationContext()).clear(circleimageview1);
				circleimageview1.setImageResource(R.drawable.avatar_contact);
			}
			// Picks one of seven status icons. A record holding a field named after the current
			// user whose value contains "t" shows the exact state: {me: "tru", on: "m"} shows only
			// m. Without "t" only of and on are told apart: {me: "f", on: "m"} shows aaa333.
			if (iid.get(iid.size() - 1 - _position).containsKey(n.getString("name", ""))) {
				if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().contains("t")) {
					if (iid.get(iid.size() - 1 - _position).containsKey("on")) {
						// Matches "of", "on", "m", "p", "5" and "r"; any other value, or a missing
						// "on" field, leaves the icons as they are.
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
					// This branch shows off for "of", on for "on" and aaa333 for any other state.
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
				// get("on") is compared without toString, so a record with no "on" field matches
				// neither test and shows aaa333.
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
			postlike = iid.get(iid.size() - 1 - _position);
			// postks is filled from this row's record before the count loop reads it.
			SketchwareUtil.getAllKeysFromMap(postlike, postks);
			
			// count the entries of this user marked "tru"
			n_ = 0;
			f_ = 0;
			for(int _repeat88 = 0; _repeat88<postks.size(); _repeat88++) {
				// n_ runs in step with the loop counter and indexes postks; f_ rises by one for
				// each looked-up value equal to "tru".
				if(postlike.get(postks.get((int)(n_))).toString().equals("tru")){
					f_=f_+1;
				}
				n_++;
			}
			// Friend icon: "tru" under the current user's name plus "frind" shows the people icon;
			// "fals" or no such field shows the add icon; any other value leaves the icon
			// unchanged.
			if (iid.get(iid.size() - 1 - _position).containsKey(n.getString("name", "").concat("frind"))) {
				if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
					ading.setImageResource(R.drawable.ic_people_black);
				}
				else {
					if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("fals")) {
						ading.setImageResource(R.drawable.ic_group_add_black);
					}
				}
			}
			else {
				ading.setImageResource(R.drawable.ic_group_add_black);
			}
			// The click reads the row's record again at tap time; each branch writes one map into
			// the other user's record and a mirrored map into the current user's own record, then
			// shows a toast.
			ading.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						if (iid.get(iid.size() - 1 - _position).containsKey(n.getString("name", "").concat("frind"))) {
							if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
								// Unfriend: the other record gets my frind flag "fals" and my name
								// set to "o"; my record gets their frind flag "fals" and their
								// name set to "o".
								mssssg = new HashMap<>();
								mssssg.put(n.getString("name", "").concat("frind"), "fals");
								mssssg.put(n.getString("name", ""), "o");
								id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
								// Copying the written fields into the cached row lets the icon
								// update below and the next tap see the new state without a fresh
								// read.
								iid.get(iid.size() - 1 - _position).putAll(mssssg);
								mssssg.clear();
								id5 = new HashMap<>();
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "o");
								id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
								id5.clear();
								SketchwareUtil.showMessage(getApplicationContext(), "تم الغاء الصداقة");
							}
							else {
								if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("fals")) {
									// Request: the other record gets my frind flag "tru" and my
									// name "f"; my own record marks them with "ff" instead.
									mssssg = new HashMap<>();
									mssssg.put(n.getString("name", "").concat("frind"), "tru");
									mssssg.put(n.getString("name", ""), "f");
									id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
									iid.get(iid.size() - 1 - _position).putAll(mssssg);
									mssssg.clear();
									id5 = new HashMap<>();
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "ff");
									id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
									id5.clear();
									SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
								}
							}
						}
						else {
							// With no frind field yet, the tap takes the same request path as
							// "fals", writing the same four fields.
							mssssg = new HashMap<>();
							mssssg.put(n.getString("name", ""), "f");
							mssssg.put(n.getString("name", "").concat("frind"), "tru");
							id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
							iid.get(iid.size() - 1 - _position).putAll(mssssg);
							mssssg.clear();
							id5 = new HashMap<>();
							id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
							id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "ff");
							id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
							id5.clear();
							SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
						}
						// the icon shows the friendship just written (kept in the row above, so the next tap undoes it)
						if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
							ading.setImageResource(R.drawable.ic_people_black);
						}
						else {
							ading.setImageResource(R.drawable.ic_group_add_black);
						}
					}
				});
			
			return _view;
		}
	}
}
