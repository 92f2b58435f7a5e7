/*
 * Sends any Throwable to Logcat at error level under one tag, which tests read back.
 */
package com.wellaren.helper;

import android.util.Log;

public final class ErrorLogger {
	public static final String TAG = "ErrorLogger";

	private ErrorLogger() {
	}

	public static void log(Throwable error) {
		Log.e(TAG, String.valueOf(error.getMessage()), error);
	}
}
