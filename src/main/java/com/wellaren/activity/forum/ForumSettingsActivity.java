/*
 * Settings screen: the extras screen titled with the settings string.
 */
package com.wellaren.activity.forum;

import com.techbuzzin.media.R;

public class ForumSettingsActivity extends ForumScreenActivity {
	public ForumSettingsActivity() {
		super(R.string.settings);
	}
}
