/*
 * Conversations screen: the extras screen titled with the conversations string.
 */
package com.wellaren.activity.forum;

import com.techbuzzin.media.R;

public class ForumConversationActivity extends ForumScreenActivity {
	public ForumConversationActivity() {
		super(R.string.conversations);
	}
}
