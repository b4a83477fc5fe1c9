/*
 * Shows another user's profile, picked by the "uid" and "name" intent extras. It lists that user's
 * record from the "id" node and the entries under "follow/<uid>" that carry a "quote". onCreate
 * finds the views, attaches child listeners and waits on the storage permission check before
 * initializeLogic moves the two follow listeners from their starting paths onto "follow/<viewed
 * uid>" and "follow/<current uid>". onStart then reads "id" once to fill the profile list, and
 * onPostCreate pushes a visit entry when the viewer is someone else. Friend, block, chat, like and
 * report actions write paired map updates to both users' records, and onDestroy detaches every
 * listener.
 */
package com.bravonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state lives in activity fields that the listeners, the two list adapters and their click
 * handlers all read and overwrite. Examples are the follow references, the lists behind each
 * ListView, the scratch update maps and the double loop counters. Calls that run later, such as
 * database callbacks and clicks, see whatever those fields hold at that moment, not what they held
 * when the callback was created.
 */
public class ShwoActivity extends AppCompatActivity {
	
	/**
	 * Request code for an image picker, which would carry pickerIntent. onActivityResult has no
	 * case for it, so a result with this code falls through to the default branch.
	 */
	public final int REQ_CD_PICKER = 101;
	
	private Timer timer = new Timer();
	private TimerTask timerTask;
	
	private LinearLayout linear1;
	private LinearLayout goneLayout;
	private LinearLayout linear13;
	private LinearLayout linear2;
	private LinearLayout linear33;
	private ListView yotap3;
	private LinearLayout linear36;
	private LinearLayout linear3;
	private LinearLayout linear37;
	private ListView listview1;
	private TextView proText;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private TextView textview3;
	private TextView yotab3;
	private TextView textview4;
	private TextView motab3in;
	
	private SharedPreferences nPrefs;
	private FirebaseAuth auth;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog.Builder secondDialogBuilder;
	private FirebaseDatabase database = FirebaseDatabase.getInstance();
	private FirebaseStorage storage = FirebaseStorage.getInstance();
	
	private ChildEventListener sfoloChildListener;
	private ChildEventListener followChildListener;
	private OnProgressListener<UploadTask.TaskSnapshot> fileUploadProgressListener;
	private OnProgressListener<FileDownloadTask.TaskSnapshot> fileDownloadProgressListener;
	private OnCompleteListener<Uri> fileUploadSuccessListener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> fileDownloadSuccessListener;
	private OnSuccessListener fileDeleteSuccessListener;
	private OnFailureListener fileFailureListener;
	private SharedPreferences fongPrefs;
	private ChildEventListener usersChildListener;
	private ChildEventListener idChildListener;
	private ChildEventListener statsChildListener;
	private OnCompleteListener<Void> updateEmailListener;
	private OnCompleteListener<Void> updatePasswordListener;
	private OnCompleteListener<Void> emailVerificationSentListener;
	private OnCompleteListener<Void> deleteUserListener;
	private OnCompleteListener<AuthResult> phoneAuthListener;
	private SharedPreferences rzPrefs;
	private SharedPreferences languagePrefs;
	private OnCompleteListener<Void> updateProfileListener;
	private OnCompleteListener<AuthResult> googleSignInListener;
	private OnCompleteListener<AuthResult> createUserListener;
	private OnCompleteListener<AuthResult> signInListener;
	private OnCompleteListener<Void> resetPasswordListener;
	private SharedPreferences onlinePrefs;
	
	/**
	 * Set in initializeLogic to "follow/" plus the viewed user's uid. Its last path segment, the
	 * viewed uid, is written into the current user's "following" map.
	 */
	private String followPath = "";
	/**
	 * Set in initializeLogic to "follow/" plus the signed-in user's uid, and used to build
	 * sfoloRef.
	 */
	private String sfollowPath = "";
	/**
	 * Shared loop counter kept as a double and cast to int on each use. The follow listener's
	 * quote filter, both follower-count loops and the childKeys lookup all reset and reuse it, so
	 * each of those blocks sets it to 0 or to a found position before reading it.
	 */
	private double index = 0;
	private double followerCount = 0;
	private double followingCount = 0;
	/**
	 * Scratch maps for the follower and following writes. Each write site replaces them with a new
	 * HashMap before filling it, so no keys carry over from an earlier write.
	 */
	private HashMap<String, Object> updateMap = new HashMap<>();
	private HashMap<String, Object> followingUpdateMap = new HashMap<>();
	private String testValue = "";
	private HashMap<String, Object> newPostMap = new HashMap<>();
	private double imageIndex = 0;
	private String imageName = "";
	private String imagePath = "";
	private String message = "";
	private String postPathPrefix = "";
	private double likeIndex = 0;
	private double likeCount = 0;
	private HashMap<String, Object> postLikeMap = new HashMap<>();
	private HashMap<String, Object> likeUpdateMap = new HashMap<>();
	private HashMap<String, Object> userData = new HashMap<>();
	private HashMap<String, Object> thankMap = new HashMap<>();
	private String userStr = "";
	private String uid = "";
	private double inIndex = 0;
	private double listCount = 0;
	private HashMap<String, Object> idUpdateMap = new HashMap<>();
	private HashMap<String, Object> userPostLikeMap = new HashMap<>();
	private HashMap<String, Object> friendUpdateMap = new HashMap<>();
	private double postKeyIndex = 0;
	private double postLikedCount = 0;
	private String emptyPathPrefix = "";
	private String userPathPrefix = "";
	private HashMap<String, Object> statsMap = new HashMap<>();
	private String subject = "";
	private String body = "";
	private String reportText = "";
	
	/**
	 * Many of these list and map fields are only declared. The ones the code reads are
	 * followListData, postdisplay, childKeys, followers, following, userList, postKeys and
	 * postKeyList.
	 */
	private ArrayList<HashMap<String, Object>> listMap = new ArrayList<>();
	private ArrayList<String> allKeys = new ArrayList<>();
	/**
	 * Copy of followListData that keeps only entries with a "quote" key, rebuilt on each follow
	 * child event. Yotap3Adapter reads this field directly, not its own _data.
	 */
	private ArrayList<HashMap<String, Object>> postdisplay = new ArrayList<>();
	private ArrayList<String> followers = new ArrayList<>();
	private ArrayList<String> following = new ArrayList<>();
	private ArrayList<String> strList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> fmapList = new ArrayList<>();
	private ArrayList<String> newMessages = new ArrayList<>();
	/**
	 * Keys of the follow children in the order their read callbacks ran. Yotap3Adapter uses the
	 * same position arithmetic to index it and postdisplay, so likes and comment paths address
	 * childKeys.get(size-1-position).
	 */
	private ArrayList<String> childKeys = new ArrayList<>();
	private ArrayList<String> postKeys = new ArrayList<>();
	/**
	 * Every child of the current followRef, as maps, rebuilt from scratch by each single-value
	 * read in the follow listener.
	 */
	private ArrayList<HashMap<String, Object>> followListData = new ArrayList<>();
	/**
	 * The "id" records that onStart keeps after filtering by name. Listview1Adapter reads this
	 * field directly and shows it newest-first.
	 */
	private ArrayList<HashMap<String, Object>> userList = new ArrayList<>();
	private ArrayList<String> postKeyList = new ArrayList<>();
	private ArrayList<String> unusedChildKeys = new ArrayList<>();
	
