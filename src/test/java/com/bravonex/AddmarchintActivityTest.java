/*
 * Robolectric tests of the merchants list that menu item 2 opens. Users are seeded under "id", the
 * screen is opened as "ali", and the tests check which users are listed and in what order. They
 * also check that the friend button writes to both records and that a row opens a profile.
 * Teardown destroys both screens and clears "id".
 */
package com.bravonex;

import static com.bravonex.Db.map;
import static com.bravonex.Db.readMap;
import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AddmarchintActivityTest {
	
	/**
	 * Both controllers are kept so that tearDown can destroy them before the database is cleared.
	 */
	private ActivityController<MainActivity> main;
	private ActivityController<AddmarchintActivity> screen;
	
	@After
	public void tearDown() {
		if (screen != null) screen.pause().stop().destroy();
		if (main != null) main.pause().stop().destroy();
		FirebaseDatabase.getInstance().getReference("id").removeValue();
		// Lets the removal settle so the next test starts with an empty "id".
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void merchantsShowNewestFirstWithFriendIconAndRowOpeningProfile() {
		// Only users whose "mr" is "t" are expected: amal and zed. Ali and carl lack "mr", and bob
		// has "f". Zed, the last key, is expected first.
		seed("ali", null);
		seed("amal", "t");
		seed("bob", "f");
		seed("carl", null);
		seed("zed", "t");
		ListView list = open();
		
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("zed", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
		assertEquals("amal", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());
		
		// The friend button on zed's row, pressed while signed in as ali, must set "alifrind" on
		// zed and "zedfrind" on ali, both to "tru".
		list.getAdapter().getView(0, null, list).findViewById(R.id.ading).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("tru", readMap("id/zed").get("alifrind"));
		assertEquals("tru", readMap("id/ali").get("zedfrind"));
		
		// Position 1 is amal; the profile screen must receive her name and her "author" value as
		// the uid.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent started = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("amal", started.getStringExtra("name"));
		assertEquals("uid-amal", started.getStringExtra("uid"));
	}
	
	@Test
	public void merchantWithoutPresenceFieldIsListed() {
		// A record with no "on" key must still be listed, with aaa333 shown.
		write("id/zed", "name", "zed", "pro", "", "author", "uid-zed", "mr", "t");
		ListView list = open();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.aaa333).getVisibility());
	}
	
	/** Starts the merchant list as the start's menu does, signed in as ali. */
	private ListView open() {
		// The name is saved before MainActivity is built, so it skips the name dialog.
		saveName("ali");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Menu id 2 starts AddmarchintActivity; that started Intent is then used to build the
		// screen itself.
		shadowOf(main.get()).clickMenuItem(2);
		screen = Robolectric.buildActivity(AddmarchintActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return screen.get().findViewById(R.id.listview1);
	}
	
	private static void seed(String name, String mr) {
		// as Il5aassActivity writes a user without a profile picture (no "prof")
		HashMap<String, Object> user = map("name", name, "pro", "", "author", "uid-" + name, "on", "on");
		// With a null mr the key is left out rather than stored empty.
		if (mr != null) user.put("mr", mr);
		write("id/" + name, user);
	}
}
