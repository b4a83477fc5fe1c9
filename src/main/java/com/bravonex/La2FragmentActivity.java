/*
 * Shows the signed-in user's friend list from the database node "id", keeps a per-friend code in
 * each friend's record up to date, and lets the user accept, reject, block, unblock or remove
 * friends. The user's own name comes from the "name" entry of preference file n. It serves both as
 * a field name inside other users' records and as the stem of keys such as "<name>frind" and
 * "<name>tst". _idchange2 reads the whole node once, then filters and sorts the records into iid
 * and hands them to KrkorAdapter. A child listener rewrites each friend's "<name>tst" code
 * whenever a record is added or changed, and it re-runs _idchange2 when the token in mm calls for
 * it; the friend actions set that token to "000" so that the next change event reloads the list.
 */
package com.bravonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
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
 * A fragment whose listeners depend on its view: initialize wires the views and attaches the
 * database child listener, and onDestroyView detaches that listener again.
 */
public class La2FragmentActivity extends Fragment {
	
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private LinearLayout layout2;
	private LinearLayout layout_2;
	private LinearLayout drawer;
	private AdView adview3;
	private LinearLayout linear306;
	private SwipeRefreshLayout swiperefreshlayout1;
	private TextView textview605;
	private ImageView imageview99;
	private ListView krkor;
	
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
	private SharedPreferences n;
	private AlertDialog.Builder dialog;
	private SharedPreferences zr;
	private AlertDialog.Builder ading;
	private SharedPreferences adss;
	private Vibrator adssss;
	private SharedPreferences sound;
	private SharedPreferences language;
	private SharedPreferences mmss;
	private SharedPreferences star;
	private SharedPreferences star2;
	private MediaPlayer sond0;
	private TimerTask t;
	
	private InterstitialAd a1;
	private com.google.android.gms.ads.AdListener _a1_ad_listener;
	
	private ChildEventListener _id_child_listener;
	
	/**
	 * Prefix joined in front of a user name to form the child keys that the click and dialog
	 * handlers write to. The child listener writes to the bare name taken from the record instead.
	 */
	private String hadee = "";
	private double downloads = 0;
	private double dial_ad = 0;
	/**
	 * kk and the id1 to id8 maps are scratch maps, each rebuilt with new HashMap before it feeds a
	 * single updateChildren call and cleared afterwards.
	 */
	private HashMap<String, Object> kk = new HashMap<>();
	private double lampa = 0;
	private double tasndm_add = 0;
	private HashMap<String, Object> id5 = new HashMap<>();
	private HashMap<String, Object> dw = new HashMap<>();
	private HashMap<String, Object> id8 = new HashMap<>();
	private HashMap<String, Object> id6 = new HashMap<>();
	private HashMap<String, Object> id4 = new HashMap<>();
	private HashMap<String, Object> id3 = new HashMap<>();
	private HashMap<String, Object> id2 = new HashMap<>();
	private HashMap<String, Object> id1 = new HashMap<>();
	private HashMap<String, Object> id7 = new HashMap<>();
	/**
	 * Holds, under key "mm", the token that onChildChanged compares with the current second.
	 * Normally it is the hash code of the two-digit seconds string. After a "t" row click it holds
	 * the minutes string, and after any friend action it holds "000". Every value must parse as a
	 * number, because onChildChanged passes it to Double.parseDouble.
	 */
	private HashMap<String, Object> mm = new HashMap<>();
	/**
	 * ind1 is the index the filter loop in _idchange2 is checking, and lnd is the list size that
	 * loop started with.
	 */
	private double ind1 = 0;
	private double lnd = 0;
	/**
	 * Filtered and sorted user records behind the list. The adapter and the click handlers read it
	 * back to front, so row 0 is its last element.
	 */
	private ArrayList<HashMap<String, Object>> iid = new ArrayList<>();
	/**
	 * A single Intent reused for every activity launch in this class; setClass replaces its target
	 * each time.
	 */
	private Intent i = new Intent();
	
