/*
 * Search screen: the extras screen titled with the search string.
 */
package com.wellaren.activity.forum;

import com.techbuzzin.media.R;

public class ForumSearchActivity extends ForumScreenActivity {
	public ForumSearchActivity() {
		super(R.string.search);
	}
}
