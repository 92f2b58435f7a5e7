// Stand-in for the card library's card header (stubs/java: a small replacement of the library,
// with the members that the fragments call under the names they call).
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {
	public final int layoutId;
	/** The title. */
	protected String A;

	/**
	 * The context is dropped in this stub, whereas the library's header keeps it.
	 */
	public i(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	/** Sets the title. */
	public void a(String title) {
		A = title;
	}

	/** Fills the header's view, inflated from layoutId. */
	public void a(View view) {
	}
}
