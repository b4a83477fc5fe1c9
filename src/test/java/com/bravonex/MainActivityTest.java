/*
 * Walks MainActivity's first start. An empty name is refused with a toast and a fresh dialog, and
 * no tabs exist yet. Once a name is given, the test checks the saved preference, the id record,
 * three tabs and pages, today's day under dd, and that options item 5 opens MoshtarikinActivity.
 */
package com.bravonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	@Test
	public void firstStartAsksNameRefusesEmptyThenShowsTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		
		// Nothing was typed, so this submits an empty name.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("الاسم فارغ", ShadowToast.getTextOfLatestToast());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The refused dialog is replaced rather than reused: the latest one must be a different
		// instance, and it must be showing.
		assertTrue(again != dialog && again.isShowing());
		assertEquals(0, ((TabLayout) activity.findViewById(R.id.tablayout1)).getTabCount());
		
		Db.answer("sara");
		
		assertEquals("sara", activity.getSharedPreferences("n", Context.MODE_PRIVATE).getString("name", ""));
		assertEquals("sara", Db.readMap("id/sara").get("name"));
		// The record's author is the local uid, not the typed name.
		assertEquals("uid-local", Db.readMap("id/sara").get("author"));
		TabLayout tabs = activity.findViewById(R.id.tablayout1);
		assertEquals(3, tabs.getTabCount());
		assertEquals("الغرف", tabs.getTabAt(2).getText().toString());
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager1)).getAdapter().getCount());
		// The expected value is today's day of month as two digits, e.g. 07, formatted when the
		// assert runs.
		assertEquals(new SimpleDateFormat("dd").format(new Date()), activity.getSharedPreferences("dd", Context.MODE_PRIVATE).getString("dd", ""));
		
		RoboMenu menu = new RoboMenu(activity);
		// RoboMenu lets the options menu be built and queried directly, with item 5 looked up by
		// its id.
		activity.onCreateOptionsMenu(menu);
		assertEquals("البحث عن اصدقاء", menu.findItem(5).getTitle().toString());
		activity.onOptionsItemSelected(menu.findItem(5));
		assertEquals(MoshtarikinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
