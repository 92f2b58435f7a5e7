/*
 * Profile screen: the extras screen titled with the profile string.
 */
package com.wellaren.activity.forum;

import com.techbuzzin.media.R;

public class ForumProfileActivity extends ForumScreenActivity {
	public ForumProfileActivity() {
		super(R.string.profile);
	}
}
