/*
 * Moves points from the signed-in user to a user named in the first field. The signed-in user's
 * name comes from the "n" preferences, and balances are kept under the Firebase "id" node as
 * string values keyed "nikat" plus the owner's name. Typing an amount loads every "id" record,
 * shows the recipient's balance in textview1 and then, from a 10 ms timer task, the sender's
 * balance in merchent. The send button checks those views, writes both new balances one second
 * later, reloads the list filtered to the recipient, and clears the form two seconds after that.
 * Every delayed step shares one Timer and returns to the UI thread before touching views or
 * Firebase, and the list adapter's rows read the shared map field.
 */
package com.bravonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class MarchntBalanceActivity extends AppCompatActivity {

	/**
	 * One Timer thread runs every delayed step (km, tt, t1). Each task posts its work back through
	 * runOnUiThread, so views and Firebase calls are only touched on the UI thread.
	 */
	private Timer _timer = new Timer();

	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private EditText edittext1;
	private EditText edittext2;
	private Button button1;
	/**
	 * Shows the recipient's balance. Empty text means no record named as in edittext1 has been
	 * matched yet, and the send button treats that as an unknown user.
	 */
	private TextView textview1;
	/**
	 * Shows the sender's balance as last loaded by the km task. Both the send check and the debit
	 * parse this text as a number.
	 */
	private TextView merchent;
	private LinearLayout linear6;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView textview3;

	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	/**
	 * Prefix joined before the sender's name to form the child key that the debit is written to.
	 */
	private String hadee = "";
	/**
	 * Update map for the recipient's balance. It is rebuilt for each send and cleared once
	 * updateChildren has been called with it.
	 */
	private HashMap<String, Object> id5 = new HashMap<>();
	/**
	 * Holds the signed-in user's "name", used as the sender key, for the self-send check and for
	 * the per-user mibin path.
	 */
	private SharedPreferences n;
	/**
	 * Backward cursor into map during the recipient filter; bal0 holds the list size taken before
	 * any removal.
	 */
	private double bal1 = 0;
	/**
	 * A stored "language" of "e" selects the English texts; any other value keeps the Arabic
	 * texts.
	 */
	private SharedPreferences language;
	private double bal0 = 0;
	private HashMap<String, Object> balnce_ = new HashMap<>();
	/**
	 * Reset to 0 in initializeLogic and set to 100 once a read of the user's mibin node finds at
	 * least one child.
	 */
	private double midnn = 0;
	/**
	 * Same cursor and count pair as bal1 and bal0, used for the sender lookup over map1.
	 */
	private double zahpi = 0;
	private double zahappi000 = 0;
	private TimerTask km;
	private AlertDialog.Builder dialog;
	/**
	 * Path of the signed-in user's own child under "mibin", built in initializeLogic.
	 */
	private String ro = "";
	private HashMap<String, Object> id6 = new HashMap<>();
	private SharedPreferences nikahoha;
	private TimerTask t1;
	private TimerTask tt;
	/**
	 * Records from "id" filtered down to the recipient. The adapter's getView reads this field
	 * directly, so reassigning it changes what the rows show.
	 */
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	/**
	 * Records from "id" filtered down to the sender, used only to fill merchent.
	 */
	private ArrayList<HashMap<String, Object>> map1 = new ArrayList<>();
	/**
	 * Children of the watched mibin node, read only to test whether any exist.
	 */
	private ArrayList<HashMap<String, Object>> map0 = new ArrayList<>();
	
	/**
	 * Root of all user records; children are keyed by user name and hold "name" and
	 * "nikat"-prefixed balances.
	 */
	private DatabaseReference id_2 = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;
	private Intent i = new Intent();
	/**
	 * Starts at the root "mibin" node and is re-pointed to the user's own child in
	 * initializeLogic.
	 */
	private DatabaseReference mibin = _firebase.getReference("mibin");
	private ChildEventListener _mibin_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.marchnt_balance);
		// Views must be bound here before initializeLogic styles and relabels them.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		listview1 = (ListView) findViewById(R.id.listview1);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		edittext2 = (EditText) findViewById(R.id.edittext2);
		button1 = (Button) findViewById(R.id.button1);
		textview1 = (TextView) findViewById(R.id.textview1);
		merchent = (TextView) findViewById(R.id.merchent);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview3 = (TextView) findViewById(R.id.textview3);
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		language = getSharedPreferences("language", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		nikahoha = getSharedPreferences("nikahoha", Activity.MODE_PRIVATE);
		
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				// A non-empty recipient shows the send button and an empty one hides it, so the
				// button can only be pressed with a name entered.
				if (_charSequence.length() > 0) {
					button1.setVisibility(View.VISIBLE);
					// the balance shown is the earlier recipient's: clear it and load this one's again (the amount field loads it)
					textview1.setText("");
					edittext2.setText(edittext2.getText().toString());
				}
				else {
					if (_charSequence.length() == 0) {
						button1.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Each non-empty amount change reloads both balances, including the self-assignment made
		// by the recipient watcher. An empty amount loads nothing and leaves the views as they
		// are.
		edittext2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				if (_charSequence.length() > 0) {
					// Attaches the id listener again on each load. Its callbacks only read the
					// snapshot and change no state.
					id_2.addChildEventListener(_id_child_listener);
					// Reads the whole "id" node once as maps. A child that fails to convert ends
					// the copy there, keeping the records read before it.
					id_2.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {
							map = new ArrayList<>();
							try {
								GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
								for (DataSnapshot _data : dataSnapshot.getChildren()) {
									HashMap<String, Object> _map = _data.getValue(_ind);
									map.add(_map);
								}
							}
							catch (Exception _e) {
								_e.printStackTrace();
							}
							// Walks from the last index down to 0, removing each record whose name
							// differs from the recipient; going backwards keeps lower indices
							// valid after a removal. For A, B, C with recipient B: index 2 drops
							// C, index 1 matches B and sets its balance, index 0 drops A, leaving
							// [B].
							bal1 = (double) map.size() - 1;
							bal0 = (double) map.size();
							for(int _repeat64 = 0; _repeat64 < (int)(bal0); _repeat64++) {
								if (map.get((int)bal1).containsKey("name")) {
									if (map.get((int)bal1).get("name").toString().equals(edittext1.getText().toString())) {
										// A matching record with no "nikat"-plus-name entry counts
										// as balance 0, so the send check still sees a known user.
										if (map.get((int)bal1).containsKey("nikat".concat(edittext1.getText().toString()))) {
											textview1.setText(map.get((int)bal1).get("nikat".concat(edittext1.getText().toString())).toString());
										}
										else {
											textview1.setText("0");
										}
									}
									else {
										map.remove((int)(bal1));
									}
								}
								else {
									map.remove((int)(bal1));
								}
								bal1--;
							}
							// A fresh adapter is set on each load. It keeps this list for its row
							// count, but its rows read the map field.
							listview1.setAdapter(new Listview1Adapter(map));
							((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						}
						@Override
						public void onCancelled(DatabaseError _databaseError) {
						}
					});
					// The sender lookup runs 10 ms later as its own read of "id", applying the
					// same backward filter to map1 using the stored name.
					km = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									id_2.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot dataSnapshot) {
											map1 = new ArrayList<>();
											try {
												GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
												for (DataSnapshot _data : dataSnapshot.getChildren()) {
													HashMap<String, Object> _map = _data.getValue(_ind);
													map1.add(_map);
												}
											}
											catch (Exception _e) {
												_e.printStackTrace();
											}
											zahpi = (double) map1.size() - 1;
											zahappi000 = (double) map1.size();
											for(int _repeat67 = 0; _repeat67 < (int)(zahappi000); _repeat67++) {
												if (map1.get((int)zahpi).containsKey("name")) {
													if (map1.get((int)zahpi).get("name").toString().equals(n.getString("name", ""))) {
														if (map1.get((int)zahpi).containsKey("nikat".concat(n.getString("name", "")))) {
															// Only merchent is set here. When no record matches,
															// merchent keeps whatever it showed before.
															merchent.setText(map1.get((int)zahpi).get("nikat".concat(n.getString("name", ""))).toString());
														}
														else {
															merchent.setText("0");
														}
													}
													else {
														map1.remove((int)(zahpi));
													}
												}
												else {
													map1.remove((int)(zahpi));
												}
												zahpi--;
											}
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							});
						}
					};
					_timer.schedule(km, 10);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Checks run in this order: amount entered, not sending to oneself, recipient
				// found, enough balance. The first check that fails shows a message in the chosen
				// language and nothing is written.
				if (edittext2.getText().toString().equals("")) {
					if (language.getString("language", "").equals("e")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Enter the number of points to send");
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "ادخل عدد النقاط المراد ارسالها");
					}
				}
				else {
					// every sender is checked and debited, merchant or not (the merchant flag's load may not have come yet)
					if (true) {
						// Compares the stored user name with the recipient text exactly, so any
						// difference in case or spacing counts as another user.
						if (n.getString("name", "").equals(edittext1.getText().toString())) {
							if (language.getString("language", "").equals("e")) {
								SketchwareUtil.showMessage(getApplicationContext(), "You cannot send points to yourself ");
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "لايمكنك ارسال نقاط لنفسك");
							}
						}
						else {
							// An empty balance view means the last load never matched the
							// recipient.
							if (textview1.getText().toString().equals("")) {
								if (language.getString("language", "").equals("e")) {
									SketchwareUtil.showMessage(getApplicationContext(), "User not found");
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "المستخدم غير موجود");
								}
							}
							else if (Double.parseDouble(merchent.getText().toString()) < Double.parseDouble(edittext2.getText().toString())) {
								if (language.getString("language", "").equals("e")) {
									SketchwareUtil.showMessage(getApplicationContext(), "You do not have enough credit");
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "ليس لديك رصيد كافي");
								}
							}
							else {
								// The writes wait one second on the timer and then use the view
								// texts as they are at that moment, not as they were at the click.
								tt = new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												id6 = new HashMap<>();
												// The new sender balance is the shown balance minus
												// the amount, cut to a long and stored as a string.
												// For example, 50 and 20 store "30", while 50 and
												// 20.5 give 29.5 and store "29".
												id6.put("nikat".concat(n.getString("name", "")), String.valueOf((long)(Double.parseDouble(merchent.getText().toString()) - Double.parseDouble(edittext2.getText().toString()))));
												// The debit goes to the child keyed hadee plus the
												// sender's name. updateChildren changes only the
												// listed key and leaves the record's other fields
												// alone.
												id_2.child(hadee.concat(n.getString("name", ""))).updateChildren(id6);
												id6.clear();
												id5 = new HashMap<>();
												// The recipient gets amount plus shown balance, also
												// cut to a long: amount 20 on balance 5 stores "25".
												id5.put("nikat".concat(edittext1.getText().toString()), String.valueOf((long)(Double.parseDouble(edittext2.getText().toString()) + Double.parseDouble(textview1.getText().toString()))));
												// The credit key is the recipient text alone. The
												// debit and credit are two separate writes, issued
												// one after the other.
												id_2.child(edittext1.getText().toString()).updateChildren(id5);
												id5.clear();
												// The success message shows as soon as the writes
												// are issued, without waiting for either write to
												// complete.
												if (language.getString("language", "").equals("e")) {
													SketchwareUtil.showMessage(getApplicationContext(), "sent succesfully");
												}
												else {
													SketchwareUtil.showMessage(getApplicationContext(), "تم الارسال بنجاح");
												}
												// Reloads the list filtered to the recipient but
												// leaves textview1 and merchent alone, so the shown
												// balances keep their pre-send values until the next
												// amount change.
												id_2.addListenerForSingleValueEvent(new ValueEventListener() {
													@Override
													public void onDataChange(DataSnapshot dataSnapshot) {
														map = new ArrayList<>();
														try {
															GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
															for (DataSnapshot _data : dataSnapshot.getChildren()) {
																HashMap<String, Object> _map = _data.getValue(_ind);
																map.add(_map);
															}
														}
														catch (Exception _e) {
															_e.printStackTrace();
														}
														bal1 = (double) map.size() - 1;
														bal0 = (double) map.size();
														for(int _repeat66 = 0; _repeat66 < (int)(bal0); _repeat66++) {
															if (map.get((int)bal1).containsKey("name")) {
																if (!map.get((int)bal1).get("name").toString().equals(edittext1.getText().toString())) {
																	map.remove((int)(bal1));
																}
															}
															else {
																map.remove((int)(bal1));
															}
															bal1--;
														}
														listview1.setAdapter(new Listview1Adapter(map));
														((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
													}
													@Override
													public void onCancelled(DatabaseError _databaseError) {
													}
												});
												// Two seconds later the form is cleared. Emptying
												// edittext1 hides the button, and emptying edittext2
												// triggers no load.
												t1 = new TimerTask() {
													@Override
													public void run() {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																edittext1.setText("");
																edittext2.setText("");
																textview1.setText("");
															}
														});
													}
												};
												_timer.schedule(t1, 2000);
											}
										});
									}
								};
								_timer.schedule(tt, 1000);
							}
						}
					}
					else {
						tt = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										id5 = new HashMap<>();
										id5.put("nikat".concat(edittext1.getText().toString()), String.valueOf((long)(Double.parseDouble(edittext2.getText().toString()) + Double.parseDouble(textview1.getText().toString()))));
										id_2.child(edittext1.getText().toString()).updateChildren(id5);
										id5.clear();
										if (language.getString("language", "").equals("e")) {
											SketchwareUtil.showMessage(getApplicationContext(), "sent succesfully");
										}
										else {
											SketchwareUtil.showMessage(getApplicationContext(), "تم الارسال بنجاح");
										}
										id_2.addListenerForSingleValueEvent(new ValueEventListener() {
											@Override
											public void onDataChange(DataSnapshot dataSnapshot) {
												map = new ArrayList<>();
												try {
													GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
													for (DataSnapshot _data : dataSnapshot.getChildren()) {
														HashMap<String, Object> _map = _data.getValue(_ind);
														map.add(_map);
													}
												}
												catch (Exception _e) {
													_e.printStackTrace();
												}
												bal1 = (double) map.size() - 1;
												bal0 = (double) map.size();
												for(int _repeat69 = 0; _repeat69 < (int)(bal0); _repeat69++) {
													if (map.get((int)bal1).containsKey("name")) {
														if (!map.get((int)bal1).get("name").toString().equals(edittext1.getText().toString())) {
															map.remove((int)(bal1));
														}
													}
													else {
														map.remove((int)(bal1));
													}
													bal1--;
												}
												listview1.setAdapter(new Listview1Adapter(map));
												((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
											}
											@Override
											public void onCancelled(DatabaseError _databaseError) {
											}
										});
										t1 = new TimerTask() {
											@Override
											public void run() {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														edittext1.setText("");
														edittext2.setText("");
														textview1.setText("");
													}
												});
											}
										};
										_timer.schedule(t1, 2000);
									}
								});
							}
						};
						_timer.schedule(tt, 1000);
					}
				}
			}
		});
		
		// Each child callback on "id" only reads the key and value into locals and changes no
		// state.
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
		// Attached here, detached again at the end of initializeLogic, and attached once more by
		// each non-empty amount edit.
		id_2.addChildEventListener(_id_child_listener);
		
		_mibin_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Each child added under the watched node triggers a full read of that node. If
				// any children exist, midnn is set to 100; an empty read leaves midnn unchanged.
				mibin.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						map0 = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								map0.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						if (map0.size() > 0) {
							midnn = 100;
						}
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
		// Attaches to the root mibin node; initializeLogic detaches it before re-pointing mibin.
		mibin.addChildEventListener(_mibin_child_listener);
	}
	
	private void initializeLogic() {
		midnn = 0;
		// Detach from the old reference before reassigning mibin, because onDestroy can only
		// detach from the reference mibin holds at that time.
		mibin.removeEventListener(_mibin_child_listener);
		// Joins "mibin/" with the stored user name, so only this user's own children trigger the
		// listener from here on.
		ro = "mibin/".concat(n.getString("name", ""));
		mibin = _firebase.getReference(ro);
		mibin.addChildEventListener(_mibin_child_listener);
		// Gives both fields a grey fill, a 1-pixel dark border, a radius of 35 and no elevation;
		// the sizes are raw pixels.
		_Stroke_color("#e0e0e0", "#616161", edittext1, 35, 1, 0);
		_Stroke_color("#e0e0e0", "#616161", edittext2, 35, 1, 0);
		GradientDrawable button_s = new GradientDrawable();
		button_s.setColor(Color.parseColor("#fb8c00"));
		button_s.setCornerRadius(45);
		button1.setBackground(button_s);
		// Only the English case relabels the screen; otherwise the texts from the layout stay.
		if (language.getString("language", "").equals("e")) {
			textview3.setText("Transfer points");
			button1.setText("send");
			edittext1.setHint("user name");
			edittext2.setHint("Number of points");
		}
		// From here on, the id listener is attached again only by non-empty amount edits.
		id_2.removeEventListener(_id_child_listener);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches from the references the fields hold now, which for mibin is the per-user node.
		id_2.removeEventListener(_id_child_listener);
		mibin.removeEventListener(_mibin_child_listener);
	}
	
	/**
	 * Sets a view's background to fill color _c1 with a border of width _stroke in color _c2 and
	 * corner radius _round, and sets its elevation. The doubles are cut to int pixels, and
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
	 */
	public void _Stroke_color(final String _c1, final String _c2, final View _view, final double _round, final double _stroke, final double _elevation) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_c1));
		gd.setCornerRadius((int)_round);
		gd.setStroke((int) _stroke, Color.parseColor(_c2));
		_view.setBackground(gd);
		_view.setElevation((int)_elevation);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast using the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Returns the view's left edge in window coordinates; getLocationInWindow fills the int
		// pair with x then y.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Same as getLocationX but returns the second entry, the top edge.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// Both ends are inclusive. getRandom(1, 6) calls nextInt(6) for 0 to 5, then adds 1 to
		// give 1 to 6. If _max is below _min, nextInt throws.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Collects the positions whose checked flag is true, as doubles; positions recorded as
		// unchecked are skipped.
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
		// Converts dp to pixels using the screen density: on a density-2 screen, 10 gives 20.0.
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
	 * Row count and getItem come from the list passed in, while getView reads the activity's map
	 * field in reverse order, so position 0 shows map's last entry.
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
			// The row position doubles as the item id.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row is reused; only a fresh one is inflated from chat_id, without a
			// parent.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.chat_id, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final de.hdodenhof.circleimageview.CircleImageView circleimageview1 = (de.hdodenhof.circleimageview.CircleImageView) _view.findViewById(R.id.circleimageview1);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView date = (TextView) _view.findViewById(R.id.date);
			final ImageView on = (ImageView) _view.findViewById(R.id.on);
			final ImageView aaa333 = (ImageView) _view.findViewById(R.id.aaa333);
			final ImageView off = (ImageView) _view.findViewById(R.id.off);
			final ImageView r = (ImageView) _view.findViewById(R.id.r);
			final ImageView m = (ImageView) _view.findViewById(R.id.m);
			final ImageView a5 = (ImageView) _view.findViewById(R.id.a5);
			final ImageView p = (ImageView) _view.findViewById(R.id.p);
			final TextView prof = (TextView) _view.findViewById(R.id.prof);
			
			// Name and "pro" are shown only when present, and date shows the record's own "nikat"
			// balance.
			if (map.get(map.size() - 1 - _position).containsKey("name")) {
				name.setText(map.get(map.size() - 1 - _position).get("name").toString());
			}
			if (map.get(map.size() - 1 - _position).containsKey("pro")) {
				prof.setText(map.get(map.size() - 1 - _position).get("pro").toString());
			}
			map.get(map.size() - 1 - _position).containsKey("prof");
			// Reads "name" directly; the filters that build map keep only records that have a
			// name.
			if (map.get(map.size() - 1 - _position).containsKey("nikat".concat(map.get(map.size() - 1 - _position).get("name").toString()))) {
				date.setText(map.get(map.size() - 1 - _position).get("nikat".concat(map.get(map.size() - 1 - _position).get("name").toString())).toString());
			}
			// If the record has a key equal to the signed-in user's name and its value contains
			// "t", the "on" value picks one of six icons. A value outside those six, or no "on"
			// key, leaves the icons as the reused row had them.
			if (map.get(map.size() - 1 - _position).containsKey(n.getString("name", ""))) {
				if (map.get(map.size() - 1 - _position).get(n.getString("name", "")).toString().contains("t")) {
					if (map.get(map.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(map.get(map.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("on".equals(map.get(map.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("m".equals(map.get(map.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.VISIBLE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("p".equals(map.get(map.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.VISIBLE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("5".equals(map.get(map.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
						}
						if ("r".equals(map.get(map.size() - 1 - _position).get("on").toString())) {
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
					// Otherwise "of" shows off, "on" shows on, and any other "on" value shows
					// aaa333. A record without "on" leaves the icons untouched.
					if (map.get(map.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(map.get(map.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else {
							if ("on".equals(map.get(map.size() - 1 - _position).get("on").toString())) {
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
				// Without that key, the same three-way choice applies, but it compares the raw
				// value, so a missing or non-string "on" falls to aaa333.
				if ("of".equals(map.get(map.size() - 1 - _position).get("on"))) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.VISIBLE);
					aaa333.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
				}
				else {
					if ("on".equals(map.get(map.size() - 1 - _position).get("on"))) {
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
			// The dialog builder and the Intent are activity fields shared by every row. Each tap
			// adds this row's extras to the same Intent, so a "prof" or "pro" put there on an
			// earlier tap stays when this row lacks it.
			imageview2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					dialog.setTitle("بروفايل");
					dialog.setMessage("عرض ملف التعريف");
					dialog.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							// The profile screen receives uid from the record's "author" field and
							// name from its "name" field.
							i.putExtra("uid", map.get(map.size() - 1 - _position).get("author").toString());
							if (map.get(map.size() - 1 - _position).containsKey("prof")) {
								i.putExtra("prof", map.get(map.size() - 1 - _position).get("prof").toString());
							}
							i.putExtra("name", map.get(map.size() - 1 - _position).get("name").toString());
							if (map.get(map.size() - 1 - _position).containsKey("pro")) {
								i.putExtra("pro", map.get(map.size() - 1 - _position).get("pro").toString());
							}
							i.setClass(getApplicationContext(), ShwoActivity.class);
							startActivity(i);
						}
					});
					dialog.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dialog.create().show();
				}
			});
			
			return _view;
		}
	}
}
