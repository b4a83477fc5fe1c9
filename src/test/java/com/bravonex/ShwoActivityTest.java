package com.bravonex;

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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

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

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShwoActivityTest {
	
	private ActivityController<ShwoActivity> controller;
	
	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		app.getSharedPreferences("n", Context.MODE_PRIVATE).edit().putString("name", "ali").commit();
		seed("id/ali", "name", "ali", "author", "uid-local", "on", "on");
	}
	
	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		for (String root : new String[] {"id", "follow", "stats"}) FirebaseDatabase.getInstance().getReference(root).removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void cardShowsNamePresenceBadgeAndRelation() {
		seed("id/omar", "name", "omar", "author", "uid-omar", "on", "of");
		seed("id/sara", "name", "sara", "author", "uid-sara", "pro", "bio", "on", "on", "mr", "t", "ali", "f");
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
		seed("id/sara", "name", "sara", "author", "uid-sara", "pro", "bio", "on", "on");
		card(open()).findViewById(R.id.ading).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("تم ارسال طلب الصداقة", ShadowToast.getTextOfLatestToast());
		assertEquals("f", read("id/sara").get("ali"));
		assertEquals("tru", read("id/sara").get("alifrind"));
		assertEquals("ff", read("id/ali").get("sara"));
		assertEquals("tru", read("id/ali").get("sarafrind"));
	}
	
	@Test
	public void friendIconCancelsFriendshipOnBothUsers() {
		seed("id/sara", "name", "sara", "author", "uid-sara", "on", "on", "ali", "t", "alifrind", "tru");
		card(open()).findViewById(R.id.ading).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("تم الغاء الصداقة", ShadowToast.getTextOfLatestToast());
		assertEquals("fals", read("id/sara").get("alifrind"));
		assertEquals("o", read("id/sara").get("ali"));
		assertEquals("fals", read("id/ali").get("sarafrind"));
	}
	
	@Test
	public void menuBlocksAndReportSendsMail() {
		seed("id/sara", "name", "sara", "author", "uid-sara", "on", "on");
		View card = card(open());
		menuItem(card, 0);
		assertEquals("xx", read("id/sara").get("ali"));
		assertEquals("x", read("id/ali").get("sara"));
		
		menuItem(card, 1);
		Dialog sheet = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) sheet.findViewById(R.id.b2)).getChildAt(0)).setText("spam here");
		sheet.findViewById(R.id.b1).performClick();
		Intent mail = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getData().toString().contains("body=spam%20here"));
	}
	
	@Test
	public void menuUnblocksWhomIBlocked() {
		seed("id/sara", "name", "sara", "author", "uid-sara", "on", "on", "ali", "xx", "alifrind", "tru");
		menuItem(card(open()), 0);
		assertEquals("o", read("id/sara").get("ali"));
		assertEquals("fals", read("id/ali").get("sarafrind"));
	}
	
	@Test
	public void chatButtonWritesKeysAndOpensPrivateChat() {
		seed("id/sara", "name", "sara", "author", "uid-sara", "on", "on");
		card(open()).findViewById(R.id.moaslh).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("0", read("id/sara").get("alicht"));
		assertEquals("ch", read("id/ali").get("saracht"));
		Intent chat = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Praivet0Activity.class.getName(), chat.getComponent().getClassName());
		assertEquals("sara", chat.getStringExtra("name"));
		assertEquals("uid-sara", chat.getStringExtra("seconduser"));
		assertEquals("uid-local", chat.getStringExtra("firstuser"));
	}
	
	@Test
	public void followCountsPostsAndVisitRecord() {
		seed("id/sara", "name", "sara", "author", "uid-sara", "on", "on");
		seed("follow/uid-sara/followers", "u1", "true", "u2", "true", "u3", "false");
		seed("follow/uid-sara/following", "u4", "true");
		seed("follow/uid-sara/p1", "quote", "my post", "name", "sara", "date", "01/01/24", "pro", "bio", "image", "file:///tmp/pic.png");
		ShwoActivity activity = open();
		assertEquals("2", text(activity.getWindow().getDecorView(), R.id.motab3in));
		assertEquals("1", text(activity.getWindow().getDecorView(), R.id.yotab3));
		ListView posts = activity.findViewById(R.id.yotap3);
		assertEquals(1, posts.getAdapter().getCount());
		View post = posts.getAdapter().getView(0, null, posts);
		assertEquals("my post", text(post, R.id.mssg));
		boolean visit = false;
		for (Object child : read("follow/uid-sara").values()) {
			if (child instanceof Map && "ali".equals(((Map<?, ?>) child).get("name")) && "uid-local".equals(((Map<?, ?>) child).get("author"))) visit = true;
		}
		assertTrue(visit);
		post.findViewById(R.id.image).performClick();
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("file:///tmp/pic.png", image.getStringExtra("image"));
	}
	
	private ShwoActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShwoActivity.class);
		intent.putExtra("uid", "uid-sara");
		intent.putExtra("prof", "");
		intent.putExtra("name", "sara");
		intent.putExtra("pro", "bio");
		controller = Robolectric.buildActivity(ShwoActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}
	
	private static View card(ShwoActivity activity) {
		ListView list = activity.findViewById(R.id.listview1);
		return list.getAdapter().getView(0, null, list);
	}
	
	private static void menuItem(View card, int index) {
		card.findViewById(R.id.i3dad7zr).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
		ShadowLooper.idleMainLooper();
	}
	
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
	
	static void seed(String path, String... keyValues) {
		HashMap<String, Object> map = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
		FirebaseDatabase.getInstance().getReference(path).updateChildren(map);
		ShadowLooper.idleMainLooper();
	}
	
	static HashMap<String, Object> read(String path) {
		final HashMap<String, Object> result = new HashMap<>();
		FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				HashMap<String, Object> value = snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {});
				if (value != null) result.putAll(value);
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		ShadowLooper.idleMainLooper();
		return result;
	}
}