	/**
	 * These two start on root paths only until initializeLogic detaches their listeners and
	 * rebinds them to "follow/<viewed uid>" and "follow/<current uid>". After that, every later
	 * use of followRef or sfoloRef, including the like and friend writes, targets the rebound
	 * paths.
	 */
	private DatabaseReference sfoloRef = database.getReference("+sfolo+");
	private DatabaseReference followRef = database.getReference("+follow+");
	/**
	 * Reused for every "open another screen" click in this activity. Extras put by one click stay
	 * on the same Intent object for the next launch.
	 */
	private Intent pickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent nextIntent = new Intent();
	private StorageReference fileStorageRef = storage.getReference("f5as");
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Root references: "users" and "stats" get child listeners, and "id" holds the per-name user
	 * records that the friend, block and chat actions update.
	 */
	private DatabaseReference usersRef = database.getReference("users");
	private DatabaseReference idRef = database.getReference("id");
	private DatabaseReference statsRef = database.getReference("stats");
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// initialize must run after setContentView so that findViewById finds the views of this
		// layout.
		setContentView(R.layout.shwo);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		
		// Each inner test reduces to "permission is DENIED", so the request is made when either
		// storage permission is missing. In that case initializeLogic is deferred until
		// onRequestPermissionsResult; otherwise it runs right away.
		if (!(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) || !(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
			// Request code 1000 must match the check in onRequestPermissionsResult, which is the
			// only place that resumes setup after the dialog.
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, final String[] _permissions, final int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// Setup continues for request code 1000 whatever the user chose, since _grantResults is
		// not inspected. Other request codes do nothing here.
		if (_requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds views and preference files, configures the picker intent and builds all listener
	 * objects. It attaches child listeners to the five references as they are at
	 * field-initialisation time. It makes no database writes of its own; follow-path rebinding
	 * waits for initializeLogic.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		goneLayout = findViewById(R.id.gone);
		linear13 = findViewById(R.id.linear13);
		linear2 = findViewById(R.id.linear2);
		linear33 = findViewById(R.id.linear33);
		yotap3 = findViewById(R.id.yotap3);
		linear36 = findViewById(R.id.linear36);
		linear3 = findViewById(R.id.linear3);
		linear37 = findViewById(R.id.linear37);
		listview1 = findViewById(R.id.listview1);
		proText = findViewById(R.id.aaa);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		textview3 = findViewById(R.id.textview3);
		yotab3 = findViewById(R.id.yotab3);
		textview4 = findViewById(R.id.textview4);
		motab3in = findViewById(R.id.motab3in);
		// Preference files by name: "n" holds the user's display name under "name", "language"
		// holds the UI language, and "rz" is set to "1" before opening a private chat. Reads
		// default to an empty string when a key is absent.
		nPrefs = getSharedPreferences("n", Activity.MODE_PRIVATE);
		auth = FirebaseAuth.getInstance();
		// Image-only content picker that allows several images to be picked at once.
		pickerIntent.setType("image/*");
		pickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		dialogBuilder = new AlertDialog.Builder(this);
		secondDialogBuilder = new AlertDialog.Builder(this);
		fongPrefs = getSharedPreferences("fong", Activity.MODE_PRIVATE);
		rzPrefs = getSharedPreferences("rz", Activity.MODE_PRIVATE);
		languagePrefs = getSharedPreferences("language", Activity.MODE_PRIVATE);
		onlinePrefs = getSharedPreferences("onlaine", Activity.MODE_PRIVATE);
		
		// Tapping any row of the quote list hides two container layouts, whichever row was tapped.
		yotap3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				linear36.setVisibility(View.GONE);
				linear3.setVisibility(View.GONE);
			}
		});
		
