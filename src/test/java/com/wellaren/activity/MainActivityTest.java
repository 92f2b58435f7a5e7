package com.wellaren.activity;

import static com.wellaren.ForumTesting.settle;
import static com.wellaren.ForumTesting.texts;
import static org.junit.Assert.assertEquals;

import com.techbuzzin.media.R;
import com.wellaren.ForumTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void signedOutCardsOfferSignInAndTheForum() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			settle();
			assertEquals(Arrays.asList("Account", "Sign in", "Sign up"), texts(activity, R.id.card_account));
			assertEquals(Arrays.asList("Forum", "People", "Statistics"), texts(activity, R.id.card_forum));
		}
	}
}
