/*
 * Robolectric tests of ShwoActivity, the profile screen of "sara" (uid-sara) as opened by the
 * local user "ali" (uid-local). setUp grants storage, saves ali's name and seeds id/ali. Each test
 * seeds sara's node (and follow data where needed) and calls open(). It then reads or clicks the
 * single card of listview1 and checks with readMap what was written back to both users' nodes.
 * Relation values sit in the other user's node under the local name; for example, a friend request
 * leaves "f" under sara's "ali" and "ff" under ali's "sara". tearDown destroys the screen and
 * clears the id, follow and stats roots.
 */
package com.bravonex;

import static com.bravonex.Db.readMap;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShwoActivityTest {
	
	/**
	 * Set by open(); it stays null when a test never opens the screen, which tearDown checks.
	 */
	private ActivityController<ShwoActivity> controller;
	
	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted by default so opening runs its normal path; the visit-record test denies them
		// again.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		saveName("ali");
		// uid-local is the uid the tests expect for ali in the chat extras and in the visit
		// record.
		write("id/ali", "name", "ali", "author", "uid-local", "on", "on");
	}
	
	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		// Clearing these roots keeps one test's relations, follows and stats from reaching the
		// next.
		for (String root : new String[] {"id", "follow", "stats"}) FirebaseDatabase.getInstance().getReference(root).removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void cardShowsNamePresenceBadgeAndRelation() {
		// omar's node is also under id, yet the list holds one card: only the opened user is
		// shown.
		write("id/omar", "name", "omar", "author", "uid-omar", "on", "of");
		// With sara's field "ali" at "f", the card shows the pending-request text; "on" set to
		// "on" shows the online mark and hides the offline one, and "mr" makes mr visible.
		write("id/sara", "name", "sara", "author", "uid-sara", "pro", "bio", "on", "on", "mr", "t", "ali", "f");
		View card = card(open());
		assertEquals(1, ((ListView) controller.get().findViewById(R.id.listview1)).getAdapter().getCount());
		assertEquals("sara", text(card, R.id.name));
		assertEquals("بأنتظار الموافقة على طلب الصداقة", text(card, R.id.prof));
		assertEquals(View.VISIBLE, card.findViewById(R.id.on).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.off).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.mr).getVisibility());
	}
	
	@Test
	public void friendIconSendsRequestToBothUsers() {
		write("id/sara", "name", "sara", "author", "uid-sara", "pro", "bio", "on", "on");
		card(open()).findViewById(R.id.ading).performClick();
		// Idling lets the click's database writes and toast finish before they are read.
		ShadowLooper.idleMainLooper();
		assertEquals("تم ارسال طلب الصداقة", ShadowToast.getTextOfLatestToast());
		assertEquals("f", readMap("id/sara").get("ali"));
		assertEquals("tru", readMap("id/sara").get("alifrind"));
		assertEquals("ff", readMap("id/ali").get("sara"));
		assertEquals("tru", readMap("id/ali").get("sarafrind"));
	}
	
	@Test
	public void friendIconCancelsFriendshipOnBothUsers() {
		// "t" under ali plus alifrind "tru" is an existing friendship, so the same icon now
		// cancels it.
		write("id/sara", "name", "sara", "author", "uid-sara", "on", "on", "ali", "t", "alifrind", "tru");
		card(open()).findViewById(R.id.ading).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("تم الغاء الصداقة", ShadowToast.getTextOfLatestToast());
		assertEquals("fals", readMap("id/sara").get("alifrind"));
		assertEquals("o", readMap("id/sara").get("ali"));
		assertEquals("fals", readMap("id/ali").get("sarafrind"));
	}
	
	@Test
	public void menuBlocksAndReportSendsMail() {
		write("id/sara", "name", "sara", "author", "uid-sara", "on", "on");
		View card = card(open());
		// With no block between the users, item 0 blocks: "xx" is written under sara's "ali" and
		// "x" under ali's "sara".
		menuItem(card, 0);
		assertEquals("xx", readMap("id/sara").get("ali"));
		assertEquals("x", readMap("id/ali").get("sara"));
		
		menuItem(card, 1);
		Dialog sheet = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) sheet.findViewById(R.id.b2)).getChildAt(0)).setText("spam here");
		sheet.findViewById(R.id.b1).performClick();
		Intent mail = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// The typed text is URL-encoded into the mailto body, with the space becoming %20.
		assertTrue(mail.getData().toString().contains("body=spam%20here"));
	}
	
	@Test
	public void menuUnblocksWhomIBlocked() {
		// "xx" under ali marks sara as blocked by me, so item 0 unblocks instead, resetting both
		// sides.
		write("id/sara", "name", "sara", "author", "uid-sara", "on", "on", "ali", "xx", "alifrind", "tru");
		menuItem(card(open()), 0);
		assertEquals("o", readMap("id/sara").get("ali"));
		assertEquals("fals", readMap("id/ali").get("sarafrind"));
	}
	
	@Test
	public void chatButtonWritesKeysAndOpensPrivateChat() {
		write("id/sara", "name", "sara", "author", "uid-sara", "on", "on");
		// moaslh is the card's chat button.
		card(open()).findViewById(R.id.moaslh).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("0", readMap("id/sara").get("alicht"));
		assertEquals("ch", readMap("id/ali").get("saracht"));
		Intent chat = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Praivet0Activity.class.getName(), chat.getComponent().getClassName());
		assertEquals("sara", chat.getStringExtra("name"));
		assertEquals("uid-sara", chat.getStringExtra("seconduser"));
		assertEquals("uid-local", chat.getStringExtra("firstuser"));
	}
	
	@Test
	public void followCountsPostsAndVisitRecord() {
		write("id/sara", "name", "sara", "author", "uid-sara", "on", "on");
		// u3 is "false", so the followers count is expected to be 2 from these three entries, and
		// following 1.
		write("follow/uid-sara/followers", "u1", "true", "u2", "true", "u3", "false");
		write("follow/uid-sara/following", "u4", "true");
		write("follow/uid-sara/p1", "quote", "my post", "name", "sara", "date", "01/01/24", "pro", "bio", "image", "file:///tmp/pic.png");
		ShwoActivity activity = open();
		assertEquals("2", text(activity.getWindow().getDecorView(), R.id.motab3in));
		assertEquals("1", text(activity.getWindow().getDecorView(), R.id.yotab3));
		// The followers, following and visit-record entries share follow/uid-sara with p1, yet
		// only p1 is expected as a post.
		ListView posts = activity.findViewById(R.id.yotap3);
		assertEquals(1, posts.getAdapter().getCount());
		View post = posts.getAdapter().getView(0, null, posts);
		assertEquals("my post", text(post, R.id.mssg));
		assertTrue(visited());
		post.findViewById(R.id.image).performClick();
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		// The image value passes through to ImageActivity unchanged.
		assertEquals("file:///tmp/pic.png", image.getStringExtra("image"));
	}
	
	@Test
	public void visitRecordIsWrittenBeforeStorageIsGranted() {
		// Storage is denied here, and the visit record must still appear.
		shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		write("id/sara", "name", "sara", "author", "uid-sara", "on", "on");
		open();
		assertTrue(visited());
	}
	
	@Test
	public void cardRendersUserWithoutPresenceField() {
		// With no "on" field the card still renders, with aaa333 visible and the online mark gone.
		write("id/sara", "name", "sara", "author", "uid-sara", "pro", "bio");
		View card = card(open());
		assertEquals("sara", text(card, R.id.name));
		assertEquals(View.VISIBLE, card.findViewById(R.id.aaa333).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.on).getVisibility());
	}
	
	@Test
	public void englishFriendRequestAlsoFollowsAndCounts() {
		// The "language" preference set to "e" gives English toast text.
		RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", "e").commit();
		write("id/sara", "name", "sara", "author", "uid-sara", "pro", "bio", "on", "on");
		card(open()).findViewById(R.id.ading).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("The friendship request has been sent", ShadowToast.getTextOfLatestToast());
		// On this path the request also writes follow entries for both uids and a stats/following
		// record keyed sara+ali.
		assertEquals("tr", readMap("follow/uid-sara/followers").get("ali"));
		assertEquals("tr", readMap("follow/uid-local/following").get("sara"));
		assertEquals("alitrue", readMap("stats/following").get("saraali"));
	}
	
	/** Whether my visit (my name and uid) is among the records under sara's follow node. */
	private static boolean visited() {
		// Visit records are the map children of sara's follow node; plain values are skipped by
		// the instanceof check.
		for (Object child : readMap("follow/uid-sara").values()) {
			if (child instanceof Map && "ali".equals(((Map<?, ?>) child).get("name")) && "uid-local".equals(((Map<?, ?>) child).get("author"))) return true;
		}
		return false;
	}
	
	private ShwoActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShwoActivity.class);
		intent.putExtra("uid", "uid-sara");
		// The same extras the screen is given for sara, with prof left empty.
		intent.putExtra("prof", "");
		intent.putExtra("name", "sara");
		intent.putExtra("pro", "bio");
		controller = Robolectric.buildActivity(ShwoActivity.class, intent).setup();
		// Idling after setup delivers the first database reads before the list is checked.
		ShadowLooper.idleMainLooper();
		return controller.get();
	}
	
	private static View card(ShwoActivity activity) {
		ListView list = activity.findViewById(R.id.listview1);
		// The card is built fresh through the adapter with no convertView, outside the list; the
		// listeners the adapter sets on it still run when it is clicked.
		return list.getAdapter().getView(0, null, list);
	}
	
	private static void menuItem(View card, int index) {
		card.findViewById(R.id.i3dad7zr).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's item listener is called directly with the chosen item rather than by
		// clicking a shown menu row.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
		ShadowLooper.idleMainLooper();
	}
	
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
