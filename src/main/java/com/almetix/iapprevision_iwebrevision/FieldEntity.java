/*
 * Wraps one field of a record loaded for a user: the signing users in order, the isNewUser flag
 * and the record's Properties. The tests expect isNewUser to be true when the loading user has not
 * signed the field yet, and they read UserCount and AllPosition from the Properties.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.RevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.util.List;
import java.util.Properties;

/**
 * A field of a loaded record: its users' signatures and the record's Properties, kept so a new
 * user can be appended to them.
 */
public class FieldEntity {

	private String fieldName;
	private String userList;
	private boolean isNewUser;
	private List<RevisionEntity> revisionList;
	private Properties properties;

	public FieldEntity(String fieldName, String userList, boolean isNewUser, List<RevisionEntity> revisionList, Properties properties) {
		this.fieldName = fieldName;
		this.userList = userList;
		this.isNewUser = isNewUser;
		this.revisionList = revisionList;
		this.properties = properties;
	}

	/**
	 * Whether the field already holds users' signatures.
	 */
	public boolean hasFieldBitmap() {
		return revisionList != null && !revisionList.isEmpty();
	}

	/**
	 * The users' bitmaps of the field spliced top to bottom, or null when there are none.
	 */
	public Bitmap getFieldBitmap() {
		// Starts as null, so spliceBitmap returns the first user's bitmap as it is and puts each
		// later one below it. Two 300x120 signatures therefore give a 300x240 bitmap. An empty or
		// null list gives null.
		Bitmap fieldBitmap = null;
		if (revisionList != null) {
			for (RevisionEntity revision : revisionList) {
				fieldBitmap = iAppRevisionUtil.spliceBitmap(fieldBitmap, revision.getBitmap(), true);
			}
		}
		return fieldBitmap;
	}

	public boolean isNewUser() {
		return isNewUser;
	}

	public List<RevisionEntity> getRevisionList() {
		return revisionList;
	}

	public Properties getProperties() {
		return properties;
	}
}
