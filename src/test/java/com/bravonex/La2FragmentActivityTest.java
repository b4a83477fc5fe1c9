/*
 * Robolectric tests for La2FragmentActivity, the friends tab inside MainActivity, which lists
 * users whose nodes mark me as a friend, in rank order. friend() writes another user's node
 * holding that user's relation to me. start() saves the name "me", creates my node and opens
 * MainActivity, keeping the tab's view. The helpers find rows by name, tap row buttons, answer
 * dialogs and read both nodes back. Each state change is checked on both sides through assertPair:
 * my node holds the friend's name and that name plus frind, and the friend's node holds me and
 * mefrind.
 */
package com.bravonex;

import static com.bravonex.Db.map;
import static com.bravonex.Db.read;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class La2FragmentActivityTest {
	
	private ActivityController<MainActivity> controller;
	/**
	 * Root view of the La2FragmentActivity fragment found by start(); stays null if MainActivity
	 * holds no such fragment.
	 */
	private View tab;
	
	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		FirebaseDatabase.getInstance().getReference("id").removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	/** X's node: its "me" keys hold X's relation to me, "mefrind" = "tru" and the rank my phone gave X ("metst"). */
	private static void friend(String name, String relation, String on, String rank) {
		// For example, friend("omar", "t", "of", "7") writes id/omar with me = "t", mefrind =
		// "tru", metst = "7", on = "of" and pro = "omar bio".
		write("id/" + name, "name", name, "author", "uid-" + name, "pro", name + " bio", "on", on, "me", relation, "mefrind", "tru", "metst", rank);
	}
	
	private void start() {
		saveName("me");
		// My own node exists, holding its name, before MainActivity is built.
		FirebaseDatabase.getInstance().getReference("id").child("me").updateChildren(map("name", "me"));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof La2FragmentActivity) tab = f.getView();
		}
	}
	
	private ListView list() {
		return tab.findViewById(R.id.krkor);
	}
	
	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}
	
	/**
	 * Rows are looked up by name because their order follows the rank, not the order of the
	 * writes; a name that is not listed fails the test with AssertionError.
	 */
	private int position(String name) {
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			if (text(row(i), R.id.name).equals(name)) return i;
		}
		throw new AssertionError(name + " is not listed");
	}
	
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
	
	/** A user's node as it is now; null when it is missing. */
	private static Map<?, ?> node(String name) {
		return (Map<?, ?>) read("id/" + name);
	}
	
	private void click(String name, int id) {
		row(position(name)).findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
	
	private void choose(String name, int button) {
		click(name, R.id.imageview1);
		// choose answers whichever dialog the tap opened, so the effect of a button depends on the
		// row's current relation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
	
	/** Both nodes: what my node holds about X, then what X's node holds about me. */
	private static void assertPair(String name, String mine, String theirs, String friend) {
		assertEquals(mine, node("me").get(name));
		assertEquals(friend, node("me").get(name + "frind"));
		assertEquals(theirs, node(name).get("me"));
		assertEquals(friend, node(name).get("mefrind"));
	}
	
	@Test
	public void listShowsFriendsRequestsFirstWithStatus() {
		friend("omar", "t", "of", "7");
		friend("sara", "ff", "on", "1");
		friend("ali", "f", "on", "2");
		friend("huda", "x", "on", "2");
		friend("nour", "xx", "on", "2");
		friend("zed", "o", "on", "2");
		// After friend() sets tru, zed's mefrind is overwritten with fals; with relation o zed is
		// not listed, so only five of the six users appear.
		FirebaseDatabase.getInstance().getReference("id/zed").updateChildren(map("mefrind", "fals"));
		start();
		assertEquals(5, list().getAdapter().getCount());
		View first = row(0);
		// sara, with rank 1 and relation ff, comes first, shows the request text and has the
		// adlinr buttons visible.
		assertEquals("sara", text(first, R.id.name));
		assertEquals("طلب صداقة", text(first, R.id.prof));
		assertEquals(View.VISIBLE, first.findViewById(R.id.adlinr).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.on).getVisibility());
		// omar, with rank 7, comes last; relation t shows his bio, and on = "of" shows the off
		// marker.
		assertEquals("omar", text(row(4), R.id.name));
		assertEquals("omar bio", text(row(4), R.id.prof));
		assertEquals(View.VISIBLE, row(4).findViewById(R.id.off).getVisibility());
		assertEquals(View.GONE, row(4).findViewById(R.id.adlinr).getVisibility());
		assertEquals("بأنتظار الموافقة على طلب الصداقة", text(row(position("ali")), R.id.prof));
		assertEquals("لقد تم حظرك عذرا 😢😔🌷🌹🌺", text(row(position("huda")), R.id.prof));
		assertEquals("قمت بحظر هذا الشخص", text(row(position("nour")), R.id.prof));
	}
	
	@Test
	public void acceptRejectBlockUnblockAndDeleteWriteBothNodes() {
		// All four start with relation ff and rank 1, so every row is an open request.
		for (String name : new String[] {"sara", "omar", "ali", "huda"}) friend(name, "ff", "on", "1");
		start();
		// mkpol accepts straight from the row: both sides become t with tru.
		click("sara", R.id.mkpol);
		assertPair("sara", "t", "t", "tru");
		// mrfd rejects: both sides become o with fals.
		click("omar", R.id.mrfd);
		assertPair("omar", "o", "o", "fals");
		choose("ali", AlertDialog.BUTTON_POSITIVE); // "طلب صداقة": accept
		assertPair("ali", "t", "t", "tru");
		choose("huda", AlertDialog.BUTTON_NEGATIVE); // "طلب صداقة": reject
		assertPair("huda", "o", "o", "fals");
		// Now that sara is a friend, her row shows her bio instead of the request text.
		assertEquals("sara bio", text(row(position("sara")), R.id.prof));
		
		choose("sara", AlertDialog.BUTTON_NEUTRAL); // "صداقة": block
		// Blocking writes x on my side and xx on hers, and leaves the friend flag at tru.
		assertPair("sara", "x", "xx", "tru");
		assertEquals("قمت بحظر هذا الشخص", text(row(position("sara")), R.id.prof));
		choose("sara", AlertDialog.BUTTON_POSITIVE); // "الحظر": unblock
		assertPair("sara", "o", "o", "fals");
		choose("ali", AlertDialog.BUTTON_POSITIVE); // "صداقة": delete
		// Deleting leaves my side at t while hers becomes o with fals; every other user is already
		// at o, so the list is empty.
		assertPair("ali", "t", "o", "fals");
		assertEquals(0, list().getAdapter().getCount());
	}
	
	@Test
	public void tappingFriendOpensChatOtherRelationsShowTheirMessage() {
		friend("sara", "t", "on", "2");
		friend("omar", "ff", "on", "1");
		friend("ali", "f", "on", "2");
		friend("huda", "x", "on", "2");
		friend("nour", "xx", "on", "2");
		start();
		String[][] messages = {
			{"omar", "قم بقبول الطلب او رفضه"},
			{"ali", "بأنتظار الموافقة على طلب الصداقة🌸🌺💐"},
			{"huda", "لقد تم حظرك عذرا 😢😔🌷🌹🌺"},
			{"nour", "لقد قمت بحظر هذا الشخص اضغط مطولا لأتخاذ الاجراء المناسب"},
		};
		// Rows with relation ff, f, x or xx only show a toast, and none of them starts an
		// activity, which the null check after the loop confirms.
		for (String[] m : messages) {
			int at = position(m[0]);
			list().performItemClick(row(at), at, at);
			assertEquals(m[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
		
		int at = position("sara");
		list().performItemClick(row(at), at, at);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Praivet0Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("uid-local", started.getStringExtra("firstuser"));
		assertEquals("uid-sara", started.getStringExtra("seconduser"));
		assertEquals("sara", started.getStringExtra("name"));
		assertEquals("", started.getStringExtra("x"));
		// Opening sara's chat writes mech = "ch" into her node and saracht = "0" into mine.
		assertEquals("ch", node("sara").get("mech"));
		assertEquals("0", node("me").get("saracht"));
	}
	
	@Test
	public void blockedByDialogOffersNoBlockLeftByAnotherRow() {
		friend("sara", "t", "on", "2");
		friend("huda", "x", "on", "2");
		start();
		click("sara", R.id.imageview1); // "صداقة", with its "حظر"
		click("huda", R.id.imageview1); // "انت محظور"
		// huda's dialog must hide the neutral button, even though sara's dialog, opened just
		// before, showed it.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
	}
	
	@Test
	public void closedTabStopsRankingFriends() {
		start();
		write("id/sara", "name", "sara", "on", "on", "me", "t", "mefrind", "tru");
		// While the tab is open, a newly written friend node gets a metst rank of "2".
		assertEquals("2", node("sara").get("metst"));
		controller.pause().stop().destroy();
		controller = null;
		write("id/omar", "name", "omar", "on", "on", "me", "t", "mefrind", "tru");
		// After the destroy, omar's new friend node gets no rank, so the tab has stopped
		// listening.
		assertEquals(null, node("omar").get("metst"));
	}
	
	@Test
	public void findFriendsButtonOpensMoshtarikin() {
		start();
		// The tap starts MoshtarikinActivity at once, so no idling is needed before the intent is
		// read.
		tab.findViewById(R.id.linear306).performClick();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MoshtarikinActivity.class.getName(), started.getComponent().getClassName());
	}
}
