// Stand-in for the card library's card with a list (stubs/java: a small replacement of the
// library, with the members that the fragments call under the names they call).
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {
	private i header;
	private List<c> children;

	public a_2(Context context) {
		super(context);
	}

	/** Builds the header, sets the card up and builds its rows. */
	public void A() {
		header = a();
		b();
		children = c();
	}

	public i getHeader() {
		return header;
	}

	public List<c> getChildren() {
		return children;
	}

	/** The header. */
	protected abstract i a();

	/** Sets the card up. */
	protected abstract void b();

	/** The rows. */
	protected abstract List<c> c();

	/** Fills a row's view, inflated from d(). */
	public abstract View a(c item, View view);

	/** The row layout. */
	public abstract int d();

	/** A set-up switch of the library that the cards here turn off; this stand-in has nothing it switches. */
	protected void a(boolean enabled) {
	}

	/** A row. */
	public interface c {
		d getOnItemClickListener();
	}

	/** What a tap on a row does. */
	public interface d {
		void a(c item);
	}

	/** A row that a tap can act on. */
	public static class a_3 implements c {
		private d listener;

		/**
		 * The card is ignored in this stub, whereas the library's list object keeps it as its
		 * parent card.
		 */
		public a_3(b_2 card) {
		}

		public void a(d listener) {
			this.listener = listener;
		}

		@Override
		public d getOnItemClickListener() {
			return listener;
		}
	}
}
