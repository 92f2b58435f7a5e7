// Stand-in for the image library's entry point (stubs/java: a small replacement of the library,
// with the members that the fragments call under the names they call).
package com.facebook.drawee.a.a;

public final class b_2 {
	private b_2() {
	}

	/** A new controller builder. */
	public static d a() {
		return new d();
	}
}
