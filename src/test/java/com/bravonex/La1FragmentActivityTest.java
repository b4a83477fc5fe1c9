/*
 * Robolectric tests for La1FragmentActivity, the chat-list tab inside MainActivity. Each test
 * seeds nodes under id, and under grop for rooms, then calls start(), which saves the name "me",
 * opens MainActivity and keeps the tab's root view. The tests then work the chat list, the row
 * options dialogs, the room and invitation cards and pull-to-refresh. The row, text, node and
 * choose helpers build rows fresh from the adapter and read the database back, so each assertion
 * sees the state after the looper has idled. tearDown destroys the activity and removes the id,
 * grop and adminroom roots.
 */
package com.bravonex;

import static com.bravonex.Db.read;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class La1FragmentActivityTest {
	
	/**
	 * Set to null by a test that has already destroyed the activity itself; tearDown checks for
	 * null before closing it.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * Root view of the La1FragmentActivity fragment, found in start(); stays null if MainActivity
	 * holds no such fragment.
	 */
	private View tab;
	
	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		// The room tests also write grop, and the room cards may write adminroom, so those roots
		// are cleared along with id.
		for (String node : new String[] {"id", "grop", "adminroom"}) FirebaseDatabase.getInstance().getReference(node).removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	/** Two nodes as the phones leave them once we chat (as La2's tap on a friend writes): "me" keys are about me. */
	private static void chat(String name, String counter, String last) {
		// For example, chat("sara", "9", "hello") leaves id/sara holding me = "t", mech = "ch",
		// mecht = "0", mets = "9" and mesarasend = "hello".
		write("id/" + name, "name", name, "author", "uid-" + name, "on", "on", "me", "t", "mech", "ch", "mecht", "0", "mets", counter, "me" + name + "send", last);
		// For the same example my own node gets sarach = "ch" and saracht = "0".
		write("id/me", "name", "me", name + "ch", "ch", name + "cht", "0");
	}
	
	private void start() {
		saveName("me");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// Scans every fragment MainActivity holds and keeps the view of the La1FragmentActivity
		// one.
		for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof La1FragmentActivity) tab = f.getView();
		}
	}
	
	private ListView list() {
		return tab.findViewById(R.id.il5aass);
	}
	
	private View row(int position) {
		// Passing null as convertView builds a new row on each call, so a row read after a write
		// shows the current data.
		return list().getAdapter().getView(position, null, list());
	}
	
	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
	
	/** A user's node as it is now; null when it is missing. */
	private static Map<?, ?> node(String name) {
		return (Map<?, ?>) read("id/" + name);
	}
	
	/** Taps the row's options icon and answers the dialog; returns the dialog's title-bearing dialog. */
	private AlertDialog choose(int position, int button) {
		row(position).findViewById(R.id.imageview1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The action a button runs depends on which dialog the row's current state opens, so one
		// constant can mean block in one call and unblock in the next.
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}
	
	@Test
	public void listShowsChatsOrderedByCounterWithNamePresenceAndLastMessage() {
		chat("sara", "9", "hello");
		chat("omar", "10", "hi there");
		write("id/ali", "name", "ali", "author", "uid-ali", "on", "on");
		start();
		assertEquals(2, list().getAdapter().getCount());
		// omar's counter 10 ranks above sara's 9 numerically; ali has no mech key and is not
		// listed, which gives 2 rows.
		assertEquals("omar", text(row(0), R.id.name));
		View sara = row(1);
		assertEquals("sara", text(sara, R.id.name));
		assertEquals("hello", text(sara, R.id.pro));
		// sara's node holds on = "on", so the on marker shows and off is hidden.
		assertEquals(View.VISIBLE, sara.findViewById(R.id.on).getVisibility());
		assertEquals(View.GONE, sara.findViewById(R.id.off).getVisibility());
		// textview607 stays hidden while the list has rows; it shows again once the last chat is
		// deleted in the options test.
		assertEquals(View.GONE, tab.findViewById(R.id.textview607).getVisibility());
	}
	
	@Test
	public void tappingChatOpensPrivateChat() {
		chat("sara", "3", "hello");
		start();
		list().performItemClick(row(0), 0, 0);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Praivet0Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("uid-local", started.getStringExtra("firstuser"));
		assertEquals("uid-sara", started.getStringExtra("seconduser"));
		assertEquals("sara", started.getStringExtra("name"));
		assertEquals("", started.getStringExtra("x"));
		// Opening the chat records sarach = "ch" in my node.
		assertEquals("ch", node("me").get("sarach"));
	}
	
	@Test
	public void optionsDialogsWriteBothNodesAndListShowsNewState() {
		chat("sara", "3", "hello");
		start();
		choose(0, AlertDialog.BUTTON_NEUTRAL); // "المحادثات": block
		// Blocking writes x into my node and xx into hers, and the row text switches to the
		// blocked message.
		assertEquals("x", node("me").get("sara"));
		assertEquals("xx", node("sara").get("me"));
		assertEquals("قمت بحظر هذا الشخص ضغطة مطولة لخيارات الحظر", text(row(0), R.id.pro));
		choose(0, AlertDialog.BUTTON_POSITIVE); // "الحظر": unblock
		assertEquals("o", node("me").get("sara"));
		// Unblocking writes o back into my node and sets sara's mefrind to fals.
		assertEquals("fals", node("sara").get("mefrind"));
		choose(0, AlertDialog.BUTTON_NEGATIVE); // "المحادثات": ignore
		assertEquals("cht", node("me").get("saracht"));
		assertEquals("((انت تتجاهل هذه المحادثة👍))", text(row(0), R.id.tgahl));
		choose(0, AlertDialog.BUTTON_POSITIVE); // "التجاهل": stop ignoring
		assertEquals("0", node("me").get("saracht"));
		assertEquals("0", node("sara").get("mecht"));
		choose(0, AlertDialog.BUTTON_POSITIVE); // "المحادثات": delete
		// Deleting sets mech to o in sara's node, which drops her row and leaves the list empty.
		assertEquals("o", node("sara").get("mech"));
		assertEquals(0, list().getAdapter().getCount());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.textview607).getVisibility());
	}
	
	@Test
	public void ignoredDialogOffersNoBlockLeftByAnotherRow() {
		chat("omar", "3", "hi");
		chat("huda", "2", "hey");
		write("id/huda", "mecht", "cht");
		// nour gets direct writes instead of chat() so that mecht = "cht" is present from the
		// start; counters 3, 2 and 1 put omar, huda and nour at positions 0, 1 and 2.
		write("id/nour", "name", "nour", "author", "uid-nour", "on", "on", "mech", "ch", "mecht", "cht", "mets", "1");
		write("id/me", "nourch", "ch", "nourcht", "0");
		start();
		assertEquals("nour", text(row(2), R.id.name));
		// For each ignoring row, omar's dialog with its neutral block button is opened first, so a
		// hidden neutral button shows the later dialog does not keep omar's button state.
		for (int position : new int[] {1, 2}) {
			row(0).findViewById(R.id.imageview1).performClick(); // "المحادثات", with its "حظر"
			row(position).findViewById(R.id.imageview1).performClick(); // "هذا الشخص يتجاهلك"
			assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		}
	}
	
	@Test
	public void chatWithoutIgnoreKeyShowsAsPlainChat() {
		// sara's record holds no "mecht": no ignore state for me
		write("id/sara", "name", "sara", "author", "uid-sara", "on", "on", "mech", "ch", "mets", "3", "mesarasend", "hello");
		write("id/me", "name", "me", "sarach", "ch");
		start();
		assertEquals(View.GONE, row(0).findViewById(R.id.tgahl).getVisibility());
		row(0).findViewById(R.id.imageview1).performClick();
		assertEquals("حظر", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}
	
	@Test
	public void closedTabNoLongerAnswersChanges() {
		start();
		controller.pause().stop().destroy();
		controller = null;
		write("id/sara", "name", "sara", "mech", "ch"); // sara opens a chat with me after I left
		// A mets key written into sara's node would be the tab's answer to her new chat; its
		// absence shows that the destroyed tab no longer listens.
		assertNull(node("sara").get("mets"));
	}
	
	private static void rooms() {
		// Two rooms owned by omar, each with two balls and no password.
		for (String room : new String[] {"cafe", "club"}) {
			write("grop/" + room, "room", room, "groupname", room, "author", "omar", "owner", "omar" + room, "balls", "2",
					"lok", "0", "no_", "0", "password", "", "checkpass", "false", "cap", "", "MM", "0", "dd", "0");
		}
		// My node names cafe and club for my two room cards, and holds an invitation to club from
		// omar through meroom and by.
		write("id/me", "name", "me", "room1", "cafe", "room2", "club", "meroom", "club", "by", "omar");
	}
	
	@Test
	public void roomCardsEnterRoomsAndInvitationAcceptEntersAndClears() {
		rooms();
		start();
		// The room1 and room2 cards show the room names stored in my node.
		assertEquals("cafe", text(tab, R.id.room1));
		assertEquals("club", text(tab, R.id.room2));
		// linear312 is the first card; it starts SiryaActivity for cafe as a visitor, with loc set
		// to "/" plus the room name.
		tab.findViewById(R.id.linear312).performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(SiryaActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("cafe", started.getStringExtra("gr_name"));
		assertEquals("visitor", started.getStringExtra("me"));
		assertEquals("/cafe", started.getStringExtra("loc"));
		
		// indm3 is the invitation card, visible while meroom is set, and room3by shows the inviter
		// taken from by.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.indm3).getVisibility());
		assertEquals("omar", text(tab, R.id.room3by));
		// Accepting through linear314 enters club, then empties meroom and hides the card.
		tab.findViewById(R.id.linear314).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("club", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("gr_name"));
		assertEquals("", node("me").get("meroom"));
		assertEquals(View.GONE, tab.findViewById(R.id.indm3).getVisibility());
	}
	
	@Test
	public void declineInvitationClearsItAndHidesCard() {
		rooms();
		start();
		// Declining through linear315 empties meroom and hides the card without starting any
		// activity.
		tab.findViewById(R.id.linear315).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", node("me").get("meroom"));
		assertEquals(View.GONE, tab.findViewById(R.id.indm3).getVisibility());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
	
	/** What a pull down does at its end: the layout calls its refresh listener (its spinner animation does not run here). */
	static void pull(View swipe) throws Exception {
		// Reads SwipeRefreshLayout's private mListener by reflection; if the library renames that
		// field, getDeclaredField throws NoSuchFieldException and every caller fails.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void pullToRefreshReloadsList() throws Exception {
		start();
		chat("sara", "3", "hello");
		// Data written after the tab has loaded does not appear until a refresh, so the count is
		// still 0.
		assertEquals(0, list().getAdapter().getCount());
		pull(tab.findViewById(R.id.swiperefreshlayout1));
		// After the pull the tab reads the data again and lists sara.
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("sara", text(row(0), R.id.name));
	}
}
