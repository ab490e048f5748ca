/*
 * Signatures for a record are loaded from a revision server and saved back to it, with each
 * request going through MessageServer. Before each sendRequest call, the methods fill in the
 * RequestParams fields that MessageServer reads, so the order of setting those fields and then
 * sending matters. Loading asks SIGNATUREINFO for the field list, then LOADSIGNATURE for each
 * field, and decodes each reply into Properties plus per-user bitmaps inside a FieldEntity. Saving
 * compresses the bitmap to PNG, builds or extends a Base64-encoded, GBK key=value record, and
 * sends SAVESIGNATURE, optionally followed by SAVEHISTORY. The last save's arguments are kept so
 * that repeatSaveRevision can send it again.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.RevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class iAppRevision_iWebRevision extends iAppRevision {

	/**
	 * These fields are a snapshot of the last save that built a record. They are written only by
	 * rememberSaveParams and read only by repeatSaveRevision.
	 */
	private boolean hasSignBitmap;
	private byte[] fileBytes;
	private String fieldValue;
	private String userName;
	private FieldEntity fieldEntity;
	private String fieldName;
	private String url;
	private String recordId;

	@Override
	public Map<String, FieldEntity> loadRevision(String url, String recordId, String current_userName) {
		// MessageServer takes the record id and url from RequestParams, so both must be set before
		// the request is sent.
		RequestParams.recordId = recordId;
		RequestParams.url = url;
		String recordValue = "";
		try {
			MessageServer msgServer = new MessageServer();
			recordValue = msgServer.sendRequest(msgServer, "SIGNATUREINFO");
		} catch (Exception e) {
			Log.e("iAppRevision", "getSignListByRecordId():" + e.toString());
		}
		if (isDebug)
			Log.d("iAppRevision", "recordValue = " + recordValue);
		// If the request threw, recordValue is still empty and is judged here like any failed
		// reply. A failed load returns null, and a data-null code is narrowed to the
		// revision-specific code.
		if (isSuccessAndSetErrorCode(recordValue)) {
			return parseSignatureFields(recordId, current_userName, recordValue);
		} else {
			if (ERROR_CODE == ERROR_CODE_DATA_NULL) {
				ERROR_CODE = ERROR_CODE_REVISION_DATA_NULL;
			}
		}
		return null;
	}

	/**
	 * 解析返回的签章数据
	 */
	private Map<String, FieldEntity> parseSignatureFields(String recordId, String userName, String recordValue) {
		// Each line is read as comma-separated text with the field name first and the field's user
		// name second. A missing part becomes an empty string.
		List<String> list = webRevisionInnerUtil.splitValues(recordValue, 2, "\r\n");
		Map<String, FieldEntity> field_valueMap = new HashMap<String, FieldEntity>();
		for (int i = 0; i < list.size(); i++) {
			String[] field_arr = list.get(i).split(",");
			String fieldName = field_arr.length > 0 ? field_arr[0] : "";
			String fieldUserName = field_arr.length > 1 ? field_arr[1] : "";

			// RequestParams is shared, so the three values are set again for every field before
			// its own LOADSIGNATURE request.
			RequestParams.recordId = recordId;
			RequestParams.fieldName = fieldName;
			RequestParams.fieldUserName = fieldUserName;
			String revisionData = "";
			try {
				MessageServer msgServer = new MessageServer();
				revisionData = msgServer.sendRequest(msgServer, "LOADSIGNATURE");
			} catch (Exception e) {
				Log.e("iAppRevision", "loadSignature():" + e.toString());
			}
			if (isDebug)
				Log.d("iAppRevision", "revisionData = " + revisionData);
			// A field whose request fails is left out of the map and marks the timeout code, and
			// the loop goes on. The returned map can therefore be partial or empty, but it is
			// never null.
			if (isSuccessAndSetErrorCode(revisionData)) {
				FieldEntity fieldEntity = buildFieldEntity(fieldName, revisionData, userName);
				field_valueMap.put(fieldName, fieldEntity);
			} else {
				if (isDebug)
					Log.e("iAppRevision", fieldName + "区域数据请求超时");
				updateMessageMap(ERROR_CODE_TIMEOUT, fieldName + "区域数据请求超时");
				ERROR_CODE = ERROR_CODE_TIMEOUT;
			}
		}
		return field_valueMap;
	}

	/**
	 * 将区域数据转换为FieldEntity对象
	 */
	private FieldEntity buildFieldEntity(String fieldName, String revisionData, String current_user) {
		List<RevisionEntity> listByView = null;
		Properties props = null;
		// The reply is Base64 text. Its decoded bytes are the key=value lines that Properties
		// parses below.
		byte[] value = Base64Util.decode(revisionData, "GBK", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
		Log.d("iAppRevision", "value = " + new String(value));
		InputStream is = new ByteArrayInputStream(value);
		try {
			props = new Properties();
			// Properties.load reads bytes as ISO 8859-1, so GBK text arrives as Latin-1
			// characters. That is why user names are re-decoded from ISO8859-1 to GBK further
			// down.
			props.load(is);
		} catch (IOException e) {
			Log.e("iAppRevision", "Properties load error:" + e.toString());
		}
		// isNewUser stays true unless the current user appears in UserList, including when
		// UserList is missing or empty.
		boolean isNewUser = true;
		String userList = "";
		String myUser = "";
		if (props != null) {
			userList = props.getProperty("UserList");
			// With no UserList, listByView stays null, and the FieldEntity carries a null revision
			// list.
			if (!TextUtils.isEmpty(userList)) {
				listByView = new ArrayList<RevisionEntity>();
				// UserList ends in a comma, e.g. "Wang,Li,", which splits to ["Wang","Li"]. Empty
				// pieces such as those from ",," are skipped by the check below.
				String[] values = userList.split(",");
				for (int k = 0; k < values.length; k++) {
					if (!values[k].equals("")) {
						myUser = "";
						try {
							myUser = new String(values[k].getBytes("ISO8859-1"), "gbk");
							Log.i("iAppRevision", current_user + ":User:" + myUser);
							if (myUser.equals(current_user)) {
								isNewUser = false;
							}
						} catch (UnsupportedEncodingException e1) {
							Log.e("iAppRevision", e1.toString());
						}
						MessageServer msgServer = new MessageServer();
						// The image property is keyed by the raw Latin-1 name as loaded, so the
						// lookup uses values[k] rather than the decoded myUser.
						byte[] imageBytes = msgServer.decodeToBytes(props.getProperty(values[k]));
						InputStream imageStream = new ByteArrayInputStream(imageBytes);
						// decodeStream yields null for bytes that are not an image, and the
						// RevisionEntity then holds a null bitmap.
						Bitmap decode_bitmap = BitmapFactory.decodeStream(imageStream);
						Log.d("tbz", "decode_bitmap = " + decode_bitmap);
						RevisionEntity revisionEntity = new RevisionEntity(myUser, decode_bitmap);
						listByView.add(revisionEntity);
					}
				}
			}
		}
		return new FieldEntity(fieldName, userList, isNewUser, listByView, props);
	}

	@Override
	public boolean saveRevision(String url, Bitmap bitmap, String fieldName, String userName, FieldEntity fieldEntity, boolean hasSignBitmap) {
		String result = "";
		RequestParams.url = url;
		// isSaved is set before the request, so repeatSaveRevision can resend even when this
		// attempt fails.
		this.isSaved = true;
		// A missing entity, or one with no field bitmap yet, gets a fresh single-user record;
		// otherwise the user is appended to the loaded record.
		if (fieldEntity == null || !fieldEntity.hasFieldBitmap()) {
			result = saveBitmapRevision(bitmap, fieldName, userName, hasSignBitmap);
		} else {
			result = saveRevisionForField(userName, bitmap, fieldName, fieldEntity, hasSignBitmap);
		}
		return isSuccessAndSetErrorCode(result);
	}

	@Override
	public boolean saveRevision(String recordId, String url, Bitmap bitmap, String fieldName, String userName, FieldEntity fieldEntity, boolean hasSignBitmap) {
		String result = "";
		RequestParams.url = url;
		RequestParams.recordId = recordId;
		if (fieldEntity == null || !fieldEntity.hasFieldBitmap()) {
			result = saveBitmapRevision(bitmap, fieldName, userName, hasSignBitmap);
		} else {
			result = saveRevisionForField(userName, bitmap, fieldName, fieldEntity, hasSignBitmap);
		}
		this.isSaved = true;
		return isSuccessAndSetErrorCode(result);
	}

	/**
	 * Build a new revision record.
	 */
	private String buildRevisionRecord(String UserName, byte[] NewRevisionValue, String ValidPos) {
		MessageServer msgServer = new MessageServer();
		String listRev_Base64 = "";
		String RevisionValue = Base64Util.encode(NewRevisionValue, "ISO8859-1",
				"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
		String sl = "";
		sl = sl + "UserCount=1\r\n";
		sl = sl + "AllPosition=" + ValidPos + "\r\n";
		sl = sl + "UserList=" + UserName + ",\r\n";
		sl = sl + "Version=6.0.0.96\r\n";
		sl = sl + UserName + "Position=" + ValidPos + "\r\n";
		sl = sl + UserName + "Modified=-1" + "\r\n";
		sl = sl + UserName + "HasCASign=0\r\n";
		sl = sl + UserName + "Phone=1\r\n";
		sl = sl + UserName + "=" + RevisionValue + "\r\n";
		try {
			listRev_Base64 = Base64Util.encode(sl.getBytes("gbk"), "gbk", msgServer.base64Table);
		} catch (UnsupportedEncodingException e) {
			Log.e("iAppRevision", "saveRevision(...):" + e.toString());
		}
		return listRev_Base64;
	}

	/**
	 * 保存区域数据
	 */
	private String saveBitmapRevision(Bitmap bitmap, String fieldName, String userName, boolean hasSignBitmap) {
		String webString = "";
		if (bitmap != null) {
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect. The same bytes go both into
			// the record and into fileBytes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
			byte[] bytes = bStream.toByteArray();
			String fieldValue = buildRevisionRecord(userName, bytes, webRevisionInnerUtil.getBitmapPosition(bitmap));
			webString = submitSignature(fieldValue, bytes, fieldName, userName, hasSignBitmap);
			// The entity is remembered as null, so a retry takes the submitSignature branch again.
			rememberSaveParams(userName, fieldValue, bytes, fieldName, hasSignBitmap, null, RequestParams.recordId, RequestParams.url);
		} else {
			ERROR_CODE = ERROR_CODE_BITMAP_NULL;
			webString = "error:bitmap is null!";
		}
		// Here any reply mentioning ConnectException is replaced entirely by a fixed error text.
		// saveRevisionForField only sets the code in that case.
		if (webString.contains("ConnectException")) {
			ERROR_CODE = ERROR_CODE_NET_DISCONNECT;
			webString = "error:ConnectException";
		}
		return webString;
	}

	private String sendSaveSignature() throws Exception {
		MessageServer msgServer = new MessageServer();
		return msgServer.sendRequest(msgServer, "SAVESIGNATURE");
	}

	/**
	 * Returns the server reply, or error text instead of throwing. When no record id is set, the
	 * current time in milliseconds is stored as the record id, and later requests reuse it.
	 */
	public String saveHistory() {
		String recordId = RequestParams.recordId;
		Log.v("iAppRevision", "save document history recordID is: " + recordId);
		if (TextUtils.isEmpty(recordId)) {
			RequestParams.recordId = String.valueOf(new Date().getTime());
		}
		MessageServer msgServer = new MessageServer();
		try {
			return msgServer.sendRequest(msgServer, "SAVEHISTORY");
		} catch (Exception e) {
			Log.e("iAppRevision", "saveHistory:" + e);
			return "saveHistory error:" + e;
		}
	}

	/**
	 * 将签章图片动态插入区域图片
	 */
	private byte[] renderRevisionImage(FieldEntity fieldEntity, Bitmap bitmap) {
		// The new signature is spliced onto the field's existing bitmap. The combined PNG is sent
		// as the file, while the record carries only the new signature.
		Bitmap revisionImage = iAppRevisionUtil.spliceBitmap(fieldEntity.getFieldBitmap(), bitmap, true);
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		revisionImage.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		return bStream.toByteArray();
	}

	/**
	 * 更新已有区域数据
	 */
	private String saveRevisionForField(String username, Bitmap bitmap, String fieldName, FieldEntity fieldEntity, boolean hasSignBitmap) {
		String webString = "";
		if (fieldEntity.isNewUser()) {
			if (bitmap != null) {
				ByteArrayOutputStream bStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
				byte[] bytes = bStream.toByteArray();
				// buildUpdatedRecord may return text starting with "error:". updateRevisionByView
				// then returns that text without sending anything.
				String fieldValue = buildUpdatedRecord(username, fieldEntity, bytes, webRevisionInnerUtil.getBitmapPosition(bitmap));
				byte[] file = renderRevisionImage(fieldEntity, bitmap);
				webString = updateRevisionByView(username, fieldValue, file, fieldName, fieldEntity, hasSignBitmap);
				rememberSaveParams(username, fieldValue, file, fieldName, hasSignBitmap, fieldEntity, RequestParams.recordId, RequestParams.url);
			} else {
				ERROR_CODE = ERROR_CODE_BITMAP_NULL;
				webString = "error:bitmap is null!";
			}
		} else {
			ERROR_CODE = ERROR_CODE_USER_REPEAT;
			webString = "error:current user can not " + fieldName;
		}
		if (webString.contains("ConnectException"))
			ERROR_CODE = ERROR_CODE_NET_DISCONNECT;
		return webString;
	}

	private String buildUpdatedRecord(String current_user, FieldEntity fieldEntity, byte[] NewRevisionValue, String ValidPos) {
		Properties pro = fieldEntity.getProperties();
		if (pro == null) {
			return "error:Properties is null";
		}
		// From saveRevisionForField this is always false, since that path runs only when isNewUser
		// is true.
		boolean mFound = !fieldEntity.isNewUser();
		return appendUserToRecord(current_user, pro, NewRevisionValue, ValidPos, mFound);
	}

	private String appendUserToRecord(String UserName, Properties props, byte[] NewRevisionValue, String ValidPos, boolean mFound) {
		String listRev_Base64 = "";
		MessageServer msgServer = new MessageServer();
		try {
			// If UserList is missing, this throws, and the catch turns the failure into "error:"
			// text.
			String userList = new String(props.getProperty("UserList").getBytes("ISO8859-1"), "GBK");
			String strAllPos = props.getProperty("AllPosition");
			strAllPos = webRevisionInnerUtil.mergePosition(strAllPos, ValidPos);
			String RevisionValue = Base64Util.encode(NewRevisionValue, "ISO8859-1",
					"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
			if (mFound) {
				// un is the Latin-1 form of the name, which matches how keys were stored by
				// Properties.load.
				String un = new String(UserName.getBytes("gbk"), "ISO8859-1");
				String UserPos = props.getProperty(un + "Position");
				UserPos = webRevisionInnerUtil.mergePosition(UserPos, ValidPos);
				props.setProperty("AllPosition", strAllPos);
				String sl = "";
				sl = UserName + "Position=" + UserPos + "\r\n";
				sl = sl + UserName + "Modified=-1" + "\r\n";
				sl = sl + UserName + "HasCASign=0" + "\r\n";
				sl = sl + UserName + "=" + RevisionValue + "\r\n";
				sl = sl + UserName + "Phone=1" + "\r\n";
				Iterator<Map.Entry<Object, Object>> it = props.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Object, Object> entry = it.next();
					Object key = entry.getKey();
					Object value = entry.getValue();
					String sKey = new String(((String) key).getBytes("ISO8859-1"), "gbk");
					String sValue = new String(((String) value).getBytes("ISO8859-1"), "gbk");
					// Keys containing the user name are dropped because the five lines built above
					// replace them.
					if (!sKey.contains(UserName)) {
						sl += sKey + "=" + sValue + "\r\n";
					}
				}
				listRev_Base64 = Base64Util.encode(sl.getBytes("gbk"), "gbk", msgServer.base64Table);
				return listRev_Base64;
			} else {
				// A missing or non-numeric UserCount throws here, and the catch below then yields
				// the error text.
				int UserCount = Integer.parseInt(props.getProperty("UserCount"));
				UserCount++;
				// This changes the Properties held by the FieldEntity itself, e.g. a UserCount of
				// 2 becomes 3 there as well.
				props.setProperty("UserCount", String.valueOf(UserCount));
				props.setProperty("AllPosition", strAllPos);
				String sl = "";
				Iterator<Map.Entry<Object, Object>> it = props.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Object, Object> entry = it.next();
					Object key = entry.getKey();
					Object value = entry.getValue();
					// UserList is skipped here and written below with the user appended, e.g.
					// "Wang," becomes "Wang,Li,".
					if (!((String) key).equalsIgnoreCase("UserList")) {
						key = new String(((String) key).getBytes("ISO8859-1"), "gbk");
						value = new String(((String) value).getBytes("ISO8859-1"), "gbk");
						sl = sl + key + "=" + value + "\r\n";
					}
				}
				userList = userList + UserName + ",";
				sl = sl + "UserList=" + userList + "\r\n";
				sl = sl + UserName + "Position=" + ValidPos + "\r\n";
				sl = sl + UserName + "Modified=-1" + "\r\n";
				sl = sl + UserName + "HasCASign=0" + "\r\n";
				sl = sl + UserName + "Phone=1\r\n";
				sl = sl + UserName + "=" + RevisionValue + "\r\n";
				listRev_Base64 = Base64Util.encode(sl.getBytes("gbk"), "gbk", msgServer.base64Table);
				return listRev_Base64;
			}
		} catch (Exception e) {
			// Any failure while building the record is returned as "error:" text instead of being
			// thrown.
			System.out.println(e.getMessage());
			e.printStackTrace();
			listRev_Base64 = "error:" + e.toString();
		}
		return listRev_Base64;
	}

	@Override
	public String loadSignatureImage(String url, String userName, String markName, String pwd, String dir_path) {
		// The reply or the error text is returned unchecked; callers must inspect it themselves.
		RequestParams.dirPath = dir_path;
		RequestParams.url = url;
		RequestParams.markName = markName;
		RequestParams.userName = userName;
		RequestParams.password = pwd;

		MessageServer msgServer = new MessageServer();
		try {
			return msgServer.sendRequest(msgServer, "SIGNATRUEIMAGE");
		} catch (Exception e) {
			Log.e("iAppRevision", "loadSignatureImage():" + e.toString());
			return "error:" + e.toString();
		}

	}

	@Override
	public String[] getSignatureList() {
		try {
			MessageServer msgServer = new MessageServer();
			String result = msgServer.sendRequest(msgServer, "SIGNATRUELIST");
			// A successful reply is one signature entry per CRLF-separated line.
			if (!isSuccessAndSetErrorCode(result))
				return null;
			return result.split("\r\n");
		} catch (Exception e) {
			Log.e("iAppRevision", "getSignatureList():" + e.toString());
			return null;
		}
	}

	@Override
	public String getSignaturePath() {
		// Returns whatever value the request code last stored in RequestParams.signaturePath.
		return RequestParams.signaturePath;
	}

	/**
	 * 从iWebRevision里加载签批意见
	 * @param fieldName 区域名称
	 * @param webRevision iWebRevision
	 * @param current_userName 当前用户名称
	 */
	public List<RevisionEntity> loadBitmapFromiWebRevision(String fieldName, String webRevision, String current_userName) {
		// webRevision is Base64 text in the same form as a LOADSIGNATURE reply. The list is null
		// when that text has no UserList.
		FieldEntity fieldEntity = buildFieldEntity(fieldName, webRevision, current_userName);
		return fieldEntity.getRevisionList();
	}

	/**
	 * 将手写数据转换为iWebRevision结构
	 */
	public String parseBitmapToiWebRevision(String userName, Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
			byte[] bytes = bStream.toByteArray();
			// The position spans the whole bitmap, e.g. 200x80 gives "0,200,0,80,".
			return buildRevisionRecord(userName, bytes, "0," + bitmap.getWidth() + ",0," + bitmap.getHeight() + ",");
		}
		return null;
	}

	/**
	 * 断点续传
	 */
	@Override
	public boolean repeatSaveRevision() {
		// The remembered record id and url are restored first, since later calls may have
		// overwritten them in RequestParams. The remembered entity picks the same branch the
		// original save took.
		if (isSaved) {
			RequestParams.recordId = recordId;
			RequestParams.url = url;
			String result = "";
			if (fieldEntity == null || !fieldEntity.hasFieldBitmap()) {
				result = submitSignature(fieldValue, fileBytes, fieldName, userName, hasSignBitmap);
			} else {
				result = updateRevisionByView(userName, fieldValue, fileBytes, fieldName, fieldEntity, hasSignBitmap);
			}
			return isSuccessAndSetErrorCode(result);
		}
		return false;
	}

	/**
	 * 提交签名
	 */
	private String submitSignature(String fieldValue, byte[] file_byte, String fieldName, String userName, boolean hasSignBitmap) {
		String webString = "";
		RequestParams.fieldName = fieldName;
		RequestParams.userName = userName;
		RequestParams.fieldValue = fieldValue;
		RequestParams.fileBytes = file_byte;
		try {
			webString = sendSaveSignature();
			// The history request runs only after a successful save when hasSignBitmap is set. Its
			// reply is appended, so callers judge the concatenated text.
			if (isSuccessAndSetErrorCode(webString) && hasSignBitmap) {
				// SAVEHISTORY reads markName, so it is set right before saveHistory.
				RequestParams.markName = "手写签名";
				webString += saveHistory();
			}
		} catch (Exception e) {
			webString = "error:" + e.toString();
			Log.e("iAppRevision", "saveRevisionByView error:" + e.toString());
		}
		return webString;
	}

	/**
	 * 追加用户，更新区域数据
	 */
	private String updateRevisionByView(String username, String fieldValue, byte[] file_byte, String fieldName, FieldEntity fieldEntity, boolean hasSignBitmap) {
		String webString = "";
		// This check is repeated because repeatSaveRevision calls this method directly, without
		// the check in saveRevisionForField.
		if (fieldEntity.isNewUser()) {
			RequestParams.fieldName = fieldName;
			RequestParams.userName = username;
			RequestParams.fieldValue = fieldValue;
			RequestParams.fileBytes = file_byte;
			try {
				// A record that could not be built is not sent, so the field's signatures stay.
				webString = fieldValue.startsWith("error:") ? fieldValue : sendSaveSignature();
				if (isSuccessAndSetErrorCode(webString) && hasSignBitmap) {
					RequestParams.markName = "手写签名";
					webString += saveHistory();
				}
			} catch (Exception e) {
				webString = "error:" + e.toString();
				Log.e("iAppRevision", "updateRevisionByView:" + e.toString());
			}
		} else {
			ERROR_CODE = ERROR_CODE_USER_REPEAT;
			updateMessageMap(ERROR_CODE_USER_REPEAT, fieldName + "区域，" + getMessageByCode(ERROR_CODE_USER_REPEAT));
			webString = "error:current user can not " + fieldName;
		}
		if (webString.contains("ConnectException"))
			ERROR_CODE = ERROR_CODE_NET_DISCONNECT;
		return webString;
	}

	private void rememberSaveParams(String userName, String fieldValue, byte[] fileBytes, String fieldName, boolean hasSignBitmap, FieldEntity fieldEntity, String recordId, String url) {
		this.userName = userName;
		this.fieldValue = fieldValue;
		this.fileBytes = fileBytes;
		this.fieldName = fieldName;
		this.hasSignBitmap = hasSignBitmap;
		this.fieldEntity = fieldEntity;
		this.recordId = recordId;
		this.url = url;
	}
}
