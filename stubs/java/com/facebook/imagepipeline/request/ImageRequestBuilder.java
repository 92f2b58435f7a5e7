// Stand-in for the image library's request builder (stubs/java: a small replacement of the
// library, with the members that the fragments call under the names they call).
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
	public final Uri uri;

	private ImageRequestBuilder(Uri uri) {
		this.uri = uri;
	}

	public static ImageRequestBuilder a(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	/** The request: in this stand-in, the builder itself. */
	public ImageRequestBuilder a() {
		return this;
	}
}
