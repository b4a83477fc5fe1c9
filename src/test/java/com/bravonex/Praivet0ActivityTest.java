/*
 * Exercises Praivet0Activity, the chat between uid-local (ali) and uid-sara, opened with
 * firstuser, seconduser, name and x extras. setUp grants storage permissions, saves ali's name and
 * seeds sara and omar. The tests cover the partner card, sending text and pictures, read marks,
 * long-press deletion, pruning long chats, picture viewing and download, the emoji pager and the
 * input bar. Sends are expected to write both chat copies, zz, and the ts counters on both records
 * and under nmbrmsg. tearDown waits out the presence timer, destroys any open screens, and removes
 * every node the tests write.
 */
package com.bravonex;

import static com.bravonex.Db.map;
import static com.bravonex.Db.read;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Praivet0ActivityTest {
	
	/**
	 * Passed as firstuser. The two chat copies live at chat/ME/SARA and chat/SARA/ME.
	 */
	private static final String ME = "uid-local";
	private static final String SARA = "uid-sara";
	private final FirebaseDatabase db = FirebaseDatabase.getInstance();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The chat screen; a test that closes it itself sets this to null so tearDown skips it.
	 */
	private ActivityController<?> controller;
	/**
	 * The ImageActivity opened from a picture, destroyed before the chat.
	 */
	private ActivityController<?> second;
	
	@Before
	public void setUp() {
		// Granted up front so screens open without the prompt; one test denies them to cover the
		// prompt path.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		saveName("ali");
		// sara carries a pro text for the partner card and a date; omar is marked of.
		db.getReference("id").child("sara").updateChildren(map("name", "sara", "author", SARA, "pro", "مميز", "prof", "", "on", "on", "date", "01/08/26  10:00 AM"));
		db.getReference("id").child("omar").updateChildren(map("name", "omar", "author", "uid-omar", "pro", "", "prof", "", "on", "of"));
		ShadowLooper.idleMainLooper();
	}
	
	@After
	public void tearDown() throws Exception {
		Thread.sleep(900); // the screen's presence timer (800 ms)
		ShadowLooper.idleMainLooper();
		if (second != null) second.pause().stop().destroy();
		if (controller != null) controller.pause().stop().destroy();
		// Every node a test here may write.
		for (String path : new String[] {"id", "chat", "zz", "nmbrmsg"}) db.getReference(path).removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	private Praivet0Activity open(String x) {
		// x is empty in every test except xHidesTheInputBar.
		Intent intent = new Intent(app, Praivet0Activity.class).putExtra("firstuser", ME).putExtra("seconduser", SARA).putExtra("name", "sara").putExtra("x", x);
		ActivityController<Praivet0Activity> c = Robolectric.buildActivity(Praivet0Activity.class, intent).setup();
		controller = c;
		ShadowLooper.idleMainLooper();
		return c.get();
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, Object> onlyChild(String path) {
		Map<String, Object> node = (Map<String, Object>) read(path);
		assertEquals(1, node.size());
		return (Map<String, Object>) node.values().iterator().next();
	}
	
	private View row(Activity a, int listId, int position) {
		ListView list = a.findViewById(listId);
		// Always builds a new row, with no recycled view.
		return list.getAdapter().getView(position, null, list);
	}
	
	private File storedPicture(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		// A 40×30 PNG whose file length later tests compare with stored copies.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
	
	/**
	 * Stores the file under fotopraivt/<name> and returns its download URL. Tests treat the URL's
	 * path as a file whose existence and length they check.
	 */
	private String upload(String name) throws Exception {
		// An array, because the lambda cannot assign a local; it stays null if the success
		// callback has not run by the second idle.
		final String[] url = new String[1];
		final StorageReference ref = FirebaseStorage.getInstance().getReference("fotopraivt").child(name);
		ref.putFile(Uri.fromFile(storedPicture(name)));
		ShadowLooper.idleMainLooper();
		ref.getDownloadUrl().addOnSuccessListener(u -> url[0] = u.toString());
		ShadowLooper.idleMainLooper();
		return url[0];
	}
	
	private void clickPositive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void partnerCardShowsAndOpensProfile() {
		Praivet0Activity a = open("");
		ListView top = a.findViewById(R.id.listview2);
		// The top list holds a single card, the partner's.
		assertEquals(1, top.getAdapter().getCount());
		View card = row(a, R.id.listview2, 0);
		assertEquals("sara", ((TextView) card.findViewById(R.id.name)).getText().toString());
		assertEquals("مميز", ((TextView) card.findViewById(R.id.prof)).getText().toString());
		
		top.performItemClick(card, 0, 0);
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(SARA, profile.getStringExtra("uid"));
		
		// Tapping the card picture goes through a confirm dialog before opening the profile, which
		// gets the name extra.
		card.findViewById(R.id.imageview2).performClick();
		clickPositive();
		profile = shadowOf(a).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("sara", profile.getStringExtra("name"));
	}
	
	@Test
	public void sendInBrandNewDatabaseWritesBothChatsAndCounters() {
		Praivet0Activity a = open("");
		// The input bar shows when x is empty.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ln1).getVisibility());
		EditText field = a.findViewById(R.id.e_editText);
		field.setText("مرحبا");
		a.findViewById(R.id.send).performClick();
		ShadowLooper.idleMainLooper();
		
		Map<String, Object> mine = onlyChild("chat/" + ME + "/" + SARA);
		assertEquals("مرحبا", mine.get("msg"));
		// Both copies and the zz entry must be identical maps, key included.
		assertEquals(mine, onlyChild("chat/" + SARA + "/" + ME));
		assertEquals(mine, onlyChild("zz"));
		// With no counters stored, each side's first send yields 2, against 7→8 and 3→4 in the
		// next test. The last text is also kept on both records as saraalisend and alisarasend.
		assertEquals("2", read("id/ali/sarats"));
		assertEquals("مرحبا", read("id/ali/saraalisend"));
		assertEquals("2", read("id/sara/alits"));
		assertEquals("مرحبا", read("id/sara/alisarasend"));
		assertEquals("2", read("nmbrmsg/nmbrmsg/sarats"));
		assertEquals("2", read("nmbrmsg/nmbrmsg/alits"));
		assertEquals("", field.getText().toString());
		View msg = row(a, R.id.listview1, 0);
		// Own messages use the a1 side of the row.
		assertEquals(View.VISIBLE, msg.findViewById(R.id.a1).getVisibility());
		assertEquals("مرحبا", ((TextView) msg.findViewById(R.id.textview1)).getText().toString());
	}
	
	@Test
	public void sendCountsOnFromEachUsersOwnCounter() {
		// The two counters differ, so the results show each side increments its own: sarats 7 → 8,
		// alits 3 → 4.
		write("nmbrmsg/nmbrmsg", "sarats", "7", "alits", "3");
		Praivet0Activity a = open("");
		((EditText) a.findViewById(R.id.e_editText)).setText("hi");
		a.findViewById(R.id.send).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("8", read("id/ali/sarats"));
		assertEquals("4", read("id/sara/alits"));
		assertEquals("8", read("nmbrmsg/nmbrmsg/sarats"));
		assertEquals("4", read("nmbrmsg/nmbrmsg/alits"));
	}
	
	@Test
	public void partnersMessageShowsOnTheOtherSideAndIsMarkedRead() {
		Praivet0Activity a = open("");
		String key = db.getReference("zz").push().getKey();
		HashMap<String, Object> msg = map("sendr", SARA, "author", SARA, "name", "sara", "msg", "أهلا", "data", "10:01 AM", "key", key);
		// Written after the screen opens, so the message must arrive live.
		db.getReference("chat/" + SARA + "/" + ME).child(key).updateChildren(msg);
		db.getReference("chat/" + ME + "/" + SARA).child(key).updateChildren(msg);
		ShadowLooper.idleMainLooper();
		
		View row = row(a, R.id.listview1, 0);
		// A partner message uses aa2 and hides a1.
		assertEquals(View.VISIBLE, row.findViewById(R.id.aa2).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.a1).getVisibility());
		assertEquals("أهلا", ((TextView) row.findViewById(R.id.textview2)).getText().toString());
		// Showing the partner's message sets r to 2 on both copies.
		assertEquals("2", read("chat/" + ME + "/" + SARA + "/" + key + "/r"));
		assertEquals("2", read("chat/" + SARA + "/" + ME + "/" + key + "/r"));
	}
	
	@Test
	public void pickedImagePreviewsUploadsWithSendAndCancelDropsIt() throws Exception {
		File picture = storedPicture("pick1.png");
		Praivet0Activity a = open("");
		a.findViewById(R.id.a5tiarfoto).performClick();
		// The picker intent is replayed with a file Uri to stand for the user's choice.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear27).getVisibility());
		assertNotNull(((ImageView) a.findViewById(R.id.imageview5)).getDrawable());
		
		// button1 drops the preview, and the next send must carry no image key.
		a.findViewById(R.id.button1).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.linear27).getVisibility());
		((EditText) a.findViewById(R.id.e_editText)).setText("بدون صورة");
		a.findViewById(R.id.send).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(onlyChild("chat/" + ME + "/" + SARA).containsKey("image"));
		// Clears chat so onlyChild again sees just the next message.
		db.getReference("chat").removeValue();
		
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The field was cleared by the last send, so this sends the picture without text.
		a.findViewById(R.id.send).performClick();
		ShadowLooper.idleMainLooper();
		Map<String, Object> sent = onlyChild("chat/" + ME + "/" + SARA);
		assertEquals(sent, onlyChild("chat/" + SARA + "/" + ME));
		assertEquals("تم الإرسال بنجاح", ShadowToast.getTextOfLatestToast());
		File stored = new File(Uri.parse(sent.get("image").toString()).getPath());
		// The upload keeps the picked file's name and its byte length.
		assertTrue(stored.getPath().endsWith("fotopraivt/pick1.png"));
		assertEquals(picture.length(), stored.length());
		stored.delete();
	}
	
	@Test
	public void longPressDeletesMessageAndItsPictureThenTheNextOneRight() throws Exception {
		String url = upload("old.png");
		File stored = new File(Uri.parse(url).getPath());
		String[] keys = new String[3];
		for (int i = 0; i < 3; i++) {
			keys[i] = db.getReference("zz").push().getKey();
			HashMap<String, Object> msg = map("sendr", ME, "msg", "m" + i, "key", keys[i]);
			// Only the first message carries a picture; deleting it must also delete the stored
			// file.
			if (i == 0) msg.put("image", url);
			db.getReference("chat/" + ME + "/" + SARA).child(keys[i]).updateChildren(msg);
		}
		ShadowLooper.idleMainLooper();
		Praivet0Activity a = open("");
		ListView list = a.findViewById(R.id.listview1);
		list.getOnItemLongClickListener().onItemLongClick(list, row(a, R.id.listview1, 0), 0, 0);
		clickPositive();
		assertNull(read("chat/" + ME + "/" + SARA + "/" + keys[0]));
		assertFalse(stored.exists());
		assertEquals(2, list.getAdapter().getCount());
		
		View last = row(a, R.id.listview1, 1);
		assertEquals("m2", ((TextView) last.findViewById(R.id.textview1)).getText().toString());
		// After the removal, position 1 must map to m2 (keys[2]), and keys[1] must survive.
		list.getOnItemLongClickListener().onItemLongClick(list, last, 1, 1);
		clickPositive();
		assertNull(read("chat/" + ME + "/" + SARA + "/" + keys[2]));
		assertNotNull(read("chat/" + ME + "/" + SARA + "/" + keys[1]));
	}
	
	@Test
	public void longChatDeletesJustTheMessagesBeforeTheLast26() {
		String[] keys = new String[28];
		for (int i = 0; i < 28; i++) {
			keys[i] = db.getReference("zz").push().getKey();
			db.getReference("chat/" + ME + "/" + SARA).child(keys[i]).updateChildren(map("sendr", ME, "msg", "m" + i, "key", keys[i]));
		}
		ShadowLooper.idleMainLooper();
		Praivet0Activity a = open("");
		// Rows 0 and 1 are built, then the looper idles. After that the chat must hold only the
		// last 26 messages: 28 − 26 = 2, so keys[0] and keys[1] are gone.
		row(a, R.id.listview1, 0);
		row(a, R.id.listview1, 1);
		ShadowLooper.idleMainLooper();
		Map<?, ?> left = (Map<?, ?>) read("chat/" + ME + "/" + SARA);
		assertEquals(26, left.size());
		assertFalse(left.containsKey(keys[0]) || left.containsKey(keys[1]));
		View first = row(a, R.id.listview1, 0);
		assertEquals("m2", ((TextView) first.findViewById(R.id.textview1)).getText().toString());
		ListView list = a.findViewById(R.id.listview1);
		// Once pruned, the first row must map to keys[2] for deletion.
		list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
		clickPositive();
		assertNull(read("chat/" + ME + "/" + SARA + "/" + keys[2]));
	}
	
	@Test
	public void pictureWhoseFileIsGoneIsReportedAndTheNextTextIsSent() throws Exception {
		// A unique name, so no earlier file of that name can exist.
		File picture = storedPicture("gone" + System.nanoTime() + ".png");
		Praivet0Activity a = open("");
		a.findViewById(R.id.a5tiarfoto).performClick();
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Deleting the file between pick and send makes the upload fail.
		picture.delete();
		a.findViewById(R.id.send).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("does not exist"));
		// The failed picture writes nothing to the chat.
		assertNull(read("chat/" + ME + "/" + SARA));
		((EditText) a.findViewById(R.id.e_editText)).setText("نص");
		a.findViewById(R.id.send).performClick();
		ShadowLooper.idleMainLooper();
		// The failed picture is not kept; the next send carries just the text.
		assertEquals("نص", onlyChild("chat/" + ME + "/" + SARA).get("msg"));
	}
	
	@Test
	public void sendAfterThePermissionPromptOnABrandNewDatabaseCounts() {
		shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Praivet0Activity a = open("");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Called by hand with the screen's request code 1000; each result 0 is PERMISSION_GRANTED.
		a.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0, 0});
		ShadowLooper.idleMainLooper();
		((EditText) a.findViewById(R.id.e_editText)).setText("hi");
		a.findViewById(R.id.send).performClick();
		ShadowLooper.idleMainLooper();
		// Counting still starts at 2 after the prompt path.
		assertEquals("2", read("nmbrmsg/nmbrmsg/sarats"));
		assertEquals("2", read("nmbrmsg/nmbrmsg/alits"));
	}
	
	@Test
	public void closedChatNoLongerRewritesCounters() {
		open("");
		controller.pause().stop().destroy();
		controller = null;
		// After destroy, a cleared counter must stay cleared.
		write("nmbrmsg/nmbrmsg", "sarats", null); // another phone clears sara's counter
		assertNull(read("nmbrmsg/nmbrmsg/sarats"));
	}
	
	@Test
	public void tappedPictureOpensImageScreenAndDownloadSavesIt() throws Exception {
		String url = upload("sara1.png");
		File stored = new File(Uri.parse(url).getPath());
		String key = db.getReference("zz").push().getKey();
		// A partner message holding only a picture.
		write("chat/" + ME + "/" + SARA + "/" + key, "sendr", SARA, "msg", " صورة □", "key", key, "image", url);
		Praivet0Activity a = open("");
		View row = row(a, R.id.listview1, 0);
		
		row.findViewById(R.id.imageview2).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), show.getComponent().getClassName());
		ActivityController<ImageActivity> image = Robolectric.buildActivity(ImageActivity.class, show).setup();
		second = image;
		// Polls up to 50 times, 20 ms apart (about one second of real time), idling each time
		// until the image view has a drawable.
		for (int i = 0; i < 50 && ((ImageView) image.get().findViewById(R.id.imageview1)).getDrawable() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(((ImageView) image.get().findViewById(R.id.imageview1)).getDrawable());
		
		row.findViewById(R.id.danload1).performClick();
		clickPositive();
		// Expected in the public Downloads folder under the stored file's name, with the same
		// length.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sara1.png");
		assertEquals(stored.length(), saved.length());
		assertEquals("تم اضافة الصورة الى وحدة التخزين الداخلية Download في ملفاتي", ShadowToast.getTextOfLatestToast());
		saved.delete();
		stored.delete();
	}
	
	@Test
	public void emojiButtonOpensPagerAndEmojiGoesIntoField() throws Exception {
		Praivet0Activity a = open("");
		ViewGroup popup = a.findViewById(R.id.layout);
		assertEquals(View.GONE, popup.getVisibility());
		a.findViewById(R.id.e_icon).performClick();
		// The sleep lets that timer fire on real time before the idle runs what it posted.
		Thread.sleep(100); // the button's 10 ms timer
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, popup.getVisibility());
		GridView emoji = findGrid(popup);
		emoji.performItemClick(emoji.getAdapter().getView(0, null, emoji), 0, 0);
		// The field starts empty, so its text equals the first emoji exactly.
		assertEquals(emoji.getAdapter().getItem(0), ((EditText) a.findViewById(R.id.e_editText)).getText().toString());
	}
	
	@Test
	public void xHidesTheInputBar() {
		Praivet0Activity a = open("x");
		// A non-empty x hides the input bar.
		assertEquals(View.GONE, a.findViewById(R.id.ln1).getVisibility());
	}
	
	/**
	 * Depth-first search in child order that returns the first GridView found, or null if there is
	 * none.
	 */
	private static GridView findGrid(View view) {
		if (view instanceof GridView) return (GridView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView found = findGrid(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
