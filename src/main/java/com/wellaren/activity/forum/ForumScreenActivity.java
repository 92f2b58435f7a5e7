/*
 * A subclass passes only its title resource to the constructor. onCreate sets that title and fills
 * one TextView with a "key: value" line for each launch extra, so the screen shows exactly what
 * its caller sent.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * A screen of the larger app that the account screen opens: titled from a string resource,
 * showing the extras it is handed and nothing more.
 */
public abstract class ForumScreenActivity extends AppCompatActivity {
	private final int titleResId;

	protected ForumScreenActivity(int titleResId) {
		this.titleResId = titleResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleResId);
		StringBuilder text = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		// With no extras the view is left empty.
		if (extras != null) {
			// The TreeSet sorts the keys, so the order is stable; e.g. ARG_MODULE_ID comes before
			// ARG_USER_NAME.
			for (String key : new TreeSet<String>(extras.keySet())) {
				text.append(key).append(": ").append(extras.get(key)).append('\n');
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