		// Each callback decodes the snapshot into a key and map and then discards them, so events
		// under the "sfolo" reference change no state. The listener still counts as attached until
		// removed.
		sfoloChildListener = new ChildEventListener() {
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
		// Attached here to the root "+sfolo+" path. initializeLogic removes it and re-attaches the
		// same listener to "follow/<current uid>".
		sfoloRef.addChildEventListener(sfoloChildListener);
		
		// Core of the follow screen. For each child under followRef it rereads the whole node,
		// rebuilds the quote list and adapter and refreshes the follower or following counts. It
		// then writes the current user into the viewed user's "followers" map and the viewed uid
		// into the current user's "following" map.
		followChildListener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Reads the whole followRef node once per added child. With n children present at
				// attach time this runs n reads, and each one rebuilds the list from a full
				// snapshot.
				followRef.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _param1) {
						// A new list each time, so entries from an earlier read never linger.
						// Children that fail to decode as maps end the loop through the catch, and
						// the list keeps what was added before the failure.
						followListData = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _param1.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								followListData.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// The key is recorded only when the read returns, so childKeys grows in
						// read-completion order. A key that arrives twice is appended twice.
						childKeys.add(_childKey);
						// The Gson round trip makes postdisplay a separate list, so removing
						// entries below leaves followListData whole. Numeric values come back from
						// Gson as Double.
						postdisplay = new Gson().fromJson(new Gson().toJson(followListData), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// keep only entries that carry a quote
						index = 0;
						// index advances only when an entry is kept, because remove() shifts the
						// next entry into the same slot. Example: [quote, noquote, quote] keeps
						// index 0 and moves to 1, removes slot 1 so the list becomes [quote,
						// quote], keeps slot 1, and stops when index equals size 2.
						while (!(index == postdisplay.size())) {
							if (postdisplay.get((int)index).containsKey("quote")) {
								index++;
							}
							else {
								postdisplay.remove((int)index);
							}
						}
						// A new adapter is set on every read, so the list always reflects the
						// latest filtered postdisplay.
						yotap3.setAdapter(new Yotap3Adapter(postdisplay));
						((BaseAdapter)yotap3.getAdapter()).notifyDataSetChanged();
						// Only the child named "followers" updates the follower count. Its map
						// values are compared as text, so for {a:"true", b:"false", c:"true"} the
						// count is 2. A name in followers whose value is null would throw in
						// toString().
						if (_childKey.equals("followers")) {
							SketchwareUtil.getAllKeysFromMap(_childValue, followers);
							index = 0;
							followerCount = 0;
							for(int _repeat410 = 0; _repeat410 < followers.size(); _repeat410++) {
								if (_childValue.get(followers.get((int)index)).toString().equals("true")) {
									followerCount++;
								}
								index++;
							}
							// The double count is cast to long so the label shows "2", not "2.0".
							motab3in.setText(String.valueOf((long)(followerCount)));
						}
						// Same count as above for the "following" child, shown in yotab3 instead
						// of motab3in.
						if (_childKey.equals("following")) {
							SketchwareUtil.getAllKeysFromMap(_childValue, following);
							index = 0;
							followingCount = 0;
							for(int _repeat82 = 0; _repeat82 < following.size(); _repeat82++) {
								if (_childValue.get(following.get((int)index)).toString().equals("true")) {
									followingCount++;
								}
								index++;
							}
							yotab3.setText(String.valueOf((long)(followingCount)));
						}
					}
					@Override
					public void onCancelled(DatabaseError _param1) {
					}
				});
				// This block runs as soon as the read above is issued and does not wait for it. It
				// sees childKeys and followListData as earlier callbacks left them. When the key
				// is already known and the stored entry for the current uid reads "false", both
				// follow sides are set back to "true".
				if (childKeys.contains(_childKey)) {
					index = childKeys.indexOf(_childKey);
					// Requires a signed-in user; getCurrentUser() returning null would throw here
					// and at each later getUid() call.
					if (followListData.get((int)index).containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
						if (followListData.get((int)index).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("false")) {
							updateMap = new HashMap<>();
							updateMap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "true");
							followRef.child("followers").updateChildren(updateMap);
							followingUpdateMap = new HashMap<>();
							followingUpdateMap.put(Uri.parse(followPath).getLastPathSegment(), "true");
							sfoloRef.child("following").updateChildren(followingUpdateMap);
						}
					}
				}
				else {
					// Key not yet recorded: marks the current uid as "true" under the viewed
					// user's "followers" and the viewed uid as "true" under the current user's
					// "following". Example: followPath "follow/abc" gives the key "abc".
					updateMap = new HashMap<>();
					updateMap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "true");
					followRef.child("followers").updateChildren(updateMap);
					followingUpdateMap = new HashMap<>();
					followingUpdateMap.put(Uri.parse(followPath).getLastPathSegment(), "true");
					sfoloRef.child("following").updateChildren(followingUpdateMap);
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
		// Attached first to the root "+follow+" path; initializeLogic moves it to the viewed
		// user's follow node.
		followRef.addChildEventListener(followChildListener);
		
		// Progress is transferred bytes over total, times 100. Example: 512 of 2048 bytes gives
		// 25.0. A zero total gives NaN or Infinity in double arithmetic.
		fileUploadProgressListener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		// Passed to the image downloads started from the quote list's save dialog. The percentage
		// is computed the same way as for uploads.
		fileDownloadProgressListener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		// task.getResult() throws when the task failed, so this listener only fits tasks that
		// completed successfully.
		fileUploadSuccessListener = new OnCompleteListener<Uri>() {
			@Override
			public void onComplete(Task<Uri> task) {
				final String _downloadUrl = task.getResult().toString();
				
			}
		};
		
		// The download success, download progress and failure listeners are the three attached to
		// each save-image download below.
		fileDownloadSuccessListener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				double _getTotalByteCount = _param1.getTotalByteCount();
				
			}
		};
		
		fileDeleteSuccessListener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		// Shared failure listener for storage tasks. It reads the exception message, which may be
		// null.
		fileFailureListener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				String _errorMessage = _param1.getMessage();
				
			}
		};
		
		// The users, id and stats listeners decode each child and keep nothing. The id and stats
		// references still receive this screen's friend, block and stats writes through
		// updateChildren.
		usersChildListener = new ChildEventListener() {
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
		usersRef.addChildEventListener(usersChildListener);
		
		idChildListener = new ChildEventListener() {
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
		idRef.addChildEventListener(idChildListener);
		
		statsChildListener = new ChildEventListener() {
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
		statsRef.addChildEventListener(statsChildListener);
		
		// The auth completion listeners below read only the success flag and the error text. The
		// text falls back to an empty string when no exception is present.
		updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		createUserListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		signInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		resetPasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				
			}
		};
	}
	
	/**
	 * Second stage of setup, reached only after the permission check. It styles the counter panels
	 * and moves the two follow listeners to per-user paths. It requires the "uid" extra and a
	 * signed-in user; either being null throws.
	 */
	private void initializeLogic() {
		goneLayout.setVisibility(View.VISIBLE);
		// A white background with a 45-pixel corner radius for each counter panel.
		// GradientDrawable takes the radius in pixels, not dp.
		GradientDrawable _id = new GradientDrawable();
		_id.setColor(Color.parseColor("#ffffff"));
		_id.setCornerRadius(45);
		linear5.setBackground(_id);
		GradientDrawable _id1 = new GradientDrawable();
		_id1.setColor(Color.parseColor("#ffffff"));
		_id1.setCornerRadius(45);
		linear4.setBackground(_id1);
		// Each listener is detached from its current root reference before the field is
		// reassigned. Otherwise it would keep firing for the old path, and onDestroy would only
		// remove it from the new one.
		followRef.removeEventListener(followChildListener);
		// The viewed profile's follow node; the "uid" extra must be present.
		followPath = "follow/".concat(getIntent().getStringExtra("uid"));
		sfoloRef.removeEventListener(sfoloChildListener);
		// The signed-in user's own follow node, where "following" entries are written.
		sfollowPath = "follow/".concat(FirebaseAuth.getInstance().getCurrentUser().getUid());
		followRef = database.getReference(followPath);
		sfoloRef = database.getReference(sfollowPath);
		// Re-attaching makes the database replay every existing child of the new paths as
		// onChildAdded. That replay fills the quote list and counts and triggers the follow writes
		// in followChildListener.
		followRef.addChildEventListener(followChildListener);
		sfoloRef.addChildEventListener(sfoloChildListener);
		imageIndex = 0;
		// Each call loads the font asset anew. A missing "fonts/bold.ttf" throws.
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		yotab3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		motab3in.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		// No request code is handled. The picker code 101 and any other code reach the default
		// branch and are ignored.
		switch (_requestCode) {
			
			default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// One-time read of the whole "id" node. Its children are decoded into maps, and a child
		// that fails to decode ends the loop through the catch.
		idRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _param1) {
				userList = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _param1.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						userList.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// walk backwards and drop every entry whose name differs from the requested one
				inIndex = userList.size() - 1;
				listCount = userList.size();
				// listCount is fixed before the loop, so the loop makes exactly as many steps as
				// there were entries, and removals never shorten it. Example: names [a, b, a] with
				// extra "a" walks 2 (keep), 1 (remove, list becomes [a, a]) and 0 (keep). Entries
				// without "name" are removed too.
				for(int _repeat81 = 0; _repeat81 < (int)(listCount); _repeat81++) {
					if (userList.get((int)inIndex).containsKey("name")) {
						if (!userList.get((int)inIndex).get("name").toString().equals(getIntent().getStringExtra("name"))) {
							userList.remove((int)(inIndex));
						}
					}
					else {
						userList.remove((int)(inIndex));
					}
					inIndex--;
				}
				// A new adapter over the freshly built list. Listview1Adapter itself reads the
				// userList field, which now holds this same list.
				listview1.setAdapter(new Listview1Adapter(userList));
				((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
			}
			@Override
			public void onCancelled(DatabaseError _param1) {
			}
		});
		// Only the value "e" switches these labels to English; any other value leaves the layout's
		// own text.
		if (languagePrefs.getString("language", "").equals("e")) {
			textview4.setText("Followers");
			textview3.setText("Followed by");
		}
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// Viewing one's own profile skips the visit entry.
		if (!getIntent().getStringExtra("uid").equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
			newPostMap = new HashMap<>();
			newPostMap.put("author", FirebaseAuth.getInstance().getCurrentUser().getUid());
			// calendar was captured when the activity was built, so the date is that moment. The
			// pattern gives e.g. "05/03/24  02:07 PM", with two spaces and a 12-hour clock.
			newPostMap.put("date", (new SimpleDateFormat("dd/MM/yy  hh:mm a")).format(calendar.getTime()));
			newPostMap.put("name", nPrefs.getString("name", ""));
			newPostMap.put("pro", proText.getText().toString());
			// push() creates a new child with a generated key under the viewed user's follow node,
			// so each visit adds one more entry. It has no "quote", so the quote filter drops it
			// from the list.
			database.getReference("follow/".concat(getIntent().getStringExtra("uid"))).push().updateChildren(newPostMap);
			newPostMap.clear();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Closes the screen directly instead of calling super.onBackPressed.
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes each listener from the reference the field holds now. After initializeLogic
		// those are the per-user follow paths; before it, the root paths.
		sfoloRef.removeEventListener(sfoloChildListener);
		followRef.removeEventListener(followChildListener);
		usersRef.removeEventListener(usersChildListener);
		idRef.removeEventListener(idChildListener);
		statsRef.removeEventListener(statsChildListener);
	}
	
	/**
	 * Gives a view a rounded, filled background and an elevation. With _ripple it wraps the fill
	 * in a ripple and makes the view clickable. _round and _elevation are truncated to int pixels,
	 * and _color must be a string Color.parseColor accepts, such as "#3F51B5".
	 */
	public void _sx2(final View _view, final double _round, final double _elevation, final String _color, final boolean _ripple) {
		if (_ripple) {
			GradientDrawable radius = new GradientDrawable();
			radius.setColor(Color.parseColor(_color));
			radius.setCornerRadius((int)_round);
			_view.setElevation((int)_elevation);
			// A single-state ColorStateList with an empty state set matches every state, so the
			// ripple always uses #212121. The null mask means the ripple is bounded by the rounded
			// content drawable.
			ColorStateList sel2 = new ColorStateList(new int[][] { new int[] {} }, new int[] { Color.parseColor("#212121"), });
			RippleDrawable RE = new RippleDrawable(sel2, radius, null);
			_view.setClickable(true);
			_view.setBackground(RE);
		}
		else {
			GradientDrawable ab = new GradientDrawable();
			ab.setColor(Color.parseColor(_color));
			ab.setCornerRadius((int)_round);
			_view.setBackground(ab);
			_view.setElevation((int)_elevation);
		}
	}
	
	
	/**
	 * Rounds a view's corners while keeping its solid colour. The current background must be a
	 * ColorDrawable; anything else, or no background, throws on the cast.
	 */
	public void _Round(final View _view, final double _a) {
		GradientDrawable a = new GradientDrawable();
		ColorDrawable b = new ColorDrawable();
		// Only the colour is carried over; the old drawable itself is replaced.
		a.setColor(((ColorDrawable)_view.getBackground()).getColor());
		a.setCornerRadius((int)_a);
		_view.setBackground(a);
	}
	
	
	/**
	 * Opens a mail composer through a mailto URI to a fixed report address. Uri.encode
	 * percent-escapes subject and body, so spaces, Arabic text and '&' in the body cannot break
	 * the query. With no app to handle ACTION_VIEW for mailto, startActivity throws.
	 */
	public void _Saif(final String _Subject, final String _body) {
		subject = _Subject;
		body = _body;
		String uriText = "mailto:" + "reports@support.example" + "?&subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(uriText));
		startActivity(intent);
	}
	
	
	/**
	 * Shows a bottom sheet with a text field. Its button closes the sheet and sends the typed text
	 * as the body of a report mail through _Saif. It is opened from the report item of the block
	 * menu.
	 */
	public void _tmtm() {
		final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ShwoActivity.this); View customView = getLayoutInflater().inflate(com.bravonex.R.layout.saif_custom_report, null);
		bottomSheetDialog.setContentView(customView);
		// The sheet's container is made transparent so that the rounded corners applied to bg
		// below show through.
		bottomSheetDialog.getWindow().findViewById(com.bravonex.R.id.design_bottom_sheet) .setBackgroundResource(android.R.color.transparent);
		TextView t1 = 
		customView.findViewById(R.id.t1);
		TextView t2 = 
		customView.findViewById(R.id.t2);
		final LinearLayout bg = 
		customView.findViewById(R.id.bg);
		LinearLayout b1 = 
		customView.findViewById(R.id.b1);
		LinearLayout b2 = 
		customView.findViewById(R.id.b2);
		// The text field is added in code to b2, filling its width (-1 is MATCH_PARENT, -2 is
		// WRAP_CONTENT).
		final EditText ech = new EditText(this);
		ech.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		b2.addView(ech);
		ech.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), 0);
		ech.setTextColor(0xFF615CB7);
		// bg must already have a plain colour background from the layout, as _Round requires.
		_Round(bg, 20);
		_sx2(b1, 20, 3, "#3F51B5", true);
		t1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), 0);
		t2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/bold.ttf"), 0);
		
		// The text is read before _Saif runs, and dismissing the sheet first does not clear the
		// field's contents.
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
				reportText = ech.getText().toString();
				_Saif(" بلاغ عن اسائة في تطبيق mig33 chat  يرجا اتباع اجراء المناسب", reportText);
			}
		});
		
		// A cancelable sheet closes on back or outside touch without sending anything.
		bottomSheetDialog.setCancelable(true);
		bottomSheetDialog.show();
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
	
	/**
	 * Inclusive on both ends: min 1, max 6 gives nextInt(6)+1, in 1..6. Requires max >= min, and
	 * the span max-min+1 must fit in an int.
	 */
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
	
	/**
	 * Converts dp to pixels with the current density: 16 at density 2.0 gives 32.0.
	 */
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
	 * Row adapter for the viewed user's "id" records. Each row shows profile fields, a status
	 * icon, a friend toggle, a block or report menu and a chat button. Every handler writes paired
	 * updates to both users' records under idRef.
	 */
	public class Listview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		/**
		 * The list passed in only drives getCount; getView indexes the userList field, which
		 * onStart sets to the same list.
		 */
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
		
		/**
		 * Binds one row. Position p shows userList[size-1-p], so the last record read appears
		 * first: with size 3, position 0 shows index 2. Text and images set only when a key exists
		 * keep a recycled row's previous values when the key is absent.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// A recycled row view is reused as is, and the layout is inflated only when the list
			// passes none.
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.id0, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout mz = (LinearLayout) _view.findViewById(R.id.mz);
			final LinearLayout linear27 = (LinearLayout) _view.findViewById(R.id.linear27);
			final LinearLayout linear28merchint = (LinearLayout) _view.findViewById(R.id.linear28merchint);
			final LinearLayout linear29 = (LinearLayout) _view.findViewById(R.id.linear29);
			final LinearLayout linear28 = (LinearLayout) _view.findViewById(R.id.linear28);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout l1 = (LinearLayout) _view.findViewById(R.id.l1);
			final LinearLayout l2 = (LinearLayout) _view.findViewById(R.id.l2);
			final LinearLayout l3 = (LinearLayout) _view.findViewById(R.id.l3);
			final LinearLayout ading = (LinearLayout) _view.findViewById(R.id.ading);
			final LinearLayout moaslh = (LinearLayout) _view.findViewById(R.id.moaslh);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
			final LinearLayout linear25 = (LinearLayout) _view.findViewById(R.id.linear25);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear31 = (LinearLayout) _view.findViewById(R.id.linear31);
			final ImageView on = (ImageView) _view.findViewById(R.id.on);
			final ImageView p = (ImageView) _view.findViewById(R.id.p);
			final ImageView a5 = (ImageView) _view.findViewById(R.id.a5);
			final ImageView off = (ImageView) _view.findViewById(R.id.off);
			final ImageView m = (ImageView) _view.findViewById(R.id.m);
			final ImageView aaa333 = (ImageView) _view.findViewById(R.id.aaa333);
			final ImageView r = (ImageView) _view.findViewById(R.id.r);
			final ImageView i3dad7zr = (ImageView) _view.findViewById(R.id.i3dad7zr);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView prof = (TextView) _view.findViewById(R.id.prof);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final LinearLayout linear10 = (LinearLayout) _view.findViewById(R.id.linear10);
			final LinearLayout linear11 = (LinearLayout) _view.findViewById(R.id.linear11);
			final TextView textview7 = (TextView) _view.findViewById(R.id.textview7);
			final TextView al3mr = (TextView) _view.findViewById(R.id.al3mr);
			final TextView textview9 = (TextView) _view.findViewById(R.id.textview9);
			final TextView aljns = (TextView) _view.findViewById(R.id.aljns);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			final TextView albld = (TextView) _view.findViewById(R.id.albld);
			final LinearLayout linear16 = (LinearLayout) _view.findViewById(R.id.linear16);
			final LinearLayout linear17 = (LinearLayout) _view.findViewById(R.id.linear17);
			final LinearLayout linear18 = (LinearLayout) _view.findViewById(R.id.linear18);
			final TextView textview5 = (TextView) _view.findViewById(R.id.textview5);
			final TextView a5rzhor = (TextView) _view.findViewById(R.id.a5rzhor);
			final TextView textview11 = (TextView) _view.findViewById(R.id.textview11);
			final TextView alasdika = (TextView) _view.findViewById(R.id.alasdika);
			final TextView textview13 = (TextView) _view.findViewById(R.id.textview13);
			final TextView mosjalmnz = (TextView) _view.findViewById(R.id.mosjalmnz);
			final TextView textview16 = (TextView) _view.findViewById(R.id.textview16);
			final TextView iddd = (TextView) _view.findViewById(R.id.iddd);
			final ImageView mr = (ImageView) _view.findViewById(R.id.mr);
			
			linear27.setElevation((float)10);
			if (userList.get(userList.size() - 1 - _position).containsKey("name")) {
				name.setText(userList.get(userList.size() - 1 - _position).get("name").toString());
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("pro")) {
				prof.setText(userList.get(userList.size() - 1 - _position).get("pro").toString());
			}
			// An empty "prof" string shows the bundled avatar, a non-empty one is loaded by Glide
			// as a URI, and with no "prof" key the image is left unchanged.
			if (userList.get(userList.size() - 1 - _position).containsKey("prof")) {
				if (userList.get(userList.size() - 1 - _position).get("prof").toString().equals("")) {
					circleimageview1.setImageResource(R.drawable.avatar_contact);
				}
				else {
					Glide.with(getApplicationContext()).load(Uri.parse(userList.get(userList.size() - 1 - _position).get("prof").toString())).into(circleimageview1); 
				}
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("bl")) {
				albld.setText(userList.get(userList.size() - 1 - _position).get("bl").toString());
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("jn")) {
				aljns.setText(userList.get(userList.size() - 1 - _position).get("jn").toString());
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("om")) {
				al3mr.setText(userList.get(userList.size() - 1 - _position).get("om").toString());
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("date")) {
				a5rzhor.setText(userList.get(userList.size() - 1 - _position).get("date").toString());
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("fr")) {
				alasdika.setText(userList.get(userList.size() - 1 - _position).get("fr").toString());
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("tr")) {
				mosjalmnz.setText(userList.get(userList.size() - 1 - _position).get("tr").toString());
			}
			userList.get(userList.size() - 1 - _position).containsKey("njm");
			// The merchant views show only for "mr" equal to "t". Any other value or a missing key
			// hides both.
			if (userList.get(userList.size() - 1 - _position).containsKey("mr")) {
				if (userList.get(userList.size() - 1 - _position).get("mr").toString().equals("t")) {
					mr.setVisibility(View.VISIBLE);
					linear28merchint.setVisibility(View.VISIBLE);
				}
				else {
					linear28merchint.setVisibility(View.GONE);
					mr.setVisibility(View.GONE);
				}
			}
			else {
				linear28merchint.setVisibility(View.GONE);
				mr.setVisibility(View.GONE);
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("author")) {
				iddd.setText(userList.get(userList.size() - 1 - _position).get("author").toString());
			}
			// The record's key named after the viewer's display name holds the relation. When its
			// value contains "t", the "on" value picks one of six status icons: "of", "on", "m",
			// "p", "5" or "r". Any other "on" value leaves the icons as the recycled view had
			// them.
			if (userList.get(userList.size() - 1 - _position).containsKey(nPrefs.getString("name", ""))) {
				if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "")).toString().contains("t")) {
					if (userList.get(userList.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("on".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("m".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.VISIBLE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("p".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.VISIBLE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("5".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
						}
						if ("r".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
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
					// For a relation value without "t", only "of" and "on" are told apart; any
					// other "on" value shows aaa333.
					if (userList.get(userList.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else {
							if ("on".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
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
				// No relation key: comparing a literal to get("on") is false on null, so a record
				// without "on" falls through to aaa333.
				if ("of".equals(userList.get(userList.size() - 1 - _position).get("on"))) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.VISIBLE);
					aaa333.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
				}
				else {
					if ("on".equals(userList.get(userList.size() - 1 - _position).get("on"))) {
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
			// Counts the record's values equal to "tru" into postLikedCount. For example {x:"tru",
			// y:"fals", z:"tru"} gives 2. A null value would throw in toString().
			userPostLikeMap = userList.get(userList.size() - 1 - _position);
			SketchwareUtil.getAllKeysFromMap(userPostLikeMap, postKeyList);
			postKeyIndex = 0;
			postLikedCount = 0;
			for(int _repeat541 = 0; _repeat541 < postKeyList.size(); _repeat541++) {
				if (userPostLikeMap.get(postKeyList.get((int)postKeyIndex)).toString().equals("tru")) {
					postLikedCount++;
				}
				postKeyIndex++;
			}
			// "<viewer name>frind" equal to "tru" shows the people icon, "fals" or a missing key
			// shows the add icon, and any other value leaves the icon unchanged.
			if (userList.get(userList.size() - 1 - _position).containsKey(nPrefs.getString("name", "").concat("frind"))) {
				if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "").concat("frind")).toString().equals("tru")) {
					imageview3.setImageResource(R.drawable.ic_people_black);
				}
				else {
					if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "").concat("frind")).toString().equals("fals")) {
						imageview3.setImageResource(R.drawable.ic_group_add_black);
					}
				}
			}
			else {
				imageview3.setImageResource(R.drawable.ic_group_add_black);
			}
			// Toggles friendship. Both records are updated so each side sees the same state: the
			// listed user's record under idRef.child(userPathPrefix + their name) and the viewer's
			// record under idRef.child(userPathPrefix + viewer name).
			ading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (userList.get(userList.size() - 1 - _position).containsKey(nPrefs.getString("name", "").concat("frind"))) {
						if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "").concat("frind")).toString().equals("tru")) {
							// Cancel path. The listed record gets "<viewer>frind"="fals" and
							// "<viewer>"="o", and the viewer's record gets "<them>frind"="fals"
							// and "<them>"="o".
							friendUpdateMap = new HashMap<>();
							friendUpdateMap.put(nPrefs.getString("name", "").concat("frind"), "fals");
							friendUpdateMap.put(nPrefs.getString("name", ""), "o");
							idRef.child(userPathPrefix.concat(userList.get(userList.size() - 1 - _position).get("name").toString())).updateChildren(friendUpdateMap);
							friendUpdateMap.clear();
							idUpdateMap = new HashMap<>();
							idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
							idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString(), "o");
							idRef.child(userPathPrefix.concat(nPrefs.getString("name", ""))).updateChildren(idUpdateMap);
							idUpdateMap.clear();
							if (languagePrefs.getString("language", "").equals("e")) {
								SketchwareUtil.showMessage(getApplicationContext(), "The friendship has been canceled");
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "تم الغاء الصداقة");
							}
							imageview3.setImageResource(R.drawable.ic_group_add_black);
							// Returning here skips the line at the end of the handler that would
							// reset the icon to the people icon.
							return;
						}
						else {
							// Values other than "tru" or "fals" write nothing, but the handler
							// still ends by setting the people icon.
							if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "").concat("frind")).toString().equals("fals")) {
								// Request path. The listed record gets "frind"="tru" and relation
								// "f", read back as "awaiting approval". The viewer's record gets
								// "frind"="tru" and relation "ff".
								friendUpdateMap = new HashMap<>();
								friendUpdateMap.put(nPrefs.getString("name", "").concat("frind"), "tru");
								friendUpdateMap.put(nPrefs.getString("name", ""), "f");
								idRef.child(userPathPrefix.concat(userList.get(userList.size() - 1 - _position).get("name").toString())).updateChildren(friendUpdateMap);
								friendUpdateMap.clear();
								idUpdateMap = new HashMap<>();
								idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
								idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString(), "ff");
								idRef.child(userPathPrefix.concat(nPrefs.getString("name", ""))).updateChildren(idUpdateMap);
								idUpdateMap.clear();
								if (languagePrefs.getString("language", "").equals("e")) {
									SketchwareUtil.showMessage(getApplicationContext(), "The friendship request has been sent");
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
								}
								// Alongside the request, the viewer's display name is written as
								// "tr" beside the uid "true" in the viewed user's "followers". The
								// listed name is written as "tr" beside the viewed uid in the
								// viewer's "following".
								updateMap = new HashMap<>();
								updateMap.put(nPrefs.getString("name", ""), "tr");
								updateMap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "true");
								followRef.child("followers").updateChildren(updateMap);
								followingUpdateMap = new HashMap<>();
								followingUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString(), "tr");
								followingUpdateMap.put(Uri.parse(followPath).getLastPathSegment(), "true");
								sfoloRef.child("following").updateChildren(followingUpdateMap);
								// Stats key is their name followed by the viewer's name, with
								// value viewer name plus "true". With viewer "A" and listed user
								// "B" this writes stats/following/BA = "Atrue".
								statsMap = new HashMap<>();
								statsMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat(nPrefs.getString("name", "")), nPrefs.getString("name", "").concat("true"));
								statsRef.child("following").updateChildren(statsMap);
							}
						}
					}
					else {
						// Same request writes as above for a record that has no "frind" key for
						// the viewer yet.
						friendUpdateMap = new HashMap<>();
						friendUpdateMap.put(nPrefs.getString("name", ""), "f");
						friendUpdateMap.put(nPrefs.getString("name", "").concat("frind"), "tru");
						idRef.child(userPathPrefix.concat(userList.get(userList.size() - 1 - _position).get("name").toString())).updateChildren(friendUpdateMap);
						friendUpdateMap.clear();
						idUpdateMap = new HashMap<>();
						idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
						idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString(), "ff");
						idRef.child(userPathPrefix.concat(nPrefs.getString("name", ""))).updateChildren(idUpdateMap);
						idUpdateMap.clear();
						if (languagePrefs.getString("language", "").equals("e")) {
							SketchwareUtil.showMessage(getApplicationContext(), "The friendship request has been sent");
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
						}
						updateMap = new HashMap<>();
						updateMap.put(nPrefs.getString("name", ""), "tr");
						updateMap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "true");
						followRef.child("followers").updateChildren(updateMap);
						followingUpdateMap = new HashMap<>();
						followingUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString(), "tr");
						followingUpdateMap.put(Uri.parse(followPath).getLastPathSegment(), "true");
						sfoloRef.child("following").updateChildren(followingUpdateMap);
						statsMap = new HashMap<>();
						statsMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat(nPrefs.getString("name", "")), nPrefs.getString("name", "").concat("true"));
						statsRef.child("following").updateChildren(statsMap);
					}
					// Reached by the request paths and by unmatched values; the cancel path
					// returned earlier.
					imageview3.setImageResource(R.drawable.ic_people_black);
				}
			});
			// The relation value replaces the subtitle. "f" shows awaiting approval, "xx" shows
			// that the viewer blocked this person and "x" shows that the viewer is blocked. "t"
			// restores "pro", and any other value keeps the "pro" text set earlier.
			if (userList.get(userList.size() - 1 - _position).containsKey(nPrefs.getString("name", ""))) {
				if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "")).toString().equals("f")) {
					if (languagePrefs.getString("language", "").equals("e")) {
						prof.setText("Awaiting approval");
					}
					else {
						prof.setText("بأنتظار الموافقة على طلب الصداقة");
					}
				}
				else {
					if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "")).toString().equals("xx")) {
						if (languagePrefs.getString("language", "").equals("e")) {
							prof.setText("You blocked this person");
						}
						else {
							prof.setText("قمت بحظر هذا الشخص");
						}
					}
					else {
						if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "")).toString().equals("x")) {
							if (languagePrefs.getString("language", "").equals("e")) {
								prof.setText("😢😔🌷🌹🌺Sorry, you are blocked");
							}
							else {
								prof.setText("لقد تم حظرك عذرا 😢😔🌷🌹🌺");
							}
						}
						else {
							if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "")).toString().equals("t")) {
								if (userList.get(userList.size() - 1 - _position).containsKey("pro")) {
									prof.setText(userList.get(userList.size() - 1 - _position).get("pro").toString());
								}
							}
						}
					}
				}
			}
			// Opens a popup menu. A record whose relation to the viewer is "xx" offers unblock and
			// report; any other record offers block and report.
			i3dad7zr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (userList.get(userList.size() - 1 - _position).containsKey(nPrefs.getString("name", ""))) {
						if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "")).toString().equals("xx")) {
							// The popup is themed by wrapping the activity in a
							// ContextThemeWrapper with the MyPopupMenu style.
							android.view.ContextThemeWrapper _contexThemeWrapper = new android.view.ContextThemeWrapper(ShwoActivity.this, R.style.MyPopupMenu);
							android.widget.PopupMenu PM = new android.widget.PopupMenu(_contexThemeWrapper, i3dad7zr);
							
							android.view.Menu menu = PM.getMenu();
							menu.add("رفع الحظر");
							// Items are matched by their title text, so a title added to the menu
							// and its case label must stay identical or the click returns false.
							menu.add("ابلاغ عن اسائة");  PM.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
									@Override
									public boolean onMenuItemClick(android.view.MenuItem _menuItem) {
										String title = _menuItem.getTitle().toString();
										switch (title) {
											// Unblock writes "frind"="fals" and relation "o" on
											// both records, the same values as cancelling a
											// friendship.
											case "رفع الحظر":
											idUpdateMap = new HashMap<>();
											idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
											idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString(), "o");
											idRef.child(userPathPrefix.concat(nPrefs.getString("name", ""))).updateChildren(idUpdateMap);
											idUpdateMap.clear();
											friendUpdateMap = new HashMap<>();
											friendUpdateMap.put(nPrefs.getString("name", "").concat("frind"), "fals");
											friendUpdateMap.put(nPrefs.getString("name", ""), "o");
											idRef.child(userPathPrefix.concat(userList.get(userList.size() - 1 - _position).get("name").toString())).updateChildren(friendUpdateMap);
											friendUpdateMap.clear();
											return true;
											case "ابلاغ عن اسائة":
											_tmtm();
											return true;
										}
										return false;
									}
								});
							PM.show();
						}
						else {
							android.view.ContextThemeWrapper _contexThemeWrapper = new android.view.ContextThemeWrapper(ShwoActivity.this, R.style.MyPopupMenu);
							android.widget.PopupMenu PM = new android.widget.PopupMenu(_contexThemeWrapper, i3dad7zr);
							
							android.view.Menu menu = PM.getMenu();
							menu.add("حظر");
							menu.add("ابلاغ عن اسائة");  PM.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
									@Override
									public boolean onMenuItemClick(android.view.MenuItem _menuItem) {
										String title = _menuItem.getTitle().toString();
										switch (title) {
											// Block gives the viewer's record "<them>"="x" and the
											// listed record "<viewer>"="xx", and sets "frind" to
											// "tru" on both. The listed record then reads "xx",
											// which shows the blocked text and the unblock menu.
											case "حظر":
											idUpdateMap = new HashMap<>();
											idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
											idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString(), "x");
											idRef.child(userPathPrefix.concat(nPrefs.getString("name", ""))).updateChildren(idUpdateMap);
											idUpdateMap.clear();
											friendUpdateMap = new HashMap<>();
											friendUpdateMap.put(nPrefs.getString("name", "").concat("frind"), "tru");
											friendUpdateMap.put(nPrefs.getString("name", ""), "xx");
											idRef.child(userPathPrefix.concat(userList.get(userList.size() - 1 - _position).get("name").toString())).updateChildren(friendUpdateMap);
											friendUpdateMap.clear();
											return true;
											case "ابلاغ عن اسائة":
											_tmtm();
											return true;
										}
										return false;
									}
								});
							PM.show();
						}
						// The toast for a viewer who is blocked ("x") comes after the menu has
						// been shown, so both appear.
						if (userList.get(userList.size() - 1 - _position).get(nPrefs.getString("name", "")).toString().equals("x")) {
							if (languagePrefs.getString("language", "").equals("e")) {
								SketchwareUtil.showMessage(getApplicationContext(), "😢😔🌷🌹🌺Sorry, you are blocked");
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "لقد تم حظرك عذرا 😢😔🌷🌹🌺 لايمكن فعل شيء");
							}
						}
					}
					else {
						// With no relation key the block menu is offered, with the same writes as
						// above.
						android.view.ContextThemeWrapper _contexThemeWrapper = new android.view.ContextThemeWrapper(ShwoActivity.this, R.style.MyPopupMenu);
						android.widget.PopupMenu PM = new android.widget.PopupMenu(_contexThemeWrapper, i3dad7zr);
						
						android.view.Menu menu = PM.getMenu();
						menu.add("حظر");
						menu.add("ابلاغ عن اسائة");  PM.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
								@Override
								public boolean onMenuItemClick(android.view.MenuItem _menuItem) {
									String title = _menuItem.getTitle().toString();
									switch (title) {
										case "حظر":
										idUpdateMap = new HashMap<>();
										idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
										idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString(), "x");
										idRef.child(userPathPrefix.concat(nPrefs.getString("name", ""))).updateChildren(idUpdateMap);
										idUpdateMap.clear();
										friendUpdateMap = new HashMap<>();
										friendUpdateMap.put(nPrefs.getString("name", "").concat("frind"), "tru");
										friendUpdateMap.put(nPrefs.getString("name", ""), "xx");
										idRef.child(userPathPrefix.concat(userList.get(userList.size() - 1 - _position).get("name").toString())).updateChildren(friendUpdateMap);
										friendUpdateMap.clear();
										return true;
										case "ابلاغ عن اسائة":
										_tmtm();
										return true;
									}
									return false;
								}
							});
						PM.show();
					}
				}
			});
			// The chat button is hidden once the record's "<its own name>cht" value is "cht". The
			// record must have a "name" key or this lookup throws.
			if (userList.get(userList.size() - 1 - _position).containsKey(userList.get(userList.size() - 1 - _position).get("name").toString().concat("cht"))) {
				if (userList.get(userList.size() - 1 - _position).get(userList.get(userList.size() - 1 - _position).get("name").toString().concat("cht")).toString().equals("cht")) {
					moaslh.setVisibility(View.GONE);
				}
			}
			moaslh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Starting a chat writes "<viewer>ch"="ch" and "<viewer>cht"="0" on the listed
					// record, and "<them>ch"="ch" and "<them>cht"="ch" on the viewer's record.
					friendUpdateMap = new HashMap<>();
					friendUpdateMap.put(nPrefs.getString("name", "").concat("ch"), "ch");
					friendUpdateMap.put(nPrefs.getString("name", "").concat("cht"), "0");
					idRef.child(userPathPrefix.concat(userList.get(userList.size() - 1 - _position).get("name").toString())).updateChildren(friendUpdateMap);
					friendUpdateMap.clear();
					idUpdateMap = new HashMap<>();
					idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
					idUpdateMap.put(userList.get(userList.size() - 1 - _position).get("name").toString().concat("cht"), "ch");
					idRef.child(userPathPrefix.concat(nPrefs.getString("name", ""))).updateChildren(idUpdateMap);
					idUpdateMap.clear();
					// commit() writes the preference synchronously, so "rz" is already "1" when
					// the chat screen starts.
					rzPrefs.edit().putString("rz", "1").commit();
					nextIntent.setClass(getApplicationContext(), Praivet0Activity.class);
					// The chat screen gets the viewer's uid, the listed name and that record's
					// "author" value, which must be present.
					nextIntent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
					nextIntent.putExtra("name", userList.get(userList.size() - 1 - _position).get("name").toString());
					nextIntent.putExtra("seconduser", userList.get(userList.size() - 1 - _position).get("author").toString());
					nextIntent.putExtra("x", "");
					startActivity(nextIntent);
					// This screen closes after the chat opens, so returning from the chat does not
					// come back here.
					finish();
				}
			});
			
			return _view;
		}
	}
	
	/**
	 * Row adapter for the quote entries in postdisplay, shown newest-first. Each row shows name,
	 * quote, date, an optional avatar and image, a like count, and handlers for like, save image,
	 * comments and full-quote display.
	 */
	public class Yotap3Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public Yotap3Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
		
		/**
		 * Binds postdisplay[size-1-p]. Its "name", "date" and "pro" keys must be present, since
		 * their values are read with toString() unconditionally. "quote" is guaranteed by the
		 * filter in the follow listener.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.sopr2, null);
			}
			
			final LinearLayout linear21 = (LinearLayout) _view.findViewById(R.id.linear21);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout linear11 = (LinearLayout) _view.findViewById(R.id.linear11);
			final ImageView image = (ImageView) _view.findViewById(R.id.image);
			final LinearLayout linear16 = (LinearLayout) _view.findViewById(R.id.linear16);
			final LinearLayout pti = (LinearLayout) _view.findViewById(R.id.pti);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final LinearLayout linear20 = (LinearLayout) _view.findViewById(R.id.linear20);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView date = (TextView) _view.findViewById(R.id.date);
			final LinearLayout linear13 = (LinearLayout) _view.findViewById(R.id.linear13);
			final TextView mssg = (TextView) _view.findViewById(R.id.mssg);
			final LinearLayout linear14 = (LinearLayout) _view.findViewById(R.id.linear14);
			final TextView ardelmazid = (TextView) _view.findViewById(R.id.ardelmazid);
			final LinearLayout linear17 = (LinearLayout) _view.findViewById(R.id.linear17);
			final LinearLayout linear18 = (LinearLayout) _view.findViewById(R.id.linear18);
			final LinearLayout linear15 = (LinearLayout) _view.findViewById(R.id.linear15);
			final ImageView love = (ImageView) _view.findViewById(R.id.love);
			final TextView no = (TextView) _view.findViewById(R.id.no);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final ImageView chating = (ImageView) _view.findViewById(R.id.chating);
			final ImageView downloading = (ImageView) _view.findViewById(R.id.downloading);
			final ImageView deleting = (ImageView) _view.findViewById(R.id.deleting);
			
			// Row backgrounds are rebuilt on every bind: white inner and light grey outer, each
			// with a 45-pixel corner radius.
			GradientDrawable _id = new GradientDrawable();
			_id.setColor(Color.parseColor("#ffffff"));
			_id.setCornerRadius(45);
			linear3.setBackground(_id);
			GradientDrawable _id2 = new GradientDrawable();
			_id2.setColor(Color.parseColor("#d9d9d9"));
			_id2.setCornerRadius(45);
			linear21.setBackground(_id2);
			name.setText(postdisplay.get(postdisplay.size() - 1 - _position).get("name").toString());
			mssg.setText(postdisplay.get(postdisplay.size() - 1 - _position).get("quote").toString());
			date.setText(postdisplay.get(postdisplay.size() - 1 - _position).get("date").toString());
			// Without a "prof" key the avatar is hidden, so a recycled row never shows another
			// entry's picture.
			if (postdisplay.get(postdisplay.size() - 1 - _position).containsKey("prof")) {
				circleimageview1.setVisibility(View.VISIBLE);
				Glide.with(getApplicationContext()).load(Uri.parse(postdisplay.get(postdisplay.size() - 1 - _position).get("prof").toString())).into(circleimageview1); 
			}
			else {
				circleimageview1.setVisibility(View.GONE);
			}
			// The image click, and the save click behind it, are attached only for entries that
			// have an "image" URL.
			if (postdisplay.get(postdisplay.size() - 1 - _position).containsKey("image")) {
				image.setVisibility(View.VISIBLE);
				downloading.setVisibility(View.VISIBLE);
				Glide.with(getApplicationContext()).load(Uri.parse(postdisplay.get(postdisplay.size() - 1 - _position).get("image").toString())).into(image); 
				// Puts the image URL in the shared nextIntent, so the "image" extra stays on it
				// for later launches.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						nextIntent.putExtra("image", postdisplay.get(postdisplay.size() - 1 - _position).get("image").toString());
						nextIntent.setClass(getApplicationContext(), ImageActivity.class);
						startActivity(nextIntent);
					}
				});
				// The same dialog builder is reused, so each click overwrites its title, message
				// and buttons before showing.
				downloading.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						if (languagePrefs.getString("language", "").equals("e")) {
							dialogBuilder.setTitle("save photo");
							dialogBuilder.setMessage("Upload the image to the phone");
							dialogBuilder.setPositiveButton("save", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// Uri.getLastPathSegment returns the decoded segment. A
									// storage URL ending in "f5as%2Fpic.jpg?alt=media" first gives
									// "f5as/pic.jpg", and parsing that again gives "pic.jpg".
									imageName = Uri.parse(postdisplay.get(postdisplay.size() - 1 - _position).get("image").toString()).getLastPathSegment();
									imageName = Uri.parse(imageName).getLastPathSegment();
									// The file goes into the public Downloads folder under that
									// name, and a file of the same name there is the target for
									// the download.
									imagePath = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imageName));
									// getReferenceFromUrl needs a storage URL for this project and
									// throws on other URLs. Progress and outcome go to the shared
									// listeners built in initialize.
									storage.getReferenceFromUrl(postdisplay.get(postdisplay.size() - 1 - _position).get("image").toString()).getFile(new File(imagePath)).addOnSuccessListener(fileDownloadSuccessListener).addOnFailureListener(fileFailureListener).addOnProgressListener(fileDownloadProgressListener);
								}
							});
							dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialogBuilder.create().show();
						}
						else {
							dialogBuilder.setTitle("حفظ الصورة");
							dialogBuilder.setMessage("تحميل الصورة الى الهاتف؟");
							dialogBuilder.setPositiveButton("تحميل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									imageName = Uri.parse(postdisplay.get(postdisplay.size() - 1 - _position).get("image").toString()).getLastPathSegment();
									imageName = Uri.parse(imageName).getLastPathSegment();
									imagePath = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imageName));
									storage.getReferenceFromUrl(postdisplay.get(postdisplay.size() - 1 - _position).get("image").toString()).getFile(new File(imagePath)).addOnSuccessListener(fileDownloadSuccessListener).addOnFailureListener(fileFailureListener).addOnProgressListener(fileDownloadProgressListener);
								}
							});
							dialogBuilder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialogBuilder.create().show();
						}
					}
				});
			}
			else {
				downloading.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
			}
			// Counts the entry's values equal to "tru" as likes. Each liker's uid key holds "tru"
			// or "fals", so {u1:"tru", u2:"fals"} shows 1.
			postLikeMap = postdisplay.get(postdisplay.size() - 1 - _position);
			SketchwareUtil.getAllKeysFromMap(postLikeMap, postKeys);
			likeIndex = 0;
			likeCount = 0;
			for(int _repeat445 = 0; _repeat445 < postKeys.size(); _repeat445++) {
				if (postLikeMap.get(postKeys.get((int)likeIndex)).toString().equals("tru")) {
					likeCount++;
				}
				likeIndex++;
			}
			no.setText(String.valueOf((long)(likeCount)));
			// The heart is filled when the viewer's uid maps to "tru" and outlined for "fals" or
			// no entry.
			if (postdisplay.get(postdisplay.size() - 1 - _position).containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
				if (postdisplay.get(postdisplay.size() - 1 - _position).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("tru")) {
					love.setImageResource(R.drawable.ic_favorite_black);
				}
				else {
					if (postdisplay.get(postdisplay.size() - 1 - _position).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("fals")) {
						love.setImageResource(R.drawable.ic_favorite_outline_black);
					}
				}
			}
			else {
				love.setImageResource(R.drawable.ic_favorite_outline_black);
			}
			// Flips the viewer's like on the entry's child under followRef: "tru" becomes "fals",
			// and "fals" or no entry becomes "tru". The child is found by the same reversed
			// position in childKeys.
			love.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (postdisplay.get(postdisplay.size() - 1 - _position).containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
						if (postdisplay.get(postdisplay.size() - 1 - _position).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("tru")) {
							likeUpdateMap = new HashMap<>();
							likeUpdateMap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "fals");
							followRef.child(childKeys.get(postdisplay.size() - 1 - _position)).updateChildren(likeUpdateMap);
						}
						else {
							if (postdisplay.get(postdisplay.size() - 1 - _position).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("fals")) {
								likeUpdateMap = new HashMap<>();
								likeUpdateMap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "tru");
								followRef.child(childKeys.get(postdisplay.size() - 1 - _position)).updateChildren(likeUpdateMap);
							}
						}
					}
					else {
						likeUpdateMap = new HashMap<>();
						likeUpdateMap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "tru");
						followRef.child(childKeys.get(postdisplay.size() - 1 - _position)).updateChildren(likeUpdateMap);
					}
					// The icon and count colour are set to liked after every click, including an
					// unlike, and are recomputed only when the row is rebound.
					love.setImageResource(R.drawable.ic_favorite_black);
					no.setTextColor(0xFFB71C1C);
				}
			});
			chating.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					nextIntent.putExtra("quot", postdisplay.get(postdisplay.size() - 1 - _position).get("quote").toString());
					// The comment screen gets the quote and a path made of postPathPrefix, "/" and
					// the entry's child key.
					nextIntent.putExtra("loc", postPathPrefix.concat("/".concat(childKeys.get(postdisplay.size() - 1 - _position))));
					nextIntent.setClass(getApplicationContext(), ComentsActivity.class);
					startActivity(nextIntent);
				}
			});
			// Tapping the message puts back the full quote in place of the shortened text set
			// below.
			mssg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					mssg.setText(postdisplay.get(postdisplay.size() - 1 - _position).get("quote").toString());
				}
			});
			// shorten long quotes; tapping the text shows it in full
			if (mssg.getText().toString().length() >= 80) {
				// Text of 80 or more characters is cut to its first 80 and given a fixed suffix,
				// so a 120-character quote shows 80 plus the suffix. Exactly 80 characters is also
				// cut.
				mssg.setText(mssg.getText().toString().substring(0, 80).concat("... \u060f\u0640\u0695\u0636\u0650_\u0627\u0644\u0640\u06fe\u0640\u0632\u064a\u062f"));
			}
			// An entry whose "pro" equals this fixed marker value hides the whole outer row
			// container.
			if (postdisplay.get(postdisplay.size() - 1 - _position).get("pro").toString().equals("؟؟؟")) {
				linear21.setVisibility(View.GONE);
			}
			// These run last, so the action controls stay hidden regardless of the branches above,
			// including the one that made downloading visible. Their click handlers stay attached
			// but cannot be reached from this screen.
			deleting.setVisibility(View.GONE);
			chating.setVisibility(View.GONE);
			love.setVisibility(View.GONE);
			downloading.setVisibility(View.GONE);
			no.setVisibility(View.GONE);
			
			return _view;
		}
	}
	

}
