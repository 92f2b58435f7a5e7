/*
 * Shows a forum module's statistics as one card of labeled rows, with an empty view and a progress
 * bar around each load. onActivityCreated reads the module id from the arguments, looks up its
 * settings and starts a StatisticsLoadTask; the refresh menu item and request code 111 start it
 * again. The task fetches statistics from the app's forum store, turns each non-null count into a
 * formatted StatisticsItem, and hands the list to a new StatisticsCard, which builds one row per
 * entry plus a themed header. After each load that ends while the fragment is attached, exactly
 * one of the card and the empty view is visible.
 */
package com.wellaren.forum.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.service.ServiceResult;
import com.wellaren.entity.StatisticsItem;
import com.wellaren.entity.forum.ForumModuleSettings;
import com.wellaren.entity.forum.ForumStatistics;
import com.wellaren.helper.ColorUtils;
import com.wellaren.helper.ErrorLogger;
import com.wellaren.util.AsyncTaskBase;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.techbuzzin.media.R;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ForumStatisticsFragment extends Fragment {

    private CardViewNative statisticsCard;
    private TextView emptyView;
    protected ApplicationContext appContext;
    /**
     * Read from the fragment arguments in onActivityCreated and passed to every forum store call
     * the load task makes.
     */
    protected long moduleId;
    /**
     * Looked up once per onActivityCreated; the load task reads its forum field to decide whether
     * settings must be loaded before statistics.
     */
    private ForumModuleSettings module;
    /**
     * Holds the most recent load task, so the refresh item can check its status before starting
     * another.
     */
    private StatisticsLoadTask statisticsTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the refresh item never appears.
        setHasOptionsMenu(true);
        appContext = (ApplicationContext) getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        // Only the exact string DARK selects the dark layout; any other value, including other
        // casing, falls back to light. The same test picks the row layout and header title color
        // further down.
        if (appContext.settings.theme.PrimaryBgColor.equals("DARK")) {
            rootView = inflater.inflate(R.layout.forum_statistics_dark, null);
        } else {
            rootView = inflater.inflate(R.layout.forum_statistics_light, null);
        }

        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The key must match the one the caller used when building the arguments bundle, or the id
        // reads as the default of 0.
        moduleId = getArguments().getLong("ARG_MODULE_ID");
        module = appContext.forumStore.getSettings(moduleId);
        statisticsCard = (CardViewNative) getActivity().findViewById(R.id.card_statistics_stats);
        // The card and the empty view both start hidden, so only the progress bar shows until the
        // first load finishes.
        statisticsCard.setVisibility(View.GONE);

        emptyView = (TextView) getActivity().findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        statisticsTask = new StatisticsLoadTask();
        statisticsTask.execute();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forum_statistics_option_menu, menu);
        try {
            MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
            // parseColor throws on a malformed color string; the catch logs it and leaves the
            // refresh icon unchanged.
            int intColor = Color.parseColor(appContext.settings.theme.ActionBarBgColor);
            int fgColor = ColorUtils.getContrastColor(intColor);
            // A white contrast color means a dark action bar, so the white icon is used; any other
            // contrast color gets the black icon.
            if (fgColor == Color.WHITE) {
                refreshMenuItem.setIcon(R.drawable.ic_refresh_white_24dp);
            } else {
                refreshMenuItem.setIcon(R.drawable.ic_refresh_black_24dp);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // A new load starts only when none exists or the last one has finished, so
                // repeated taps never run two loads at once.
                if (statisticsTask == null || statisticsTask.status == AsyncTaskBase.TaskStatus.FINISHED) {
                    statisticsTask = new StatisticsLoadTask();
                    statisticsTask.execute();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying request code 111 reloads the statistics, whatever the resultCode.
        if (requestCode == 111) {
            statisticsTask = new StatisticsLoadTask();
            statisticsTask.execute();
        }
    }


    /**
     * Hides the progress bar once its fade-out ends; without it the bar would show again at full
     * opacity when the animation finishes.
     */
    final class ProgressHideListener implements
            Animation.AnimationListener {

        private ProgressBar progressBar;

        public ProgressHideListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onAnimationStart(Animation anim) {
			/* Ignored */
        }

        @Override
        public void onAnimationRepeat(Animation anim) {
			/* Ignored */
        }

        @Override
        public void onAnimationEnd(Animation anim) {
            progressBar.setVisibility(View.GONE);
        }
    }

    // Card
    public final class StatisticsCard extends it.gmariotti.cardslib.library.prototypes.a_2 {
        /**
         * Must be assigned before c() runs, because c() iterates it with no null check.
         */
        List<StatisticsItem> rows;
        private List<it.gmariotti.cardslib.library.prototypes.a_2.c> items;

        public StatisticsCard(Context context) {
            super(context);
        }


        @Override
        protected final it.gmariotti.cardslib.library.a.i a() {
            // The header's title is the localized statistics string; its image URL is left unset
            // here, so the header icon is hidden.
            StatisticsHeaderCard header = new StatisticsHeaderCard(m());
            header.a(getString(R.string.statistics));
            return header;
        }

        @Override
        protected final void b() {
            a(false);
        }

        @Override
        protected final List<it.gmariotti.cardslib.library.prototypes.a_2.c> c() {
            // Rebuilt on every call, one row per StatisticsItem in the same order, each with the
            // same list icon.
            items = new ArrayList<it.gmariotti.cardslib.library.prototypes.a_2.c>();
            for (StatisticsItem item : rows) {
                StatisticsRowItem rowItem = new StatisticsRowItem(this);
                rowItem.title = item.title;
                rowItem.value = item.value;
                rowItem.iconRes = R.drawable.ic_view_list_grey600_18dp;
                items.add(rowItem);
            }
            return items;
        }

        @Override
        public final View a(it.gmariotti.cardslib.library.prototypes.a_2.c card, View convertView) {
            TextView title = (TextView) convertView.findViewById(R.id.row_label);
            TextView value = (TextView) convertView.findViewById(R.id.row_value);
            ImageView icon = (ImageView) convertView.findViewById(android.support.v4.R.id.icon);

            StatisticsRowItem rowItem = (StatisticsRowItem) card;
            title.setText(rowItem.title);
            // Values longer than 20 characters are cut to their first 19 plus an ellipsis: a
            // 25-character value shows as 22 characters, while a value of exactly 20 is shown
            // whole.
            if (rowItem.value.length() > 20) {
                value.setText(rowItem.value.substring(0, 19) + "...");
            } else {
                value.setText(rowItem.value);
            }
            icon.setImageResource(rowItem.iconRes);
            // Tints the icon with a fixed color at alpha 200 of 255, whatever the theme.
            icon.setColorFilter(Color.argb(200, 60, 178, 239));

            return convertView;
        }

        @Override
        public final int d() {
            // Uses the same DARK test as onCreateView so the rows match the surrounding layout.
            if (appContext.settings.theme.PrimaryBgColor.equals("DARK")) {
                return R.layout.forum_statistics_cardwithlist_item_dark;
            } else {
                return R.layout.forum_statistics_cardwithlist_item_light;
            }
        }

        public final class StatisticsRowItem extends it.gmariotti.cardslib.library.prototypes.a_2.a_3 {
            public String title;
            public String value;
            public int iconRes;

            public StatisticsRowItem(it.gmariotti.cardslib.library.a.b_2 parentCard) {
                super(parentCard);

                // Tapping a row shows its full value in a long toast, which is the only way to
                // read a value cut short by the 20-character limit.
                a(new it.gmariotti.cardslib.library.prototypes.a_2.d() {

                    @Override
                    public final void a(it.gmariotti.cardslib.library.prototypes.a_2.c card) {
                        StatisticsRowItem rowItem = (StatisticsRowItem) card;
                        Toast.makeText(appContext, rowItem.value, Toast.LENGTH_LONG).show();
                    }

                });
            }

        }

        public final class StatisticsHeaderCard extends it.gmariotti.cardslib.library.a.i {
            public String imageUrl;

            public StatisticsHeaderCard(Context context) {
                super(context, R.layout.forum_statistics_cardwithlist_header_info);
            }

            @Override
            public final void a(View view) {
                if (view != null) {

                    SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
                    if (draweeView != null) {
                        // A null or empty URL hides the icon view instead of issuing an image
                        // request.
                        if (TextUtils.isEmpty(imageUrl)) {
                            draweeView.setVisibility(View.GONE);
                        } else {
                            try {
                                // Passing the old controller lets Fresco reuse it; autoplay is
                                // off, so animated images do not start playing on their own.
                                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build());
                                builder.setAutoPlayAnimations(false);
                                builder.setOldController(draweeView.getController());
                                draweeView.setController(builder.build());
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }

                    TextView headerTitle = (TextView) view.findViewById(R.id.card_header_title);

                    if (headerTitle != null) {
                        // The title text comes from the inherited A field; only its color depends
                        // on the theme.
                        headerTitle.setText(A);
                        if (appContext.settings.theme.PrimaryBgColor.equals("DARK")) {
                            headerTitle.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
                        } else {
                            headerTitle.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
                        }
                    }
                }
            }
        }
    }

    private final class StatisticsLoadTask extends AsyncTaskBase {

        @Override
        protected final void onPostExecute(Object result) {
            ServiceResult<ForumStatistics> items = (ServiceResult<ForumStatistics>) result;
            // Results that arrive after the fragment is detached are dropped, because getString
            // and getActivity would fail then.
            if (isAdded()) {
                // A null result, an unsuccessful one or one with no data all count as a failed
                // load and show the empty view.
                if (items == null || !items.success || items.data == null) {
                    statisticsCard.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                    // The server message is shown only when it is non-empty; otherwise the failure
                    // is silent apart from the empty view.
                    if (items != null && items.message != null && items.message.length() > 0) {
                        Toast.makeText(getActivity(), items.message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Formats with the default locale's grouping, so 1234567 becomes 1,234,567
                    // under an English locale.
                    DecimalFormat formatter = new DecimalFormat();
                    List<StatisticsItem> rows = new ArrayList<StatisticsItem>();

                    // Each count is optional and becomes a row only when present; rows always keep
                    // this order, from threads down to online guests.
                    if (items.data.totalThreads != null) {
                        StatisticsItem statisticsItem = new StatisticsItem();
                        statisticsItem.title = getString(R.string.total_threads);
                        statisticsItem.value = formatter.format(items.data.totalThreads);
                        rows.add(statisticsItem);
                    }
                    if (items.data.totalPosts != null) {
                        StatisticsItem statisticsItem = new StatisticsItem();
                        statisticsItem.title = getString(R.string.total_posts);
                        statisticsItem.value = formatter.format(items.data.totalPosts);
                        rows.add(statisticsItem);
                    }
                    if (items.data.totalMembers != null) {
                        StatisticsItem statisticsItem = new StatisticsItem();
                        statisticsItem.title = getString(R.string.total_members);
                        statisticsItem.value = formatter.format(items.data.totalMembers);
                        rows.add(statisticsItem);
                    }
                    if (items.data.activeMembers != null) {
                        StatisticsItem statisticsItem = new StatisticsItem();
                        statisticsItem.title = getString(R.string.active_members);
                        statisticsItem.value = formatter.format(items.data.activeMembers);
                        rows.add(statisticsItem);
                    }
                    if (items.data.totalOnline != null) {
                        StatisticsItem statisticsItem = new StatisticsItem();
                        statisticsItem.title = getString(R.string.total_online);
                        statisticsItem.value = formatter.format(items.data.totalOnline);
                        rows.add(statisticsItem);
                    }
                    if (items.data.guestOnline != null) {
                        StatisticsItem statisticsItem = new StatisticsItem();
                        statisticsItem.title = getString(R.string.guest_online);
                        statisticsItem.value = formatter.format(items.data.guestOnline);
                        rows.add(statisticsItem);
                    }

                    // If every count is null, the data is treated like a failed load and the empty
                    // view is shown instead of an empty card.
                    if (rows.size() > 0) {
                        StatisticsCard card = new StatisticsCard(appContext);
                        // rows is set before the card builds its items, since c() reads it
                        // directly.
                        card.rows = rows;

                        card.A();
                        // The first load attaches the card with setCard; later loads find a card
                        // already attached and take the other branch.
                        if (statisticsCard.getCard() == null) {
                            statisticsCard.setCard(card);
                        } else {
                            statisticsCard.a(card);
                        }
                        statisticsCard.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        statisticsCard.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // The progress bar fades out and is hidden by ProgressHideListener; an error here
                // is logged so that it cannot undo the result just shown.
                try {
                    if (getView() != null) {
                        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
                        animation.setAnimationListener(new ProgressHideListener(progressBar));
                        progressBar.startAnimation(animation);
                    }
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            try {
                // getView can be null if the task starts before the view exists; the resulting
                // exception is caught and logged, and the load still runs.
                ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        @Override
        protected final void onCancelled() {
        }

        @Override
        protected final Object doInBackground() {
            // Whatever fetchStatistics returns, including null, is the value onPostExecute casts
            // and checks.
            return fetchStatistics();
        }

        /**
         * Returns null instead of throwing, and onPostExecute treats null as a failed load.
         */
        private ServiceResult<ForumStatistics> fetchStatistics() {
            ServiceResult<ForumStatistics> result = null;
            try {
                // Load the module data first if it has not been fetched yet
                if (module.forum == null) {
                    appContext.forumStore.loadSettings(moduleId);
                }

                // If loadSettings throws, this call is skipped too, and the catch leaves result
                // null.
                result = appContext.forumStore.getStatistics(moduleId);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }

            return result;
        }
    }
}
