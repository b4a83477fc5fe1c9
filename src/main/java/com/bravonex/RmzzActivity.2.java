package com.bravonex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class RmzzActivity extends AppCompatActivity {
	
	private double bal1 = 0;
	private double bal0 = 0;
	private SharedPreferences n;
	private SharedPreferences rm;
	private SharedPreferences rmz;
	
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	
	private DatabaseReference id_2 = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;
	
	private LinearLayout linear1;
	private LinearLayout linear100;
	private LinearLayout linear106;
	private LinearLayout linear107;
	private LinearLayout linear113;
	private LinearLayout linear114;
	private LinearLayout linear127;
	private LinearLayout linear128;
	private LinearLayout linear134;
	private LinearLayout linear135;
	private LinearLayout linear148;
	private LinearLayout linear149;
	private LinearLayout linear15;
	private LinearLayout linear155;
	private LinearLayout linear18;
	private LinearLayout linear23;
	private LinearLayout linear29;
	private LinearLayout linear30;
	private LinearLayout linear36;
	private LinearLayout linear37;
	private LinearLayout linear44;
	private LinearLayout linear57;
	private LinearLayout linear58;
	private LinearLayout linear64;
	private LinearLayout linear78;
	private LinearLayout linear79;
	private LinearLayout linear85;
	private LinearLayout linear86;
	private LinearLayout linear92;
	private LinearLayout linear93;
	private LinearLayout linear99;
	private TextView textview4;
	private Switch switch1;
	
	
	private void initializeLogic() {
		// Every panel gets the same white fill and border, a 35 px corner radius, a 1 px stroke
		// and no elevation.
		_Stroke_color("#ffffff", "#ffffff", linear15, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear18, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear23, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear29, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear30, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear36, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear37, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear57, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear58, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear64, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear78, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear79, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear86, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear85, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear92, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear93, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear44, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear1, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear113, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear114, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear127, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear128, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear134, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear135, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear99, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear100, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear106, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear107, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear149, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear148, 35, 1, 0);
		_Stroke_color("#ffffff", "#ffffff", linear155, 35, 1, 0);
		// Three states. A non-empty "rm" shows the switch checked. An empty "rm" with a non-empty
		// "rmz" shows it unchecked. When both are empty, the switch is hidden.
		if (rm.getString("rm", "").equals("")) {
			if (rmz.getString("rmz", "").equals("")) {
				switch1.setVisibility(View.GONE);
			}
			else {
				switch1.setText("اخفاء الرمز داخل الغرف");
				switch1.setChecked(false);
			}
		}
		else {
			switch1.setText("تفعيل الرمز داخل الغرف");
			switch1.setChecked(true);
		}
	}
	
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// This is a one-time read on every start, and map is replaced each time instead of
		// appended to.
		id_2.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// A value of null would fail containsKey below, so every child must deserialize to
				// a map.
				map = new ArrayList<>();
				// A child that fails to convert ends the loop. Children read before it stay in
				// map, and the rest are skipped.
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						map.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				
				// Walk the list from the end, dropping entries of other users and showing the current user's value
				bal1 = (map.size() - 1);
				bal0 = map.size();
				// bal0 holds the original size, so the loop runs once per entry read even as
				// entries are removed. Walking from the last index down means a removal never
				// shifts an index still to be visited. An empty list gives bal1 = -1 and bal0 = 0,
				// so the loop body never runs.
				for (int _repeat147 = 0; _repeat147 < (int)(bal0); _repeat147++) {
					if (map.get((int)bal1).containsKey("name")) {
						if (map.get((int)bal1).get("name").toString().equals(n.getString("name", ""))) {
							// The key is built from the stored name, e.g. name "sam" gives key
							// "nikatsam".
							if (map.get((int)bal1).containsKey("nikat".concat(n.getString("name", "")))) {
								// If several entries match the name, each overwrites the text, so
								// the one with the lowest index is shown last.
								textview4.setText(map.get((int)bal1).get("nikat".concat(n.getString("name", ""))).toString());
							}
							else {
								textview4.setText("0");
							}
						}
						else {
							// After the loop, map holds only entries whose "name" equals the
							// stored name.
							map.remove((int)(bal1));
						}
					}
					else {
						map.remove((int)(bal1));
					}
					bal1 = (bal1 - 1);
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		id_2.removeEventListener(_id_child_listener);
	}
	
	/**
	 * The colors go through Color.parseColor, which throws IllegalArgumentException for a string
	 * it cannot parse. Corner radius, stroke width and elevation are truncated to int and applied
	 * as raw pixels, not dp.
	 */
	public void _Stroke_color(final String _fcolor, final String _scolor, final View _view, final double _cornerradius, final double _strokesize, final double _ele) {
		GradientDrawable ga = new GradientDrawable();
		ga.setColor(Color.parseColor(_fcolor));
		ga.setCornerRadius((int)_cornerradius);
		ga.setStroke((int)_strokesize, Color.parseColor(_scolor));
		_view.setBackground(ga);
		_view.setElevation((int)_ele);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow writes x to index 0 and y to index 1, relative to the window, not
		// the screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// This converts dp to pixels using the current display density. For example, 10 dp at
		// density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
