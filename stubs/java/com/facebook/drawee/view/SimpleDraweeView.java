// Stand-in for the image library's image view (stubs/java: a small replacement of the library,
// with the members that the fragments call under the names they call): shows its controller's
// image, a res: resource or one fetched from an http address.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
	private Uri controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Uri getController() {
		return controller;
	}

	public void setController(final Uri image) {
		controller = image;
		if ("res".equals(image.getScheme())) {
			setImageResource(Integer.parseInt(image.getLastPathSegment()));
			return;
		}
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(image.toString()).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					mainThread.post(new Runnable() {
						@Override
						public void run() {
							if (image.equals(controller)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception ex) {
					Log.w("SimpleDraweeView", "Cannot load " + image, ex);
				}
			}
		}).start();
	}
}
