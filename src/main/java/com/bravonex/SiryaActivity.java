package com.bravonex;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

/**
 * A room: its chat is the comment thread at "coments/<loc>". Entering marks me "on" in the room.
 */
public class SiryaActivity extends ComentsActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		if (getIntent().hasExtra("gr_name")) {
			HashMap<String, Object> _on = new HashMap<>();
			_on.put(getSharedPreferences("n", Activity.MODE_PRIVATE).getString("name", ""), "on");
			FirebaseDatabase.getInstance().getReference("grop").child(getIntent().getStringExtra("gr_name")).updateChildren(_on);
		}
	}
}
