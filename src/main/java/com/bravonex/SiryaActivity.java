package com.bravonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

/**
 * A room: its chat is the comment thread at "coments/<loc>". Entering marks me "on" in the room;
 * a locked room (prefs "adminroming" "<room>pas" = "t") first asks for its password and marks me only once it is right.
 */
public class SiryaActivity extends ComentsActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// Without a "gr_name" extra only the parent's setup runs and nothing is marked.
		if (getIntent().hasExtra("gr_name")) {
			// The lock flag's key is the room name plus "pas", e.g. "room1pas".
			if (getSharedPreferences("adminroming", Activity.MODE_PRIVATE).getString(getIntent().getStringExtra("gr_name").concat("pas"), "").equals("t")) {
				_askPassword();
			}
			else {
				_markOn();
			}
		}
	}
	
	public void _markOn() {
		HashMap<String, Object> _on = new HashMap<>();
		// Under grop/<room>, the saved user name becomes a key with value "on".
		_on.put(getSharedPreferences("n", Activity.MODE_PRIVATE).getString("name", ""), "on");
		FirebaseDatabase.getInstance().getReference("grop").child(getIntent().getStringExtra("gr_name")).updateChildren(_on);
	}
	
	public void _askPassword() {
		final EditText edittext1 = new EditText(this);
		edittext1.setHint("كلمة المرور");
		edittext1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this)
		.setTitle("غرفة مقفلة، اكتب كلمة المرور")
		.setView(edittext1)
		.setCancelable(false)
		.setPositiveButton("دخول", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				// The entry must equal the single "password" value in prefs "adminroming". An
				// empty entry is always refused. A refused entry shows a toast and closes the
				// screen.
				if (edittext1.getText().toString().equals("") || !edittext1.getText().toString().equals(getSharedPreferences("adminroming", Activity.MODE_PRIVATE).getString("password", ""))) {
					SketchwareUtil.showMessage(getApplicationContext(), "كلمة المرور خاطئة");
					finish();
				}
				else {
					_markOn();
				}
			}
		})
		.show();
	}
}
