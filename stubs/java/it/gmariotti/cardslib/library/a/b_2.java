// Stand-in for the card library's card (stubs/java: a small replacement of the library, with the
// members that the fragments call under the names they call).
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {
	private final Context context;

	public b_2(Context context) {
		this.context = context;
	}

	/** The card's context. */
	public Context m() {
		return context;
	}
}
