/*
 * Robolectric tests for La3FragmentActivity, the rooms tab that MainActivity shows as its third
 * page. room() writes grop entries as another user's phone would, and open() saves the name "ali"
 * and swipes to the tab. The tests cover room order, pills and search, room creation through
 * NewgropActivity, entry through SiryaActivity with roles, passwords and bans, leaving by long
 * press, and expiry by date. Inside a room entry, a key named after a user with the value "on"
 * marks that user as joined. Every controller built, whatever its activity, is kept for tearDown,
 * which also removes the grop, adminroom, room, coments and not roots.
 */
package com.bravonex;

import static com.bravonex.Db.answer;
import static com.bravonex.Db.map;
import static com.bravonex.Db.read;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class La3FragmentActivityTest {
	
	private final FirebaseDatabase db = FirebaseDatabase.getInstance();
	/**
	 * Holds MainActivity, NewgropActivity and SiryaActivity controllers alike; tearDown closes
	 * them in the order they were built.
	 */
	private final List<ActivityController<?>> built = new ArrayList<>();
	/**
	 * Root view of the La3FragmentActivity fragment found by open().
	 */
	private View tab;
	
	@After
	public void tearDown() {
		for (ActivityController<?> c : built) c.pause().stop().destroy();
		for (String root : new String[] {"grop", "adminroom", "room", "coments", "not"}) db.getReference(root).removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	/** Another user's phone writes a room as NewgropActivity does, with overrides. */
	private void room(String name, String... kv) {
		// Defaults are two balls, no password with checkpass false, and MM and dd at 0;
		// room("beta", "balls", "1") replaces only balls.
		HashMap<String, Object> m = map("room", name, "groupname", name, "author", "sara", "owner", "sara" + name,
				"balls", "2", "lok", "0", "no_", "0", "password", "", "checkpass", "false", "cap", "f", "MM", "0", "dd", "0");
		// kv is read in key and value pairs; an odd count throws ArrayIndexOutOfBoundsException on
		// the last key.
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		write("grop/" + name, m);
	}
	
	/** The app's start with the name saved, swiped to the rooms tab. */
	private MainActivity open() {
		saveName("ali");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		built.add(c);
		((ViewPager) c.get().findViewById(R.id.viewpager1)).setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof La3FragmentActivity) tab = f.getView();
		}
		return c.get();
	}
	
	private ListView list() {
		return tab.findViewById(R.id.listview7);
	}
	
	private View row(int i) {
		return list().getAdapter().getView(i, null, list());
	}
	
	private String names() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			s.append(((TextView) row(i).findViewById(R.id.textview1)).getText()).append(' ');
		}
		// Names are joined by spaces in adapter order and trimmed; an empty list gives "".
		return s.toString().trim();
	}
	
	private void click(int id) {
		tab.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
	
	private void clickRow(int i) {
		list().performItemClick(row(i), i, i);
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void listShowsRoomsAndPillsAndSearchFilter() {
		// alpha has three balls, seven in no_, a password, and ali joined.
		room("alpha", "balls", "3", "no_", "7", "checkpass", "true", "password", "x", "ali", "on");
		room("beta", "balls", "1");
		// gamma holds alif, not ali, so it does not count as joined.
		room("gamma", "alif", "on");
		// The junk child has no room fields and is expected to stay out of the rows.
		db.getReference("grop").child("junk").child("x").updateChildren(map("y", "z"));
		open();
		
		// Rows are ordered by balls: 3, 2, 1.
		assertEquals("alpha gamma beta", names());
		View first = row(0);
		assertEquals("1", ((TextView) first.findViewById(R.id.textview33)).getText().toString());
		// kafil shows the lock for checkpass true, textview36 shows the no_ value, and imageview3
		// marks a joined room.
		assertEquals("🔐", ((TextView) first.findViewById(R.id.kafil)).getText().toString());
		assertEquals("7", ((TextView) first.findViewById(R.id.textview36)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.imageview3).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.kafil).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.imageview3).getVisibility());
		
		click(R.id.linear281);
		assertEquals("alpha gamma", names());
		click(R.id.linear273);
		assertEquals("alpha", names());
		click(R.id.linear272);
		assertEquals("gamma", names());
		// Pills replace one another rather than stacking: after linear272 kept only gamma,
		// linear271 brings back all three.
		click(R.id.linear271);
		assertEquals("alpha gamma beta", names());
		((TextView) tab.findViewById(R.id.edittext3)).setText("ET");
		ShadowLooper.idleMainLooper();
		// "ET" matches only beta, so the search ignores case and matches text inside the name.
		assertEquals("beta", names());
	}
	
	@Test
	public void plusOpensNewgropAndCreatedRoomIsListed() {
		MainActivity main = open();
		click(R.id.imageview100);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(NewgropActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<NewgropActivity> c = Robolectric.buildActivity(NewgropActivity.class, started).setup();
		built.add(c);
		NewgropActivity newgrop = c.get();
		
		// With an empty name, button1 only shows a toast and the screen stays open.
		newgrop.findViewById(R.id.button1).performClick();
		assertEquals("اكتب اسم الغرفة", ShadowToast.getTextOfLatestToast());
		assertTrue(!newgrop.isFinishing());
		
		((TextView) newgrop.findViewById(R.id.edittext1)).setText("sky");
		((TextView) newgrop.findViewById(R.id.edittext2)).setText("pw");
		newgrop.findViewById(R.id.button1).performClick();
		assertTrue(newgrop.isFinishing());
		// Cycling MainActivity through stop and restart makes the tab load again, which lists the
		// new room.
		built.get(0).pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper();
		
		assertEquals("sky", names());
		assertEquals("🔐", ((TextView) row(0).findViewById(R.id.kafil)).getText().toString());
		// The owner key is the creator's name followed by the room name.
		assertEquals("alisky", ((HashMap<?, ?>) read("grop/sky")).get("owner"));
	}
	
	@Test
	public void tapRoomOpensSiryaAsCreatorAndJoins() {
		room("sun", "owner", "alisun", "author", "ali");
		MainActivity main = open();
		clickRow(0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SiryaActivity.class.getName(), started.getComponent().getClassName());
		// The ali extra names the role key owner_0, and the owner_0 extra carries the owner value.
		assertEquals("owner_0", started.getStringExtra("ali"));
		assertEquals("alisun", started.getStringExtra("owner_0"));
		assertEquals("sun", started.getStringExtra("gr_name"));
		assertEquals("/sun", started.getStringExtra("loc"));
		assertEquals("aligrop", started.getStringExtra("am"));
		HashMap<?, ?> mod = (HashMap<?, ?>) read("adminroom/sun/sunalimod");
		assertEquals("alisun", mod.get("owner_0"));
		// The creator's mod entry under adminroom/sun/sunalimod gets five balls.
		assertEquals("5", mod.get("balls"));
		
		Application app = RuntimeEnvironment.getApplication();
		// Storage permissions are granted before SiryaActivity is built, as the locked-room test
		// also does.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		built.add(Robolectric.buildActivity(SiryaActivity.class, started).setup());
		ShadowLooper.idleMainLooper();
		// Setting up SiryaActivity writes ali = "on" into the room, which the joined pill then
		// finds.
		assertEquals("on", read("grop/sun/ali"));
		
		click(R.id.linear273);
		assertEquals("sun", names());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageview3).getVisibility());
	}
	
	/** Taps the first room, starts the room screen that the tap asks for and answers its password dialog. */
	private SiryaActivity enterLocked(MainActivity main, String password) {
		clickRow(0);
		// Uses the intent the tap has just queued, so each call consumes one started activity.
		ActivityController<SiryaActivity> c = Robolectric.buildActivity(SiryaActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		built.add(c);
		answer(password);
		return c.get();
	}
	
	@Test
	public void lockedRoomRefusesWrongPasswordAndOpensWithRightOne() {
		room("alpha", "checkpass", "true", "password", "x");
		MainActivity main = open();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With a wrong password the toast shows, the room screen finishes and no ali key is
		// written.
		SiryaActivity refused = enterLocked(main, "y");
		assertEquals("كلمة المرور خاطئة", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
		assertNull(read("grop/alpha/ali"));
		
		// The second tap queues a new intent; the right password joins the room and dismisses the
		// dialog.
		SiryaActivity entered = enterLocked(main, "x");
		assertFalse(entered.isFinishing());
		assertEquals("on", read("grop/alpha/ali"));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
	
	@Test
	public void tapRoomWritesEachRoleAndKeepsBannedOut() {
		// Each row holds the value stored under the room name plus ali, the balls expected in the
		// mod entry, and the role name, which also names the room; the visitor row stores no
		// value.
		String[][] roles = {{"owner", "4", "owner"}, {"admain", "3", "admain"}, {"member", "2", "member"}, {null, "1", "visitor"}};
		for (String[] r : roles) {
			if (r[0] == null) room("r" + r[2]); else room("r" + r[2], "r" + r[2] + "ali", r[0]);
		}
		room("rban", "rbanali", "ban");
		MainActivity main = open();
		// All rooms hold two balls; pos maps each role to its position in this order: rowner 3,
		// radmain 0, rmember 2, rvisitor 4.
		assertEquals("radmain rban rmember rowner rvisitor", names());
		int[] pos = {3, 0, 2, 4};
		for (int i = 0; i < roles.length; i++) {
			clickRow(pos[i]);
			String room = "r" + roles[i][2];
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(roles[i][2], started.getStringExtra("ali"));
			assertEquals(room, started.getStringExtra("gr_name"));
			HashMap<?, ?> mod = (HashMap<?, ?>) read("adminroom/" + room + "/" + room + "alimod");
			// The mod entry's role key holds ali followed by the room name, and balls runs 4, 3,
			// 2, 1 from owner down to visitor.
			assertEquals("ali" + room, mod.get(roles[i][2]));
			assertEquals(roles[i][1], mod.get("balls"));
		}
		// Position 1 is rban, where the ban value refuses entry and no adminroom entry is written.
		clickRow(1);
		assertEquals("Sorry you have been banned from this room", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(read("adminroom/rban"));
	}
	
	@Test
	public void longPressLeavesJoinedRoom() {
		room("moon", "ali", "on", "lok", "10");
		open();
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageview3).getVisibility());
		// Calls the long-click listener directly, as a real long press would.
		list().getOnItemLongClickListener().onItemLongClick(list(), row(0), 0, 0);
		ShadowLooper.idleMainLooper();
		
		// Leaving switches ali to of, raises lok from 10 to 50, posts one notice under room/moon
		// and sets moonon to of in the mod entry.
		assertEquals("of", read("grop/moon/ali"));
		assertEquals("50", read("grop/moon/lok"));
		HashMap<?, ?> notices = (HashMap<?, ?>) read("room/moon");
		HashMap<?, ?> notice = (HashMap<?, ?>) notices.values().iterator().next();
		assertEquals("ali غادر ", notice.get("gadr"));
		assertEquals("50", notice.get("lok"));
		HashMap<?, ?> mod = (HashMap<?, ?>) read("adminroom/moon/moonalimod");
		assertEquals("of", mod.get("moonon"));
		assertEquals("ali", mod.get("name"));
		assertEquals("the room left🚪", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, row(0).findViewById(R.id.imageview3).getVisibility());
	}
	
	/**
	 * Sets the month and day that the app keeps in its MM and dd preference files, both as
	 * two-digit strings.
	 */
	private void date(String mm, String dd) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("MM", Context.MODE_PRIVATE).edit().putString("MM", mm).commit();
		app.getSharedPreferences("dd", Context.MODE_PRIVATE).edit().putString("dd", dd).commit();
	}
	
	@Test
	public void expiredPromotionsAndRoomsByDate() {
		open();
		// Rooms that must stay hold dates no day expires.
		Context app = RuntimeEnvironment.getApplication();
		// The real values are saved so the last line of the test can put them back.
		String thisMonth = app.getSharedPreferences("MM", Context.MODE_PRIVATE).getString("MM", "");
		String today = app.getSharedPreferences("dd", Context.MODE_PRIVATE).getString("dd", "");
		date("05", "10");
		// room/old and adminroom/old are seeded so that their removal along with the room can be
		// checked.
		db.getReference("room").child("old").child("k").updateChildren(map("gadr", "x"));
		db.getReference("adminroom").child("old").child("k").updateChildren(map("name", "x"));
		// With month 05 and day 10, promo's promotion from day 08 has passed, so balls drops back
		// to 2 and dd to 0; promo2's day 31 keeps its five balls.
		room("promo", "balls", "5", "MM", "05", "dd", "08");
		room("promo2", "balls", "5", "MM", thisMonth, "dd", "31");
		// old's d of 09 is before today's 10, so the room and its room and adminroom entries are
		// deleted, while live with 31 stays.
		room("old", "d", "09");
		room("live", "d", "31");
		
		assertEquals("2", read("grop/promo/balls"));
		assertEquals("0", read("grop/promo/dd"));
		assertEquals("5", read("grop/promo2/balls"));
		assertNull(read("grop/old"));
		assertNull(read("room/old"));
		assertNull(read("adminroom/old"));
		assertEquals("31", read("grop/live/d"));
		
		date("06", "03");
		// On month 06, day 03, a promotion from month 05, day 28 also resets to two balls across
		// the month change.
		room("lastmonth", "balls", "5", "MM", "05", "dd", "28");
		assertEquals("2", read("grop/lastmonth/balls"));
		date("06", "04");
		// On month 06, day 04, a room whose m is the earlier month 05 is deleted.
		room("monthly", "m", "05");
		assertNull(read("grop/monthly"));
		// Restores the month and day saved at the start of the test.
		date(thisMonth, today);
	}
}
