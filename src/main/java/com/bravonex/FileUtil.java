/*
 * Helpers for file paths and pictures. They turn a file or content Uri into a filesystem path,
 * decode a picture at a power-of-two reduced size, and give the absolute path of a public storage
 * directory. The methods are independent static calls and share no state.
 */
package com.bravonex;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class FileUtil {
	
	/**
	 * A "file" Uri gives its path part. A "content" Uri gives the DATA column of the query's first
	 * row. A null Uri, any other scheme, a null cursor or an empty result gives null. The finally
	 * block closes the cursor even on the early return.
	 */
	public static String convertUriToFilePath(final Context _context, final Uri _uri) {
		if (_uri == null) return null;
		if ("file".equalsIgnoreCase(_uri.getScheme())) {
			return _uri.getPath();
		}
		if ("content".equalsIgnoreCase(_uri.getScheme())) {
			Cursor _cursor = _context.getContentResolver().query(_uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
			if (_cursor != null) {
				try {
					if (_cursor.moveToFirst()) {
						return _cursor.getString(0);
					}
				} finally {
					_cursor.close();
				}
			}
		}
		return null;
	}
	
	public static Bitmap decodeSampleBitmapFromPath(String _path, int _reqWidth, int _reqHeight) {
		BitmapFactory.Options _options = new BitmapFactory.Options();
		_options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, _options);
		int _sampleSize = 1;
		// The first pass only fills outWidth and outHeight. The size doubles while both halved
		// sides still meet the request. For example, 4000x3000 with a request of 1000x1000 gives
		// 2, because at 4 the height 750 falls short.
		while (_options.outHeight / (_sampleSize * 2) >= _reqHeight && _options.outWidth / (_sampleSize * 2) >= _reqWidth) {
			_sampleSize *= 2;
		}
		_options.inJustDecodeBounds = false;
		_options.inSampleSize = _sampleSize;
		return BitmapFactory.decodeFile(_path, _options);
	}
	
	public static String getPublicDir(String _type) {
		return Environment.getExternalStoragePublicDirectory(_type).getAbsolutePath();
	}
}
