// Stand-in for the card library's card view (stubs/java: a small replacement of the library, with
// the members that the fragments call under the names they call): draws the card's header and
// one row per child, a tap on a row calling the row's listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.i;
import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {
	private a_2 card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public a_2 getCard() {
		return card;
	}

	public void setCard(a_2 card) {
		this.card = card;
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		i header = card.getHeader();
		if (header != null) {
			View view = inflater.inflate(header.layoutId, this, false);
			header.a(view);
			addView(view);
		}
		// Rows go straight into this view in this stub, whereas the library puts a list card's
		// rows in a list inside its own card layout.
		for (final a_2.c child : card.getChildren()) {
			View row = card.a(child, inflater.inflate(card.d(), this, false));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (child.getOnItemClickListener() != null) {
						child.getOnItemClickListener().a(child);
					}
				}
			});
			addView(row);
		}
	}

	/** Replaces the card and redraws. */
	public void a(a_2 card) {
		setCard(card);
	}
}
