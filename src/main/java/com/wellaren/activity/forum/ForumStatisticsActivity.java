/*
 * Shows ForumStatisticsFragment under the statistics title and copies ARG_MODULE_ID from the
 * launching intent into the fragment's arguments.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.techbuzzin.media.R;
import com.wellaren.forum.account.ForumStatisticsFragment;

/** The statistics screen of the forum module ARG_MODULE_ID. */
public class ForumStatisticsActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.statistics);
		Bundle arguments = new Bundle();
		// A missing extra is passed on as 0.
		arguments.putLong("ARG_MODULE_ID", getIntent().getLongExtra("ARG_MODULE_ID", 0));
		ForumStatisticsFragment fragment = new ForumStatisticsFragment();
		fragment.setArguments(arguments);
		// Replacing android.R.id.content makes the fragment fill the screen.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
