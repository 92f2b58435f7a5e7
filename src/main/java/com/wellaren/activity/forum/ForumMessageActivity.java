/*
 * Messages screen: the extras screen titled with the messages string.
 */
package com.wellaren.activity.forum;

import com.techbuzzin.media.R;

public class ForumMessageActivity extends ForumScreenActivity {
	public ForumMessageActivity() {
		super(R.string.messages);
	}
}
