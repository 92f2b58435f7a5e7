/*
 * People screen: the extras screen titled with the people string.
 */
package com.wellaren.activity.forum;

import com.techbuzzin.media.R;

public class ForumPeopleActivity extends ForumScreenActivity {
	public ForumPeopleActivity() {
		super(R.string.people);
	}
}
