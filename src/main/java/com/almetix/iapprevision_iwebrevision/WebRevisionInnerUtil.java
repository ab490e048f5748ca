/*
 * Helpers for the revision jobs: one splits server replies into comma-joined entries. The others
 * find the box of a bitmap's non-transparent pixels and merge such boxes, both kept as
 * "left,right,top,bottom," text.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WebRevisionInnerUtil {

	private static WebRevisionInnerUtil instance;

	public static synchronized WebRevisionInnerUtil getInstance() {
		if (instance == null) {
			instance = new WebRevisionInnerUtil();
		}
		return instance;
	}

	/**
	 * 将返回数据按分隔符拆分，每count个值以逗号连接为一项，空值保留其位置："1\r\n\r\na\r\nt" 得到 "1,,a,t"。
	 */
	public List<String> splitValues(String text, int count, String separator) {
		List<String> list = new ArrayList<String>();
		// One trailing separator is dropped first, so it adds no empty value. Split with limit -1
		// keeps every other empty value, so an empty text still gives one empty entry. A last
		// group shorter than count joins only the values it has.
		if (text.endsWith(separator)) {
			text = text.substring(0, text.length() - separator.length());
		}
		String[] values = text.split(Pattern.quote(separator), -1);
		for (int i = 0; i < values.length; i += count) {
			StringBuilder entry = new StringBuilder(values[i]);
			for (int k = i + 1; k < i + count && k < values.length; k++) {
				entry.append(',').append(values[k]);
			}
			list.add(entry.toString());
		}
		return list;
	}

	/**
	 * 有效签批区域（非透明像素的范围），格式为 "left,right,top,bottom,"。
	 */
	public String getBitmapPosition(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int left = width, right = 0, top = height, bottom = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((pixels[y * width + x] >>> 24) != 0) {
					left = Math.min(left, x);
					// right and bottom are one past the last opaque pixel. A box filled over x
					// 10..49 and y 20..39 gives "10,50,20,40,".
					right = Math.max(right, x + 1);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y + 1);
				}
			}
		}
		if (right == 0) {
			return "0,0,0,0,";
		}
		return left + "," + right + "," + top + "," + bottom + ",";
	}

	/**
	 * 合并两个区域为包含两者的区域；第一个为空时返回第二个。
	 */
	public String mergePosition(String first, String second) {
		if (TextUtils.isEmpty(first)) {
			return second;
		}
		String[] a = first.split(",");
		String[] b = second.split(",");
		// Example: "10,50,20,40," and "100,200,60,100," merge to "10,200,20,100,". Each string
		// needs four integers; the trailing comma adds no fifth part, because split drops trailing
		// empty strings.
		return Math.min(Integer.parseInt(a[0]), Integer.parseInt(b[0])) + ","
				+ Math.max(Integer.parseInt(a[1]), Integer.parseInt(b[1])) + ","
				+ Math.min(Integer.parseInt(a[2]), Integer.parseInt(b[2])) + ","
				+ Math.max(Integer.parseInt(a[3]), Integer.parseInt(b[3])) + ",";
	}
}
