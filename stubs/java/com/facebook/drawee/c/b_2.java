// Stand-in for the image library's controller builder (stubs/java: a small replacement of the
// library, with the members that the fragments call under the names they call). A controller is
// here the address of the image that a SimpleDraweeView shows.
package com.facebook.drawee.c;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class b_2 {
	/** A switch of the library that the callers turn off; this stand-in has nothing it switches. */
	public boolean d_3;
	private Uri uri;

	/** The image to show. */
	public b_2 a(ImageRequestBuilder request) {
		uri = request.uri;
		return this;
	}

	/** The view's old controller: this stand-in builds a new one every time. */
	public b_2 a(Uri oldController) {
		return this;
	}

	/** Builds the controller. */
	public Uri c() {
		return uri;
	}
}
