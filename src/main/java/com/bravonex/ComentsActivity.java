/*
 * Shows one comment thread stored in the realtime database under the path given by the launching
 * intent's "loc" extra. The signed-in user can post text or image comments, delete their own, save
 * attached images to Downloads, and open a reply thread as a new instance of this same screen.
 * onCreate binds views and builds the listeners in initialize, then runs initializeLogic once the
 * external-storage permissions are held or answered; initializeLogic moves the comments listener
 * to "coments/" plus "loc" and reads the "sn" node to decide whether the input bar stays visible.
 * Each add, change or remove under the comments path reloads the whole node into home_coments and
 * installs a new adapter, while commentKeys keeps the matching keys so a row position resolves to
 * a database key. Sending writes one map to both the comments path and the "not" node, and an
 * image send uploads first and posts from the download-URL completion listener.
 */
package com.bravonex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads the extras "loc", "quot", "name", "am" and "amm" from its launching intent. The rd and
 * rdod handlers launch it again with new "quot", "loc", "am" and "amm" values to show a reply
 * thread nested under one comment.
 */
public class ComentsActivity extends AppCompatActivity 
{
	
	/**
	 * Request code for the image picker started from imageview5; onActivityResult only reads
	 * picked files when the result carries this code and RESULT_OK.
	 */
	public final int REQ_CD_PICK = 101;
	
	private Timer _timer = new Timer();
	
	private LinearLayout bodychatt;
	private LinearLayout linear6;
	private LinearLayout top_par;
	private LinearLayout chatt;
	/**
	 * Preview panel for a picked image: onActivityResult shows it, and both the cancel button and
	 * a finished image upload hide it again.
	 */
	private LinearLayout linear27;
	/**
	 * Input bar holding the text field and send controls; initializeLogic shows it, then hides it
	 * if the stored "sn" value matches a "co" entry of the "sn" node.
	 */
	private LinearLayout ln1;
	private AdView adview4;
	private LinearLayout wasat;
	/**
	 * Kept hidden; it holds the "name" extra so a long press can also offer deletion when a row's
	 * name equals it.
	 */
	private TextView textview3;
	/**
	 * Shows the "quot" extra, the text of the comment this thread replies to.
	 */
	private TextView textview2;
	private ListView listview1;
	/**
	 * Displays the bitmap decoded from the first picked file.
	 */
	private ImageView imageview6;
	private LinearLayout linear32;
	/**
	 * Cancels a picked image, so the next send goes down the text-only branch.
	 */
	private Button button2;
	private ProgressBar progressbar1;
	private LinearLayout l1;
	private LinearLayout l2;
	/**
	 * Send control; its handler branches on imageSelected.
	 */
	private ImageView imageview3;
	/**
	 * Opens the system picker through pickIntent.
	 */
	private ImageView imageview5;
	private EditText edittext1;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	/**
	 * Value of the "loc" extra; the comments reference becomes "coments/" followed by it, so loc
	 * "abc" reads "coments/abc".
	 */
	private String comentpathe = "";
	/**
	 * Scratch map for one outgoing comment; each send replaces it with a new map, pushes it and
	 * clears it, so nothing from one post carries into the next.
	 */
	private HashMap<String, Object> map5 = new HashMap<>();
	/**
	 * Storage object name and local file path. The picker sets them for an upload, and the
	 * save-image dialog overwrites them with the download's name and destination, so both flows
	 * share these two fields.
	 */
	private String imagename = "";
	private String imagepathe = "";
	/**
	 * Loop counter for the sender-name lookup in getView, kept as a double and cast to int on each
	 * use.
	 */
	private double userIndex = 0;
	/**
	 * 0 selects the text-only send, 1 the upload path; onActivityResult sets 1 after a pick, while
	 * the cancel button and a finished upload set 0.
	 */
	private double imageSelected = 0;
	/**
	 * Prefix of the "loc" extra handed to a reply thread: for comment key K the extra becomes this
	 * value plus "/K".
	 */
	private String basePath = "";
	/**
	 * Scan state for the "sn" check: ssnIndex walks down from the last entry while ssnCount fixes
	 * how many passes run.
	 */
	private double ssnIndex = 0;
	private double ssnCount = 0;
	/**
	 * Comment maps in database child order, rebuilt in full after every add, change or remove.
	 * getView and the click handlers index it by row position, so it has to stay aligned with
	 * commentKeys.
	 */
	private ArrayList<HashMap<String, Object>> home_coments = new ArrayList<>();
	/**
	 * Keys and values of the "name" node, filled by its child listener; getView assumes an index
	 * in one list names the same user in the other.
	 */
	private ArrayList<String> uesr_coment = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> ueser_comap = new ArrayList<>();
	/**
	 * Database keys of the comments in arrival order; a row position picks the key to delete or to
	 * build a reply path from.
	 */
	private ArrayList<String> commentKeys = new ArrayList<>();
	private ArrayList<String> locationList = new ArrayList<>();
	/**
	 * Entries of the "sn" node; the backward scan removes every entry that does not match, leaving
	 * only matches.
	 */
	private ArrayList<HashMap<String, Object>> ssn = new ArrayList<>();
	
