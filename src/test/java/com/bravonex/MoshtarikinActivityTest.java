/*
 * Reaches MoshtarikinActivity through MainActivity's menu item 5 after the start dialog is
 * answered with ali. Typing into edittext3 lists users whose names contain the text in any case.
 * The row icon toggles a friend request written on both users' records, and a row tap starts
 * ShwoActivity with name and uid. The user's on field reads m while the screen lives and p once it
 * is destroyed.
 */
package com.bravonex;

import static com.bravonex.Db.readMap;
import static com.bravonex.Db.answer;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MoshtarikinActivityTest {
	
	/**
	 * Always set by open.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * Nulled by a test that destroys the screen itself, which is why tearDown checks it.
	 */
	private ActivityController<MoshtarikinActivity> screen;
	
	@After
	public void tearDown() {
		if (screen != null) screen.pause().stop().destroy();
		main.pause().stop().destroy();
		FirebaseDatabase.getInstance().getReference("id").removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void searchShowsEveryNameContainingTextAnyCaseAndEmptyHidesList() {
		// Osar holds sar mid-name, and bob does not match SAR at all.
		seed("Sara");
		seed("Osar");
		seed("bob");
		MoshtarikinActivity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		
		type(activity, "SAR");
		// Exactly the two matches, in the order asserted.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sara", rowName(list, 0));
		assertEquals("Osar", rowName(list, 1));
		assertEquals(View.VISIBLE, list.getVisibility());
		
		// Empty text hides the list instead of listing every user.
		type(activity, "");
		assertEquals(View.GONE, list.getVisibility());
	}
	
	@Test
	public void friendIconRequestsAndCancelsOnBothNodesRowOpensProfileAndPresenceIsWritten() {
		seed("sara");
		MoshtarikinActivity activity = open();
		// Opening the screen marks ali's on field m.
		assertEquals("m", readMap("id/ali").get("on"));
		ListView list = activity.findViewById(R.id.listview1);
		
		type(activity, "sara");
		clickFriendIcon(list);
		assertEquals("تم ارسال طلب الصداقة", ShadowToast.getTextOfLatestToast());
		// One tap makes a request: both frind flags become tru, sara's record holds f under ali,
		// and ali's holds ff under sara.
		assertFriendship("tru", "f", "ff");
		
		// A new query rebuilds the rows, and the next tap on the same user cancels: flags become
		// fals and both markers o.
		type(activity, "sar");
		clickFriendIcon(list);
		assertEquals("تم الغاء الصداقة", ShadowToast.getTextOfLatestToast());
		assertFriendship("fals", "o", "o");
		
		// A third tap requests again, so the icon keeps alternating between the two states.
		type(activity, "sa");
		clickFriendIcon(list);
		assertFriendship("tru", "f", "ff");
		
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("sara", started.getStringExtra("name"));
		assertEquals("uid-sara", started.getStringExtra("uid"));
		
		// The screen is destroyed here so the presence change to p can be checked. It is then
		// nulled so tearDown skips it.
		screen.pause().stop().destroy();
		screen = null;
		ShadowLooper.idleMainLooper();
		assertEquals("p", readMap("id/ali").get("on"));
	}
	
	@Test
	public void secondTapOnTheSameRowUndoesTheRequestAndTheIconFollows() {
		seed("sara");
		MoshtarikinActivity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		type(activity, "sara");
		// Unlike clickFriendIcon, the same icon view is tapped twice. Its drawable must switch
		// with each state.
		ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.ading);
		
		icon.performClick();
		ShadowLooper.idleMainLooper();
		assertFriendship("tru", "f", "ff");
		assertEquals(R.drawable.ic_people_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
		
		icon.performClick();
		ShadowLooper.idleMainLooper();
		assertFriendship("fals", "o", "o");
		assertEquals(R.drawable.ic_group_add_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
	
	@Test
	public void rowOfUserWithoutStatusOrProfileTextShowsNoEarlierRowsTextAndOpensHisProfile() {
		write("id/sara", "name", "sara", "pro", "hello", "author", "uid-sara", "on", "on");
		// sam has no pro or on field, and his row comes after sara's, whose pro is hello.
		write("id/sam", "name", "sam", "author", "uid-sam");
		MoshtarikinActivity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		type(activity, "sa");
		
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("hello", ((TextView) row.findViewById(R.id.profail)).getText().toString());
		// sara's row is passed back as the recycled view. The profail text must be reset to empty
		// rather than keep hello.
		row = list.getAdapter().getView(1, row, list);
		assertEquals("sam", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.profail)).getText().toString());
		
		list.performItemClick(row, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("uid-sam", started.getStringExtra("uid"));
	}
	
	// a fresh start: the name typed in the start's dialog, then the menu's find-users item
	private MoshtarikinActivity open() {
		// MainActivity is set up first, so the start dialog exists before answer supplies ali.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		answer("ali");
		shadowOf(main.get()).clickMenuItem(5);
		screen = Robolectric.buildActivity(MoshtarikinActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return screen.get();
	}
	
	private void type(MoshtarikinActivity activity, String text) {
		((EditText) activity.findViewById(R.id.edittext3)).setText(text);
		// Runs the text-change handling so the list reflects the new query.
		ShadowLooper.idleMainLooper();
	}
	
	private void clickFriendIcon(ListView list) {
		// Builds a fresh row for position 0 each call, so it always taps the first match.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ading).performClick();
		ShadowLooper.idleMainLooper();
	}
	
	/**
	 * frind is expected equally on both records, each named after the other user. mine is sara's
	 * marker under ali, and theirs is ali's marker under sara.
	 */
	private void assertFriendship(String frind, String mine, String theirs) {
		assertEquals(frind, readMap("id/sara").get("alifrind"));
		assertEquals(mine, readMap("id/sara").get("ali"));
		assertEquals(frind, readMap("id/ali").get("sarafrind"));
		assertEquals(theirs, readMap("id/ali").get("sara"));
	}
	
	private static String rowName(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
	}
	
	// a user's record as the start and Il5aassActivity write it
	private static void seed(String name) {
		// No nikat field, since this screen does not use points.
		write("id/" + name, "name", name, "pro", "", "author", "uid-" + name, "on", "on");
	}
}
