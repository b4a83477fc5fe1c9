package com.bravonex;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The tests' shared plumbing for the in-memory database stand-in, the saved user name and the one-field dialogs. */
final class Db {
	
	private Db() {
	}
	
	/** The value at path, read once as the app reads it (a map node comes as a HashMap); null when there is none. */
	static Object read(String path) {
		// A one-element array lets the anonymous listener hand the value back.
		final Object[] out = new Object[1];
		FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				out[0] = snapshot.getValue(new GenericTypeIndicator<Object>() {});
			}
			
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		// The callback runs on the main looper. Idling it here is what fills out[0] before the
		// return.
		ShadowLooper.idleMainLooper();
		return out[0];
	}
	
	/** The children of the node at path, read once; an empty map when the node is missing. */
	static HashMap<String, Object> readMap(String path) {
		final HashMap<String, Object> out = new HashMap<>();
		FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				HashMap<String, Object> value = snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {});
				// A missing node gives null, which leaves the map empty.
				if (value != null) out.putAll(value);
			}
			
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		ShadowLooper.idleMainLooper();
		return out;
	}
	
	/** A HashMap of the pairs key1, value1, key2, value2, ... (keys are strings). */
	static HashMap<String, Object> map(Object... keyValues) {
		HashMap<String, Object> map = new HashMap<>();
		// Pairs must alternate: an odd count throws on the last key, and a non-String key throws
		// ClassCastException. With a repeated key, the later value wins.
		for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
		return map;
	}
	
	/** Another phone's write: updateChildren at path with the pairs key1, value1, ..., then lets the listeners run. */
	static void write(String path, Object... keyValues) {
		write(path, map(keyValues));
	}
	
	/** Another phone's write: updateChildren at path with values, then lets the listeners run. */
	static void write(String path, Map<String, Object> values) {
		FirebaseDatabase.getInstance().getReference(path).updateChildren(values);
		// Idling lets the app's listeners see the write before the test goes on.
		ShadowLooper.idleMainLooper();
	}
	
	/** Saves the user's name as the start's dialog does (prefs "n", key "name"). */
	static void saveName(String name) {
		RuntimeEnvironment.getApplication().getSharedPreferences("n", Context.MODE_PRIVATE).edit().putString("name", name).commit();
	}
	
	/** Types text into the latest dialog's field (the start's name, a room's password) and presses its button. */
	static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Assumes the dialog holds an EditText; the first one found is filled.
		findEdit(dialog.getWindow().getDecorView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
	
	/**
	 * Depth-first in child order, so the first EditText wins; null when there is none.
	 */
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
