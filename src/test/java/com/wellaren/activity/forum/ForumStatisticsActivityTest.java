/*
 * Robolectric tests that start the statistics activity for module 1 against a ForumTesting server,
 * which each test may feed altered forum data through a lambda. They then check the texts of the
 * statistics card, the empty view, toasts, the refresh icon and how many requests the server saw.
 * start() sets the activity up and calls settle() before returning, so every assertion sees the
 * state after loading. Tests that open a server close it by try-with-resources, and one test opens
 * none so that nothing answers.
 */
package com.wellaren.activity.forum;

import static com.wellaren.ForumTesting.app;
import static com.wellaren.ForumTesting.settle;
import static com.wellaren.ForumTesting.tapRow;
import static com.wellaren.ForumTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.techbuzzin.media.R;
import com.wellaren.ForumTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ForumStatisticsActivityTest {
	private static ForumStatisticsActivity start() throws Exception {
		Intent intent = new Intent().putExtra("ARG_MODULE_ID", 1L);
		ForumStatisticsActivity activity = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	private static int refreshIcon(ForumStatisticsActivity activity) {
		// Goes through the activity's shadow to its options menu, which only exists after setup,
		// and then through the icon's shadow to the drawable resource the icon was made from.
		return shadowOf(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId();
	}

	@Test
	public void showsEachCountTheServerGivesGrouped() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			ForumStatisticsActivity activity = start();
			assertEquals(1, server.requests("GET /forum"));
			// The header title comes first, then label and value pairs, with the 1239 posts shown
			// grouped by thousands.
			assertEquals(Arrays.asList("Statistics", "Threads", "3", "Posts", "1,239", "Members", "3",
					"Active members", "2", "Members online", "0"), texts(activity, R.id.card_statistics_stats));
			assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
			assertEquals(R.drawable.ic_refresh_white_24dp, refreshIcon(activity));
		}
	}

	@Test
	public void unreachableServerShowsTheEmptyView() throws Exception {
		ForumStatisticsActivity activity = start();
		assertEquals(View.GONE, activity.findViewById(R.id.card_statistics_stats).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		// When no server is reached, only the empty view shows and no toast is raised.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusalShowsTheEmptyViewAndTheServersMessage() throws Exception {
		// Setting statisticsEnabled to "0" makes the server refuse, and the toast carries the
		// server's own message.
		try (ForumTesting server = new ForumTesting(data -> data.getJSONObject("forum").put("statisticsEnabled", "0"))) {
			ForumStatisticsActivity activity = start();
			assertEquals(View.GONE, activity.findViewById(R.id.card_statistics_stats).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
			assertEquals("Statistics are turned off on this forum", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void longValueIsCutAndATapShowsItWhole() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> data.getJSONArray("threads").getJSONObject(0)
				.put("posts", 1234567890123456L))) {
			ForumStatisticsActivity activity = start();
			// Index 4 is the Posts value. It is cut to 19 characters, "1,234,567,890,123,4",
			// followed by "...". The whole value is 39 above the count set here, which shows that
			// the other threads' posts still add in.
			assertEquals("1,234,567,890,123,4...", texts(activity, R.id.card_statistics_stats).get(4));
			tapRow(activity, R.id.card_statistics_stats, "Posts");
			assertEquals("1,234,567,890,123,495", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void refreshReloadsOnceWhileALoadRuns() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			ForumStatisticsActivity activity = start();
			// Start has already made one statistics request. The first click starts a second, and
			// the second click comes while that load runs and adds none, so the total is 2.
			shadowOf(activity).clickMenuItem(R.id.menu_refresh);
			shadowOf(activity).clickMenuItem(R.id.menu_refresh);
			settle();
			assertEquals(2, server.requests("GET /statistics"));
		}
	}

	@Test
	public void darkThemeAndLightActionBarGiveDarkLayoutsAndABlackIcon() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			// The theme is set before start() so that the activity reads it while it builds.
			app().settings.theme.PrimaryBgColor = "DARK";
			app().settings.theme.ActionBarBgColor = "#FFFFFF";
			ForumStatisticsActivity activity = start();
			// The dark background is checked on the empty view's parent layout.
			ColorDrawable background = (ColorDrawable) ((View) activity.findViewById(R.id.empty).getParent()).getBackground();
			assertEquals(activity.getResources().getColor(R.color.theme_dark_bg), background.getColor());
			assertEquals(R.drawable.ic_refresh_black_24dp, refreshIcon(activity));
		}
	}
}
