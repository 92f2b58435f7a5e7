/*
 * Sign-up screen: the extras screen titled with the sign-up string.
 */
package com.wellaren.activity.forum;

import com.techbuzzin.media.R;

public class ForumSignUpActivity extends ForumScreenActivity {
	public ForumSignUpActivity() {
		super(R.string.sign_up);
	}
}
