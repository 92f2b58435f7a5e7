/*
 * Shows one forum module's account and forum actions as two cards, and handles that module's
 * search, refresh and sign-out. After the activity is created, the module id is read from the
 * arguments and the session settings are fetched. Both cards are then hidden while LoadAccountTask
 * loads settings, logs in with stored credentials and fetches the account in the background. When
 * the task ends, both cards are rebuilt from forumSession and shown, and the progress bar fades
 * out. Each row carries an action string, and its click listener turns that string into an
 * activity launch with the module id. forumSession, moduleId and context are shared by every
 * nested class, so onCreate and onActivityCreated must run before any card is built.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumModuleSettings;
import com.wellaren.fragment.BaseFragment;
import com.wellaren.helper.ColorUtils;
import com.wellaren.helper.ErrorLogger;
import com.wellaren.util.AsyncTaskBase;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.techbuzzin.media.R;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener{
	/**
	 * Set in onCreate and used by every later callback and nested class, so nothing may touch it
	 * before onCreate runs.
	 */
	protected ApplicationContext context;
	/**
	 * Kept so the refresh action can check whether a load is still running before it starts
	 * another.
	 */
	private LoadAccountTask loadTask;
	private CardViewNative accountCardView;
	private CardViewNative forumCardView;
	/**
	 * Fetched once in onActivityCreated and never reassigned here. Each card rebuild reads it
	 * again, and the sign-out confirmation clears its account.
	 */
	private ForumModuleSettings forumSession;
	/**
	 * Read from the "ARG_MODULE_ID" argument and passed under the same key to every activity
	 * launched from this screen.
	 */
	protected long moduleId;
	private SearchView searchView;
	/**
	 * Stays null until the options menu is created; onQueryTextSubmit collapses it after a search.
	 */
	protected MenuItem searchItem = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The cast assumes the application class is ApplicationContext; any other class throws
		// ClassCastException here.
		this.context = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any value other than "DARK" falls back to the light layout; a null PrimaryBgColor would
		// throw here.
		if (context.settings.theme.PrimaryBgColor.equals("DARK")){
			return inflater.inflate(R.layout.forum_account_dark, null);
		}else{
			return inflater.inflate(R.layout.forum_account_light, null);				
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bundle.getLong returns 0 when the key is absent, so a missing argument silently selects
		// module 0. getArguments() must be non-null.
		this.moduleId = getArguments().getLong("ARG_MODULE_ID");
		this.forumSession = context.forumStore.getSettings(moduleId);

		// The cards are looked up through the activity rather than getView(), so these ids must be
		// unique within the whole activity layout.
		accountCardView = (CardViewNative) this.getActivity().findViewById(R.id.card_account);
		// Both cards stay hidden until the first load finishes, so an empty or half-built card is
		// never shown.
		accountCardView.setVisibility(View.GONE);
		forumCardView = (CardViewNative) this.getActivity().findViewById(R.id.card_forum);
		forumCardView.setVisibility(View.GONE);

		loadTask = new LoadAccountTask();
		loadTask.execute();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		// Associate searchable configuration with the SearchView
		try{
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			searchItem = menu.findItem(R.id.menu_search);

			// Search is offered when the user may search or is signed in, and only inside
			// MainActivity. Every other case hides the item.
			if(forumSession.canSearch() || forumSession.isSignedIn()){
				if(getActivity() instanceof MainActivity){
					searchItem.setVisible(true);
					searchView = (SearchView) searchItem.getActionView();

					//FORUM SEARCH
					try	{					
						searchView.setIconifiedByDefault(true);
						searchView.setQueryHint(getString(R.string.search_hint));
						// Get the SearchView and set the searchable configuration
						SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
						// Assumes current activity is the searchable activity
						if (searchManager != null) {
							// The searchable configuration is taken from the host activity's
							// component, so the host must declare one for suggestions to work.
							SearchableInfo searchableInfo = searchManager.getSearchableInfo(getActivity().getComponentName());
							searchView.setSearchableInfo(searchableInfo);
						}
						// Registering this fragment lets onQueryTextSubmit open the forum search
						// screen itself instead of relying on the searchable configuration.
						searchView.setOnQueryTextListener(this);
						searchView.setOnCloseListener(this);

					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}

					// Icons follow the contrast colour of the action bar background. If the colour
					// string is malformed, Color.parseColor throws, the outer catch logs it, and
					// the icons keep their menu defaults.
					if (ColorUtils.getContrastColor(Color.parseColor(context.settings.theme.ActionBarBgColor)) == Color.WHITE){
						refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
						searchItem.setIcon(R.drawable.ic_search_white_24dp);
					}else{
						refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
						searchItem.setIcon(R.drawable.ic_search_black_24dp);					
					}
				}else{
					searchItem.setVisible(false);
				}
			}else{
				searchItem.setVisible(false);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh){
			// A new load starts only when none exists or the previous one has finished, so refresh
			// taps never stack overlapping loads.
			if (loadTask == null || loadTask.status == AsyncTaskBase.TaskStatus.FINISHED ){
				loadTask = new LoadAccountTask();
				loadTask.execute();
			}			
		}
		return super.onOptionsItemSelected(item);
	}	

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result returned under request code 111 reloads the account and rebuilds both cards.
		if (requestCode == 111){
			loadTask = new LoadAccountTask();
			loadTask.execute();
		}
	}

	/**
	 * Does the network and store work off the main thread, then builds both cards on completion.
	 */
	private final class LoadAccountTask extends AsyncTaskBase {

		@Override
		protected final Object doInBackground() {
			return loadAccount();
		}

		/**
		 * Returns true when every step finishes and false after any exception. onPostExecute
		 * ignores this value and builds the cards from whatever forumSession holds.
		 */
		private Boolean loadAccount() {
			try{
				// Settings are loaded only when the forum is still missing, so a later refresh
				// skips this step once it is present.
				if (forumSession.forum == null){
					context.forumStore.loadSettings(moduleId);
				}

				if (forumSession.account == null){
					// Login happens only when the store reports no active login; it uses the
					// credentials saved for this session. The account fetch runs in either case
					// while the account is null.
					if (context.forumStore.isLoggedIn() == false){
						String userName = context.accountStore.getUserName(forumSession);
						String password = context.accountStore.getPassword(forumSession);
						context.forumStore.login(userName, password);
					}
					context.forumStore.fetchAccount(moduleId);
				}

				return true;
			}catch (Exception ex) {
				ErrorLogger.log(ex);
			}
			return false;
		}

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final void onPreExecute() {
			// Show progress bar
			try{
				// getView() can be null if the view is gone; the resulting exception is caught and
				// logged instead of crashing the load.
				ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			}catch (Exception e){
				ErrorLogger.log(e);
			}
		}

		@Override
		protected final void onPostExecute(Object result) {
			// Once the fragment is detached, getString and the card views are no longer usable, so
			// the result is dropped.
			if(!isAdded()){
				return;
			}

			// Setup account card
			AccountCard accountCard = new AccountCard(context);
			accountCard.A();

			// The first load attaches the card; later loads pass the new card to the existing view
			// instead.
			if (accountCardView.getCard() == null){
				accountCardView.setCard(accountCard);
			}else{
				accountCardView.a(accountCard);
			}
			accountCardView.setVisibility(View.VISIBLE);

			// Setup forum card
			ForumCard forumCard = new ForumCard(context);
			forumCard.A();

			if (forumCardView.getCard() == null){
				forumCardView.setCard(forumCard);
			}else{
				forumCardView.a(forumCard);
			}
			forumCardView.setVisibility(View.VISIBLE);

			// Hide progress bar
			try {
				// The bar fades out first and is hidden by HideProgressListener once the animation
				// ends.
				if (getView() != null){
					ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);

					final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
					animation.setAnimationListener(new HideProgressListener(progressBar));
					progressBar.startAnimation(animation);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

	}

	/**
	 * Signs out of the module in the background and drops the store's cached account and forum, so
	 * the next load fetches both again.
	 */
	private final class SignOutTask extends AsyncTaskBase {
		private boolean success;

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final void onPreExecute() {
		}

		@Override
		protected final void onPostExecute(Object result) {
			try {
				if(!isAdded()){
					return;
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
				return;
			}
		}

		@Override
		protected final Object doInBackground() {
			// The sign-out result is recorded here; the cache is cleared whether or not sign-out
			// succeeded.
			this.success = context.forumStore.signOut(moduleId);
			context.forumStore.cachedAccount = null;
			context.forumStore.cachedForum = null;
			return null;
		}
	}

	/**
	 * A view animation does not change visibility, so without this listener the bar would reappear
	 * once the fade ended.
	 */
	final class HideProgressListener implements Animation.AnimationListener{
		private ProgressBar progressBar;

		public HideProgressListener(ProgressBar progressBar){
			this.progressBar = progressBar;
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}

	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// Returning false leaves the SearchView's default handling of text changes in place.
		return false;	
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// Opens the forum search screen with the module id and query. Returning true stops the
		// SearchView from running its own default search.
		Intent intent = new Intent(context, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);
		getActivity().startActivity(intent);
		// Collapses the search field so it is closed when the user comes back from the results.
		searchItem.collapseActionView();
		return true;	
	}

	@Override
	public final boolean onClose() {
		// Returning false keeps the SearchView's default close behaviour.
		return false;
	}

	/**
	 * Account card: its header shows the signed-in user or a generic title, and its rows are
	 * chosen from the session's sign-in state and permissions.
	 */
	public final class AccountCard extends it.gmariotti.cardslib.library.prototypes.a_2 {
		private List<it.gmariotti.cardslib.library.prototypes.a_2.c> items;

		public AccountCard(Context context) {
			super(context);
		}

		@Override
		protected final it.gmariotti.cardslib.library.a.i a() {
			AccountHeaderCard header = new AccountHeaderCard(m());
			// The user name and avatar are used only when signed in with a non-empty name.
			// Otherwise the header shows the generic account label and avatarUrl stays null, which
			// selects the default avatar.
			if (forumSession.isSignedIn() && !TextUtils.isEmpty(forumSession.account.userName)){
				header.a(forumSession.account.userName);
				header.avatarUrl = forumSession.account.avatarUrl;
			}else{
				header.a(getString(R.string.account));					
			}
			return header;
		}

		@Override
		protected final void b() {
			a(false);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final List<it.gmariotti.cardslib.library.prototypes.a_2.c> c() {
			// The list is rebuilt on every call in a fixed order: sign in, sign up, messages,
			// conversations, profile, sign out. For example, a signed-out user on a forum whose
			// signUpEnabled is "1" gets SIGNIN and SIGNUP. A signed-in user who may message but
			// not hold conversations gets MESSAGE, PROFILE and SIGNOUT.
			items = new ArrayList<it.gmariotti.cardslib.library.prototypes.a_2.c>();

			if (forumSession.isSignedIn() == false){
				// SIGN IN
				AccountRowItem accountRowItem = new AccountRowItem(this);
				accountRowItem.label = getString(R.string.sign_in);
				accountRowItem.action = "SIGNIN";
				accountRowItem.iconResId = R.drawable.ic_person_grey600_18dp;
				items.add(accountRowItem);
			}

			// Sign up is offered only when the forum enables it
			if (forumSession.isSignedIn() == false && forumSession.forum != null
					&& forumSession.forum.signUpEnabled != null && forumSession.forum.signUpEnabled.equals("1")){
				// SIGN UP
				AccountRowItem accountRowItem = new AccountRowItem(this);
				accountRowItem.label = getString(R.string.sign_up);
				accountRowItem.action = "SIGNUP";
				accountRowItem.iconResId = R.drawable.ic_person_grey600_18dp;
				items.add(accountRowItem);
			}

			if (forumSession.isSignedIn() == true && forumSession.canMessage()){
				// MESSAGES
				AccountRowItem accountRowItem = new AccountRowItem(this);
				accountRowItem.label = getString(R.string.messages);
				accountRowItem.action = "MESSAGE";
				accountRowItem.iconResId = R.drawable.ic_message_grey600_18dp;
				items.add(accountRowItem);
			}

			if (forumSession.isSignedIn() == true && forumSession.canConversation()){
				// CONVERSATIONS
				AccountRowItem accountRowItem = new AccountRowItem(this);
				accountRowItem.label = getString(R.string.conversations);
				accountRowItem.action = "CONVERSATION";
				accountRowItem.iconResId = R.drawable.ic_message_grey600_18dp;
				items.add(accountRowItem);
			}

			if (forumSession.isSignedIn() == true){
				// PROFILE
				AccountRowItem accountRowItem = new AccountRowItem(this);
				accountRowItem.label = getString(R.string.profile);
				accountRowItem.action = "PROFILE";
				accountRowItem.iconResId = R.drawable.ic_account_circle_grey600_48dp;
				items.add(accountRowItem);
			}

			if (forumSession.isSignedIn() == true){
				// SIGN OUT
				AccountRowItem accountRowItem = new AccountRowItem(this);
				accountRowItem.label = getString(R.string.sign_out);
				accountRowItem.action = "SIGNOUT";
				accountRowItem.iconResId = R.drawable.ic_person_grey600_18dp;
				items.add(accountRowItem);
			}


			return items;
		}

		/**
		 * Header used by AccountCard; avatarUrl is filled in by the card when a signed-in user has
		 * a name.
		 */
		public final class AccountHeaderCard extends it.gmariotti.cardslib.library.a.i {
			public String avatarUrl;

			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public final void a(View view) {
				if (view != null) {

					SimpleDraweeView header_ico = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if(header_ico != null){

						try{
							// An empty or null URL shows the bundled default avatar matching the
							// theme instead of a remote image.
							if (TextUtils.isEmpty(avatarUrl)){

								if (context.settings.theme.PrimaryBgColor.equals("DARK")){
									PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForResourceId(R.drawable.default_avatar_dark)).build());
									// Animated avatars stay on their first frame instead of
									// playing.
									builder.setAutoPlayAnimations(false);
									// Passing the current controller lets Fresco reuse it instead
									// of allocating a new one each time the header is bound.
									header_ico.setController(builder.setOldController(header_ico.getController()).build());							
								}else{
									PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForResourceId(R.drawable.default_avatar_light)).build());
									builder.setAutoPlayAnimations(false);
									header_ico.setController(builder.setOldController(header_ico.getController()).build());								
								}

							}else{
								PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build());
								builder.setAutoPlayAnimations(false);
								header_ico.setController(builder.setOldController(header_ico.getController()).build());
							}

						}catch(Exception ex){
							ErrorLogger.log(ex);
						}

					}

					TextView header_title = (TextView) view.findViewById(R.id.card_header_title);
					if (header_title != null) {
						header_title.setText(A);
						if (context.settings.theme.PrimaryBgColor.equals("DARK")){
							header_title.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
						}else{
							header_title.setTextColor(context.getResources().getColor(R.color.theme_light_title));	
						}
					}

					return;
				}
			}
		}

		@Override
		public final View a(it.gmariotti.cardslib.library.prototypes.a_2.c item, View view) {
			// Binds one row into a view built from the layout that d() picks by theme.
			TextView label = (TextView) view.findViewById(R.id.row_label);
			TextView value = (TextView) view.findViewById(R.id.row_value);
			ImageView icon = (ImageView) view.findViewById(android.support.v4.R.id.icon);

			AccountRowItem rowItem = (AccountRowItem) item;
			label.setText(rowItem.label);
			// No row built by this card sets value, so it is null and the TextView shows empty
			// text.
			value.setText(rowItem.value);
			icon.setImageResource(rowItem.iconResId);
			// Every icon gets the same blue tint at alpha 200 of 255, whatever the theme.
			icon.setColorFilter(Color.argb(200, 60, 178, 239));   // Blue

			return view;
		}

		/**
		 * Row model for AccountCard: action decides what a tap does, and label and iconResId
		 * decide what is shown.
		 */
		public final class AccountRowItem extends it.gmariotti.cardslib.library.prototypes.a_2.a_3 {
			public String label;
			public String value;
			public int iconResId;
			public String action;

			public AccountRowItem(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);

				a(new it.gmariotti.cardslib.library.prototypes.a_2.d() {
					@Override
					public final void a(it.gmariotti.cardslib.library.prototypes.a_2.c item) {
						AccountRowItem cardItem = (AccountRowItem) item;
						// action must be non-null here; every row built in AccountCard sets it
						// before being added.
						if (cardItem.action.equals("MESSAGE")) {
							Intent intent = new Intent(context, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (cardItem.action.equals("CONVERSATION")) {
							Intent intent = new Intent(context, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (cardItem.action.equals("SETTINGS")) {
							Intent intent = new Intent(context, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (cardItem.action.equals("PEOPLE")) {
							Intent intent = new Intent(context, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (cardItem.action.equals("PROFILE")) {
							// Signed-in state is checked again at tap time, because the session
							// can change after the rows were built.
							if (forumSession.isSignedIn()){
								Intent intent = new Intent(context, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", forumSession.account.userName);
								intent.putExtra("ARG_USER_ID", forumSession.account.userId);
								getActivity().startActivity(intent);								
							}
						} else if (cardItem.action.equals("SIGNIN")) {
							Intent intent = new Intent(context, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Sign-in and sign-up are started for a result from the host activity,
							// with request codes 3 and 7.
							getActivity().startActivityForResult(intent, 3);
						} else if (cardItem.action.equals("SIGNUP")) {
							Intent intent = new Intent(context, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent, 7);
						} else if (cardItem.action.equals("SIGNOUT")) {
							AlertDialog.Builder promptBuilder = new AlertDialog.Builder(getActivity())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.sign_out_prompt))
							.setPositiveButton(getString(R.string.yes),
									new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// The account and stored credentials are cleared before the
									// background sign-out, so a later load cannot log back in with
									// the old user name and password.
									forumSession.account = null;
									context.accountStore.setUserName(forumSession, null);
									context.accountStore.setPassword(forumSession, null);
									// The cast requires the host to be MainActivity; the menu is
									// refreshed so search visibility follows the new state.
									new SignOutTask().execute();
									((MainActivity)getActivity()).refreshMenu();
								}
							})
							.setNegativeButton(getString(R.string.no), null);
							promptBuilder.show();											
						}
					}
				});
			}
		}

		/**
		 * Row layout chosen by theme; any value other than "DARK" picks the light layout.
		 */
		@Override
		public final int d() {
			if (context.settings.theme.PrimaryBgColor.equals("DARK")){
				return R.layout.forum_account_cardwithlist_item_dark;
			}else{
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
	}



	/**
	 * Forum card with a fixed title, an optional People row and a Statistics row that is always
	 * present.
	 */
	public final class ForumCard extends it.gmariotti.cardslib.library.prototypes.a_2 {
		private List<it.gmariotti.cardslib.library.prototypes.a_2.c> items;

		public ForumCard(Context context) {
			super(context);
		}

		@Override
		protected final it.gmariotti.cardslib.library.a.i a() {
			ForumHeaderCard header = new ForumHeaderCard(m());
			header.a(getString(R.string.forum));
			return header;
		}

		@Override
		protected final void b() {
			a(false);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final List<it.gmariotti.cardslib.library.prototypes.a_2.c> c() {
			items = new ArrayList<it.gmariotti.cardslib.library.prototypes.a_2.c>();

			// People are listed when the forum allows it, or for signed-in users, unless hidden
			if (!(forumSession.forum == null || forumSession.isPeopleHidden()
					|| (forumSession.forum.peopleEnabled == null || !forumSession.forum.peopleEnabled.equals("1")) && !forumSession.isSignedIn())){
				// The row is added when the forum is loaded and people are not hidden, and either
				// peopleEnabled is "1" or the user is signed in. For example, with peopleEnabled
				// "0" and not hidden, a signed-in user sees People and a signed-out user does not;
				// with forum null it is never shown.
				ForumRowItem rowItem = new ForumRowItem(this);
				rowItem.label = getString(R.string.people);
				rowItem.action = "PEOPLE";
				rowItem.iconResId = R.drawable.ic_group_grey600_48dp;
				items.add(rowItem);
			}

			// Statistics is always added last, so the card is never empty.
			ForumRowItem forumRowItem = new ForumRowItem(this);
			forumRowItem.label = getString(R.string.statistics);
			forumRowItem.action = "STATISTICS";
			forumRowItem.iconResId = R.drawable.ic_view_list_grey600_18dp;
			items.add(forumRowItem);

			return items;
		}

		/**
		 * avatarUrl is not set by ForumCard, so the icon is hidden unless something else assigns
		 * it.
		 */
		public final class ForumHeaderCard extends it.gmariotti.cardslib.library.a.i {
			public String avatarUrl;

			public ForumHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);

			}

			@Override
			public final void a(View view) {
				if (view != null) {

					SimpleDraweeView header_ico = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);

					if(header_ico != null){
						if (TextUtils.isEmpty(avatarUrl)){						
							// Unlike the account header, an empty URL hides the icon instead of
							// showing a default image.
							header_ico.setVisibility(View.GONE);
						}else{
							try{
								PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build());
								builder.setAutoPlayAnimations(false);
								header_ico.setController(builder.setOldController(header_ico.getController()).build());
							}catch(Exception ex){
								ErrorLogger.log(ex);
							}
						}
					}

					TextView header_title = (TextView) view.findViewById(R.id.card_header_title);
					if (header_title != null) {
						header_title.setText(A);
						if (context.settings.theme.PrimaryBgColor.equals("DARK")){
							header_title.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
						}else{
							header_title.setTextColor(context.getResources().getColor(R.color.theme_light_title));	
						}
					}

					return;
				}
			}
		}

		@Override
		public final View a(it.gmariotti.cardslib.library.prototypes.a_2.c item, View view) {
			TextView label = (TextView) view.findViewById(R.id.row_label);
			TextView value = (TextView) view.findViewById(R.id.row_value);
			// Binding matches AccountCard's rows, including the same blue tint.
			ImageView icon = (ImageView) view.findViewById(android.support.v4.R.id.icon);

			ForumRowItem rowItem = (ForumRowItem) item;
			label.setText(rowItem.label);
			value.setText(rowItem.value);
			icon.setImageResource(rowItem.iconResId);

			icon.setColorFilter(Color.argb(200, 60, 178, 239));   // Blue

			return view;
		}

		/**
		 * Row model for ForumCard; its listener handles only the STATISTICS and PEOPLE actions.
		 */
		public final class ForumRowItem extends it.gmariotti.cardslib.library.prototypes.a_2.a_3 {
			public String label;
			public String value;
			public int iconResId;
			public String action;

			public ForumRowItem(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);

				a(new it.gmariotti.cardslib.library.prototypes.a_2.d() {
					@Override
					public final void a(it.gmariotti.cardslib.library.prototypes.a_2.c item) {
						ForumRowItem cardItem = (ForumRowItem) item;

						// Any other action is ignored here without error.
						if (cardItem.action.equals("STATISTICS")) {
							Intent intent = new Intent(context, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (cardItem.action.equals("PEOPLE")) {
							Intent intent = new Intent(context, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}

					}
				});
			}
		}

		/**
		 * Uses the same theme-based row layouts as AccountCard.
		 */
		@Override
		public final int d() {
			if (context.settings.theme.PrimaryBgColor.equals("DARK")){
				return R.layout.forum_account_cardwithlist_item_dark;
			}else{
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
	}

}