	/**
	 * Reference to the database node "id", whose children are the per-user records that are
	 * listened to, read and updated here.
	 */
	private DatabaseReference id_2 = _firebase.getReference("id");
	
	private Calendar c = Calendar.getInstance();
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Binds the views and listeners first, because initializeLogic uses the views and
		// preference files that initialize assigns.
		View _view = inflater.inflate(R.layout.la2_fragment, container, false);
		initialize(savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		layout2 = (LinearLayout) _view.findViewById(R.id.layout2);
		layout_2 = (LinearLayout) _view.findViewById(R.id.layout);
		drawer = (LinearLayout) _view.findViewById(R.id.drawer);
		adview3 = (AdView) _view.findViewById(R.id.adview3);
		linear306 = (LinearLayout) _view.findViewById(R.id.linear306);
		swiperefreshlayout1 = (SwipeRefreshLayout) _view.findViewById(R.id.swiperefreshlayout1);
		textview605 = (TextView) _view.findViewById(R.id.textview605);
		imageview99 = (ImageView) _view.findViewById(R.id.imageview99);
		krkor = (ListView) _view.findViewById(R.id.krkor);
		auth = FirebaseAuth.getInstance();
		// Preference file n supplies this user's name. An empty value makes _idchange2 and
		// initializeLogic skip loading the list.
		n = getContext().getSharedPreferences("n", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(getContext());
		zr = getContext().getSharedPreferences("zr", Activity.MODE_PRIVATE);
		ading = new AlertDialog.Builder(getContext());
		adss = getContext().getSharedPreferences("adss", Activity.MODE_PRIVATE);
		adssss = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		sound = getContext().getSharedPreferences("sound", Activity.MODE_PRIVATE);
		language = getContext().getSharedPreferences("language", Activity.MODE_PRIVATE);
		mmss = getContext().getSharedPreferences("mmss", Activity.MODE_PRIVATE);
		star = getContext().getSharedPreferences("star", Activity.MODE_PRIVATE);
		star2 = getContext().getSharedPreferences("star2", Activity.MODE_PRIVATE);
		
		// Opens MoshtarikinActivity, then builds a fresh interstitial. Its listener shows the ad
		// once it loads, so the ad appears over the activity that was just started.
		linear306.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext(), MoshtarikinActivity.class);
				startActivity(i);
				a1 = new InterstitialAd(getContext());
				a1.setAdListener(_a1_ad_listener);
				a1.setAdUnitId("YOUR_AD_UNIT_ID");
				a1.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
			}
		});
		
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// _idchange2 only starts an asynchronous read, so the spinner is switched off
				// before the new list arrives.
				_idchange2();
				swiperefreshlayout1.setRefreshing(false);
			}
		});
		
		krkor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				// Rows are shown back to front, so row position p maps to index iid.size() - 1 -
				// p. The value that record holds under this user's name chooses the response: "f",
				// "ff", "x" and "xx" each only show a message, and "t" opens the chat.
				if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("f")) {
					SketchwareUtil.showMessage(getContext(), "بأنتظار الموافقة على طلب الصداقة🌸🌺💐");
				}
				else {
					if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("ff")) {
						SketchwareUtil.showMessage(getContext(), "قم بقبول الطلب او رفضه");
					}
					else {
						if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("x")) {
							SketchwareUtil.showMessage(getContext(), "لقد تم حظرك عذرا 😢😔🌷🌹🌺");
						}
						else {
							if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("xx")) {
								SketchwareUtil.showMessage(getContext(), "لقد قمت بحظر هذا الشخص اضغط مطولا لأتخاذ الاجراء المناسب");
							}
							else {
								if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("t")) {
									// Stores the current minutes, for example "05", as the token.
									// onChildChanged parses this to 5, and because any current
									// seconds hash is at least 1536 (the value for "00"), the next
									// change event reloads the list.
									mm.put("mm", new SimpleDateFormat("mm").format(c.getTime()));
									kk = new HashMap<>();
									// Writes "<name>ch" = "ch" and "<name>cht" = "0" into the
									// peer's record, and then the mirrored pair keyed by the
									// peer's name into this user's record.
									kk.put(n.getString("name", "").concat("ch"), "ch");
									kk.put(n.getString("name", "").concat("cht"), "0");
									id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
									kk.clear();
									id5 = new HashMap<>();
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("cht"), "0");
									id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
									id5.clear();
									// Starts Praivet0Activity with this user's uid, the peer's
									// name and the peer's "author" value as extras.
									i.setClass(getContext(), Praivet0Activity.class);
									i.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
									i.putExtra("name", iid.get(iid.size() - 1 - _position).get("name").toString());
									i.putExtra("seconduser", iid.get(iid.size() - 1 - _position).get("author").toString());
									i.putExtra("x", "");
									startActivity(i);
									// commit writes the "rz" flag synchronously, before the click
									// handler returns.
									zr.edit().putString("rz", "1").commit();
								}
							}
						}
					}
				}
			}
		});
		
		// Keeps each friend's "<name>tst" code current. The code is written into the friend's own
		// record, keyed by this user's name, and _idchange2 later sorts on it.
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// A record is handled only if it has a "name" and a "<name>frind" entry for this
				// user; any other record is skipped without a write.
				if (_childValue.containsKey("name")) {
					if (_childValue.containsKey(n.getString("name", "").concat("frind"))) {
						if (_childValue.get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
							// Each presence value in "on" maps to a fixed tst code: "of" gives 7,
							// "on" gives 2, "m" and "p" give 5, "5" gives 3 and "r" gives 4. The
							// code is "1" instead whenever the record holds "ff" under this user's
							// name. An "on" value outside these six, or a record without an entry
							// under this user's name, gets no write.
							if (_childValue.containsKey("on")) {
								if ("of".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id1 = new HashMap<>();
											id1.put(n.getString("name", "").concat("tst"), "7");
											id_2.child(_childValue.get("name").toString()).updateChildren(id1);
											id1.clear();
										}
									}
								}
								if ("on".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id2 = new HashMap<>();
											id2.put(n.getString("name", "").concat("tst"), "2");
											id_2.child(_childValue.get("name").toString()).updateChildren(id2);
											id2.clear();
										}
									}
								}
								if ("m".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id3 = new HashMap<>();
											id3.put(n.getString("name", "").concat("tst"), "5");
											id_2.child(_childValue.get("name").toString()).updateChildren(id3);
											id3.clear();
										}
									}
								}
								if ("p".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id4 = new HashMap<>();
											id4.put(n.getString("name", "").concat("tst"), "5");
											id_2.child(_childValue.get("name").toString()).updateChildren(id4);
											id4.clear();
										}
									}
								}
								if ("5".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id5 = new HashMap<>();
											id5.put(n.getString("name", "").concat("tst"), "3");
											id_2.child(_childValue.get("name").toString()).updateChildren(id5);
											id5.clear();
										}
									}
								}
								if ("r".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id6 = new HashMap<>();
											id6.put(n.getString("name", "").concat("tst"), "4");
											id_2.child(_childValue.get("name").toString()).updateChildren(id6);
											id6.clear();
										}
									}
								}
							}
						}
						else {
							// When the friend flag is not "tru", only a record holding "ff" for
							// this user gets a tst code, and that code is "1".
							if (_childValue.containsKey(n.getString("name", ""))) {
								if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
									id7 = new HashMap<>();
									id7.put(n.getString("name", "").concat("tst"), "1");
									id_2.child(_childValue.get("name").toString()).updateChildren(id7);
									id7.clear();
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (_childValue.containsKey("name")) {
					if (_childValue.containsKey(n.getString("name", "").concat("frind"))) {
						if (_childValue.get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
							if (_childValue.containsKey("on")) {
								if ("of".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id1 = new HashMap<>();
											id1.put(n.getString("name", "").concat("tst"), "7");
											id_2.child(_childValue.get("name").toString()).updateChildren(id1);
											id1.clear();
										}
									}
								}
								if ("on".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id2 = new HashMap<>();
											id2.put(n.getString("name", "").concat("tst"), "2");
											id_2.child(_childValue.get("name").toString()).updateChildren(id2);
											id2.clear();
										}
									}
								}
								if ("m".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id3 = new HashMap<>();
											id3.put(n.getString("name", "").concat("tst"), "5");
											id_2.child(_childValue.get("name").toString()).updateChildren(id3);
											id3.clear();
										}
									}
								}
								if ("p".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id4 = new HashMap<>();
											id4.put(n.getString("name", "").concat("tst"), "5");
											id_2.child(_childValue.get("name").toString()).updateChildren(id4);
											id4.clear();
										}
									}
								}
								if ("5".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id5 = new HashMap<>();
											id5.put(n.getString("name", "").concat("tst"), "3");
											id_2.child(_childValue.get("name").toString()).updateChildren(id5);
											id5.clear();
										}
									}
								}
								if ("r".equals(_childValue.get("on").toString())) {
									if (_childValue.containsKey(n.getString("name", ""))) {
										if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
											id7 = new HashMap<>();
											id7.put(n.getString("name", "").concat("tst"), "1");
											id_2.child(_childValue.get("name").toString()).updateChildren(id7);
											id7.clear();
										}
										else {
											id6 = new HashMap<>();
											id6.put(n.getString("name", "").concat("tst"), "4");
											id_2.child(_childValue.get("name").toString()).updateChildren(id6);
											id6.clear();
										}
									}
								}
							}
							c = Calendar.getInstance();
							// Reloads when the current seconds hash falls outside the range from
							// mm to mm + 30. Example: mm is 1543 (second "07"). At second "10" the
							// hash is 49*31+48 = 1567, which lies inside 1543 to 1573, so there is
							// no reload. At second "20" the hash is 1598, above 1573, so the list
							// reloads. A token of "000" parses to 0, and every seconds hash is
							// above 30, so the list reloads.
							if (new SimpleDateFormat("ss").format(c.getTime()).hashCode() > Double.parseDouble(mm.get("mm").toString()) + 30) {
								_idchange2();
							}
							else {
								if (new SimpleDateFormat("ss").format(c.getTime()).hashCode() < Double.parseDouble(mm.get("mm").toString())) {
									_idchange2();
								}
							}
						}
						else {
							if (_childValue.containsKey(n.getString("name", ""))) {
								if (_childValue.get(n.getString("name", "")).toString().equals("ff")) {
									id7 = new HashMap<>();
									id7.put(n.getString("name", "").concat("tst"), "1");
									id_2.child(_childValue.get("name").toString()).updateChildren(id7);
									id7.clear();
								}
							}
							// For records whose friend flag is not "tru", a reload happens only
							// after a friend action has set the token to "000" and a user name is
							// stored.
							if (!n.getString("name", "").equals("")) {
								if (mm.get("mm").toString().equals("000")) {
									_idchange2();
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				// Listener errors are read into locals and nothing more is done with them.
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached on each view creation. onDestroyView removes it, so that recreating the view
		// does not stack up several listeners on the same node.
		id_2.addChildEventListener(_id_child_listener);
		
		// Each of these auth completion listeners reads the success flag and the error text into
		// locals and takes no further action.
		auth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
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
		
		// Only onAdLoaded acts: it shows whichever interstitial a1 currently refers to. A load
		// failure or a closed ad leaves the screen unchanged.
		_a1_ad_listener = new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				
			}

			@Override
			public void onAdFailedToLoad(int _param1) {
			}

			@Override
			public void onAdLoaded() {
				a1.show();
			}

			@Override
			public void onAdOpened() {
			}
		};
	}
	
	private void initializeLogic() {
		c = Calendar.getInstance();
		// Seeds the token with the hash code of the two-digit seconds string. For second "07" that
		// is 48*31+55 = 1543.
		mm.put("mm", String.valueOf((long)(new SimpleDateFormat("ss").format(c.getTime()).hashCode())));
		adview3.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        // Code to create the Shader
        float width = textview605.getPaint().measureText("البحث عن اصدقاء");
        // The gradient runs from the top left to the point (title width, text size), so the five
        // colours are spread evenly across the measured title. With null positions the colours are
        // evenly spaced, and CLAMP repeats the end colours outside that box.
        LinearGradient textShader=new LinearGradient(
            0, 0, width, textview605.getTextSize(), 
            new int[]{0xFFF97C3C, 0xFFFDB54E, 0xFF64B678, 0xFF478AEA, 0xFF8446CC}, // colors 
            null, Shader.TileMode.CLAMP);

        // Apply the shader to the title's paint
        textview605.getPaint().setShader(textShader);
		// Style 0 keeps the asset font at its normal weight.
		textview605.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"), 0);
		// The list loads at start only when the "star" preference is missing or "0" and a user
		// name is stored.
		if (star.getString("star", "0").equals("0")) {
			if (!n.getString("name", "").equals("")) {
				_idchange2();
			}
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		c = Calendar.getInstance();
		mm.put("mm", String.valueOf((long)(new SimpleDateFormat("ss").format(c.getTime()).hashCode())));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		c = Calendar.getInstance();
		mm.put("mm", String.valueOf((long)(new SimpleDateFormat("ss").format(c.getTime()).hashCode())));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the child listener added in initialize, so no database events reach this
		// fragment after its view is gone.
		id_2.removeEventListener(_id_child_listener);
	}
	
	/**
	 * Sorts the list in place by the value under _key. Both branches compare the toString forms,
	 * so numeric strings are ordered character by character: "10" sorts before "7". Every map must
	 * hold a non-null value under _key, or toString throws.
	 */
	public void _SortMap(final ArrayList<HashMap<String, Object>> _list, final String _key, final boolean _isNumber, final boolean _Ascending) {
		 Collections.sort(_list, new Comparator<HashMap<String, Object>>() { 
			@Override 
			public int compare(HashMap<String, Object> _compareMap1, HashMap<String, Object> _compareMap2) { 
				if (_isNumber){ 
					if (_Ascending){ return _compareMap1.get(_key).toString().compareTo(_compareMap2.get(_key).toString()); } 
					else { return _compareMap2.get(_key).toString().compareTo(_compareMap1.get(_key).toString()); } 
				} else { 
					if (_Ascending){ return _compareMap1.get(_key).toString().compareTo(_compareMap2.get(_key).toString()); } 
					else { return _compareMap2.get(_key).toString().compareTo(_compareMap1.get(_key).toString()); } 
				} 
			} 
		});
	}
	
	
	public void _idchange2() {
		// Does nothing when no user name is stored.
		if (!n.getString("name", "").equals("")) {
			id_2.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					// Builds a new list each time, so the adapter set below holds only the result
					// of this read.
					iid = new ArrayList<>();
					// A child that fails to decode ends the loop, leaving iid with the records
					// read so far.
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
					// Walks from the last index down to 0, so removing index ind1 shifts only
					// elements that have already been checked, while lnd fixes the pass count at
					// the original size. A record is kept only if its "<name>frind" contains "tru"
					// and it also has "<name>tst". Example with three records where only index 1
					// qualifies: index 2 is removed, index 1 is kept and index 0 is removed,
					// leaving one record.
					ind1 = iid.size() - 1;
					lnd = iid.size();
					for(int _repeat38 = 0; _repeat38 < (int)(lnd); _repeat38++) {
						if (iid.get((int)(ind1)).containsKey(n.getString("name", "").concat("frind"))) {
							if (iid.get((int)(ind1)).get(n.getString("name", "").concat("frind")).toString().contains("tru")) {
								if (!iid.get((int)(ind1)).containsKey(n.getString("name", "").concat("tst"))) {
									iid.remove((int)(ind1));
								}
							}
							else {
								iid.remove((int)(ind1));
							}
						}
						else {
							iid.remove((int)(ind1));
						}
						ind1 = ind1 - 1;
					}
					// This call guarantees the sort key exists, since the filter above dropped
					// every record without "<name>tst". The list is sorted in descending order,
					// but the rows read it back to front, so the screen shows ascending codes.
					// Codes "7", "1" and "2" are sorted to "7", "2", "1" and displayed as 1, 2, 7,
					// which puts records coded "1" at the top.
					_SortMap(iid, n.getString("name", "").concat("tst"), true, false);
					krkor.setAdapter(new KrkorAdapter(iid));
					((BaseAdapter)krkor.getAdapter()).notifyDataSetChanged();
					// With more than two rows, both linear306 and the banner are hidden. With one
					// or two rows, linear306 is shown and the banner hidden. With no rows, both
					// are shown.
					if (iid.size() > 2) {
						adview3.setVisibility(View.GONE);
						linear306.setVisibility(View.GONE);
					}
					else {
						if (iid.size() > 0) {
							linear306.setVisibility(View.VISIBLE);
							adview3.setVisibility(View.GONE);
						}
						else {
							if (iid.size() == 0) {
								linear306.setVisibility(View.VISIBLE);
								adview3.setVisibility(View.VISIBLE);
							}
						}
					}
					c = Calendar.getInstance();
					// Restarts the token from the moment of this load, so onChildChanged measures
					// from here.
					mm.put("mm", String.valueOf((long)(new SimpleDateFormat("ss").format(c.getTime()).hashCode())));
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
		}
	}
	
	/**
	 * getCount and getItem use _data, while getView reads the outer iid back to front. The two
	 * agree because _idchange2 assigns iid and sets a new adapter over that same list together.
	 */
	public class KrkorAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public KrkorAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// A recycled row view is reused when one is given, so every view state set below
			// carries over unless it is set again for the new row.
			LayoutInflater _inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.frinding, null);
			}
			
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView date_ = (TextView) _view.findViewById(R.id.date);
			final LinearLayout ad_linr = (LinearLayout) _view.findViewById(R.id.adlinr);
			final TextView pro = (TextView) _view.findViewById(R.id.prof);
			final MaterialButton mrfd = (MaterialButton) _view.findViewById(R.id.mrfd);
			final MaterialButton mkpol = (MaterialButton) _view.findViewById(R.id.mkpol);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final ImageView on = (ImageView) _view.findViewById(R.id.on);
			final ImageView off = (ImageView) _view.findViewById(R.id.off);
			final ImageView aaa333 = (ImageView) _view.findViewById(R.id.aaa333);
			final ImageView p = (ImageView) _view.findViewById(R.id.p);
			final ImageView m = (ImageView) _view.findViewById(R.id.m);
			final ImageView a5 = (ImageView) _view.findViewById(R.id.a5);
			final ImageView r = (ImageView) _view.findViewById(R.id.r);
			
			// A record holding "ff" for this user shows ad_linr, which contains the accept and
			// reject buttons, in place of the date. Any other value does the reverse.
			if (iid.get(iid.size() - 1 - _position).containsKey(n.getString("name", ""))) {
				if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("ff")) {
					ad_linr.setVisibility(View.VISIBLE);
					date_.setVisibility(View.GONE);
				}
				else {
					ad_linr.setVisibility(View.GONE);
					date_.setVisibility(View.VISIBLE);
				}
			}
			if (iid.get(iid.size() - 1 - _position).containsKey("name")) {
				name.setText(iid.get(iid.size() - 1 - _position).get("name").toString());
			}
			if (iid.get(iid.size() - 1 - _position).containsKey("date")) {
				date_.setText(iid.get(iid.size() - 1 - _position).get("date").toString());
			}
			// Uses the default avatar when "prof" is missing or empty; otherwise Glide loads that
			// URI into the round image.
			if (iid.get(iid.size() - 1 - _position).containsKey("prof")) {
				if (iid.get(iid.size() - 1 - _position).get("prof").toString().equals("")) {
					circleimageview1.setImageResource(R.drawable.avatar_contact);
				}
				else {
					Glide.with(getContext()).load(Uri.parse(iid.get(iid.size() - 1 - _position).get("prof").toString())).into(circleimageview1);
				}
			}
			else {
				circleimageview1.setImageResource(R.drawable.avatar_contact);
			}
			// Each of the six known "on" values shows exactly one matching indicator and hides the
			// others; aaa333 is hidden in all six.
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
			// Status line: fixed texts for "f", "ff", "xx" and "x". For "t" it shows the record's
			// "pro" text, or blank when that text is missing.
			if (iid.get(iid.size() - 1 - _position).containsKey(n.getString("name", ""))) {
				if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("f")) {
					pro.setText("بأنتظار الموافقة على طلب الصداقة");
				}
				else {
					if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("ff")) {
						pro.setText("طلب صداقة");
					}
					else {
						if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("xx")) {
							pro.setText("قمت بحظر هذا الشخص");
						}
						else {
							if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("x")) {
								pro.setText("لقد تم حظرك عذرا 😢😔🌷🌹🌺");
							}
							else {
								if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("t")) {
									if (iid.get(iid.size() - 1 - _position).containsKey("pro")) {
										pro.setText(iid.get(iid.size() - 1 - _position).get("pro").toString());
									}
									else {
										pro.setText("");
									}
								}
							}
						}
					}
				}
			}
			// Chooses a dialog by the status this user has for the row. The shared builder keeps
			// the buttons from earlier dialogs unless they are set again.
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("ff")) {
						dialog.setTitle("طلب صداقة");
						dialog.setMessage("قم باختيار الاجراء المناسب");
						// Accept: sets the friend flag to "tru" and the status to "t" on both
						// sides. This user's record is keyed by the peer's name, and the peer's
						// record by this user's name.
						dialog.setPositiveButton("موافقة", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								// A token of "000" makes the next onChildChanged reload the list,
								// because 0 lies below any seconds hash.
								mm.put("mm", "000");
								adss.edit().putString("adss", "0").commit();
								id5 = new HashMap<>();
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "t");
								id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
								id5.clear();
								kk = new HashMap<>();
								kk.put(n.getString("name", "").concat("frind"), "tru");
								kk.put(n.getString("name", ""), "t");
								id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
								kk.clear();
							}
						});
						// Reject: sets the friend flag to "fals" and the status to "o" on both
						// sides. It also zeroes lampa and tasndm_add and resets the "adss"
						// preference.
						dialog.setNegativeButton("رفض", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								mm.put("mm", "000");
								adss.edit().putString("adss", "0").commit();
								lampa = 0;
								tasndm_add = 0;
								id5 = new HashMap<>();
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "o");
								id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
								id5.clear();
								kk = new HashMap<>();
								kk.put(n.getString("name", "").concat("frind"), "fals");
								kk.put(n.getString("name", ""), "o");
								id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
								kk.clear();
							}
						});
						// Block: both friend flags stay "tru". This user's record stores "x" for
						// the peer, and the peer's record stores "xx" for this user. Each side
						// reads its status from the other's record, so this user then sees "xx"
						// and the peer sees "x".
						dialog.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								mm.put("mm", "000");
								adss.edit().putString("adss", "0").commit();
								id5 = new HashMap<>();
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "x");
								id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
								id5.clear();
								kk = new HashMap<>();
								kk.put(n.getString("name", "").concat("frind"), "tru");
								kk.put(n.getString("name", ""), "xx");
								id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
								kk.clear();
							}
						});
						dialog.create().show();
					}
					else {
						if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("xx")) {
							dialog.setTitle("الحظر");
							dialog.setMessage("قم باختيار الاجراء المناسب");
							// Unblock returns both sides to friend flag "fals" and status "o".
							dialog.setPositiveButton("رفع الحظر", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									mm.put("mm", "000");
									id5 = new HashMap<>();
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "o");
									id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
									id5.clear();
									kk = new HashMap<>();
									kk.put(n.getString("name", "").concat("frind"), "fals");
									kk.put(n.getString("name", ""), "o");
									id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
									kk.clear();
								}
							});
							// Delete while blocking: this user's record changes only the friend
							// flag, while the peer's record also gets status "o".
							dialog.setNeutralButton("حزف", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									mm.put("mm", "000");
									id5 = new HashMap<>();
									id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
									id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
									id5.clear();
									kk = new HashMap<>();
									kk.put(n.getString("name", "").concat("frind"), "fals");
									kk.put(n.getString("name", ""), "o");
									id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
									kk.clear();
								}
							});
							dialog.setNegativeButton(" إلغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
						else {
							if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().equals("x")) {
								dialog.setTitle("انت محظور");
								// Clears the neutral button left over from an earlier dialog on
								// the shared builder, so this dialog shows only delete and cancel.
								dialog.setNeutralButton(null, null);
								dialog.setMessage("قم باختيار الاجراء المناسب");
								dialog.setPositiveButton("حزف", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										mm.put("mm", "000");
										id5 = new HashMap<>();
										id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
										id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
										id5.clear();
										kk = new HashMap<>();
										kk.put(n.getString("name", "").concat("frind"), "fals");
										kk.put(n.getString("name", ""), "o");
										id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
										kk.clear();
									}
								});
								dialog.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialog.create().show();
							}
							else {
								// Any other status, including "t", offers delete or block, with
								// the same writes as the delete and block actions above.
								dialog.setTitle("صداقة");
								dialog.setMessage("قم باختيار الاجراء المناسب");
								dialog.setPositiveButton("حزف", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										mm.put("mm", "000");
										id5 = new HashMap<>();
										id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
										id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
										id5.clear();
										kk = new HashMap<>();
										kk.put(n.getString("name", "").concat("frind"), "fals");
										kk.put(n.getString("name", ""), "o");
										id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
										kk.clear();
									}
								});
								dialog.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										mm.put("mm", "000");
										id5 = new HashMap<>();
										id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
										id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "x");
										id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
										id5.clear();
										kk = new HashMap<>();
										kk.put(n.getString("name", "").concat("frind"), "tru");
										kk.put(n.getString("name", ""), "xx");
										id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
										kk.clear();
									}
								});
								dialog.setNegativeButton(" إلغاء", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialog.create().show();
							}
						}
					}
				}
			});
			
			// Row accept button: the same two-sided writes as the accept dialog, but the "adss"
			// preference is left unchanged.
			mkpol.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					mm.put("mm", "000");
					id5 = new HashMap<>();
					id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
					id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "t");
					id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
					id5.clear();
					kk = new HashMap<>();
					kk.put(n.getString("name", "").concat("frind"), "tru");
					kk.put(n.getString("name", ""), "t");
					id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
					kk.clear();
				}
			});
			
			// Row reject button: the same two-sided writes as the reject dialog. Here the "000"
			// token is set after the writes rather than before.
			mrfd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					id5 = new HashMap<>();
					id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
					id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "o");
					id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
					id5.clear();
					kk = new HashMap<>();
					kk.put(n.getString("name", "").concat("frind"), "fals");
					kk.put(n.getString("name", ""), "o");
					id_2.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(kk);
					kk.clear();
					mm.put("mm", "000");
				}
			});
			
			// Returns the row with all handlers bound to this position.
			return _view;
		}
	}
}
