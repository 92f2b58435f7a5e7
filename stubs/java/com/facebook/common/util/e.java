// Stand-in for the image library's URI helper (stubs/java: a small replacement of the library,
// with the members that the fragments call under the names they call).
package com.facebook.common.util;

import android.net.Uri;

public final class e {
	private e() {
	}

	/** The res: address of a drawable resource. */
	public static Uri a(int resId) {
		return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
	}
}
