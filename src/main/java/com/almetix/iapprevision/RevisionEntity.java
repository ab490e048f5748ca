/*
 * Holds one user's name with the bitmap of that user's signature; FieldEntity splices these
 * bitmaps top to bottom in list order.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;

/**
 * One user's signature in a field.
 */
public class RevisionEntity {

	private String userName;
	private Bitmap bitmap;

	public RevisionEntity(String userName, Bitmap bitmap) {
		this.userName = userName;
		this.bitmap = bitmap;
	}

	public String getUserName() {
		return userName;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