	/**
	 * Only a starting reference: initialize attaches the child listener here, and initializeLogic
	 * detaches it, switches to "coments/" plus the "loc" extra and attaches there.
	 */
	private DatabaseReference coments = _firebase.getReference("+comentpathe+");
	private ChildEventListener _coments_child_listener;
	private Calendar cal = Calendar.getInstance();
	/**
	 * One Intent reused for every launch from this screen; putExtra adds to or replaces earlier
	 * extras rather than starting empty, so a launch also carries extras set for earlier ones.
	 */
	private Intent i = new Intent();
	/**
	 * Storage folder for comment images; an upload goes to a child named imagename, so two files
	 * with the same last path segment map to the same object.
	 */
	private StorageReference commentStorage = _firebase_storage.getReference("cment");
	private OnProgressListener _cment_upload_progress_listener;
	private OnProgressListener _cment_download_progress_listener;
	private OnCompleteListener<Uri> _cment_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _cment_download_success_listener;
	private OnSuccessListener _cment_delete_success_listener;
	private OnFailureListener _cment_failure_listener;
	/**
	 * Picker for image content; initialize allows multiple selection, and onActivityResult uses
	 * only the first file returned.
	 */
	private Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
	/**
	 * User records whose keys are matched against a comment's "sendr" to show that user's current
	 * name.
	 */
	private DatabaseReference name = _firebase.getReference("name");
	private ChildEventListener _name_child_listener;
	/**
	 * Receives a second copy of every posted comment.
	 */
	private DatabaseReference not = _firebase.getReference("not");
	private ChildEventListener _not_child_listener;
	/**
	 * Node whose "co" values are checked against the stored "sn" value to block commenting.
	 */
	private DatabaseReference sn = _firebase.getReference("sn");
	private ChildEventListener _sn_child_listener;
	private FirebaseAuth auth;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private AdListener _comentsss_ad_listener;
	/**
	 * Preference file "n"; its "name", "prof" and "pro" strings go into each post, and "name"
	 * decides which rows use the own-comment layout.
	 */
	private SharedPreferences namePrefs;
	private InterstitialAd comentsss;
	/**
	 * Single builder shared by every dialog on this screen; each use sets title, message and both
	 * buttons again before create(), so no earlier button action survives.
	 */
	private AlertDialog.Builder dialog;
	private SharedPreferences locl;
	private SharedPreferences locz;
	private Vibrator v;
	private TimerTask t;
	private SharedPreferences gr1;
	/**
	 * Preference file "sn0" whose "sn" string is compared with the "co" values from the "sn" node.
	 */
	private SharedPreferences sn0;
	private TimerTask t1;
	private TimerTask t2;
	private TimerTask t3;
	private TimerTask t4;
	private TimerTask t5;
	private TimerTask t6;
	private TimerTask t7;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.coments);
		// initialize has to run first: it binds the views and builds the listeners that
		// initializeLogic and the callbacks rely on, whichever branch follows.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// Setup continues at once only when neither storage permission is denied; otherwise it
		// waits for the permission answer.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
		&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			// Request code 1000 is the one onRequestPermissionsResult matches to continue setup.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Setup continues for request 1000 whether the user granted or denied, since
			// grantResults is not read; other codes are ignored.
			case 1000:
			initializeLogic();
			break;
			default:break;
		}
	}
	
	/**
	 * Binds every view, opens the preference files and creates the click, database, storage and
	 * auth listeners; all four child listeners are attached here, the comments one to its starting
	 * reference.
	 */
	private void initialize(Bundle _savedInstanceState) {
		bodychatt = (LinearLayout) findViewById(R.id.bodychatt);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		top_par = (LinearLayout) findViewById(R.id.top_par);
		chatt = (LinearLayout) findViewById(R.id.chatt);
		linear27 = (LinearLayout) findViewById(R.id.linear27);
		ln1 = (LinearLayout) findViewById(R.id.ln1);
		adview4 = (AdView) findViewById(R.id.adview4);
		wasat = (LinearLayout) findViewById(R.id.wasat);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview2 = (TextView) findViewById(R.id.textview2);
		listview1 = (ListView) findViewById(R.id.listview1);
		imageview6 = (ImageView) findViewById(R.id.imageview6);
		linear32 = (LinearLayout) findViewById(R.id.linear32);
		button2 = (Button) findViewById(R.id.button2);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		imageview5 = (ImageView) findViewById(R.id.imageview5);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		auth = FirebaseAuth.getInstance();
		namePrefs = getSharedPreferences("n", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		pickIntent.setType("image/*");
		// With multiple selection allowed, the picker may return a ClipData list instead of a
		// single URI; onActivityResult handles both.
		pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		locl = getSharedPreferences("locl", Activity.MODE_PRIVATE);
		locz = getSharedPreferences("locz", Activity.MODE_PRIVATE);
		v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		gr1 = getSharedPreferences("gr1", Activity.MODE_PRIVATE);
		sn0 = getSharedPreferences("sn0", Activity.MODE_PRIVATE);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				// A row tap opens ShwoActivity with the row's sender uid and its "prof", "name"
				// and "pro" values; each key has to exist, since toString on a missing value
				// throws.
				final int _position = _param3;
				i.putExtra("uid", home_coments.get(_position).get("sendr").toString());
				i.putExtra("prof", home_coments.get(_position).get("prof").toString());
				i.putExtra("name", home_coments.get(_position).get("name").toString());
				i.putExtra("pro", home_coments.get(_position).get("pro").toString());
				i.setClass(getApplicationContext(), ShwoActivity.class);
				startActivity(i);
			}
		});
		
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				// Deletion is offered first when the signed-in user's uid equals the row's
				// "sendr"; the null check keeps a signed-out user from reaching getUid.
				if (home_coments.get(_position).containsKey("sendr") && FirebaseAuth.getInstance().getCurrentUser() != null && home_coments.get(_position).get("sendr").toString().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
					dialog.setTitle("حزف التعليق");
					dialog.setMessage("هل انت متاكد من حزف التعليق؟");
					dialog.setPositiveButton("حزف", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// The key is read and dropped from commentKeys at once; the later
							// onChildRemoved removes by value and so finds nothing left to drop.
							coments.child(commentKeys.get(_position)).removeValue();
							commentKeys.remove(_position);
							// home_coments still holds the pre-delete list here, because the
							// reload runs later in the child listener, so _position still points
							// at the deleted comment's map.
							if (home_coments.get(_position).containsKey("image")) {
								// An attached image is deleted from storage by its download URL;
								// success does nothing and a failure shows its message.
								_firebase_storage.getReferenceFromUrl(home_coments.get(_position).get("image").toString()).delete().addOnSuccessListener(_cment_delete_success_listener).addOnFailureListener(_cment_failure_listener);
							}
						}
					});
					dialog.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dialog.create().show();
				}
				else {
					// Second route to the same delete, taken when the hidden "name" extra equals
					// the row's name even though the uid test above failed.
					if (textview3.getText().toString().equals(home_coments.get(_position).get("name").toString())) {
						dialog.setTitle("حزف");
						dialog.setMessage("هل انت متاكد من حزف التعليق .؟");
						dialog.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								coments.child(commentKeys.get(_position)).removeValue();
								commentKeys.remove(_position);
								if (home_coments.get(_position).containsKey("image")) {
									_firebase_storage.getReferenceFromUrl(home_coments.get(_position).get("image").toString()).delete().addOnSuccessListener(_cment_delete_success_listener).addOnFailureListener(_cment_failure_listener);
								}
							}
						});
						dialog.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						dialog.create().show();
					}
				}
				// Returning true consumes the long press, so the row's click handler does not also
				// fire.
				return true;
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				map5 = new HashMap<>();
				map5.clear();
				map5.put("image", "");
				// imagename and imagepathe keep their values; only imageSelected decides that the
				// next send ignores them.
				imageSelected = 0;
				linear27.setVisibility(View.GONE);
			}
		});
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Text-only send; it needs a signed-in user, since getCurrentUser() is
				// dereferenced without a check.
				if (imageSelected == 0) {
					map5 = new HashMap<>();
					map5.put("sendr", FirebaseAuth.getInstance().getCurrentUser().getUid());
					// Profile fields come from namePrefs, with "" when a key was never stored.
					map5.put("name", namePrefs.getString("name", ""));
					map5.put("prof", namePrefs.getString("prof", ""));
					map5.put("pro", namePrefs.getString("pro", ""));
					map5.put("mnt", edittext1.getText().toString());
					// The pattern gives a two-digit day, month and year, two spaces, then 12-hour
					// time with an AM/PM marker. cal is refreshed so the stamp marks the send.
					cal = Calendar.getInstance();
					map5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(cal.getTime()));
					// The thread's "am" and "amm" extras travel with every comment; getView
					// compares them to choose the reply controls for the row.
					map5.put("am", getIntent().getStringExtra("am"));
					map5.put("amm", getIntent().getStringExtra("amm"));
					// push() creates a new unique child under each node, so the same map lands
					// once in this thread and once in "not".
					coments.push().updateChildren(map5);
					not.push().updateChildren(map5);
					map5.clear();
					edittext1.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), "تم الإرسال بنجاح");
				}
				else {
					// Image send: the file at imagepathe uploads to cment/imagename, and the
					// chained task then asks for that object's download URL. The comment itself is
					// written by the upload completion listener, which reads the text field again,
					// so edits made during the upload are posted.
					commentStorage.child(imagename).putFile(Uri.fromFile(new File(imagepathe))).addOnFailureListener(_cment_failure_listener).addOnProgressListener(_cment_upload_progress_listener).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
						@Override
						public Task<Uri> then(Task<UploadTask.TaskSnapshot> _param1) throws Exception {
							return commentStorage.child(imagename).getDownloadUrl();
						}
					}).addOnCompleteListener(_cment_upload_success_listener);
				}
			}
		});
		
		imageview5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The result arrives in onActivityResult under REQ_CD_PICK.
				startActivityForResult(pickIntent, REQ_CD_PICK);
			}
		});
		
		_coments_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Each added child triggers a read of the whole node: a thread holding 20 comments
				// when the listener attaches fires onChildAdded 20 times and so performs 20 full
				// reads, each ending with a new adapter.
				coments.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// A new list is assigned rather than the old one cleared, so the adapter
						// currently shown keeps its own list until it is replaced below.
						home_coments = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								home_coments.add(_map);
							}
						}
						catch (Exception _e) {
							// A child that cannot be read as a map throws inside the loop, which
							// ends it; home_coments then keeps only the children before it.
							_e.printStackTrace();
						}
						
						// The added key is appended to commentKeys (a removed key is dropped), so
						// position i maps to the i-th comment, as row clicks read it.
						commentKeys.add(_childKey);
						// A fresh adapter wraps the freshly built list; getView reads
						// home_coments, which is this same list.
						listview1.setAdapter(new Listview1Adapter(home_coments));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			// A changed comment keeps its key, so only the list and the adapter are rebuilt and
			// commentKeys is left alone.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				coments.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						home_coments = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								home_coments.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						
						listview1.setAdapter(new Listview1Adapter(home_coments));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				coments.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						home_coments = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								home_coments.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						
						// remove(Object) drops the key wherever it sits in the list; if a local
						// delete already took it out, the call changes nothing.
						commentKeys.remove(_childKey);
						listview1.setAdapter(new Listview1Adapter(home_coments));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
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
		coments.addChildEventListener(_coments_child_listener);
		
		_cment_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				// Percentage of bytes sent, for example 512 of 2048 bytes gives 25.0; a total of 0
				// yields NaN because the division is in double.
				final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		_cment_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				// A toast is shown on every progress callback of a download, so a long download
				// can show it many times.
				SketchwareUtil.showMessage(getApplicationContext(), "جاري تنزيل الملف");
			}
		};
		
		_cment_upload_success_listener = new OnCompleteListener<Uri>() {
			@Override
			public void onComplete(Task<Uri> _param1) {
				// When the URL fetch fails (as it does after a failed upload) the task has no
				// result: the failure goes to the failure listener and nothing is posted.
				if (!_param1.isSuccessful()) {
					_cment_failure_listener.onFailure(_param1.getException());
					return;
				}
				// The download URL of the uploaded object becomes the comment's "image" value,
				// which rows load and which a delete later resolves back to the storage object.
				final String _downloadUrl = _param1.getResult().toString();
				// cal is refreshed so the date marks when the upload finished, not when send was
				// pressed.
				cal = Calendar.getInstance();
				map5 = new HashMap<>();
				// The same fields as the text-only send, read again at this point.
				map5.put("sendr", FirebaseAuth.getInstance().getCurrentUser().getUid());
				map5.put("name", namePrefs.getString("name", ""));
				map5.put("prof", namePrefs.getString("prof", ""));
				map5.put("pro", namePrefs.getString("pro", ""));
				map5.put("mnt", edittext1.getText().toString());
				map5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(cal.getTime()));
				map5.put("image", _downloadUrl);
				map5.put("am", getIntent().getStringExtra("am"));
				map5.put("amm", getIntent().getStringExtra("amm"));
				coments.push().updateChildren(map5);
				not.push().updateChildren(map5);
				map5.clear();
				// Resetting imageSelected returns the send button to text-only mode for the next
				// comment.
				imageSelected = 0;
				edittext1.setText("");
				SketchwareUtil.showMessage(getApplicationContext(), "تم الإرسال بنجاح");
				linear27.setVisibility(View.GONE);
			}
		};
		
		_cment_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				final double _totalByteCount = _param1.getTotalByteCount();
				SketchwareUtil.showMessage(getApplicationContext(), "تم تنزيل الملف");
			}
		};
		
		_cment_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		_cment_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				// Shows the exception's message; every storage task on this screen reports
				// failures here.
				final String _message = _param1.getMessage(); 
				SketchwareUtil.showMessage(getApplicationContext(), _message);
			}
		};
		
		_name_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// It reads the "name" node's children into ueser_comap and appends the added
				// child's key to uesr_coment, so both lists follow the same order.
				name.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// With N users present at attach time there are N full reads; the values
						// list is replaced each time while the keys list grows by one per event.
						ueser_comap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								ueser_comap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						
						uesr_coment.add(_childKey);
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			// Changes and removals under "name" leave both lists untouched, so a renamed or
			// removed user keeps the earlier entry while this screen is open.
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
		name.addChildEventListener(_name_child_listener);
		
		// Listener on "not"; its callbacks decode the event and take no further action.
		_not_child_listener = new ChildEventListener() {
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
		not.addChildEventListener(_not_child_listener);
		
		// Listener on "sn"; events are decoded without effect, and the blocking check instead
		// reads the node once in initializeLogic.
		_sn_child_listener = new ChildEventListener() {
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
		sn.addChildEventListener(_sn_child_listener);
		
		// This and each auth listener below read the task's success flag and error message and
		// then stop.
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
		
		// Ad callbacks with empty bodies.
		_comentsss_ad_listener = new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			
			@Override
			public void onAdFailedToLoad(int error) {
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
	 * Runs after the permission step: it sets the list behaviour, moves the comments listener to
	 * the thread's path, styles the bars, loads the banner ad and performs the blocking check.
	 */
	private void initializeLogic() {
		// Together these keep the list pinned to its newest row: rows stack from the bottom and
		// each data change scrolls to the end.
		listview1.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listview1.setStackFromBottom(true);
		textview2.setText(getIntent().getStringExtra("quot"));
		// The listener has to leave the old reference before coments is reassigned; otherwise it
		// stays attached there, and onDestroy, which detaches only from the new reference, cannot
		// reach it.
		coments.removeEventListener(_coments_child_listener);
		// A missing "loc" extra is null, and string concatenation then gives the path
		// "coments/null".
		comentpathe = getIntent().getStringExtra("loc");
		coments = _firebase.getReference("coments/"+comentpathe);
		coments.addChildEventListener(_coments_child_listener);
		// Rounded backgrounds with a 45-pixel corner radius: white behind the centre area and the
		// text box, gold behind the top bar and the input bar.
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor("#ffffff"));
		GG.setCornerRadius((float)45);
		wasat.setBackground(GG);
		android.graphics.drawable.GradientDrawable GG1 = new android.graphics.drawable.GradientDrawable();
		GG1.setColor(Color.parseColor("#d4af37"));
		GG1.setCornerRadius((float)45);
		top_par.setBackground(GG1);
		linear27.setVisibility(View.GONE);
		android.graphics.drawable.GradientDrawable GG5 = new android.graphics.drawable.GradientDrawable();
		GG5.setColor(Color.parseColor("#ffffff"));
		GG5.setCornerRadius((float)45);
		l2.setBackground(GG5);
		android.graphics.drawable.GradientDrawable GG6 = new android.graphics.drawable.GradientDrawable();
		GG6.setColor(Color.parseColor("#d4af37"));
		GG6.setCornerRadius((float)45);
		ln1.setBackground(GG6);
		// Builds a banner request that marks one device as a test device and loads it into
		// adview4.
		AdRequest comentsssRequest = new AdRequest.Builder().addTestDevice("E1A75A283CD065D4645F505096F602D9").build();
		adview4.loadAd(comentsssRequest);
		// textview3 stays hidden and only carries the "name" extra for the long-press check.
		textview3.setVisibility(View.GONE);
		textview3.setText(getIntent().getStringExtra("name"));
		// The input bar starts visible; the "sn" read below may hide it.
		ln1.setVisibility(View.VISIBLE);
		// One-time read of "sn"; later changes to that node do not run this check again.
		sn.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				ssn = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						ssn.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// The scan walks from the last index down to 0, removing each entry without a
				// matching "co"; removing from the end first keeps the lower indexes valid. With
				// entries a, b, c and stored "b": c is removed, b matches and hides the input bar,
				// a is removed, leaving [b].
				ssnIndex = ssn.size() - 1;
				ssnCount = ssn.size();
				for(int _repeat21 = 0; _repeat21 < (int)(ssnCount); _repeat21++) {
					// Entries without "co" are removed like non-matching ones.
					if (ssn.get((int)ssnIndex).containsKey("co")) {
						if (ssn.get((int)ssnIndex).get("co").toString().equals(sn0.getString("sn", ""))) {
							ln1.setVisibility(View.GONE);
							// The same blocking notice is shown in four languages.
							SketchwareUtil.showMessage(getApplicationContext(), "You have been prevented from commenting for violating program policy.🚫\n"
							+"تم منعك من التعليق بسبب مخالفه سياسة البرنامج\n"
							+"आपको कार्यक्रम नीति का उल्लंघन करने के लिए टिप्पणी करने से रोका गया है\n"
							+"به دلیل نقض خط مشی برنامه ، از اظهار نظر شما جلوگیری شده است");
						}
						else {
							ssn.remove((int)(ssnIndex));
						}
					}
					else {
						ssn.remove((int)(ssnIndex));
					}
					ssnIndex--;
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// All four child listeners are detached so no callback touches this activity's views after
		// it is gone; coments is the reference the listener was last attached to.
		coments.removeEventListener(_coments_child_listener);
		name.removeEventListener(_name_child_listener);
		not.removeEventListener(_not_child_listener);
		sn.removeEventListener(_sn_child_listener);
		_timer.cancel();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_PICK:
			// A cancelled pick returns something other than RESULT_OK and leaves the current state
			// unchanged.
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					// Several picked items arrive as ClipData, one item as the intent's data URI;
					// each is converted to a file path through FileUtil.
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// Only the first path is used; with no returned data the list is empty and get(0)
				// throws.
				imageSelected = 1;
				linear27.setVisibility(View.VISIBLE);
				// The preview is decoded through FileUtil with a 1024 by 1024 request.
				imageview6.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get(0), 1024, 1024));
				imagepathe = _filePath.get(0);
				// The storage name is the last path segment: "/storage/emulated/0/DCIM/a.jpg"
				// gives "a.jpg".
				imagename = Uri.parse(_filePath.get(0)).getLastPathSegment();
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Repeats the "sn" scan of initializeLogic, but a match clears the stored "sn" value instead
	 * of hiding the input bar.
	 */
	public void _an() {
		sn.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				ssn = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						ssn.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				ssnIndex = ssn.size() - 1;
				ssnCount = ssn.size();
				for(int _repeat21 = 0; _repeat21 < (int)(ssnCount); _repeat21++) {
					if (ssn.get((int)ssnIndex).containsKey("co")) {
						if (ssn.get((int)ssnIndex).get("co").toString().equals(sn0.getString("sn", ""))) {
							// commit() writes the preference synchronously and returns only after
							// the write, unlike apply().
							sn0.edit().putString("sn", "").commit();
						}
						else {
							ssn.remove((int)(ssnIndex));
						}
					}
					else {
						ssn.remove((int)(ssnIndex));
					}
					ssnIndex--;
				}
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
	
	/**
	 * Reads the view's position within its window; index 0 is x and index 1 is y.
	 */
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
	 * Inclusive range: min 3 and max 5 give nextInt(3), 0 to 2, plus 3, so 3 to 5. If max is below
	 * min, the bound is zero or negative and nextInt throws IllegalArgumentException.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the positions whose checked flag is true, as doubles: checked states {2: true, 4:
	 * false} give [2.0].
	 */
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
	 * Converts dp to pixels with the display density: 16 dp at density 2.0 gives 32.0.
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
	 * Adapter over comment maps. getCount and getItem use the list it was built with, while
	 * getView reads home_coments; the two are one list because each adapter is made from
	 * home_coments just after it is rebuilt.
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
			// The item id is the position itself, so ids do not follow a comment across reloads.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row is reused; only when none is offered is the follow layout inflated,
			// with no parent.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.follow, null);
			}
			
			final LinearLayout linear16 = (LinearLayout) _view.findViewById(R.id.linear16);
			final LinearLayout l18 = (LinearLayout) _view.findViewById(R.id.l18);
			final TextView indam_3adr = (TextView) _view.findViewById(R.id.indam_3adr);
			final LinearLayout layot1 = (LinearLayout) _view.findViewById(R.id.layot1);
			final LinearLayout a2 = (LinearLayout) _view.findViewById(R.id.a2);
			final LinearLayout o1 = (LinearLayout) _view.findViewById(R.id.o1);
			final LinearLayout aa2 = (LinearLayout) _view.findViewById(R.id.aa2);
			final LinearLayout linear10 = (LinearLayout) _view.findViewById(R.id.linear10);
			final LinearLayout kanar1 = (LinearLayout) _view.findViewById(R.id.kanar1);
			final LinearLayout l4 = (LinearLayout) _view.findViewById(R.id.l4);
			final LinearLayout linear12 = (LinearLayout) _view.findViewById(R.id.linear12);
			final ImageView pro1 = (ImageView) _view.findViewById(R.id.pro1);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final TextView name1 = (TextView) _view.findViewById(R.id.name1);
			final ImageView em1 = (ImageView) _view.findViewById(R.id.em1);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final ImageView danload1 = (ImageView) _view.findViewById(R.id.danload1);
			final TextView data1 = (TextView) _view.findViewById(R.id.data1);
			final LinearLayout mor1 = (LinearLayout) _view.findViewById(R.id.mor1);
			final LinearLayout rd1 = (LinearLayout) _view.findViewById(R.id.rd1);
			final TextView mor = (TextView) _view.findViewById(R.id.mor);
			final TextView rd = (TextView) _view.findViewById(R.id.rd);
			final LinearLayout a1 = (LinearLayout) _view.findViewById(R.id.a1);
			final LinearLayout rdod1 = (LinearLayout) _view.findViewById(R.id.rdod1);
			final LinearLayout linear11 = (LinearLayout) _view.findViewById(R.id.linear11);
			final LinearLayout l3 = (LinearLayout) _view.findViewById(R.id.l3);
			final LinearLayout kanar2 = (LinearLayout) _view.findViewById(R.id.kanar2);
			final TextView data = (TextView) _view.findViewById(R.id.data);
			final LinearLayout l1 = (LinearLayout) _view.findViewById(R.id.l1);
			// This local TextView shadows the activity's "name" database reference, so inside
			// getView name always means this view. The locals textview2, textview3, imageview3 and
			// l1 likewise shadow activity fields.
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final ImageView em2 = (ImageView) _view.findViewById(R.id.em2);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final ImageView daonlowding = (ImageView) _view.findViewById(R.id.daonlowding);
			final ImageView pro = (ImageView) _view.findViewById(R.id.pro);
			final TextView rdod = (TextView) _view.findViewById(R.id.rdod);
			final ImageView imageview4 = (ImageView) _view.findViewById(R.id.imageview4);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
			
			// Recycled rows may carry state from an earlier item, so these parts are reset at the
			// start of every bind: the reply buttons shown, the rest hidden. Both branches below
			// set each image view's visibility explicitly.
			mor1.setVisibility(View.GONE);
			rd1.setVisibility(View.VISIBLE);
			rdod1.setVisibility(View.VISIBLE);
			em1.setVisibility(View.GONE);
			em2.setVisibility(View.GONE);
			indam_3adr.setVisibility(View.GONE);
			l18.setVisibility(View.GONE);
			// White rounded backgrounds for the bubbles and button labels, gold for the button
			// containers, all with radius 45.
			android.graphics.drawable.GradientDrawable GG1 = new android.graphics.drawable.GradientDrawable();
			GG1.setColor(Color.parseColor("#ffffff"));
			GG1.setCornerRadius((float)45);
			l3.setBackground(GG1);
			android.graphics.drawable.GradientDrawable GG2 = new android.graphics.drawable.GradientDrawable();
			GG2.setColor(Color.parseColor("#ffffff"));
			GG2.setCornerRadius((float)45);
			l4.setBackground(GG2);
			android.graphics.drawable.GradientDrawable GG3 = new android.graphics.drawable.GradientDrawable();
			GG3.setColor(Color.parseColor("#ffffff"));
			GG3.setCornerRadius((float)45);
			rd.setBackground(GG3);
			android.graphics.drawable.GradientDrawable GG4 = new android.graphics.drawable.GradientDrawable();
			GG4.setColor(Color.parseColor("#ffffff"));
			GG4.setCornerRadius((float)45);
			rdod.setBackground(GG4);
			android.graphics.drawable.GradientDrawable GG5 = new android.graphics.drawable.GradientDrawable();
			GG5.setColor(Color.parseColor("#ffffff"));
			GG5.setCornerRadius((float)45);
			mor.setBackground(GG5);
			android.graphics.drawable.GradientDrawable GG6 = new android.graphics.drawable.GradientDrawable();
			GG6.setColor(Color.parseColor("#d4af37"));
			GG6.setCornerRadius((float)45);
			rd1.setBackground(GG6);
			android.graphics.drawable.GradientDrawable GG7 = new android.graphics.drawable.GradientDrawable();
			GG7.setColor(Color.parseColor("#d4af37"));
			GG7.setCornerRadius((float)45);
			rdod1.setBackground(GG7);
			android.graphics.drawable.GradientDrawable GG8 = new android.graphics.drawable.GradientDrawable();
			GG8.setColor(Color.parseColor("#d4af37"));
			GG8.setCornerRadius((float)45);
			mor1.setBackground(GG8);
			// A row uses the own-comment layout o1 when its "name" equals the stored "name"
			// preference, and a2 otherwise. This test compares names, while the colouring further
			// down compares uids.
			if (namePrefs.getString("name", "").equals(home_coments.get(_position).get("name").toString())) {
				a2.setVisibility(View.GONE);
				o1.setVisibility(View.VISIBLE);
				name.setText(home_coments.get(_position).get("name").toString());
				data.setText(home_coments.get(_position).get("date").toString());
				// Glide loads the profile picture from the "prof" URL into the row's image.
				Glide.with(getApplicationContext()).load(Uri.parse(home_coments.get(_position).get("prof").toString())).into(pro);
				textview1.setText(home_coments.get(_position).get("mnt").toString());
				// Only the presence of the "image" key matters; rows posted without an image lack
				// it and hide both image views.
				if (home_coments.get(_position).containsKey("image")) {
					daonlowding.setVisibility(View.VISIBLE);
					imageview1.setVisibility(View.VISIBLE);
					Glide.with(getApplicationContext()).load(Uri.parse(home_coments.get(_position).get("image").toString())).into(imageview1);
					imageview1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							// Tapping the attached image opens ImageActivity with its URL.
							i.putExtra("image", home_coments.get(_position).get("image").toString());
							i.setClass(getApplicationContext(), ImageActivity.class);
							startActivity(i);
						}
					});
					daonlowding.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							dialog.setTitle("حفظ الصورة");
							dialog.setMessage("تحميل الصورة الى الهاتف؟");
							dialog.setPositiveButton("تحميل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// The file name comes from two last-segment passes: a download
									// URL whose path ends in cment%2Fa.jpg gives the decoded
									// segment cment/a.jpg, and parsing that gives a.jpg.
									imagename = Uri.parse(Uri.parse(home_coments.get(_position).get("image").toString()).getLastPathSegment()).getLastPathSegment();
									// The file is written into the public Downloads directory
									// under that name.
									imagepathe = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imagename));
									// getFile writes the storage object to the file; progress,
									// success and failure go to the shared download listeners.
									_firebase_storage.getReferenceFromUrl(home_coments.get(_position).get("image").toString()).getFile(new File(imagepathe)).addOnSuccessListener(_cment_download_success_listener).addOnFailureListener(_cment_failure_listener).addOnProgressListener(_cment_download_progress_listener);
								}
							});
							dialog.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
					});
				}
				else {
					imageview1.setVisibility(View.GONE);
					daonlowding.setVisibility(View.GONE);
				}
			}
			else {
				// Others' rows mirror the branch above with the a2 views: name1, data1, pro1,
				// textview2, imageview2 and danload1.
				o1.setVisibility(View.GONE);
				a2.setVisibility(View.VISIBLE);
				name1.setText(home_coments.get(_position).get("name").toString());
				data1.setText(home_coments.get(_position).get("date").toString());
				Glide.with(getApplicationContext()).load(Uri.parse(home_coments.get(_position).get("prof").toString())).into(pro1);
				textview2.setText(home_coments.get(_position).get("mnt").toString());
				if (home_coments.get(_position).containsKey("image")) {
					danload1.setVisibility(View.VISIBLE);
					imageview2.setVisibility(View.VISIBLE);
					Glide.with(getApplicationContext()).load(Uri.parse(home_coments.get(_position).get("image").toString())).into(imageview2);
					imageview2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							i.putExtra("image", home_coments.get(_position).get("image").toString());
							i.setClass(getApplicationContext(), ImageActivity.class);
							startActivity(i);
						}
					});
					danload1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							dialog.setTitle("حفظ الصورة");
							dialog.setMessage("تحميل الصورة الى الهاتف؟");
							dialog.setPositiveButton("تحميل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									imagename = Uri.parse(Uri.parse(home_coments.get(_position).get("image").toString()).getLastPathSegment()).getLastPathSegment();
									imagepathe = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imagename));
									_firebase_storage.getReferenceFromUrl(home_coments.get(_position).get("image").toString()).getFile(new File(imagepathe)).addOnSuccessListener(_cment_download_success_listener).addOnFailureListener(_cment_failure_listener).addOnProgressListener(_cment_download_progress_listener);
								}
							});
							dialog.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialog.create().show();
						}
					});
				}
				else {
					imageview2.setVisibility(View.GONE);
					danload1.setVisibility(View.GONE);
				}
			}
			// userIndex counts passes through uesr_coment. The pass whose key is the row's sender
			// sets the name from the entry of ueser_comap at the same index.
			if (home_coments.get(_position).containsKey("sendr")) {
				// The lookup starts from 0 on each bind; when several keys match, the last match
				// sets the text.
				userIndex = 0;
				if (uesr_coment.size() > 0) {
					for(int _repeat20 = 0; _repeat20 < uesr_coment.size(); _repeat20++) {
						if (uesr_coment.get((int)userIndex).equals(home_coments.get(_position).get("sendr").toString())) {
							// The found entry replaces the text set earlier on the name view, so
							// the current value under "name" wins over the name stored with the
							// comment.
							name.setText(ueser_comap.get((int)userIndex).get("name").toString());
						}
						userIndex++;
					}
				}
			}
			else {
				// Rows without "sendr" show a fixed placeholder name, in grey like others' names.
				name.setText("مجهول");
			}
			if (home_coments.get(_position).containsKey("sendr") && FirebaseAuth.getInstance().getCurrentUser() != null && home_coments.get(_position).get("sendr").toString().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
				// Rows sent by the signed-in user show the name in the same gold as the button
				// backgrounds.
				name.setTextColor(0xFFD4AF37);
			}
			else {
				name.setTextColor(0xFF9E9E9E);
			}
			// Each test compares "am" with "amm" plus one suffix, and a match opens a nested
			// ComentsActivity whose "am" and "amm" are both the sender uid plus a mapped suffix,
			// with the comment text as "quot" and basePath plus "/" plus its key as "loc". For amm
			// "X" and am "X/3", both new extras become uid plus "/33". The suffixes differ, so at
			// most one test matches; with none the tap does nothing.
			rd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("8"))) {
						// In the nested thread am equals amm, so comments posted there meet the
						// equality test at the end of getView, which hides the reply controls on
						// those rows.
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("222"));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("222"));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("3")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("33")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("33")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("4")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("44")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("44")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("0")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("0110")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("0110")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("2")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("22")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("22")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("00")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("000")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("000")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("1"))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("11"));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("11"));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
				}
			});
			// rdod carries the same routing as rd, so either control opens the same reply thread.
			rdod.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("8"))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("222"));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("222"));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("3")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("33")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("33")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("4")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("44")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("44")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("0")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("0110")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("0110")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("2")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("22")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("22")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("00")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("000")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("000")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("1"))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("11"));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", basePath.concat("/".concat(commentKeys.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("11"));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
				}
			});
			// mor opens the sender's profile with the same extras as a row tap.
			mor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					i.putExtra("uid", home_coments.get(_position).get("sendr").toString());
					i.putExtra("prof", home_coments.get(_position).get("prof").toString());
					i.putExtra("name", home_coments.get(_position).get("name").toString());
					i.putExtra("pro", home_coments.get(_position).get("pro").toString());
					i.setClass(getApplicationContext(), ShwoActivity.class);
					startActivity(i);
				}
			});
			// When "am" equals "amm", both reply controls are hidden and mor1 is shown. When "am"
			// is "amm" plus "/0", all three are hidden. Rows matching neither keep the reply
			// controls shown and mor1 hidden, as set at the start of the bind.
			if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString())) {
				rd1.setVisibility(View.GONE);
				rdod1.setVisibility(View.GONE);
				mor1.setVisibility(View.VISIBLE);
			}
			if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("0")))) {
				rdod1.setVisibility(View.GONE);
				rd1.setVisibility(View.GONE);
				mor1.setVisibility(View.GONE);
			}
			return _view;
		}
	}
}
