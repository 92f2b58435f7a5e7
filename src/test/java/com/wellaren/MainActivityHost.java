/*
 * Starts MainActivity under Robolectric and waits for its loads. It then prints each card's title
 * in brackets, with its rows indented below.
 */
package com.wellaren;

import com.techbuzzin.media.R;
import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The README's start: MainActivity under Robolectric, its host here, printing what the account
 * screen shows. Not a test (surefire runs it only when named with -Dtest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHost {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ForumTesting.settle();
		// Only the account card and the forum card are printed.
		for (int card : new int[] {R.id.card_account, R.id.card_forum}) {
			List<String> texts = ForumTesting.texts(activity, card);
			// The first text is the card's title; the rest are its rows.
			System.out.println("[" + texts.get(0) + "]");
			for (String row : texts.subList(1, texts.size())) {
				System.out.println("  " + row);
			}
		}
	}
}
