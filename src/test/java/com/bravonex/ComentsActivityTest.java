/*
 * Robolectric tests of the comment thread, opened on "/room1" with the header "room1" and signed
 * in as "ali". Comments whose sender is "uid-local" are expected to show as the user's own rows.
 * The tests cover row layout, sending text and pictures, long-press deletion, opening a profile,
 * an image or a download, nested replies, a blocked phone, a missing picture file, recycled rows,
 * and stopping updates after destroy. Each test seeds the database through the Db helpers and
 * clears the roots the screen touches afterwards.
 */
package com.bravonex;

import static com.bravonex.Db.readMap;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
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
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ComentsActivityTest {
	
	private ActivityController<ComentsActivity> controller;
	
	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// Storage permissions are granted up front, so picking and saving files is not blocked by
		// permission checks.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		saveName("ali");
	}
	
	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		// Clears every root these tests write or the screen reads: the threads, "not", "sn" and
		// "name".
		for (String root : new String[] {"coments", "not", "sn", "name"}) FirebaseDatabase.getInstance().getReference(root).removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void threadListsMineAndOthersUnderHeader() {
		comment("k1", "uid-sara", "sara", "hello all");
		comment("k2", "uid-local", "ali", "hi sara");
		ComentsActivity activity = open();
		assertEquals("room1", ((TextView) activity.findViewById(R.id.top_par).findViewById(R.id.textview2)).getText().toString());
		assertEquals(2, list().getCount());
		View others = row(0);
		assertEquals(View.VISIBLE, others.findViewById(R.id.a2).getVisibility());
		assertEquals(View.GONE, others.findViewById(R.id.o1).getVisibility());
		assertEquals("sara", text(others, R.id.name1));
		assertEquals("hello all", text(others, R.id.textview2));
		View mine = row(1);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.o1).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.a2).getVisibility());
		assertEquals("hi sara", text(mine, R.id.textview1));
	}
	
	@Test
	public void sendsTextAndPictureComments() throws Exception {
		ComentsActivity activity = open();
		((EditText) activity.findViewById(R.id.edittext1)).setText("first");
		// The send control is imageview3 inside ln1. A sent text must raise the success toast and
		// appear as the only row.
		activity.findViewById(R.id.ln1).findViewById(R.id.imageview3).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("تم الإرسال بنجاح", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list().getCount());
		assertEquals("first", text(row(0), R.id.textview1));
		
		File picture = File.createTempFile("pic", ".png");
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// imageview5 must start an ACTION_GET_CONTENT pick for a result; the test answers it with
		// a file Uri to a 4x4 PNG.
		activity.findViewById(R.id.imageview5).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		((EditText) activity.findViewById(R.id.edittext1)).setText("second");
		activity.findViewById(R.id.ln1).findViewById(R.id.imageview3).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, list().getCount());
		// The second sent comment must keep its text in "mnt" and an "image" Uri that points to an
		// existing local file. One entry in "not" is expected per sent comment.
		Map<?, ?> sent = (Map<?, ?>) list().getItem(1);
		assertEquals("second", sent.get("mnt"));
		assertTrue(new File(Uri.parse(sent.get("image").toString()).getPath()).isFile());
		assertEquals(2, readMap("not").size());
		picture.delete();
	}
	
	@Test
	public void longPressDeletesOnlyThePressedOwnComment() {
		comment("k1", "uid-sara", "sara", "one");
		comment("k2", "uid-sara", "sara", "two");
		comment("k3", "uid-local", "ali", "mine");
		open();
		// The list is changed while the screen is open: k1 is removed, k2 is edited and k4 is
		// added. That leaves k2, k3 and k4, so position 2 is k4.
		FirebaseDatabase.getInstance().getReference("coments/room1/k1").removeValue();
		write("coments/room1/k2", "mnt", "two, edited");
		comment("k4", "uid-local", "ali", "mine too");
		ListView listView = controller.get().findViewById(R.id.listview1);
		// The long press on k4 is confirmed, and only k4 may be deleted. A deletion keyed to the
		// list as it was at opening would hit k3 instead.
		listView.getOnItemLongClickListener().onItemLongClick(listView, row(2), 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Sorting the keys in a TreeSet makes the comparison independent of map order.
		assertEquals("[k2, k3]", new java.util.TreeSet<>(readMap("coments/room1").keySet()).toString());
	}
	
	@Test
	public void rowOpensProfilePictureOpensImageSaveDownloads() throws Exception {
		comment("k1", "uid-sara", "sara", "look");
		ComentsActivity activity = open();
		File source = File.createTempFile("shot", ".png");
		java.nio.file.Files.write(source.toPath(), new byte[] {1, 2, 3});
		StorageReference stored = FirebaseStorage.getInstance().getReference("cment").child(source.getName());
		stored.putFile(Uri.fromFile(source));
		ShadowLooper.idleMainLooper();
		Task<Uri> download = stored.getDownloadUrl();
		ShadowLooper.idleMainLooper();
		String url = download.getResult().toString();
		write("coments/room1/k1", "image", url);
		ListView listView = activity.findViewById(R.id.listview1);
		// A row click must open ShwoActivity with the comment's "sendr" as the uid and its "name".
		listView.performItemClick(row(0), 0, 0);
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("uid-sara", profile.getStringExtra("uid"));
		assertEquals("sara", profile.getStringExtra("name"));
		
		View row = row(0);
		// imageview2 must open ImageActivity with the stored URL in the "image" extra.
		row.findViewById(R.id.imageview2).performClick();
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(url, image.getStringExtra("image"));
		
		// danload1 then the confirm button must save the file into the public Downloads folder
		// under the uploaded name and show the download toast.
		row.findViewById(R.id.danload1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), source.getName());
		assertTrue(saved.isFile());
		assertEquals("تم تنزيل الملف", ShadowToast.getTextOfLatestToast());
		saved.delete();
		source.delete();
	}
	
	@Test
	public void replyButtonOpensNestedThreadWhoseMoreOpensProfile() {
		write("coments/room1/k1", "sendr", "uid-sara", "name", "sara", "prof", "", "pro", "bio",
				"mnt", "question", "date", "01/01/24", "am", "sara1", "amm", "sara");
		ComentsActivity activity = open();
		// The reply button rd must reopen ComentsActivity. Its "quot" is the comment text, its
		// "loc" is "/" plus the comment key, and both "am" and "amm" are "uid-sara11".
		row(0).findViewById(R.id.rd).performClick();
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComentsActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("question", reply.getStringExtra("quot"));
		assertEquals("/k1", reply.getStringExtra("loc"));
		assertEquals("uid-sara11", reply.getStringExtra("am"));
		assertEquals("uid-sara11", reply.getStringExtra("amm"));
		
		// The nested thread lives at "coments/k1", which is the "coments" root plus the reply's
		// "loc", not under room1.
		write("coments/k1/r1", "sendr", "uid-omar", "name", "omar", "prof", "", "pro", "bio", "mnt", "answer",
				"date", "01/01/24", "am", "uid-sara11", "amm", "uid-sara11");
		// The first screen is destroyed before the reply screen is built, so only one screen is
		// listening.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(ComentsActivity.class, reply).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("question", ((TextView) controller.get().findViewById(R.id.top_par).findViewById(R.id.textview2)).getText().toString());
		View answer = row(0);
		assertEquals(View.VISIBLE, answer.findViewById(R.id.mor1).getVisibility());
		// In the nested thread mor1 is shown, and mor opens the answering sender's profile.
		answer.findViewById(R.id.mor).performClick();
		assertEquals("uid-omar", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("uid"));
	}
	
	@Test
	public void bannedPhoneGetsMessageAndNoInputBar() {
		// Prefs "sn0" key "sn" holds this phone's value. A child of "sn" whose "co" equals it must
		// hide the input bar ln1 and show the blocking toast.
		RuntimeEnvironment.getApplication().getSharedPreferences("sn0", Context.MODE_PRIVATE).edit().putString("sn", "phone-7").commit();
		write("sn/b1", "co", "phone-7");
		ComentsActivity activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.ln1).getVisibility());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have been prevented from commenting"));
	}
	
	@Test
	public void pictureWhoseFileIsGoneIsReportedNotPostedAndTextIsStampedWhenSent() throws Exception {
		ComentsActivity activity = open();
		// The picked file is deleted before sending. The screen must report it missing and write
		// nothing to the thread or to "not".
		File picture = File.createTempFile("gone", ".png");
		activity.findViewById(R.id.imageview5).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		picture.delete();
		activity.findViewById(R.id.ln1).findViewById(R.id.imageview3).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("does not exist"));
		assertEquals(0, readMap("coments/room1").size());
		assertEquals(0, readMap("not").size());
		
		// the screen was opened long before the text is sent
		java.lang.reflect.Field cal = ComentsActivity.class.getDeclaredField("cal");
		cal.setAccessible(true);
		Calendar opened = Calendar.getInstance();
		opened.set(2001, Calendar.JANUARY, 1);
		cal.set(activity, opened);
		activity.findViewById(R.id.button2).performClick();
		((EditText) activity.findViewById(R.id.edittext1)).setText("later");
		activity.findViewById(R.id.ln1).findViewById(R.id.imageview3).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(((Map<?, ?>) list().getItem(0)).get("date").toString().startsWith("01/01/01"));
	}
	
	@Test
	public void rowsShowSenderlessCommentRegisteredNameAndReplyButtonsWhenRecycled() {
		// "name/uid-local" holds the name that the user's own row must show in R.id.name. Comment
		// k2 has no "sendr" yet must still show its own "name".
		write("name/uid-local", "name", "ali");
		write("coments/room1/k1", "sendr", "uid-sara", "name", "sara", "prof", "", "pro", "", "mnt", "a reply",
				"date", "01/01/24", "am", "sara", "amm", "sara");
		write("coments/room1/k2", "name", "omar", "prof", "", "pro", "", "mnt", "no sender", "date", "01/01/24", "am", "saragrop", "amm", "sara");
		comment("k3", "uid-local", "ali", "mine");
		open();
		View senderless = row(1);
		assertEquals("omar", text(senderless, R.id.name1));
		assertEquals("ali", text(row(2), R.id.name));
		// Row 0 built fresh has rd1 hidden. Reusing that view for position 2 must show rd1 and
		// rdod1 again, so getView has to reset visibility on recycled views.
		View recycled = row(0);
		assertEquals(View.GONE, recycled.findViewById(R.id.rd1).getVisibility());
		ListView listView = controller.get().findViewById(R.id.listview1);
		listView.getAdapter().getView(2, recycled, listView);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.rd1).getVisibility());
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.rdod1).getVisibility());
	}
	
	@Test
	public void closedThreadNoLongerFollowsTheDatabase() {
		comment("k1", "uid-sara", "sara", "one");
		ComentsActivity activity = open();
		controller.pause().stop().destroy();
		controller = null;
		comment("k2", "uid-sara", "sara", "two");
		assertEquals(1, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
	}
	
	/**
	 * Every test opens the same thread: "loc" "/room1" gives "coments/room1", "quot" "room1" is
	 * the header text, and "am" and "amm" match those that comment() writes.
	 */
	private ComentsActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComentsActivity.class);
		intent.putExtra("am", "saragrop");
		intent.putExtra("amm", "sara");
		intent.putExtra("quot", "room1");
		intent.putExtra("loc", "/room1");
		controller = Robolectric.buildActivity(ComentsActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}
	
	/**
	 * Writes a complete comment with the same "am" and "amm" as open() uses, as another phone
	 * would.
	 */
	private static void comment(String key, String uid, String name, String text) {
		write("coments/room1/" + key, "sendr", uid, "name", name, "prof", "", "pro", "bio", "mnt", text,
				"date", "01/01/24", "am", "saragrop", "amm", "sara");
	}
	
	private android.widget.Adapter list() {
		return ((ListView) controller.get().findViewById(R.id.listview1)).getAdapter();
	}
	
	/**
	 * Builds a fresh row view each time (null convertView), so no recycling occurs unless a test
	 * passes a view itself.
	 */
	private View row(int position) {
		ListView listView = controller.get().findViewById(R.id.listview1);
		return listView.getAdapter().getView(position, null, listView);
	}
	
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
