package com.bravonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("الاسم فارغ", ShadowToast.getTextOfLatestToast());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != dialog && again.isShowing());
		assertEquals(0, ((TabLayout) activity.findViewById(R.id.tablayout1)).getTabCount());
		
		findEdit(again.getWindow().getDecorView()).setText("sara");
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		
		assertEquals("sara", activity.getSharedPreferences("n", Context.MODE_PRIVATE).getString("name", ""));
		TabLayout tabs = activity.findViewById(R.id.tablayout1);
		assertEquals(3, tabs.getTabCount());
		assertEquals("الغرف", tabs.getTabAt(2).getText().toString());
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager1)).getAdapter().getCount());
		assertEquals(new SimpleDateFormat("dd").format(new Date()), activity.getSharedPreferences("dd", Context.MODE_PRIVATE).getString("dd", ""));
	}
	
	private static EditText findEdit(View view) {
		if (view instanceof EditText) return (EditText) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = findEdit(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
