/*
 * Turns a content or file Uri into a filesystem path. Document Uris from the system picker are
 * dispatched by their authority. External storage ids are joined onto the storage root. Download
 * and media ids are turned into provider Uris and resolved through getDataColumn, which reads the
 * _data column of the first matching row. Plain content Uris go straight to getDataColumn, file
 * Uris return their own path, and every other case returns null.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 4.4以上系统从文档Uri取得文件路径
 */
public class GetPathFromUri4kitkat {

	public static String getPath(Activity context, Uri uri) {
		// isDocumentUri exists only from API 19, so the version test must come first in the
		// condition.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// 形如 "primary:DCIM/a.jpg"
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					// For "primary:DCIM/a.jpg" this yields the external storage root plus
					// "/DCIM/a.jpg". Ids on any other volume fall through to the final null.
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// The document id must be a decimal row id, which is appended to the public
					// downloads Uri. A non-numeric id makes Long.valueOf throw, and that case
					// returns null.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// 形如 "image:123"
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// A media type other than image, video or audio has no table to query.
				if (contentUri == null) {
					return null;
				}
				// The number after the colon, e.g. "123" from "image:123", selects the row by _id
				// in the chosen media table.
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Activity context, Uri uri, String selection, String[] selectionArgs) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			// Only the DATA column is projected. A null cursor or an empty result gives null, and
			// the finally block closes the cursor on every exit, including the return inside the
			// try.
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
