/*
 * Puts the account screen fragment for the first configured forum module on screen and hands it
 * the results of sign-in and sign-up so it can reload. The fragment calls refreshMenu to have the
 * options menu rebuilt.
 */
package com.wellaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumAccountFragment;

/** The launcher: the account screen of the settings' forum module. */
public class MainActivity extends AppCompatActivity {
	/**
	 * Kept so onActivityResult can pass results straight to this fragment.
	 */
	private ForumAccountFragment accountFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext context = (ApplicationContext) getApplicationContext();
		Bundle arguments = new Bundle();
		// Only the first configured module is shown; an empty forumModules list makes get(0)
		// throw.
		arguments.putLong("ARG_MODULE_ID", context.settings.forumModules.get(0).moduleId);
		accountFragment = new ForumAccountFragment();
		accountFragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, accountFragment).commit();
	}

	public void refreshMenu() {
		supportInvalidateOptionsMenu();
	}

	/** Sign-in (3) and sign-up (7) results reload the account cards (request 111). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 || requestCode == 7) {
			refreshMenu();
			accountFragment.onActivityResult(111, resultCode, data);
		}
	}
}
