/*
 * One Robolectric test of SiryaActivity as a room chat. ali enters room "sun" as a member and
 * sends a message, sara's message is pushed straight into coments/sun, and both show in ali's
 * list. A second screen for sara then lists ali's message as another member's. The intent's extras
 * carry the room, its creator and a role keyed by user name. tearDown destroys both screens and
 * clears the grop, coments and not roots.
 */
package com.bravonex;

import static com.bravonex.Db.map;
import static com.bravonex.Db.saveName;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class SiryaActivityTest {
	
	private final FirebaseDatabase db = FirebaseDatabase.getInstance();
	private ActivityController<SiryaActivity> controller;
	/**
	 * The second screen, opened as sara on the same intent.
	 */
	private ActivityController<SiryaActivity> other;
	
	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		if (other != null) other.pause().stop().destroy();
		for (String root : new String[] {"grop", "coments", "not"}) db.getReference(root).removeValue();
		ShadowLooper.idleMainLooper();
	}
	
	private String text(View row, int id) {
		TextView t = row.findViewById(id);
		return t.getText().toString();
	}
	
	@Test
	public void messagesSentInRoomShowForMeAndOtherMember() {
		// saveName sets who the local user is for the screen built next.
		saveName("ali");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// the extras La3 builds for a member entering room "sun" created by sara
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiryaActivity.class)
				.putExtra("no_", "0").putExtra("gr_name", "sun").putExtra("am", "saragrop").putExtra("amm", "sara")
				.putExtra("quot", "sun").putExtra("loc", "/sun").putExtra("ali", "member");
		controller = Robolectric.buildActivity(SiryaActivity.class, intent).setup();
		SiryaActivity room = controller.get();
		// Idling delivers the room's database reads before the title is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("sun", ((TextView) room.findViewById(R.id.textview2)).getText().toString());
		
		((TextView) room.findViewById(R.id.edittext1)).setText("hello room");
		// imageview3 sends what is in edittext1.
		room.findViewById(R.id.imageview3).performClick();
		ShadowLooper.idleMainLooper();
		
		// sara's message is written directly under coments/sun with a fresh push key, as her own
		// phone would write it.
		db.getReference("coments").child("sun").push().updateChildren(map("sendr", "uid-sara", "name", "sara", "prof", "", "pro", "",
				"mnt", "hi ali", "date", "01/05/25  10:00 AM", "am", "saragrop", "amm", "sara"));
		ShadowLooper.idleMainLooper();
		
		ListView list = room.findViewById(R.id.listview1);
		// Expected order is ali's message first, then sara's. An own row shows o1 with the text in
		// textview1; another member's row shows name1 and textview2.
		assertEquals(2, list.getAdapter().getCount());
		View mine = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.o1).getVisibility());
		assertEquals("hello room", text(mine, R.id.textview1));
		View hers = list.getAdapter().getView(1, null, list);
		assertEquals("sara", text(hers, R.id.name1));
		assertEquals("hi ali", text(hers, R.id.textview2));
		
		// sara's own phone opening the room lists my message among the others'
		saveName("sara");
		// putExtra changes and returns the same intent, adding a "sara" extra of "owner_0" beside
		// the "ali" extra of "member".
		other = Robolectric.buildActivity(SiryaActivity.class, intent.putExtra("sara", "owner_0")).setup();
		ShadowLooper.idleMainLooper();
		ListView hersList = other.get().findViewById(R.id.listview1);
		View mineThere = hersList.getAdapter().getView(0, null, hersList);
		assertEquals("ali", text(mineThere, R.id.name1));
		// On sara's screen, ali's row uses the other-member views name1 and textview2.
		assertEquals("hello room", text(mineThere, R.id.textview2));
	}
}
