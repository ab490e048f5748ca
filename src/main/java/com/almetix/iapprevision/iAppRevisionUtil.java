/*
 * Joins two bitmaps into one new ARGB_8888 bitmap; FieldEntity uses it to stack the users'
 * signatures of a field.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class iAppRevisionUtil {

	/**
	 * 拼接两张图片：vertical为true时second在first下方，否则在右侧。任一为null时返回另一张。
	 */
	public static Bitmap spliceBitmap(Bitmap first, Bitmap second, boolean vertical) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		// Example: 300x120 and 200x80 give 300x200 when vertical, with the second drawn at
		// (0,120). Side by side they give 500x120, with the second at (300,0). Any area that
		// neither bitmap covers stays transparent.
		int width = vertical ? Math.max(first.getWidth(), second.getWidth()) : first.getWidth() + second.getWidth();
		int height = vertical ? first.getHeight() + second.getHeight() : Math.max(first.getHeight(), second.getHeight());
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, vertical ? 0 : first.getWidth(), vertical ? first.getHeight() : 0, null);
		return result;
	}
}
