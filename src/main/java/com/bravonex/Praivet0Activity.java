/*
 * Runs a one-to-one chat screen on Firebase Realtime Database and Storage. The firstuser and
 * seconduser extras name two mirrored paths, chat/first/second and chat/second/first. Each sent
 * message, text or an uploaded image's URL, is written under one pushed key to both paths and to
 * zz, and the message counters in nmbrmsg/nmbrmsg and the last-message and presence fields under
 * id rise with it. A child listener on the first path reloads the whole conversation into
 * chatMessages and chatKeys, which Listview1Adapter draws; it marks incoming rows read and deletes
 * rows far behind the newest. A second list shows only the id entry named by the name extra,
 * refreshed on resume and, throttled, when that entry changes. Order matters: initialize wires
 * views and listeners, initializeLogic (after the storage permission step) moves the chat
 * listeners to this conversation, onStart loads the counters and publishes presence, and onStop
 * publishes a paused state unless a back press came first.
 */
package com.bravonex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.aghajari.emojiview.AXEmojiManager;
import com.aghajari.emojiview.emoji.iosprovider.AXIOSEmojiProvider;
import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPager;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiTextView;
import com.aghajari.emojiview.view.AXEmojiView;
import com.bumptech.glide.Glide;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All chat state lives in fields shared by view callbacks, database listeners and the two
 * adapters. Firebase and view callbacks run on the main thread; timer tasks hop there through
 * runOnUiThread before touching the same fields.
 */
public class Praivet0Activity extends AppCompatActivity {
	
	/**
	 * One timer serves every delayed UI step: emoji popup, keyboard request and presence write.
	 * onDestroy cancels it, and java.util.Timer then refuses new schedules with an
	 * IllegalStateException.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear2;
	private LinearLayout linear33;
	private ListView listview2;
	private ListView listview1;
	private LinearLayout ln1;
	/**
	 * Found by the same id as the local layout in initializeLogic, so the popup configured there
	 * is the one this field shows and hides.
	 */
	private AXEmojiPopupLayout layout_2;
	private LinearLayout linear27;
	private LinearLayout l2;
	private LinearLayout l1;
	private ImageView e_icon;
	private ImageView imageview6;
	private ImageView a5tiarfoto;
	private AXEmojiEditText e_editText;
	private ImageView send;
	private EditText edittext1;
	private TextView alaah;
	private ImageView imageview5;
	private LinearLayout linear32;
	private Button button1;
	private ProgressBar progressbar1;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	/**
	 * Rebuilt from the intent extras in initializeLogic and onStart as
	 * chat/<firstuser>/<seconduser>; chatcopy is the mirror with the two users swapped.
	 */
	private String chatroom = "";
	private String chatcopy = "";
	/**
	 * Receive the display names of the signed-in user and of seconduser from the users listener.
	 */
	private String user1 = "";
	private String user2 = "";
	private HashMap<String, Object> tesr = new HashMap<>();
	/**
	 * Scratch payload for each message write and for the single r=2 read mark; each use starts
	 * from a new HashMap.
	 */
	private HashMap<String, Object> msgMap = new HashMap<>();
	private HashMap<String, Object> userdata = new HashMap<>();
	/**
	 * 1 while a picked image waits in the preview for Send, 0 otherwise. Send chooses upload or
	 * text by it; the cancel button, a finished upload and a failed URL request set it back to 0.
	 */
	private double imagePending = 0;
	/**
	 * Set to the picked file's path and last segment for an upload, and reused as the target path
	 * and name when a row's image is downloaded.
	 */
	private String imagePath = "";
	private String imageName = "";
	/**
	 * lastIndex and count drive the backwards filter loops over chatList in onResume and _xc.
	 */
	private double lastIndex = 0;
	private double count = 0;
	private HashMap<String, Object> idUpdates = new HashMap<>();
	/**
	 * Prefix put before a user name to form the id child written for presence and image sends; no
	 * method here reassigns it.
	 */
	private String hadee = "";
	private String notif_path = "";
	/**
	 * popupShown is 1 while the emoji popup counts as open, and any text change sets it too;
	 * keyboardShown is 1 after the keyboard was requested. onBackPressed and the icon handlers
	 * read both.
	 */
	private double popupShown = 0;
	private double keyboardShown = 0;
	private double editFocused = 0;
	/**
	 * Push key of the last sent message, shared by its chat1, chat2 and zz copies.
	 */
	private String key = "";
	/**
	 * otherCounts keeps the partner's counter under tsan and myCounts the own counter under tsam,
	 * as decimal strings from nmbrmsg/nmbrmsg. Sending parses both, so they must be loaded before
	 * the first send.
	 */
	private HashMap<String, Object> otherCounts = new HashMap<>();
	private HashMap<String, Object> myCounts = new HashMap<>();
	/**
	 * One-shot payloads for nmbrmsg/nmbrmsg.
	 */
	private HashMap<String, Object> newOtherCount = new HashMap<>();
	private HashMap<String, Object> newMyCount = new HashMap<>();
	private HashMap<String, Object> nmbrUpdates = new HashMap<>();
	/**
	 * currentIndex and total walk nmbrList backwards in onStart's counter load.
	 */
	private double currentIndex = 0;
	private double total = 0;
	/**
	 * Set to 1 by a back press. While it is 1 onStop writes no paused state, and no method here
	 * sets it back.
	 */
	private double closed = 0;
	/**
	 * Under mm, the seconds-string hash stored by the last _xc refresh. It starts as 000, read as
	 * 0, and throttles refreshes in the id listener.
	 */
	private HashMap<String, Object> secondsMap = new HashMap<>();
	
	/**
	 * chatMessages holds listview1's rows in path order and chatKeys their database keys. Delete
	 * and prune code indexes both with the same row position, so the two must stay aligned.
	 */
	private ArrayList<HashMap<String, Object>> chatMessages = new ArrayList<>();
	private ArrayList<String> chatKeys = new ArrayList<>();
	/**
	 * chatList holds the id entries cut down to the partner's one, drawn in reverse order;
	 * nmbrList holds the nmbrmsg children for the counter load.
	 */
	private ArrayList<HashMap<String, Object>> chatList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> nmbrList = new ArrayList<>();
	
