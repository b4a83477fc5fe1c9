/*
 * Form that creates a room from a name and an optional password. When the button is pressed, it
 * writes a map of starting values under "grop/<room name>" and closes the screen. An empty name
 * only shows a toast.
 */
package com.bravonex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

/**
 * Creates a room under "grop", keyed by its name, with every key the rooms tab reads.
 */
public class NewgropActivity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private EditText edittext1;
	private EditText edittext2;
	private Button button1;
	
	private SharedPreferences n;
	private DatabaseReference grop = _firebase.getReference("grop");
	private HashMap<String, Object> map = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.newgrop);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		edittext1 = findViewById(R.id.edittext1);
		edittext2 = findViewById(R.id.edittext2);
		button1 = findViewById(R.id.button1);
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The name is trimmed, so "  room1 " and "room1" write to the same node.
				final String _room = edittext1.getText().toString().trim();
				if (_room.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "اكتب اسم الغرفة");
					return;
				}
				map = new HashMap<>();
				map.put("room", _room);
				map.put("groupname", _room);
				map.put("author", n.getString("name", ""));
				// Owner is the saved user name followed directly by the room name, e.g. "ali" and
				// "room1" give "aliroom1".
				map.put("owner", n.getString("name", "").concat(_room));
				map.put("balls", "2");
				map.put("lok", "0");
				map.put("no_", "0");
				// The password is stored exactly as typed, without trimming. "checkpass" is "true"
				// for any non-empty entry, including one made only of spaces.
				map.put("password", edittext2.getText().toString());
				map.put("checkpass", edittext2.getText().toString().equals("") ? "false" : "true");
				map.put("cap", "f");
				map.put("MM", "0");
				map.put("dd", "0");
				// updateChildren merges, so for an existing room of the same name these keys are
				// replaced and its other keys are kept. The screen finishes without waiting for
				// the write to complete.
				grop.child(_room).updateChildren(map);
				finish();
			}
		});
	}
}
