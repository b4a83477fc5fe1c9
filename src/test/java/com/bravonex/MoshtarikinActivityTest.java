package com.bravonex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoshtarikinActivityTest {
	
	private ActivityController<MainActivity> main;
	private ActivityController<MoshtarikinActivity> screen;
	
	@After
	public void tearDown() {
		if (screen != null) screen.pause().stop().destroy();
		main.pause().stop().destroy();
		FirebaseDatabase.getInstance().getReference("id").removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void searchShowsEveryNameContainingTextAnyCaseAndEmptyHidesList() {
		seed("Sara");
		seed("Osar");
		seed("bob");
		MoshtarikinActivity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		
		type(activity, "SAR");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sara", rowName(list, 0));
		assertEquals("Osar", rowName(list, 1));
		assertEquals(View.VISIBLE, list.getVisibility());
		
		type(activity, "");
		assertEquals(View.GONE, list.getVisibility());
	}
	
	@Test
	public void friendIconRequestsAndCancelsOnBothNodesRowOpensProfileAndPresenceIsWritten() {
		seed("ali");
		seed("sara");
		MoshtarikinActivity activity = open();
		assertEquals("m", node("ali").get("on"));
		ListView list = activity.findViewById(R.id.listview1);
		
		type(activity, "sara");
		clickFriendIcon(list);
		assertEquals("تم ارسال طلب الصداقة", ShadowToast.getTextOfLatestToast());
		assertFriendship("tru", "f", "ff");
		
		type(activity, "sar");
		clickFriendIcon(list);
		assertEquals("تم الغاء الصداقة", ShadowToast.getTextOfLatestToast());
		assertFriendship("fals", "o", "o");
		
		type(activity, "sa");
		clickFriendIcon(list);
		assertFriendship("tru", "f", "ff");
		
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShwoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("sara", started.getStringExtra("name"));
		assertEquals("uid-sara", started.getStringExtra("uid"));
		
		screen.pause().stop().destroy();
		screen = null;
		ShadowLooper.idleMainLooper();
		assertEquals("p", node("ali").get("on"));
	}
	
	private MoshtarikinActivity open() {
		RuntimeEnvironment.getApplication().getSharedPreferences("n", Context.MODE_PRIVATE).edit().putString("name", "ali").commit();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewPager) main.get().findViewById(R.id.viewpager1)).setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		main.get().findViewById(R.id.linear306).performClick();
		screen = Robolectric.buildActivity(MoshtarikinActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return screen.get();
	}
	
	private void type(MoshtarikinActivity activity, String text) {
		((EditText) activity.findViewById(R.id.edittext3)).setText(text);
		ShadowLooper.idleMainLooper();
	}
	
	private void clickFriendIcon(ListView list) {
		list.getAdapter().getView(0, null, list).findViewById(R.id.ading).performClick();
		ShadowLooper.idleMainLooper();
	}
	
	private void assertFriendship(String frind, String mine, String theirs) {
		assertEquals(frind, node("sara").get("alifrind"));
		assertEquals(mine, node("sara").get("ali"));
		assertEquals(frind, node("ali").get("sarafrind"));
		assertEquals(theirs, node("ali").get("sara"));
	}
	
	private static String rowName(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
	}
	
	// a user's record as Il5aassActivity writes it (my own one too: the chats tab drops records without "name")
	private static void seed(String name) {
		Map<String, Object> user = new HashMap<>();
		user.put("name", name);
		user.put("pro", "");
		user.put("author", "uid-" + name);
		user.put("on", "on");
		FirebaseDatabase.getInstance().getReference("id").child(name).updateChildren(user);
		ShadowLooper.idleMainLooper();
	}
	
	static HashMap<String, Object> node(String name) {
		final HashMap<String, Object> out = new HashMap<>();
		FirebaseDatabase.getInstance().getReference("id").child(name).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				HashMap<String, Object> value = snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {});
				if (value != null) out.putAll(value);
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		ShadowLooper.idleMainLooper();
		return out;
	}
}
