/*
 * Robolectric tests of RmzzActivity for the user name "sam", which start() saves. The points in
 * textview4 come from the nikat<name> field of that user's id node, and they keep following writes
 * while the screen is open. The switch1 badge toggle moves a badge between the "rm" and "rmz"
 * shared preferences. Every screen started is kept in controllers, so tearDown can destroy it
 * before the shared "id" root is wiped; data must be seeded before start() for the first value
 * check.
 */
package com.bravonex;

import static com.bravonex.Db.saveName;
import static com.bravonex.Db.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RmzzActivityTest {
	
	/**
	 * Suffixes of the linear<N> view ids whose backgrounds must be GradientDrawables once the
	 * screen is set up.
	 */
	private static final int[] PANELS = {1, 15, 18, 23, 29, 30, 36, 37, 44, 57, 58, 64, 78, 79, 85, 86, 92, 93, 99, 100, 106, 107, 113, 114, 127, 128, 134, 135, 148, 149, 155};
	private final List<ActivityController<RmzzActivity>> controllers = new ArrayList<>();
	
	@After
	public void tearDown() {
		// Screens are destroyed before the id root is removed, so the removal is not delivered to
		// a live screen's listener.
		for (ActivityController<RmzzActivity> c : controllers) {
			c.pause().stop().destroy();
		}
		ShadowLooper.idleMainLooper();
		FirebaseDatabase.getInstance().getReference("id").removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void showsMyPointsFromIdWithStyledPanels() {
		// sara's 9 is seeded too, so the expected 150 shows that only the saved name's own field
		// is displayed.
		seedPoints("sara", "9");
		seedPoints("sam", "150");
		RmzzActivity activity = start().get();
		
		assertEquals("150", ((TextView) activity.findViewById(R.id.textview4)).getText().toString());
		for (int panel : PANELS) {
			// getIdentifier maps "linear" + 15 to the id of linear15; an unknown name gives 0, and
			// findViewById(0) then returns null.
			int id = activity.getResources().getIdentifier("linear" + panel, "id", activity.getPackageName());
			assertTrue("linear" + panel, activity.findViewById(id).getBackground() instanceof GradientDrawable);
		}
		// a merchant's phone moves points to me while the screen is open
		seedPoints("sam", "200");
		// This is checked right after the write, with no looper idling in between.
		assertEquals("200", ((TextView) activity.findViewById(R.id.textview4)).getText().toString());
	}
	
	@Test
	public void switchShowsOrHidesMyBadgeAndKeepsIt() {
		prefs("rm").edit().putString("rm", "👑").commit();
		seedPoints("sam", "150");
		ActivityController<RmzzActivity> c = start();
		Switch badge = c.get().findViewById(R.id.switch1);
		// With the badge stored in "rm", the switch starts visible and checked.
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertTrue(badge.isChecked());
		
		badge.performClick();
		// The click moves the badge out of "rm", leaving it empty, into "rmz".
		assertEquals("", prefs("rm").getString("rm", ""));
		assertEquals("👑", prefs("rmz").getString("rmz", ""));
		assertEquals("اخفاء الرمز داخل الغرف", badge.getText().toString());
		// leaving: no failure, and the screen stops listening to id
		TextView points = c.get().findViewById(R.id.textview4);
		// Taken out of controllers so that tearDown does not destroy this screen a second time.
		controllers.remove(c);
		c.pause().stop().destroy();
		seedPoints("sam", "5");
		// The old view still reads 150 after the write of 5, which shows the destroyed screen no
		// longer updates from id.
		assertEquals("150", points.getText().toString());
		
		badge = start().get().findViewById(R.id.switch1);
		// Only "rmz" holds the badge now, yet the switch is visible, just unchecked; with neither
		// preference set it is gone, as the next test shows.
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertTrue(!badge.isChecked());
		badge.performClick();
		assertEquals("👑", prefs("rm").getString("rm", ""));
		assertEquals("تفعيل الرمز داخل الغرف", badge.getText().toString());
	}
	
	@Test
	public void switchIsHiddenWhenIHaveNoBadge() {
		Switch badge = start().get().findViewById(R.id.switch1);
		assertEquals(View.GONE, badge.getVisibility());
	}
	
	// as MainActivity's menu (item 4) starts it: no extras; my name as the start saved it
	private ActivityController<RmzzActivity> start() {
		saveName("sam");
		ActivityController<RmzzActivity> c = Robolectric.buildActivity(RmzzActivity.class, new Intent().setClass(RuntimeEnvironment.getApplication(), RmzzActivity.class)).setup();
		controllers.add(c);
		// setup() runs create, start and resume; idling then delivers pending callbacks before the
		// test reads views.
		ShadowLooper.idleMainLooper();
		return c;
	}
	
	private static android.content.SharedPreferences prefs(String file) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
	}
	
	private static void seedPoints(String user, String points) {
		write("id/" + user, "name", user, "nikat" + user, points);
	}
}
