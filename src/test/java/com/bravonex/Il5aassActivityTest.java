/*
 * Robolectric tests for Il5aassActivity launched with no extras. Each test seeds user nodes under
 * the database's id root through the Db helpers and starts the screen with start(). It then checks
 * the chat list, the intent and node writes that a row tap makes, the options dialog, presence
 * writes and the early finish when no name is saved. Inside another user's node, keys prefixed
 * with my saved name describe that user's chat with me. start() records every controller so
 * tearDown can close them, and tearDown then wipes id so each test starts from an empty tree.
 */
package com.bravonex;

import static com.bravonex.Db.read;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Il5aassActivityTest {
	
	/**
	 * Every controller built by start(); a test that drives a controller's lifecycle itself
	 * removes it from here first, so tearDown does not pause it a second time.
	 */
	private final List<ActivityController<Il5aassActivity>> controllers = new ArrayList<>();
	
	@After
	public void tearDown() {
		for (ActivityController<Il5aassActivity> c : controllers) {
			c.pause().stop().destroy();
		}
		// Idling before the wipe lets the presence write that pause and stop make reach the
		// database first, so it cannot recreate id after removeValue.
		ShadowLooper.idleMainLooper();
		FirebaseDatabase.getInstance().getReference("id").removeValue();
		// Idling again makes the removal complete before the next test seeds its data.
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void inboxListsMyChatsOpensOneAndItsOptionsIgnore() {
		saveName("sam");
		// sara talked with me (La2 opened the chat, her Praivet0 sent a message); omar never did
		write("id/sara", "name", "sara", "author", "uid-sara", "on", "on", "samch", "ch", "samcht", "0", "samts", "9", "samsarasend", "مرحبا");
		// lina's counter 10 outranks sara's 9, so lina takes position 0; compared as strings "9"
		// would sort above "10", so the order is numeric, and omar, with no samch key, is left
		// out, giving 2 rows.
		write("id/lina", "name", "lina", "author", "uid-lina", "on", "on", "samch", "ch", "samcht", "0", "samts", "10", "samlinasend", "أهلا");
		write("id/omar", "name", "omar", "author", "uid-omar", "on", "on");
		Il5aassActivity activity = start().get();
		
		ListView list = activity.findViewById(R.id.il5aass);
		assertEquals(2, list.getAdapter().getCount());
		// textview1 stays hidden while the list has rows.
		assertEquals(View.GONE, activity.findViewById(R.id.textview1).getVisibility());
		assertEquals("lina", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("sara", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The last message comes from the samsarasend key: my name, then hers, then send.
		assertEquals("مرحبا", ((TextView) row.findViewById(R.id.pro)).getText().toString());
		// The on marker shows because sara's node holds on = "on".
		assertEquals(View.VISIBLE, row.findViewById(R.id.on).getVisibility());
		
		// The item click at position 1 opens sara's chat and records sarach = "ch" in my own node.
		list.performItemClick(row, 1, 1);
		ShadowLooper.idleMainLooper();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(Praivet0Activity.class.getName(), chat.getComponent().getClassName());
		// firstuser is the uid the test environment reports for the signed-in user; seconduser is
		// the author field of sara's node.
		assertEquals("uid-local", chat.getStringExtra("firstuser"));
		assertEquals("uid-sara", chat.getStringExtra("seconduser"));
		assertEquals("sara", chat.getStringExtra("name"));
		assertEquals("", chat.getStringExtra("x"));
		assertEquals("ch", read("id/sam/sarach"));
		
		row.findViewById(R.id.imageview1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button writes one key on each side: cht into my node and chtt into hers.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("cht", read("id/sam/saracht"));
		assertEquals("chtt", read("id/sara/samcht"));
	}
	
	@Test
	public void reusedRowsShowEachChatsIgnoreStateAndDialog() {
		saveName("sam");
		write("id/lina", "name", "lina", "author", "uid-lina", "on", "on", "samch", "ch", "samcht", "0", "samts", "3", "samlinasend", "أهلا");
		// huda's samcht = "cht" marks that she ignores me; with counters 3, 2 and 1 the rows are
		// lina, huda and omar.
		write("id/huda", "name", "huda", "author", "uid-huda", "on", "on", "samch", "ch", "samcht", "cht", "samts", "2");
		write("id/omar", "name", "omar", "author", "uid-omar", "on", "on", "samch", "ch", "samts", "1"); // no ignore state for me
		ListView list = start().get().findViewById(R.id.il5aass);
		View row = list.getAdapter().getView(0, null, list); // lina
		assertEquals(View.GONE, row.findViewById(R.id.tgahl).getVisibility());
		row.findViewById(R.id.imageview1).performClick(); // "المحادثات", with its "حظر"
		// Passing the earlier row as convertView checks that tgahl visibility and the last-message
		// text are set again for each chat rather than carried over from lina's binding.
		row = list.getAdapter().getView(1, row, list); // the same row reused for huda, who ignores me and wrote nothing
		assertEquals(View.VISIBLE, row.findViewById(R.id.tgahl).getVisibility());
		assertEquals("", ((TextView) row.findViewById(R.id.pro)).getText().toString());
		row.findViewById(R.id.imageview1).performClick(); // "هذا الشخص يتجاهلك"
		// huda's dialog must hide the neutral button, even though lina's dialog, opened from the
		// same row just before, showed it.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		row = list.getAdapter().getView(2, row, list); // omar
		assertEquals(View.GONE, row.findViewById(R.id.tgahl).getVisibility());
		row.findViewById(R.id.imageview1).performClick();
		// omar's node lacks samcht, so his dialog keeps the neutral button with its usual text.
		assertEquals("حظر", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}
	
	@Test
	public void openingPublishesMyPresenceAndLeavingWritesP() {
		saveName("sam");
		ActivityController<Il5aassActivity> c = start();
		@SuppressWarnings("unchecked")
		Map<String, Object> me = (Map<String, Object>) read("id/sam");
		assertEquals("sam", me.get("name"));
		assertEquals("uid-local", me.get("author"));
		assertEquals("m", me.get("on"));
		assertTrue(me.containsKey("pro") && me.containsKey("date"));
		
		// Taken out of controllers so that tearDown does not pause this controller again.
		controllers.remove(c);
		c.pause().stop();
		ShadowLooper.idleMainLooper();
		// Pausing and stopping switch on to "p".
		assertEquals("p", read("id/sam/on"));
		c.destroy();
	}
	
	@Test
	public void withoutSavedNameItClosesTheApp() {
		ActivityController<Il5aassActivity> c = start();
		// With no saved name the screen finishes during setup and writes nothing, so read("id")
		// stays null.
		assertTrue(c.get().isFinishing());
		assertNull(read("id"));
	}
	
	// as MainActivity's menu (item 1) starts it: no extras
	private ActivityController<Il5aassActivity> start() {
		Context app = RuntimeEnvironment.getApplication();
		// setup runs create, start and resume; the intent carries only the component.
		ActivityController<Il5aassActivity> c = Robolectric.buildActivity(Il5aassActivity.class, new Intent().setClass(app, Il5aassActivity.class)).setup();
		controllers.add(c);
		// Idling delivers the database's initial values to the screen's listeners before any
		// assertion runs.
		ShadowLooper.idleMainLooper();
		return c;
	}
}
