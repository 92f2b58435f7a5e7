/*
 * Builds the app-wide state once, when the process starts. It initialises Fresco, parses the raw
 * settings into Settings, and then creates the ForumStore over the parsed module list and the
 * AccountStore. The stores depend on settings, so this order matters. Screens reach all three by
 * casting getApplicationContext().
 */
package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.wellaren.data.service.AccountStore;
import com.wellaren.data.service.ForumStore;
import com.wellaren.entity.forum.ForumModuleSettings;
import com.techbuzzin.media.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The application object: the settings read from res/raw/settings.json at start, and the stores
 * that the screens share.
 */
public class ApplicationContext extends Application {
	public Settings settings;
	public ForumStore forumStore;
	public AccountStore accountStore;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		try (InputStream in = getResources().openRawResource(R.raw.settings)) {
			// The "\\A" delimiter makes next() return the whole stream as a single token.
			settings = new Settings(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
		} catch (Exception ex) {
			// Any read or parse failure stops the app at start instead of leaving settings null.
			throw new IllegalStateException("res/raw/settings.json cannot be read", ex);
		}
		forumStore = new ForumStore(settings.forumModules);
		accountStore = new AccountStore(this);
	}

	public static final class Settings {
		public final Theme theme = new Theme();
		public final List<ForumModuleSettings> forumModules = new ArrayList<ForumModuleSettings>();

		Settings(JSONObject json) throws Exception {
			// Both theme keys are required; getString throws if either one is missing.
			JSONObject theme = json.getJSONObject("theme");
			this.theme.PrimaryBgColor = theme.getString("PrimaryBgColor");
			this.theme.ActionBarBgColor = theme.getString("ActionBarBgColor");
			JSONArray modules = json.getJSONArray("forumModules");
			for (int i = 0; i < modules.length(); i++) {
				JSONObject module = modules.getJSONObject(i);
				// id and url must be present or parsing throws; peopleHidden defaults to false
				// when absent.
				forumModules.add(new ForumModuleSettings(module.getLong("id"), module.getString("url"),
						module.optBoolean("peopleHidden")));
			}
		}
	}

	public static final class Theme {
		/** "DARK" picks the dark layouts, anything else the light ones. */
		public String PrimaryBgColor;
		/** "#RRGGBB" */
		public String ActionBarBgColor;
	}
}
