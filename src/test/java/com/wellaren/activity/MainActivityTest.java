/*
 * Robolectric tests of the account screen against the Python forum server, which ForumTesting
 * starts for each test. Each test opens MainActivity, waits with settle for its background loads,
 * and checks card texts, started intents, stored credentials and server requests. DataChange edits
 * turn forum flags off, and one test runs with no server to cover a failed load. Card texts are
 * compared as whole lists, so adding or reordering a row breaks these expectations.
 */
package com.wellaren.activity;

import static com.wellaren.ForumTesting.app;
import static com.wellaren.ForumTesting.settle;
import static com.wellaren.ForumTesting.tapRow;
import static com.wellaren.ForumTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.EditText;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.techbuzzin.media.R;
import com.wellaren.ForumTesting;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.entity.forum.ForumModuleSettings;
import com.wellaren.helper.ErrorLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Account card with no stored credentials and the shipped sign-up flag on: the title, then the
	 * two actions.
	 */
	private static final List<String> SIGNED_OUT = Arrays.asList("Account", "Sign in", "Sign up");
	/**
	 * Signed in as bob with the shipped flags: the user name as title, then the message,
	 * conversation, profile and sign-out rows.
	 */
	private static final List<String> BOB = Arrays.asList("bob", "Messages", "Conversations", "Profile", "Sign out");

	/**
	 * setup() takes the activity through resume, so the screen's first load starts; settle lets it
	 * finish.
	 */
	private static MainActivity start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/**
	 * Module 1 is the id the screens pass in ARG_MODULE_ID; the lookup also makes it the store's
	 * current module.
	 */
	private static ForumModuleSettings session() {
		return app().forumStore.getSettings(1);
	}

	/**
	 * Stores credentials that the shipped forum data accepts, so the next load signs in as bob.
	 */
	private static void storeBob() {
		app().accountStore.setUserName(session(), "bob");
		app().accountStore.setPassword(session(), "builder");
	}

	/**
	 * Checks that the intent targets the expected class, then starts that screen from it and
	 * returns its visible texts, e.g. the extras lines of a ForumScreenActivity.
	 */
	private static String screenText(Class<? extends Activity> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return texts(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView()).toString();
	}

	@Test
	public void signedOutCardsOfferSignInSignUpAndTheForum() throws Exception {
		// The no-op DataChange keeps the shipped forum data.
		try (ForumTesting server = new ForumTesting(data -> { })) {
			MainActivity activity = start();
			assertEquals(SIGNED_OUT, texts(activity, R.id.card_account));
			assertEquals(Arrays.asList("Forum", "People", "Statistics"), texts(activity, R.id.card_forum));
			tapRow(activity, R.id.card_account, "Sign up");
			// Sign up starts for result with request 7, a code MainActivity forwards when it
			// returns.
			IntentForResult signUp = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(7, signUp.requestCode);
			assertEquals(1L, signUp.intent.getLongExtra("ARG_MODULE_ID", 0));
		}
	}

	@Test
	public void unreachableForumStillShowsTheCardsAndLogsTheFailure() throws Exception {
		// No ForumTesting here, so nothing listens on the port and every request fails.
		MainActivity activity = start();
		// With no forum flags loaded, Sign up and People stay hidden, but the cards still render.
		assertEquals(Arrays.asList("Account", "Sign in"), texts(activity, R.id.card_account));
		assertEquals(Arrays.asList("Forum", "Statistics"), texts(activity, R.id.card_forum));
		assertFalse(ShadowLog.getLogsForTag(ErrorLogger.TAG).isEmpty());
	}

	@Test
	public void signInKeepsTheCredentialsAndReloadsTheCardsSignedIn() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			MainActivity activity = start();
			tapRow(activity, R.id.card_account, "Sign in");
			IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(3, signIn.requestCode);
			// The sign-in screen is built from the intent the account screen sent, so it gets the
			// same ARG_MODULE_ID.
			ForumSignInActivity screen = Robolectric.buildActivity(ForumSignInActivity.class, signIn.intent).setup().get();
			((EditText) screen.findViewById(R.id.user_name)).setText("bob");
			((EditText) screen.findViewById(R.id.password)).setText("builder");
			screen.findViewById(R.id.sign_in).performClick();
			// settle runs the login thread and its onPostExecute, which finishes the screen.
			settle();
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
			assertEquals("bob", app().accountStore.getUserName(session()));
			// Delivers the result to MainActivity as the system would; MainActivity forwards it to
			// the fragment to reload.
			shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
			settle();
			assertEquals(BOB, texts(activity, R.id.card_account));
		}
	}

	@Test
	public void signInMarksEmptyFieldsAndShowsTheRefusal() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			Intent intent = new Intent().putExtra("ARG_MODULE_ID", 1L);
			ForumSignInActivity screen = Robolectric.buildActivity(ForumSignInActivity.class, intent).setup().get();
			EditText userName = screen.findViewById(R.id.user_name);
			EditText password = screen.findViewById(R.id.password);
			// Only the password is filled in, so the click marks the user name and sends no login.
			password.setText("builder");
			screen.findViewById(R.id.sign_in).performClick();
			settle();
			assertNotNull(userName.getError());
			assertEquals(0, server.requests("POST /login"));
			userName.setText("bob");
			// The shipped data refuses this password, so the server's message appears as a toast
			// and nothing is stored.
			password.setText("wrong");
			screen.findViewById(R.id.sign_in).performClick();
			settle();
			assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
			assertNull(app().accountStore.getUserName(session()));
		}
	}

	@Test
	public void storedCredentialsSignInAndRowsOpenTheirScreens() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			storeBob();
			MainActivity activity = start();
			// From P on, the platform refuses a screen started outside an activity without a new task.
			app().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.P;
			assertEquals(BOB, texts(activity, R.id.card_account));
			SimpleDraweeView avatar = activity.findViewById(R.id.card_header_ico);
			// With the default theme the avatar holds the light default avatar resource.
			assertTrue(((PipelineDraweeController) avatar.getController()).isSameImageRequest(Fresco.newDraweeControllerBuilder()
					.setImageRequest(ImageRequest.fromUri(UriUtil.getUriForResourceId(R.drawable.default_avatar_light))).build()));
			// Each row label paired with the screen class it must start; People and Statistics are
			// on the forum card, the others on the account card.
			String[][] rows = {{"Messages", "ForumMessageActivity"}, {"Conversations", "ForumConversationActivity"},
					{"People", "ForumPeopleActivity"}, {"Statistics", "ForumStatisticsActivity"}};
			for (String[] row : rows) {
				tapRow(activity, row[0].equals("People") || row[0].equals("Statistics") ? R.id.card_forum : R.id.card_account, row[0]);
				Intent intent = shadowOf(app()).getNextStartedActivity();
				assertEquals("com.wellaren.activity.forum." + row[1], intent.getComponent().getClassName());
				assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
			}
			tapRow(activity, R.id.card_account, "Profile");
			Intent profile = shadowOf(app()).getNextStartedActivity();
			// Profile opens bob's own profile, and the shipped data gives bob user id 2.
			assertEquals(2L, profile.getLongExtra("ARG_USER_ID", 0));
			assertTrue(screenText(ForumProfileActivity.class, profile).contains("ARG_USER_NAME: bob"));
		}
	}

	@Test
	public void signOutAsksFirstThenEndsTheSession() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			storeBob();
			MainActivity activity = start();
			tapRow(activity, R.id.card_account, "Sign out");
			// Cancelling with the negative button leaves both the card and the stored credentials
			// unchanged.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			settle();
			assertEquals(BOB, texts(activity, R.id.card_account));
			assertEquals("bob", app().accountStore.getUserName(session()));
			tapRow(activity, R.id.card_account, "Sign out");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			assertNull(app().accountStore.getPassword(session()));
			// The log must show exactly one logout answered with 200.
			assertEquals(1, server.requests("POST /logout HTTP/1.1\" 200"));
			assertNull(app().forumStore.cachedAccount);
			// A refresh reload must now show the signed-out card.
			shadowOf(activity).clickMenuItem(R.id.menu_refresh);
			settle();
			assertEquals(SIGNED_OUT, texts(activity, R.id.card_account));
		}
	}

	@Test
	public void searchSubmitsTheQueryToTheSearchScreen() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			MainActivity activity = start();
			app().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.P;
			// Rebuilds the options menu before its items are read.
			activity.refreshMenu();
			settle();
			MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search);
			assertTrue(search.isVisible());
			// With the default settings the menu uses the white icons.
			assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(shadowOf(activity).getOptionsMenu()
					.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
			search.expandActionView();
			((SearchView) search.getActionView()).setQuery("welcome", true);
			Intent intent = shadowOf(app()).getNextStartedActivity();
			assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
			assertTrue(screenText(ForumSearchActivity.class, intent).contains("ARG_SEARCH_QUERY: welcome"));
		}
	}

	@Test
	public void forumFlagsHideTheirRowsAndSearchWhileSignedOut() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> {
			// Turns four forum flags off in the server's data; conversationEnabled stays on.
			for (String flag : new String[] {"signUpEnabled", "peopleEnabled", "searchEnabled", "messageEnabled"}) {
				data.optJSONObject("forum").put(flag, "0");
			}
		})) {
			MainActivity activity = start();
			activity.refreshMenu();
			settle();
			assertEquals(Arrays.asList("Account", "Sign in"), texts(activity, R.id.card_account));
			assertEquals(Arrays.asList("Forum", "Statistics"), texts(activity, R.id.card_forum));
			// Search is hidden while signed out with searchEnabled "0".
			assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).isVisible());
			storeBob();
			shadowOf(activity).clickMenuItem(R.id.menu_refresh);
			settle();
			// Once signed in, Messages is gone because messageEnabled is off, while Conversations,
			// still on, remains.
			assertEquals(Arrays.asList("bob", "Conversations", "Profile", "Sign out"), texts(activity, R.id.card_account));
			// People is back once signed in, even with peopleEnabled "0".
			assertEquals(Arrays.asList("Forum", "People", "Statistics"), texts(activity, R.id.card_forum));
		}
	}

	@Test
	public void refreshReloadsOnceWhileALoadRuns() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			MainActivity activity = start();
			// Start-up sends one login request.
			assertEquals(1, server.requests("POST /login"));
			shadowOf(activity).clickMenuItem(R.id.menu_refresh);
			// The second click comes while the first reload still runs, so only one more login may
			// reach the server.
			shadowOf(activity).clickMenuItem(R.id.menu_refresh);
			settle();
			assertEquals(2, server.requests("POST /login"));
		}
	}

	@Test
	public void darkThemeAndLightActionBarGiveDarkLayoutsAndBlackIcons() throws Exception {
		try (ForumTesting server = new ForumTesting(data -> { })) {
			// Settings are changed before start so the screen reads them as it builds.
			app().settings.theme.PrimaryBgColor = "DARK";
			// On a white action bar the contrast brightness is 255, which picks black, hence the
			// black search icon.
			app().settings.theme.ActionBarBgColor = "#FFFFFF";
			MainActivity activity = start();
			activity.refreshMenu();
			settle();
			ColorDrawable background = (ColorDrawable) ((android.view.ViewGroup) activity.findViewById(android.R.id.content))
					.getChildAt(0).getBackground();
			// The dark theme gives the content's root view the theme_dark_bg colour.
			assertEquals(activity.getResources().getColor(R.color.theme_dark_bg), background.getColor());
			assertEquals(R.drawable.ic_search_black_24dp, shadowOf(shadowOf(activity).getOptionsMenu()
					.findItem(R.id.menu_search).getIcon()).getCreatedFromResId());
		}
	}
}
