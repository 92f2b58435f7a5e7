/*
 * Reads a user name and password, logs in on a worker thread through the shared ForumStore, and
 * saves both to the AccountStore only after the server accepts them. The module is looked up once
 * in onCreate. The background step looks it up again so that the store's current module is this
 * one when login runs.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.techbuzzin.media.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumModuleSettings;
import com.wellaren.helper.ErrorLogger;
import com.wellaren.util.AsyncTaskBase;

/**
 * Signs in to the forum of ARG_MODULE_ID; on success the account store keeps the credentials and
 * the screen finishes with RESULT_OK.
 */
public class ForumSignInActivity extends AppCompatActivity {
	private ApplicationContext context;
	private ForumModuleSettings session;
	private EditText userName;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.sign_in);
		setContentView(R.layout.forum_sign_in);
		context = (ApplicationContext) getApplicationContext();
		// A missing extra gives 0, and getSettings throws for an id that no module has, so the
		// caller must pass a valid module id.
		session = context.forumStore.getSettings(getIntent().getLongExtra("ARG_MODULE_ID", 0));
		userName = (EditText) findViewById(R.id.user_name);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signIn();
			}
		});
	}

	private void signIn() {
		final String name = userName.getText().toString();
		final String secret = password.getText().toString();
		// Both fields are checked before returning so each empty one gets its own error mark; if
		// either is empty, no request is sent.
		if (name.isEmpty()) {
			userName.setError(getString(R.string.required));
		}
		if (secret.isEmpty()) {
			password.setError(getString(R.string.required));
		}
		if (name.isEmpty() || secret.isEmpty()) {
			return;
		}
		new AsyncTaskBase() {
			@Override
			protected Object doInBackground() {
				try {
					context.forumStore.getSettings(session.moduleId);
					context.forumStore.login(name, secret);
					return null;
				} catch (Exception ex) {
					ErrorLogger.log(ex);
					// The exception comes back as the result so that onPostExecute can show its
					// message on the main thread.
					return ex;
				}
			}

			@Override
			protected void onPostExecute(Object error) {
				if (error != null) {
					// String.valueOf keeps a null message from failing; a server refusal carries
					// the server's own message.
					Toast.makeText(ForumSignInActivity.this, String.valueOf(((Exception) error).getMessage()),
							Toast.LENGTH_LONG).show();
					return;
				}
				context.accountStore.setUserName(session, name);
				context.accountStore.setPassword(session, secret);
				setResult(RESULT_OK);
				finish();
			}
		}.execute();
	}
}
