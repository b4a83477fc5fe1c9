/*
 * Launcher screen. On each creation it stores today's two-digit month and day, then either asks
 * for a name (when prefs "n" has none) or shows the three-tab pager. Saving a name keeps it
 * locally, merges a user record into "id/<name>" in Firebase Realtime Database, and then shows the
 * tabs. The options menu sends its five item ids to other screens through one reused Intent.
 */
package com.bravonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The launcher: the chats, friends and rooms tabs, and a menu to the screens that no tab opens.
 */
public class MainActivity extends AppCompatActivity {
	
	private TabLayout tablayout1;
	private ViewPager viewpager1;
	
	/**
	 * Three separate preference files: "n" holds the saved name; "MM" and "dd" each hold one value
	 * under a key of the same name.
	 */
	private SharedPreferences n;
	private SharedPreferences MM;
	private SharedPreferences dd;
	/**
	 * A single Intent shared by every menu choice; each selection only replaces its target class
	 * before starting it.
	 */
	private Intent intent = new Intent();
	private HashMap<String, Object> pendingUpdates = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		tablayout1 = findViewById(R.id.tablayout1);
		viewpager1 = findViewById(R.id.viewpager1);
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		MM = getSharedPreferences("MM", Activity.MODE_PRIVATE);
		dd = getSharedPreferences("dd", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// Overwritten on every creation and committed synchronously; with the "MM" and "dd"
		// patterns, a day in March 5 stores "03" and "05".
		MM.edit().putString("MM", new SimpleDateFormat("MM").format(new Date())).commit();
		dd.edit().putString("dd", new SimpleDateFormat("dd").format(new Date())).commit();
		// The "" default means that both a missing name and a saved empty one lead to the dialog.
		if (n.getString("name", "").equals("")) {
			_askName();
		}
		else {
			_showTabs();
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so saving is the only way out. A blank or whitespace-only
	 * entry shows a toast and reopens the dialog by calling this method again.
	 */
	public void _askName() {
		final EditText edittext1 = new EditText(this);
		edittext1.setHint("اسمك");
		new AlertDialog.Builder(this)
		.setTitle("مرحبا، اكتب اسمك")
		.setView(edittext1)
		.setCancelable(false)
		.setPositiveButton("حفظ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				if (edittext1.getText().toString().trim().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "الاسم فارغ");
					_askName();
				}
				else {
					// The name is saved trimmed and then read back, so the same value is the
					// record's "name" and its key in "id".
					n.edit().putString("name", edittext1.getText().toString().trim()).commit();
					pendingUpdates = new HashMap<>();
					pendingUpdates.put("name", n.getString("name", ""));
					pendingUpdates.put("pro", n.getString("pro", ""));
					// Requires a signed-in Firebase user: the uid is stored as "lx", as "author",
					// and as a key of its own whose value is "t".
					pendingUpdates.put("lx", FirebaseAuth.getInstance().getCurrentUser().getUid());
					pendingUpdates.put("author", FirebaseAuth.getInstance().getCurrentUser().getUid());
					pendingUpdates.put("frinding", "");
					pendingUpdates.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "t");
					// Two-digit day, month and year, two spaces, then 12-hour time with an am/pm
					// marker.
					pendingUpdates.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(new Date()));
					// "on" only when prefs "onlaine" holds exactly "on"; otherwise "m".
					pendingUpdates.put("on", getSharedPreferences("onlaine", Activity.MODE_PRIVATE).getString("onlaine", "").equals("on") ? "on" : "m");
					// updateChildren merges, so keys already under this name that are not in the
					// map are kept.
					FirebaseDatabase.getInstance().getReference("id").child(n.getString("name", "")).updateChildren(pendingUpdates);
					_showTabs();
				}
			}
		})
		.show();
	}
	
	public void _showTabs() {
		// A new adapter is built on each call. Each creation reaches this through exactly one of
		// the two paths.
		viewpager1.setAdapter(new TabsAdapter(getSupportFragmentManager()));
		tablayout1.setupWithViewPager(viewpager1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "المحادثات");
		menu.add(0, 2, 0, "التجار");
		menu.add(0, 3, 0, "تحويل النقاط");
		menu.add(0, 4, 0, "الرمز");
		menu.add(0, 5, 0, "البحث عن اصدقاء");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 1 to 5 match those added in onCreateOptionsMenu; any other id goes to the superclass
		// and skips startActivity.
		switch (item.getItemId()) {
			case 1: intent.setClass(getApplicationContext(), Il5aassActivity.class); break;
			case 2: intent.setClass(getApplicationContext(), AddmarchintActivity.class); break;
			case 3: intent.setClass(getApplicationContext(), MarchntBalanceActivity.class); break;
			case 4: intent.setClass(getApplicationContext(), RmzzActivity.class); break;
			case 5: intent.setClass(getApplicationContext(), MoshtarikinActivity.class); break;
			default: return super.onOptionsItemSelected(item);
		}
		startActivity(intent);
		return true;
	}
	
	public class TabsAdapter extends FragmentPagerAdapter {
		public TabsAdapter(FragmentManager _manager) {
			// With this behaviour only the page on screen reaches the resumed state; the others
			// stop at started.
			super(_manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}
		
		@Override
		public int getCount() {
			// Must match the three titles and the three getItem branches; a larger count would
			// index past the titles array.
			return 3;
		}
		
		@Override
		public CharSequence getPageTitle(int _position) {
			return new String[] {"الدردشات", "الأصدقاء", "الغرف"}[_position];
		}
		
		@Override
		public Fragment getItem(int _position) {
			if (_position == 0) return new La1FragmentActivity();
			if (_position == 1) return new La2FragmentActivity();
			return new La3FragmentActivity();
		}
	}
}
