/*
 * Small shared helpers: a short toast, copying a map's keys into a caller's list, and hiding the
 * soft keyboard.
 */
package com.bravonex;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

public class SketchwareUtil {
	
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The output is cleared first, so a null or empty map leaves it empty; a null output returns
	 * at once. Keys come in the map's keySet iteration order.
	 */
	public static void getAllKeysFromMap(Map<String, Object> _map, ArrayList<String> _output) {
		if (_output == null) return;
		_output.clear();
		if (_map == null || _map.size() < 1) return;
		_output.addAll(_map.keySet());
	}
	
	public static void hideKeyboard(Context _context) {
		InputMethodManager _inputMethodManager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
		_inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	}
}
