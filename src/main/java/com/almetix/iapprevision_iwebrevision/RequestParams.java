/*
 * Shared by every request: MessageServer sends each value that is not null, and nothing shown
 * resets them. A value set for one request therefore also goes with later ones.
 */
package com.almetix.iapprevision_iwebrevision;

/**
 * Values of the next request, set by the callers before MessageServer.sendRequest; they stay
 * until overwritten.
 */
public class RequestParams {

	public static String url;
	public static String recordId;
	public static String userName;
	public static String password;
	public static String fieldName;
	public static String fieldUserName;
	public static String fieldValue;
	public static byte[] fileBytes;
	public static String markName;
	public static String dirPath;//签章图片保存目录
	public static String signaturePath;//最近一次保存的签章图片路径
}
