/*
 * Reaches MarchntBalanceActivity through MainActivity's menu item 3, with the sender ali seeded at
 * 50 points and sara at 5. Each test fills the recipient and amount fields, presses send, and
 * checks the toast, the points written back, the list row or the profile link. The two controller
 * fields are set by open and destroyed by tearDown, which then clears the id and mibin nodes.
 */
package com.bravonex;

import static com.bravonex.Db.map;
import static com.bravonex.Db.readMap;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MarchntBalanceActivityTest {
	
	/**
	 * Set only by open; tearDown uses both without a null check, so every test must call open.
	 */
	private ActivityController<MainActivity> main;
	private ActivityController<MarchntBalanceActivity> screen;
	
	@After
	public void tearDown() {
		// Both screens are ended before their data is removed; the last idle runs whatever the
		// removals posted.
		screen.pause().stop().destroy();
		main.pause().stop().destroy();
		FirebaseDatabase.getInstance().getReference("id").removeValue();
		FirebaseDatabase.getInstance().getReference("mibin").removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void withMibinEntriesRefusesSelfAndOverBalanceElseDebitsMeAndCreditsRecipient() throws Exception {
		// Gives the sender a mibin entry before the screen opens, the case the next test leaves
		// out.
		FirebaseDatabase.getInstance().getReference("mibin").child("ali").child("k1").updateChildren(map("name", "x"));
		MarchntBalanceActivity activity = open();
		
		// The recipient is the sender's own name, so sending is refused.
		fill(activity, "ali", "10");
		send(activity);
		assertEquals("لايمكنك ارسال نقاط لنفسك", ShadowToast.getTextOfLatestToast());
		
		fill(activity, "sara", "80");
		// After filling, textview1 shows the recipient's balance, 5, and merchent shows the
		// sender's, 50.
		assertEquals("5", ((TextView) activity.findViewById(R.id.textview1)).getText().toString());
		assertEquals("50", ((TextView) activity.findViewById(R.id.merchent)).getText().toString());
		// 80 is more than the sender's 50, so this send is refused.
		send(activity);
		assertEquals("ليس لديك رصيد كافي", ShadowToast.getTextOfLatestToast());
		
		fill(activity, "sara", "20");
		// Worked case: 50 − 20 leaves 30 for the sender, and 5 + 20 gives 25 to the recipient,
		// both stored as strings under nikat plus the name.
		send(activity);
		assertEquals("تم الارسال بنجاح", ShadowToast.getTextOfLatestToast());
		assertEquals("30", readMap("id/ali").get("nikatali"));
		assertEquals("25", readMap("id/sara").get("nikatsara"));
		ListView list = activity.findViewById(R.id.listview1);
		// The first row's date view carries the recipient's new balance.
		assertEquals("25", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.date)).getText().toString());
	}
	
	// a sender who is no merchant (or whose merchant flag has not loaded yet) is checked and debited too
	@Test
	public void withoutMibinEntriesEmptyAmountAndOverBalanceAreRefusedElseDebitsMeAndCreditsRecipient() throws Exception {
		MarchntBalanceActivity activity = open();
		
		// An empty amount is refused before any balance is compared.
		fill(activity, "sara", "");
		send(activity);
		assertEquals("ادخل عدد النقاط المراد ارسالها", ShadowToast.getTextOfLatestToast());
		
		fill(activity, "sara", "80");
		send(activity);
		assertEquals("ليس لديك رصيد كافي", ShadowToast.getTextOfLatestToast());
		// The refused 80 leaves the recipient at 5.
		assertEquals("5", readMap("id/sara").get("nikatsara"));
		
		fill(activity, "sara", "20");
		send(activity);
		assertEquals("25", readMap("id/sara").get("nikatsara"));
		assertEquals("30", readMap("id/ali").get("nikatali"));
	}
	
	@Test
	public void unknownRecipientIsRefusedAndRecipientChangedAfterAmountGetsHisOwnBalanceCredited() throws Exception {
		// A third user with 7 points, written directly rather than through seed.
		write("id/omar", "name", "omar", "pro", "", "author", "uid-omar", "on", "on", "nikatomar", "7");
		MarchntBalanceActivity activity = open();
		
		// No record exists under id for this name, so sending is refused and the sender keeps 50.
		fill(activity, "nobody", "10");
		send(activity);
		assertEquals("المستخدم غير موجود", ShadowToast.getTextOfLatestToast());
		assertEquals("50", readMap("id/ali").get("nikatali"));
		
		// The recipient is switched to omar after the amount is typed. The credit follows the
		// final name: 7 + 20 = 27 for omar, sara stays at 5, and the sender drops to 30.
		fill(activity, "sara", "20");
		((EditText) activity.findViewById(R.id.edittext1)).setText("omar");
		ShadowLooper.idleMainLooper();
		send(activity);
		assertEquals("27", readMap("id/omar").get("nikatomar"));
		assertEquals("5", readMap("id/sara").get("nikatsara"));
		assertEquals("30", readMap("id/ali").get("nikatali"));
	}
	
	@Test
	public void rowOfUserWithoutPictureStatusOrProfileTextShowsAndOpensHisProfile() throws Exception {
		// This record has no pro or on field; the row must still render and link to the profile.
		write("id/omar", "name", "omar", "author", "uid-omar", "nikatomar", "7");
		MarchntBalanceActivity activity = open();
		fill(activity, "omar", "1");
		ListView list = activity.findViewById(R.id.listview1);
		// Tapping the row picture opens a dialog, and its positive button starts the profile with
		// the author as uid.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imageview2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("uid-omar", started.getStringExtra("uid"));
	}
	
	/**
	 * Seeds are written before the screen opens, so its first reads find both users, and the saved
	 * name ali acts as the sender. The screen is built from the intent MainActivity actually fired
	 * for menu item 3, so it gets the same extras the menu passes.
	 */
	private MarchntBalanceActivity open() {
		seed("ali", "50");
		seed("sara", "5");
		saveName("ali");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(main.get()).clickMenuItem(3);
		screen = Robolectric.buildActivity(MarchntBalanceActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return screen.get();
	}
	
	private static void fill(MarchntBalanceActivity activity, String recipient, String amount) throws Exception {
		((EditText) activity.findViewById(R.id.edittext1)).setText(recipient);
		((EditText) activity.findViewById(R.id.edittext2)).setText(amount);
		// The first idle runs what the text changes posted. The sleep gives work on other threads
		// real time to post back, and the second idle runs those results.
		ShadowLooper.idleMainLooper();
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
	}
	
	private static void send(MarchntBalanceActivity activity) throws Exception {
		activity.findViewById(R.id.button1).performClick();
		ShadowLooper.idleMainLooper();
		// Same pattern as fill, with a longer real-time wait for the send to finish.
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
	}
	
	private static void seed(String name, String points) {
		// Record shape: name, empty pro, author uid-<name>, on, and a points field nikat<name>,
		// e.g. nikatsara = 5.
		write("id/" + name, "name", name, "pro", "", "author", "uid-" + name, "on", "on", "nikat" + name, points);
	}
}
