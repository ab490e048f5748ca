/*
 * Builds a form body from OPTION and every non-null RequestParams value and POSTs it in UTF-8 to
 * RequestParams.url, using iAppRevision's timeouts. It returns the reply as text, except that an
 * image reply to SIGNATRUEIMAGE is written to a file and its path is returned. Base64 for files
 * and record images goes through Base64Util, using base64Table over ISO8859-1.
 */
package com.almetix.iapprevision_iwebrevision;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a request to the revision server at RequestParams.url: a form POST of OPTION (the
 * request name) and the RequestParams values that are set. Exceptions are let out to the caller.
 */
public class MessageServer {

	/**
	 * These are the standard Base64 digits with '=' as the pad at index 64. RevisionServer reads
	 * FILEBYTES encoded with this table back through java.util.Base64.
	 */
	public String base64Table = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

	public String sendRequest(MessageServer msgServer, String option) throws Exception {
		StringBuilder body = new StringBuilder("OPTION=" + option);
		appendParam(body, "RECORDID", RequestParams.recordId);
		appendParam(body, "USERNAME", RequestParams.userName);
		appendParam(body, "PASSWORD", RequestParams.password);
		appendParam(body, "FIELDNAME", RequestParams.fieldName);
		appendParam(body, "FIELDUSERNAME", RequestParams.fieldUserName);
		appendParam(body, "FIELDVALUE", RequestParams.fieldValue);
		appendParam(body, "MARKNAME", RequestParams.markName);
		if (RequestParams.fileBytes != null) {
			appendParam(body, "FILEBYTES", Base64Util.encode(RequestParams.fileBytes, "ISO8859-1", base64Table));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(RequestParams.url).openConnection();
		try {
			connection.setConnectTimeout(iAppRevision.connectTimeoutMillis);
			connection.setReadTimeout(iAppRevision.readTimeoutMillis);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = connection.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			byte[] reply = readAll(connection.getInputStream());
			String contentType = connection.getContentType();
			// Only a SIGNATRUEIMAGE reply labelled image/ is saved. A refusal such as "error:wrong
			// password" comes back as text, and no file is written.
			if ("SIGNATRUEIMAGE".equals(option) && contentType != null && contentType.startsWith("image/")) {
				return saveSignatureImage(reply);
			}
			return new String(reply, "UTF-8");
		} finally {
			// Runs even when writing or reading throws, and the exception still reaches the
			// caller.
			connection.disconnect();
		}
	}

	/**
	 * 将签章图片写入RequestParams.dirPath，返回并记录其路径。
	 */
	private String saveSignatureImage(byte[] image) throws Exception {
		File dir = new File(RequestParams.dirPath);
		dir.mkdirs();
		// The file is named after markName, so a later save of the same seal name into the same
		// directory overwrites it.
		File file = new File(dir, RequestParams.markName + ".png");
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(image);
		} finally {
			fos.close();
		}
		RequestParams.signaturePath = file.getAbsolutePath();
		return RequestParams.signaturePath;
	}

	/**
	 * A user's image in a loaded record; no text gives no bytes.
	 */
	public byte[] decodeToBytes(String text) {
		if (text == null) {
			return new byte[0];
		}
		return Base64Util.decode(text, "ISO8859-1", base64Table);
	}

	private static void appendParam(StringBuilder body, String name, String value) throws Exception {
		if (value != null) {
			// URLEncoder turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D, so
			// they survive form decoding.
			body.append('&').append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			// Reads until the end of the stream; the stream is closed even if a read fails.
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			is.close();
		}
		return out.toByteArray();
	}
}
