/*
 * Colour helper with one static contrast test.
 */
package com.wellaren.helper;

import android.graphics.Color;

public final class ColorUtils {
	private ColorUtils() {
	}

	/** Color.WHITE or Color.BLACK, whichever reads better on the given colour. */
	public static int getContrastColor(int color) {
		// The weights sum to 1000, so brightness falls in 0..255; e.g. pure red gives 76245/1000 =
		// 76, so the result is white.
		int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
		return brightness >= 128 ? Color.BLACK : Color.WHITE;
	}
}