	private Calendar calendar = Calendar.getInstance();
	/**
	 * One Intent reused for every screen this activity opens. Extras from an earlier use, such as
	 * prof or image, stay on it unless overwritten.
	 */
	private Intent openIntent = new Intent();
	private AlertDialog.Builder dialog;
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private TimerTask timerTask;
	/**
	 * namePrefs supplies the own name, pro and prof. zr marks open chats by partner name. onlaine
	 * holds the presence choice. db holds the first-run flag for the star field.
	 */
	private SharedPreferences namePrefs;
	private SharedPreferences zr;
	private SharedPreferences onlaine;
	private SharedPreferences db;
	/**
	 * Image picker; initialize limits it to image types and allows several picks, of which
	 * onActivityResult uses the first.
	 */
	private Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
	public final int REQ_CD_PICKER = 101;
	/**
	 * Storage folder for uploaded chat images; each object is named by the picked file's last path
	 * segment.
	 */
	private StorageReference fotopraivt = _firebase_storage.getReference("fotopraivt");
	private OnProgressListener<UploadTask.TaskSnapshot> _fotopraivt_upload_progress_listener;
	private OnProgressListener<FileDownloadTask.TaskSnapshot> _fotopraivt_download_progress_listener;
	private OnCompleteListener<Uri> _fotopraivt_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _fotopraivt_download_success_listener;
	private OnSuccessListener _fotopraivt_delete_success_listener;
	private OnFailureListener _fotopraivt_failure_listener;
	private ChildEventListener _zz_child_listener;
	private ChildEventListener _grs_child_listener;
	private ChildEventListener _id_child_listener;
	private ChildEventListener _nmbrmsg_child_listener;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	
	/**
	 * Starts at a fixed literal path. initialize attaches the message listener here, and
	 * initializeLogic moves it to chat/<firstuser>/<seconduser>.
	 */
	private DatabaseReference chat1 = _firebase.getReference("+chatroom+");
	private ChildEventListener _chat1_child_listener;
	/**
	 * Mirror path chat/<seconduser>/<firstuser>. It gets a copy of each message and read mark, but
	 * its listener does nothing with the events.
	 */
	private DatabaseReference chat2 = _firebase.getReference("+chatcopy+");
	private ChildEventListener _chat2_child_listener;
	/**
	 * users feeds the two name fields; zz takes a third copy of each message; id holds per-user
	 * entries with name, date, presence and counters; nmbrmsg/nmbrmsg holds the message counters.
	 */
	private DatabaseReference users = _firebase.getReference("users");
	private ChildEventListener _users_child_listener;
	private DatabaseReference zz = _firebase.getReference("zz");
	private DatabaseReference grs = _firebase.getReference("grs");
	private DatabaseReference id_2 = _firebase.getReference("id");
	private DatabaseReference nmbrmsg = _firebase.getReference("nmbrmsg");
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.praivet0);
		// Views, preferences and listeners must exist before initializeLogic runs, because it
		// re-points the chat listener created here.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		
		// When either storage permission is missing, initializeLogic waits for the request's
		// answer and onRequestPermissionsResult runs it.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1000:
			// Runs initializeLogic for request 1000 whether the permissions were granted or
			// refused, so the chat opens either way.
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = findViewById(R.id.linear2);
		linear33 = findViewById(R.id.linear33);
		listview2 = findViewById(R.id.listview2);
		listview1 = findViewById(R.id.listview1);
		ln1 = findViewById(R.id.ln1);
		layout_2 = findViewById(R.id.layout);
		linear27 = findViewById(R.id.linear27);
		l2 = findViewById(R.id.l2);
		l1 = findViewById(R.id.l1);
		e_icon = findViewById(R.id.e_icon);
		imageview6 = findViewById(R.id.imageview6);
		a5tiarfoto = findViewById(R.id.a5tiarfoto);
		e_editText = findViewById(R.id.e_editText);
		send = findViewById(R.id.send);
		edittext1 = findViewById(R.id.edittext1);
		alaah = findViewById(R.id.alaah);
		imageview5 = findViewById(R.id.imageview5);
		linear32 = findViewById(R.id.linear32);
		button1 = findViewById(R.id.button1);
		progressbar1 = findViewById(R.id.progressbar1);
		auth = FirebaseAuth.getInstance();
		picker.setType("image/*");
		picker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		dialog = new AlertDialog.Builder(this);
		namePrefs = getSharedPreferences("n", Activity.MODE_PRIVATE);
		zr = getSharedPreferences("zr", Activity.MODE_PRIVATE);
		onlaine = getSharedPreferences("onlaine", Activity.MODE_PRIVATE);
		db = getSharedPreferences("db", Activity.MODE_PRIVATE);
		// Stores the first-run flag as 0 synchronously. initializeLogic checks it soon after, so
		// its star write runs unless the flag changes between the two calls.
		db.edit().putString("db", "0").commit();
		
		// Tapping the partner row opens ShwoActivity with that entry's author, name, pro and, when
		// present, prof.
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				// Listview2Adapter draws chatList in reverse, so row position p reads index
				// size-1-p; with three entries, row 0 is index 2. prof is optional here, but
				// author, name and pro must exist.
				openIntent.putExtra("uid", chatList.get((chatList.size() - 1) - _position).get("author").toString());
				if (chatList.get((chatList.size() - 1) - _position).containsKey("prof")) {
					openIntent.putExtra("prof", chatList.get((chatList.size() - 1) - _position).get("prof").toString());
				}
				openIntent.putExtra("name", chatList.get((chatList.size() - 1) - _position).get("name").toString());
				openIntent.putExtra("pro", chatList.get((chatList.size() - 1) - _position).get("pro").toString());
				openIntent.setClass(getApplicationContext(), ShwoActivity.class);
				startActivity(openIntent);
			}
		});
		
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				// Deletes one message after a confirm dialog; the position indexes chatKeys and
				// chatMessages alike.
				dialog.setTitle("حزف");
				dialog.setMessage("هل انت متاكد من الحزف .؟");
				dialog.setPositiveButton("حزف الرسالة", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Only the chat1 copy of the message is removed here.
						chat1.child(chatKeys.get(_position)).removeValue();
						// The key goes first, so when the removal event arrives its lookup finds
						// no key and leaves the rows alone; the row is dropped locally just below.
						chatKeys.remove(_position);
						if (chatMessages.get(_position).containsKey("image")) {
							// An image message also deletes its Storage object found from the
							// stored download URL. Success does nothing, and a failure shows a
							// toast.
							_firebase_storage.getReferenceFromUrl(chatMessages.get(_position).get("image").toString()).delete().addOnSuccessListener(_fotopraivt_delete_success_listener).addOnFailureListener(_fotopraivt_failure_listener);
						}
						chatMessages.remove(_position);
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
				});
				dialog.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialog.create().show();
				return true;
			}
		});
		
		e_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// With the keyboard up, it is hidden first and the popup opens 50 ms later;
				// otherwise the popup opens after 10 ms. Both paths mark the popup open and the
				// keyboard closed.
				if (keyboardShown == 1) {
					SketchwareUtil.hideKeyboard(getApplicationContext());
					timerTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									layout_2.show();
									popupShown = 1;
									keyboardShown = 0;
									e_icon.setVisibility(View.GONE);
									layout_2.setVisibility(View.VISIBLE);
								}
							});
						}
					};
					_timer.schedule(timerTask, 50);
				}
				else {
					timerTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									layout_2.show();
									popupShown = 1;
									keyboardShown = 0;
									e_icon.setVisibility(View.GONE);
									layout_2.setVisibility(View.VISIBLE);
								}
							});
						}
					};
					_timer.schedule(timerTask, 10);
				}
				// The timer tasks have not run yet, so keyboardShown still holds its value from
				// before this click. The keyboard toggle appears only when the keyboard was up.
				if (keyboardShown == 1) {
					imageview6.setVisibility(View.VISIBLE);
				}
			}
		});
		
		imageview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Switches from the emoji popup back to the keyboard: the popup and toggle hide,
				// the emoji icon returns, and soft input is requested 1 ms later on the main
				// thread.
				layout_2.setVisibility(View.GONE);
				imageview6.setVisibility(View.GONE);
				e_icon.setVisibility(View.VISIBLE);
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(e_editText, InputMethodManager.SHOW_IMPLICIT);
							}
						});
					}
				};
				_timer.schedule(timerTask, 1);
				keyboardShown = 1;
				popupShown = 0;
			}
		});
		
		a5tiarfoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivityForResult(picker, REQ_CD_PICKER);
			}
		});
		
		e_editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// initializeLogic turns off soft input on focus, so this tap requests the keyboard
				// itself after 1 ms, hides the popup and sets the flags for keyboard mode.
				keyboardShown = 1;
				layout_2.setVisibility(View.GONE);
				popupShown = 0;
				imageview6.setVisibility(View.GONE);
				e_icon.setVisibility(View.VISIBLE);
				// editFocused only ever goes from 0 to 1, on the first tap.
				if (editFocused == 1) {
					
				}
				else {
					editFocused = 1;
				}
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(e_editText, InputMethodManager.SHOW_IMPLICIT);
							}
						});
					}
				};
				_timer.schedule(timerTask, 1);
			}
		});
		
		e_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// Any edit marks the popup open, including the field being cleared after a send,
				// so the next back press resets the emoji state instead of closing the screen.
				popupShown = 1;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The text path runs only when no picked image is pending; otherwise the image is
				// uploaded and its message is built in the completion listener.
				if (imagePending == 0) {
					// data stores only the clock time in 12-hour form, for example 03:07 PM, with
					// no date.
					calendar = Calendar.getInstance();
					msgMap = new HashMap<>();
					msgMap.put("name", namePrefs.getString("name", ""));
					// sendr and author both hold the signed-in uid, and the row adapter compares
					// sendr to choose the outgoing layout. getCurrentUser is dereferenced, so a
					// signed-in user is required.
					msgMap.put("sendr", FirebaseAuth.getInstance().getCurrentUser().getUid());
					msgMap.put("author", FirebaseAuth.getInstance().getCurrentUser().getUid());
					msgMap.put("msg", e_editText.getText().toString());
					msgMap.put("data", new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
					msgMap.put("pro", namePrefs.getString("pro", ""));
					msgMap.put("prof", namePrefs.getString("prof", ""));
					// zzu stores the partner uid from the seconduser extra.
					msgMap.put("zzu", getIntent().getStringExtra("seconduser"));
					msgMap.put("zr", "1");
					// One push key taken from zz names the message in all three copies and is
					// stored inside it, so a row can later write its own read mark.
					key = zz.push().getKey();
					msgMap.put("key", key);
					chat1.child(key).updateChildren(msgMap);
					chat2.child(key).updateChildren(msgMap);
					zz.child(key).updateChildren(msgMap);
					msgMap.clear();
					idUpdates = new HashMap<>();
					// With partner name P and own name M, id/M gets Pts = tsan+1 and PMsend = the
					// text, and id/P gets Mts = tsam+1 and MPsend = the text. A stored tsan of 4
					// is parsed to 4.0 and written as 5. otherCounts and myCounts must already be
					// filled by onStart or the nmbrmsg listener.
					idUpdates.put(getIntent().getStringExtra("name").concat("ts"), String.valueOf((long)(Double.parseDouble(otherCounts.get("tsan").toString()) + 1)));
					idUpdates.put(getIntent().getStringExtra("name").concat(namePrefs.getString("name", "")).concat("send"), e_editText.getText().toString());
					id_2.child(namePrefs.getString("name", "")).updateChildren(idUpdates);
					idUpdates.clear();
					userdata = new HashMap<>();
					userdata.put(namePrefs.getString("name", "").concat("ts"), String.valueOf((long)(Double.parseDouble(myCounts.get("tsam").toString()) + 1)));
					userdata.put(namePrefs.getString("name", "").concat(getIntent().getStringExtra("name")).concat("send"), e_editText.getText().toString());
					id_2.child(getIntent().getStringExtra("name")).updateChildren(userdata);
					userdata.clear();
					nmbrUpdates = new HashMap<>();
					// The same two raised counters go to nmbrmsg/nmbrmsg. When the listener
					// reports that change, tsan and tsam are reloaded, so the next send counts on
					// from the new values.
					nmbrUpdates.put(getIntent().getStringExtra("name").concat("ts"), String.valueOf((long)(Double.parseDouble(otherCounts.get("tsan").toString()) + 1)));
					nmbrUpdates.put(namePrefs.getString("name", "").concat("ts"), String.valueOf((long)(Double.parseDouble(myCounts.get("tsam").toString()) + 1)));
					nmbrmsg.child("nmbrmsg").updateChildren(nmbrUpdates);
					nmbrUpdates.clear();
					// Clearing the field fires the TextWatcher, which sets popupShown to 1.
					e_editText.setText("");
				}
				else {
					// Image path: uploads the file to fotopraivt/<imageName>, then chains a
					// download-URL request whose completion listener writes the message. Upload
					// progress shows as toasts.
					fotopraivt.child(imageName).putFile(Uri.fromFile(new File(imagePath))).addOnFailureListener(_fotopraivt_failure_listener).addOnProgressListener(_fotopraivt_upload_progress_listener).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
						@Override
						public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
							return fotopraivt.child(imageName).getDownloadUrl();
						}}).addOnCompleteListener(_fotopraivt_upload_success_listener);
				}
				// The preview bar hides at once on either path; the upload's outcome arrives
				// later.
				linear27.setVisibility(View.GONE);
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Drops a picked image, so Send goes back to text mode.
				imagePending = 0;
				linear27.setVisibility(View.GONE);
			}
		});
		
		_chat1_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				// Each added child starts a full single read of the chat path that rebuilds
				// chatMessages from scratch. Attaching to a chat that already has n messages fires
				// n added events and so n full reads.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				chat1.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						chatMessages = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								chatMessages.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// Only the key is appended here, while the rows are rebuilt whole. The two
						// line up when keys arrive in the same order as the full read lists the
						// children.
						chatKeys.add(_childKey);
						// A new adapter holding the freshly built list is installed on every
						// reload.
						listview1.setAdapter(new Listview1Adapter(chatMessages));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				chat1.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// A change, such as a read mark, reloads every row but leaves chatKeys as
						// it is, since no key was added.
						chatMessages = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								chatMessages.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						listview1.setAdapter(new Listview1Adapter(chatMessages));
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
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// A message removed elsewhere (an old one the list dropped) leaves the rows and the
				// keys together; one deleted by a long-press has already left both
				if (chatKeys.indexOf(_childKey) > -1) {
					// indexOf is taken before the key is removed, so the row at the key's old
					// position goes: a key at index 2 removes row 2.
					chatMessages.remove(chatKeys.indexOf(_childKey));
					chatKeys.remove(_childKey);
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}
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
		chat1.addChildEventListener(_chat1_child_listener);
		
		_chat2_child_listener = new ChildEventListener() {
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
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		chat2.addChildEventListener(_chat2_child_listener);
		
		_users_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// The two names are captured only while the zr preference under the key zr is not
				// 1.
				if (!zr.getString("zr", "").equals("1")) {
					if (_childKey.equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
						user1 = _childValue.get("name").toString();
					}
					if (_childKey.equals(getIntent().getStringExtra("seconduser"))) {
						user2 = _childValue.get("name").toString();
					}
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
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
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		users.addChildEventListener(_users_child_listener);
		
		_fotopraivt_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				// Percent is 100 × transferred / total, cast to long: 262144 of 1048576 bytes
				// gives 25. 0 of 0 bytes gives NaN, which the cast turns into 0.
				final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				// The upload toast puts a percent sign before the number; the download toast below
				// shows the bare number.
				SketchwareUtil.showMessage(getApplicationContext(), "جاري ارسال الصورة".concat("%".concat(String.valueOf((long)(_progressValue)))));
			}
		};
		
		_fotopraivt_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				final double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				SketchwareUtil.showMessage(getApplicationContext(), "جاري تنزيل الصورة".concat(String.valueOf((long)(_progressValue))));
			}
		};
		
		_fotopraivt_upload_success_listener = new OnCompleteListener<Uri>() {
			@Override
			public void onComplete(Task<Uri> task) {
				// When the URL request fails (as it does after a failed upload) the task has no
				// result: the failure goes to the failure listener and the picked image is
				// dropped, as Send has already hidden its preview
				if (!task.isSuccessful()) {
					imagePending = 0;
					_fotopraivt_failure_listener.onFailure(task.getException());
					return;
				}
				// On success, builds the same message as a text send, but with the download URL
				// under image and fixed placeholder text in msg.
				final String _downloadUrl = task.getResult().toString();
				calendar = Calendar.getInstance();
				msgMap = new HashMap<>();
				msgMap.put("sendr", FirebaseAuth.getInstance().getCurrentUser().getUid());
				msgMap.put("msg", " صورة □");
				msgMap.put("data", new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
				msgMap.put("image", _downloadUrl);
				msgMap.put("author", FirebaseAuth.getInstance().getCurrentUser().getUid());
				msgMap.put("name", namePrefs.getString("name", ""));
				msgMap.put("pro", namePrefs.getString("pro", ""));
				msgMap.put("prof", namePrefs.getString("prof", ""));
				msgMap.put("zzu", getIntent().getStringExtra("seconduser"));
				msgMap.put("zr", "1");
				key = zz.push().getKey();
				msgMap.put("key", key);
				chat1.child(key).updateChildren(msgMap);
				chat2.child(key).updateChildren(msgMap);
				zz.child(key).updateChildren(msgMap);
				msgMap.clear();
				// The pending flag clears here on success, or in the failure branch above.
				imagePending = 0;
				idUpdates = new HashMap<>();
				idUpdates.put(getIntent().getStringExtra("name").concat("ts"), String.valueOf((long)(Double.parseDouble(otherCounts.get("tsan").toString()) + 1)));
				idUpdates.put(getIntent().getStringExtra("name").concat(namePrefs.getString("name", "")).concat("send"), "ارسل لك صورة □");
				// Here each id path is the hadee prefix followed by a name, and the send fields
				// hold fixed image notices instead of the typed text; the counters rise as in a
				// text send.
				id_2.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(idUpdates);
				idUpdates.clear();
				userdata = new HashMap<>();
				userdata.put(namePrefs.getString("name", "").concat("ts"), String.valueOf((long)(Double.parseDouble(myCounts.get("tsam").toString()) + 1)));
				userdata.put(namePrefs.getString("name", "").concat(getIntent().getStringExtra("name")).concat("send"), "ارسلت صورة □");
				id_2.child(hadee.concat(getIntent().getStringExtra("name"))).updateChildren(userdata);
				userdata.clear();
				e_editText.setText("");
				linear27.setVisibility(View.GONE);
				SketchwareUtil.showMessage(getApplicationContext(), "تم الإرسال بنجاح");
				nmbrUpdates = new HashMap<>();
				nmbrUpdates.put(namePrefs.getString("name", "").concat("ts"), String.valueOf((long)(Double.parseDouble(myCounts.get("tsam").toString()) + 1)));
				nmbrUpdates.put(getIntent().getStringExtra("name").concat("ts"), String.valueOf((long)(Double.parseDouble(otherCounts.get("tsan").toString()) + 1)));
				nmbrmsg.child("nmbrmsg").updateChildren(nmbrUpdates);
				nmbrUpdates.clear();
			}
		};
		
		_fotopraivt_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				final double _totalByteCount = _param1.getTotalByteCount();
				SketchwareUtil.showMessage(getApplicationContext(), "تم اضافة الصورة الى وحدة التخزين الداخلية Download في ملفاتي");
			}
		};
		
		_fotopraivt_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		_fotopraivt_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				final String _message = _param1.getMessage();
				// Every Storage failure on this screen ends here: upload, URL request, delete and
				// download. It shows the exception's message as a toast.
				SketchwareUtil.showMessage(getApplicationContext(), _message);
			}
		};
		
		_zz_child_listener = new ChildEventListener() {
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
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		zz.addChildEventListener(_zz_child_listener);
		
		_grs_child_listener = new ChildEventListener() {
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
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		grs.addChildEventListener(_grs_child_listener);
		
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
				// Only changes to the entry whose name equals the partner's name extra are acted
				// on.
				if (_childValue.containsKey("name")) {
					if (!_childValue.get("name").toString().equals(getIntent().getStringExtra("name"))) {
						
					}
					else {
						// Refresh the header list only when the stored seconds mark is out of the current window
						calendar = Calendar.getInstance();
						// The hash of a two-digit seconds string: 07 gives 48×31+55 = 1543, and
						// values run from 1536 (00) to 1700 (59), jumping about 22 when the tens
						// digit rises. With mm at 0, the first change refreshes. After that a
						// refresh needs the tens digit to move on (from 15, hash 1572, 20 gives
						// 1598 > 1592) or the seconds to wrap below the stored value.
						if (new SimpleDateFormat("ss").format(calendar.getTime()).hashCode() > (Double.parseDouble(secondsMap.get("mm").toString())) + 20) {
							_xc();
						}
						else {
							if (new SimpleDateFormat("ss").format(calendar.getTime()).hashCode() < Double.parseDouble(secondsMap.get("mm").toString())) {
								_xc();
							}
							else {
								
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
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		id_2.addChildEventListener(_id_child_listener);
		
		_nmbrmsg_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// A counters node that appears (or is there when the listener is added) loads
				// the counters as a changed one does
				onChildChanged(_param1, _param2);
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Counter keys are a name followed by ts. A missing one is created as 1 in
				// nmbrmsg/nmbrmsg and mirrored locally; that write changes the node again, and the
				// next change event then finds the key.
				if (_childValue.containsKey(getIntent().getStringExtra("name").concat("ts"))) {
					otherCounts.put("tsan", _childValue.get(getIntent().getStringExtra("name").concat("ts")).toString());
				}
				else {
					newOtherCount = new HashMap<>();
					newOtherCount.put(getIntent().getStringExtra("name").concat("ts"), "1");
					nmbrmsg.child("nmbrmsg").updateChildren(newOtherCount);
					newOtherCount.clear();
					otherCounts.put("tsan", "1");
				}
				if (_childValue.containsKey(namePrefs.getString("name", "").concat("ts"))) {
					myCounts.put("tsam", _childValue.get(namePrefs.getString("name", "").concat("ts")).toString());
				}
				else {
					newMyCount = new HashMap<>();
					newMyCount.put(namePrefs.getString("name", "").concat("ts"), "1");
					nmbrmsg.child("nmbrmsg").updateChildren(newMyCount);
					newMyCount.clear();
					myCounts.put("tsam", "1");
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
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		nmbrmsg.addChildEventListener(_nmbrmsg_child_listener);
		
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
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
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
	
	/**
	 * Runs once per creation after the permission step. It sets up the list and emoji views and
	 * moves the chat listeners to this conversation.
	 */
	private void initializeLogic() {
		// Focus alone no longer opens the keyboard; the edit box's click handler requests it.
		e_editText.setShowSoftInputOnFocus(false);
		// This seed reads as 0, so the first matching id change refreshes the header list.
		secondsMap.put("mm", "000");
		listview1.setDivider(null);
		listview1.setDividerHeight(0);
		// Always-scroll transcript mode with stacking from the bottom keeps the newest row in view
		// each time a new adapter is installed.
		listview1.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listview1.setStackFromBottom(true);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#3F51B5"));
		gd.setCornerRadius((float)5);
		ln1.setBackground(gd);
		// The emoji provider must be installed before the pager and its view are built. The pager
		// is bound to e_editText, so picked emoji go there.
		AXEmojiManager.install(this, new AXIOSEmojiProvider(this));
		AXEmojiManager.getEmojiViewTheme().setFooterEnabled(true);
		AXEmojiPager emojiPager = new AXEmojiPager (this);
		emojiPager.addPage(new AXEmojiView(this), R.drawable.outline_insert_emoticon_black_48dp);
		emojiPager.setEditText(e_editText);
		emojiPager.setLeftIcon(R.drawable.outline_search_black_48dp);
		AXEmojiPopupLayout layout = (AXEmojiPopupLayout) findViewById(R.id.layout);
		
		layout.setPopupAnimationEnabled(true);
		layout.setPopupAnimationDuration(250L);
		layout.initPopupView(emojiPager);
		
		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(Color.parseColor("#ffffff"));
		gd1.setCornerRadius((float)10);
		l2.setBackground(gd1);
		// Re-attach the chat listeners to the paths of this conversation
		chat1.removeEventListener(_chat1_child_listener);
		chat2.removeEventListener(_chat2_child_listener);
		// With firstuser A and seconduser B, chat1 reads and deletes under chat/A/B, and chat/B/A
		// is the mirror; both extras must be present.
		chatroom = "chat/".concat(getIntent().getStringExtra("firstuser").concat("/".concat(getIntent().getStringExtra("seconduser"))));
		chatcopy = "chat/".concat(getIntent().getStringExtra("seconduser").concat("/".concat(getIntent().getStringExtra("firstuser"))));
		chat1 = _firebase.getReference(chatroom);
		chat2 = _firebase.getReference(chatcopy);
		// Only chat1's listener acts on events; chat2's ignores them.
		chat1.addChildEventListener(_chat1_child_listener);
		chat2.addChildEventListener(_chat2_child_listener);
		imagePending = 0;
		listview2.setElevation((float)20);
		linear27.setVisibility(View.GONE);
		imageview6.setVisibility(View.GONE);
		edittext1.setVisibility(View.GONE);
		// The star write creates nmbrmsg/nmbrmsg if it is absent, so the counter listener and
		// onStart's read have a node to work on.
		if (db.getString("db", "").equals("0")) {
			newMyCount = new HashMap<>();
			newMyCount.put("star", "1");
			nmbrmsg.child("nmbrmsg").updateChildren(newMyCount);
			newMyCount.clear();
		}
		listview1.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview1.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_PICKER:
			// Only a successful pick is handled; a cancel leaves any earlier pick as it was.
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> imgs = new ArrayList<>();
				if (_data != null) {
					// A multi-pick arrives as ClipData and a single pick through getData; FileUtil
					// turns each URI into a file path.
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							imgs.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						imgs.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				linear27.setVisibility(View.VISIBLE);
				imagePending = 1;
				linear27.setVisibility(View.VISIBLE);
				// Only the first picked image is used, and the list must hold at least one path.
				// imageName is its last segment: /x/DCIM/a.jpg gives a.jpg.
				imagePath = imgs.get(0);
				imageName = Uri.parse(imgs.get(0)).getLastPathSegment();
				// The preview is decoded through FileUtil with 1024 by 1024 bounds.
				imageview5.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(imgs.get(0), 1024, 1024));
			}
			else {
				
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		NotificationManager n = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels notification id 1, the id _Set_Notification_ posts under.
		n.cancel(1);
		layout_2.setVisibility(View.GONE);
		// Recomputes the path pair from the extras each time the screen starts.
		chatroom = "chat/".concat(getIntent().getStringExtra("firstuser").concat("/".concat(getIntent().getStringExtra("seconduser"))));
		chatcopy = "chat/".concat(getIntent().getStringExtra("seconduser").concat("/".concat(getIntent().getStringExtra("firstuser"))));
		chat1 = _firebase.getReference(chatroom);
		chat2 = _firebase.getReference(chatcopy);
		// The x extra must be present; when it equals x, the ln1 bar is hidden.
		if (getIntent().getStringExtra("x").equals("x")) {
			ln1.setVisibility(View.GONE);
		}
		// Marks the partner's name as open in zr until onStop removes it.
		zr.edit().putString(getIntent().getStringExtra("name"), "1").commit();
		// Load the message counters of both users, creating missing ones
		nmbrmsg.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				nmbrList = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						nmbrList.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// Walks the children from last to first, so the first child's counters are the
				// ones left in otherCounts and myCounts; with two children, currentIndex goes 1
				// then 0. A missing key is created as 1 in nmbrmsg/nmbrmsg, whichever child lacked
				// it.
				currentIndex = nmbrList.size() - 1;
				total = nmbrList.size();
				for(int i = 0; i < (int)(total); i++) {
					if (nmbrList.get((int)currentIndex).containsKey(getIntent().getStringExtra("name").concat("ts"))) {
						otherCounts.put("tsan", nmbrList.get((int)currentIndex).get(getIntent().getStringExtra("name").concat("ts")).toString());
					}
					else {
						newOtherCount = new HashMap<>();
						newOtherCount.put(getIntent().getStringExtra("name").concat("ts"), "1");
						nmbrmsg.child("nmbrmsg").updateChildren(newOtherCount);
						newOtherCount.clear();
						otherCounts.put("tsan", "1");
					}
					if (nmbrList.get((int)currentIndex).containsKey(namePrefs.getString("name", "").concat("ts"))) {
						myCounts.put("tsam", nmbrList.get((int)currentIndex).get(namePrefs.getString("name", "").concat("ts")).toString());
					}
					else {
						newMyCount = new HashMap<>();
						newMyCount.put(namePrefs.getString("name", "").concat("ts"), "1");
						nmbrmsg.child("nmbrmsg").updateChildren(newMyCount);
						newMyCount.clear();
						myCounts.put("tsam", "1");
					}
					currentIndex = currentIndex - 1;
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		// Publish the own presence state shortly after the screen starts
		timerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						idUpdates = new HashMap<>();
						calendar = Calendar.getInstance();
						// The presence entry gets the date in dd/MM/yy  hh:mm a form (two spaces),
						// with on = 5 when the onlaine preference is on and m otherwise.
						// Listview2Adapter turns these codes into icons.
						idUpdates.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
						if (onlaine.getString("onlaine", "").equals("on")) {
							idUpdates.put("on", "5");
						}
						else {
							idUpdates.put("on", "m");
						}
						// Writes to the same id child that onStop updates, the prefix followed by
						// the own name.
						id_2.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(idUpdates);
						idUpdates.clear();
					}
				});
			}
		};
		_timer.schedule(timerTask, 800);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clears the open-chat mark set in onStart.
		zr.edit().remove(getIntent().getStringExtra("name")).commit();
		// After a back press, with closed at 1, no paused state is written; otherwise on = p is
		// published with the current time.
		if (closed == 1) {
			
		}
		else {
			idUpdates = new HashMap<>();
			calendar = Calendar.getInstance();
			idUpdates.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
			idUpdates.put("on", "p");
			id_2.child(hadee.concat(namePrefs.getString("name", ""))).updateChildren(idUpdates);
			idUpdates.clear();
		}
		keyboardShown = 0;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the header list each time the screen resumes; _xc does the same and also stores
		// the throttle mark.
		id_2.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				chatList = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						chatList.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				lastIndex = chatList.size() - 1;
				count = chatList.size();
				// Keep only the entry of the chat partner
				for(int i = 0; i < (int)(count); i++) {
					if (!chatList.get((int)lastIndex).containsKey("name")) {
						chatList.remove((int)(lastIndex));
					}
					else {
						if (!chatList.get((int)lastIndex).get("name").toString().equals(getIntent().getStringExtra("name"))) {
							chatList.remove((int)(lastIndex));
						}
					}
					lastIndex = lastIndex - 1;
				}
				listview2.setAdapter(new Listview2Adapter(chatList));
				((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches each child listener set up in initialize and initializeLogic, then cancels the
		// timer, dropping tasks that have not yet run.
		chat1.removeEventListener(_chat1_child_listener);
		chat2.removeEventListener(_chat2_child_listener);
		users.removeEventListener(_users_child_listener);
		id_2.removeEventListener(_id_child_listener);
		zz.removeEventListener(_zz_child_listener);
		grs.removeEventListener(_grs_child_listener);
		nmbrmsg.removeEventListener(_nmbrmsg_child_listener);
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		keyboardShown = 0;
		// closed is set before the popup check, so even a back press that only resets the emoji
		// state stops onStop from publishing the paused state.
		closed = 1;
		layout_2.setVisibility(View.GONE);
		// With popupShown at 1 (popup open or text edited), back resets the emoji state; at 0 the
		// screen finishes.
		if (popupShown == 1) {
			imageview6.setVisibility(View.GONE);
			e_icon.setVisibility(View.VISIBLE);
			popupShown = 0;
		}
		else {
			finish();
		}
	}
	
	/**
	 * Resolves both paths canonically and requires the target to lie strictly below the base. With
	 * base /d/Download, the name ../x resolves to /d/x and fails, and the base itself fails too.
	 * An IOException counts as outside.
	 */
	private boolean _isInsideDir(String _dir, String _path) {
		try {
			String _base = new File(_dir).getCanonicalPath();
			String _target = new File(_path).getCanonicalPath();
			return _target.startsWith(_base + File.separator);
		}
		catch (IOException _e) {
			return false;
		}
	}
	
	/**
	 * Applies the same partner filter as onResume, then stores the current seconds-string hash so
	 * the id listener skips refreshes until the tens digit moves on or the seconds wrap.
	 */
	public void _xc() {
		id_2.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				chatList = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						chatList.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				lastIndex = chatList.size() - 1;
				count = chatList.size();
				for(int i = 0; i < (int)(count); i++) {
					if (!chatList.get((int)lastIndex).containsKey("name")) {
						chatList.remove((int)(lastIndex));
					}
					else {
						if (!chatList.get((int)lastIndex).get("name").toString().equals(getIntent().getStringExtra("name"))) {
							chatList.remove((int)(lastIndex));
						}
					}
					lastIndex = lastIndex - 1;
				}
				listview2.setAdapter(new Listview2Adapter(chatList));
				((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
				calendar = Calendar.getInstance();
				// The mark is stored only when this read returns, so a change arriving before then
				// still compares to the older mark.
				secondsMap.put("mm", String.valueOf((long)(new SimpleDateFormat("ss").format(calendar.getTime()).hashCode())));
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	/**
	 * getView reads chatMessages, the activity field, not _data. The two are the same list until a
	 * reload installs a new adapter built on a new one.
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
			// Recycled rows keep their earlier visibility, images and listeners, so each sender
			// branch sets which layout shows and the state of its image views.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.folo5, null);
			}
			
			final LinearLayout a3 = (LinearLayout) _view.findViewById(R.id.a2);
			final LinearLayout linear12 = (LinearLayout) _view.findViewById(R.id.o1);
			final LinearLayout aa1 = (LinearLayout) _view.findViewById(R.id.aa2);
			final TextView o1 = (TextView) _view.findViewById(R.id.textview3);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.l4);
			final LinearLayout linear18 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear20 = (LinearLayout) _view.findViewById(R.id.linear10);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final LinearLayout linear21 = (LinearLayout) _view.findViewById(R.id.linear7);
			final TextView data1 = (TextView) _view.findViewById(R.id.data1);
			final AXEmojiTextView textview2 = (AXEmojiTextView) _view.findViewById(R.id.textview2);
			final ImageView danload1 = (ImageView) _view.findViewById(R.id.danload1);
			final LinearLayout a4 = (LinearLayout) _view.findViewById(R.id.a1);
			final TextView o2 = (TextView) _view.findViewById(R.id.textview4);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.l3);
			final LinearLayout linear13 = (LinearLayout) _view.findViewById(R.id.l1);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear9);
			final ImageView linear3 = (ImageView) _view.findViewById(R.id.imageview1);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear8);
			final ImageView r = (ImageView) _view.findViewById(R.id.r);
			final TextView data = (TextView) _view.findViewById(R.id.data);
			final AXEmojiTextView textview1 = (AXEmojiTextView) _view.findViewById(R.id.textview1);
			final ImageView daonlowding = (ImageView) _view.findViewById(R.id.daonlowding);
			
			GradientDrawable gd11 = new GradientDrawable();
			gd11.setColor(Color.parseColor("#ffe3fbff"));
			gd11.setCornerRadius((float)25);
			linear2.setBackground(gd11);
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setColor(Color.parseColor("#ffffff"));
			gd1.setCornerRadius((float)25);
			linear5.setBackground(gd1);
			// Messages whose sendr is the signed-in uid use the a4 layout and the rest use aa1; a
			// row without sendr keeps the recycled view's state.
			if (chatMessages.get(_position).containsKey("sendr")) {
				if (FirebaseAuth.getInstance().getCurrentUser().getUid().equals(chatMessages.get(_position).get("sendr").toString())) {
					aa1.setVisibility(View.GONE);
					a4.setVisibility(View.VISIBLE);
					if (chatMessages.get(_position).containsKey("data")) {
						data.setText(chatMessages.get(_position).get("data").toString());
					}
					if (chatMessages.get(_position).containsKey("msg")) {
						textview1.setText(chatMessages.get(_position).get("msg").toString());
					}
					if (chatMessages.get(_position).containsKey("image")) {
						daonlowding.setVisibility(View.VISIBLE);
						linear3.setVisibility(View.VISIBLE);
						// Tapping the picture opens ImageActivity with its URL; the download icon
						// asks before saving it.
						Glide.with(getApplicationContext()).load(Uri.parse(chatMessages.get(_position).get("image").toString())).into(linear3);
						linear3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								openIntent.putExtra("image", chatMessages.get(_position).get("image").toString());
								openIntent.setClass(getApplicationContext(), ImageActivity.class);
								startActivity(openIntent);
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
										// The first parse's last segment comes back decoded, so an
										// encoded slash becomes real, and the second parse keeps
										// only what follows it: a segment fotopraivt%2Fa.jpg gives
										// a.jpg.
										imageName = Uri.parse(Uri.parse(chatMessages.get(_position).get("image").toString()).getLastPathSegment()).getLastPathSegment();
										imagePath = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imageName));
										// A name that resolves outside the public download folder,
										// such as one containing .., returns at once with no
										// download and no message.
										if (!_isInsideDir(FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS), imagePath)) {
											return;
										}
										_firebase_storage.getReferenceFromUrl(chatMessages.get(_position).get("image").toString()).getFile(new File(imagePath)).addOnSuccessListener(_fotopraivt_download_success_listener).addOnFailureListener(_fotopraivt_failure_listener).addOnProgressListener(_fotopraivt_download_progress_listener);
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
						linear3.setVisibility(View.GONE);
						daonlowding.setVisibility(View.GONE);
					}
					// Outgoing read mark: r=1 and r=2 pick two icons and no r picks the third; any
					// other value leaves the recycled icon.
					if (chatMessages.get(_position).containsKey("r")) {
						if (chatMessages.get(_position).get("r").toString().equals("1")) {
							r.setImageResource(R.drawable.bmm2);
						}
						if (chatMessages.get(_position).get("r").toString().equals("2")) {
							r.setImageResource(R.drawable.bbm3);
						}
					}
					else {
						r.setImageResource(R.drawable.bbm1);
					}
				}
				else {
					a4.setVisibility(View.GONE);
					aa1.setVisibility(View.VISIBLE);
					if (chatMessages.get(_position).containsKey("data")) {
						data1.setText(chatMessages.get(_position).get("data").toString());
					}
					if (chatMessages.get(_position).containsKey("msg")) {
						textview2.setText(chatMessages.get(_position).get("msg").toString());
					}
					if (chatMessages.get(_position).containsKey("image")) {
						danload1.setVisibility(View.VISIBLE);
						imageview2.setVisibility(View.VISIBLE);
						Glide.with(getApplicationContext()).load(Uri.parse(chatMessages.get(_position).get("image").toString())).into(imageview2);
						imageview2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								openIntent.putExtra("image", chatMessages.get(_position).get("image").toString());
								openIntent.setClass(getApplicationContext(), ImageActivity.class);
								startActivity(openIntent);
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
										imageName = Uri.parse(Uri.parse(chatMessages.get(_position).get("image").toString()).getLastPathSegment()).getLastPathSegment();
										imagePath = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imageName));
										if (!_isInsideDir(FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS), imagePath)) {
											return;
										}
										_firebase_storage.getReferenceFromUrl(chatMessages.get(_position).get("image").toString()).getFile(new File(imagePath)).addOnSuccessListener(_fotopraivt_download_success_listener).addOnFailureListener(_fotopraivt_failure_listener).addOnProgressListener(_fotopraivt_download_progress_listener);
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
					// Mark a received message as read
					if (chatMessages.get(_position).containsKey("key")) {
						if (chatMessages.get(_position).containsKey("r")) {
							if (!chatMessages.get(_position).get("r").toString().equals("2")) {
								msgMap = new HashMap<>();
								msgMap.put("r", "2");
								chat1.child(chatMessages.get(_position).get("key").toString()).updateChildren(msgMap);
								chat2.child(chatMessages.get(_position).get("key").toString()).updateChildren(msgMap);
								msgMap.clear();
							}
						}
						else {
							msgMap = new HashMap<>();
							msgMap.put("r", "2");
							chat1.child(chatMessages.get(_position).get("key").toString()).updateChildren(msgMap);
							chat2.child(chatMessages.get(_position).get("key").toString()).updateChildren(msgMap);
							msgMap.clear();
						}
					}
				}
			}
			// Both counters show the 1-based row number.
			o1.setText(String.valueOf(_position + 1));
			o2.setText(String.valueOf(_position + 1));
			// Delete messages older than the last 25; the row and its key leave together when
			// the removal event arrives, so the keys stay in step with the rows meanwhile
			if (Double.parseDouble(o1.getText().toString()) < chatMessages.size() - 25) {
				chat1.child(chatKeys.get(_position)).removeValue();
			}
			if (Double.parseDouble(o2.getText().toString()) < chatMessages.size() - 25) {
				chat1.child(chatKeys.get(_position)).removeValue();
			}
			
			return _view;
		}
	}
	
	/**
	 * The partner header list; row position p reads chatList index size-1-p.
	 */
	public class Listview2Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			if (_view == null) {
				_view = _inflater.inflate(R.layout.chat_id, null);
			}
			
			final LinearLayout linear11 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout ad5 = (LinearLayout) _view.findViewById(R.id.linear8);
			final LinearLayout linear10 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout aa = (LinearLayout) _view.findViewById(R.id.linear2);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final ImageView linear4 = (ImageView) _view.findViewById(R.id.imageview2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout linear15 = (LinearLayout) _view.findViewById(R.id.linear7);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView date = (TextView) _view.findViewById(R.id.date);
			final ImageView on = (ImageView) _view.findViewById(R.id.on);
			final ImageView linear8 = (ImageView) _view.findViewById(R.id.aaa333);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.off);
			final ImageView r = (ImageView) _view.findViewById(R.id.r);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.m);
			final ImageView a5 = (ImageView) _view.findViewById(R.id.a5);
			final ImageView p = (ImageView) _view.findViewById(R.id.p);
			final TextView prof = (TextView) _view.findViewById(R.id.prof);
			
			if (chatList.get((chatList.size() - 1) - _position).containsKey("name")) {
				name.setText(chatList.get((chatList.size() - 1) - _position).get("name").toString());
			}
			// pro fills the ad5 line only when present and non-empty. prof, when present and
			// non-empty, is loaded as the avatar URL; otherwise the default avatar shows.
			if (chatList.get((chatList.size() - 1) - _position).containsKey("pro")) {
				if (chatList.get((chatList.size() - 1) - _position).get("pro").toString().equals("")) {
					ad5.setVisibility(View.GONE);
				}
				else {
					prof.setText(chatList.get((chatList.size() - 1) - _position).get("pro").toString());
					ad5.setVisibility(View.VISIBLE);
				}
			}
			else {
				ad5.setVisibility(View.GONE);
			}
			if (chatList.get((chatList.size() - 1) - _position).containsKey("prof")) {
				if (chatList.get((chatList.size() - 1) - _position).get("prof").toString().equals("")) {
					circleimageview1.setImageResource(R.drawable.avatar_contact);
				}
				else {
					Glide.with(getApplicationContext()).load(Uri.parse(chatList.get((chatList.size() - 1) - _position).get("prof").toString())).into(circleimageview1);
				}
			}
			else {
				circleimageview1.setImageResource(R.drawable.avatar_contact);
			}
			if (chatList.get((chatList.size() - 1) - _position).containsKey("date")) {
				date.setText(chatList.get((chatList.size() - 1) - _position).get("date").toString());
			}
			// Show the presence icon matching the "on" state
			if (chatList.get((chatList.size() - 1) - _position).containsKey(namePrefs.getString("name", ""))) {
				// When the value under the own name contains t, each of the six codes of, on, m,
				// p, 5 and r shows its own icon, and an unknown code leaves the recycled icons as
				// they were.
				if (chatList.get((chatList.size() - 1) - _position).get(namePrefs.getString("name", "")).toString().contains("t")) {
					if (chatList.get((chatList.size() - 1) - _position).containsKey("on")) {
						if ("of".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							imageview1.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							imageview3.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							linear8.setVisibility(View.GONE);
						}
						if ("on".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							imageview1.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							imageview3.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							linear8.setVisibility(View.GONE);
						}
						if ("m".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							imageview1.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							imageview3.setVisibility(View.VISIBLE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							linear8.setVisibility(View.GONE);
						}
						if ("p".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							imageview1.setVisibility(View.GONE);
							p.setVisibility(View.VISIBLE);
							imageview3.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							linear8.setVisibility(View.GONE);
						}
						if ("5".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							imageview1.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							imageview3.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.VISIBLE);
							linear8.setVisibility(View.GONE);
						}
						if ("r".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							imageview1.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							imageview3.setVisibility(View.GONE);
							r.setVisibility(View.VISIBLE);
							a5.setVisibility(View.GONE);
							linear8.setVisibility(View.GONE);
						}
					}
				}
				else {
					// Otherwise only of and on get their own icons; any other code, including the
					// 5, m and p that presence writes use, shows linear8.
					if (chatList.get((chatList.size() - 1) - _position).containsKey("on")) {
						if ("of".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							imageview1.setVisibility(View.VISIBLE);
							linear8.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							imageview3.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else {
							if ("on".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
								on.setVisibility(View.VISIBLE);
								imageview1.setVisibility(View.GONE);
								linear8.setVisibility(View.GONE);
								p.setVisibility(View.GONE);
								imageview3.setVisibility(View.GONE);
								r.setVisibility(View.GONE);
								a5.setVisibility(View.GONE);
							}
							else {
								on.setVisibility(View.GONE);
								imageview1.setVisibility(View.GONE);
								linear8.setVisibility(View.VISIBLE);
								p.setVisibility(View.GONE);
								imageview3.setVisibility(View.GONE);
								r.setVisibility(View.GONE);
								a5.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			else {
				// Without an own-name key, the on field is read with no check, so such entries
				// must carry it. The mapping is the same as in the branch above.
				if ("of".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
					on.setVisibility(View.GONE);
					imageview1.setVisibility(View.VISIBLE);
					linear8.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					imageview3.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
				}
				else {
					if ("on".equals(chatList.get((chatList.size() - 1) - _position).get("on").toString())) {
						on.setVisibility(View.VISIBLE);
						imageview1.setVisibility(View.GONE);
						linear8.setVisibility(View.GONE);
						p.setVisibility(View.GONE);
						imageview3.setVisibility(View.GONE);
						r.setVisibility(View.GONE);
						a5.setVisibility(View.GONE);
					}
					else {
						on.setVisibility(View.GONE);
						imageview1.setVisibility(View.GONE);
						linear8.setVisibility(View.VISIBLE);
						p.setVisibility(View.GONE);
						imageview3.setVisibility(View.GONE);
						r.setVisibility(View.GONE);
						a5.setVisibility(View.GONE);
					}
				}
			}
			// The avatar button asks before opening the profile. Unlike the row click, it reads
			// prof without a check, so the entry must hold author, prof, name and pro.
			linear4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					dialog.setTitle("بروفايل");
					dialog.setMessage("عرض ملف التعريف");
					dialog.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							openIntent.putExtra("uid", chatList.get((chatList.size() - 1) - _position).get("author").toString());
							openIntent.putExtra("prof", chatList.get((chatList.size() - 1) - _position).get("prof").toString());
							openIntent.putExtra("name", chatList.get((chatList.size() - 1) - _position).get("name").toString());
							openIntent.putExtra("pro", chatList.get((chatList.size() - 1) - _position).get("pro").toString());
							openIntent.setClass(getApplicationContext(), ShwoActivity.class);
							startActivity(openIntent);
						}
					});
					dialog.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dialog.create().show();
				}
			});
			
			return _view;
		}
	}
	
	/**
	 * Posts notification id 1 on channel-01, created on API 26 and up, which reopens
	 * SiryaActivity. The first content intent is replaced by a TaskStackBuilder one using
	 * FLAG_UPDATE_CURRENT, and onStart cancels the same id.
	 */
	public void _Set_Notification_(final String _s, final String _s2) {
		Context c = getApplicationContext();
		NotificationManager u = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent i = new Intent(this, SiryaActivity .class );
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent p = PendingIntent.getActivity(this, 0, i, 0);
		if (Build.VERSION.SDK_INT >= 26) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", importance);
			u.createNotificationChannel(notificationChannel);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(c, "channel-01")
		.setSmallIcon(R.drawable.icon)
		.setContentTitle(_s)
		.setContentText(_s2)
		.setAutoCancel(true)
		.setOngoing(false)
		.setOnlyAlertOnce(true)
		.setContentIntent(p);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create (c);
		stackBuilder.addNextIntent (i);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(resultPendingIntent);
		u.notify(1, builder.build());
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Left edge of the view in window coordinates; getLocationY returns the top edge the same way.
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
	 * The range is inclusive: min 1 and max 6 give nextInt(6)+1, so 1 to 6. A max below min
	 * throws, because nextInt needs a positive bound.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the positions whose checked flag is true, as doubles, in the SparseBooleanArray's
	 * key order; entries stored as false are skipped.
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
	 * Converts dp to pixels by display density: 8 at density 2.0 gives 16.0.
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
}
