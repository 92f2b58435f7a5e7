/*
 * Keeps one user name and one password per forum module in the private "forum_accounts"
 * preferences. The key is the prefix plus the module id, so module 1 uses "userName.1" and
 * "password.1". A read returns null when nothing is stored.
 */
package com.wellaren.data.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.entity.forum.ForumModuleSettings;

/** Each forum module's user name and password, kept in SharedPreferences. */
public class AccountStore {
	private final SharedPreferences preferences;

	public AccountStore(Context context) {
		this.preferences = context.getSharedPreferences("forum_accounts", Context.MODE_PRIVATE);
	}

	public String getUserName(ForumModuleSettings session) {
		return preferences.getString("userName." + session.moduleId, null);
	}

	public String getPassword(ForumModuleSettings session) {
		return preferences.getString("password." + session.moduleId, null);
	}

	/** null removes it. */
	public void setUserName(ForumModuleSettings session, String userName) {
		put("userName." + session.moduleId, userName);
	}

	/** null removes it. */
	public void setPassword(ForumModuleSettings session, String password) {
		put("password." + session.moduleId, password);
	}

	/**
	 * apply() updates memory at once and writes to disk later, so a get that follows sees the new
	 * value; each field is saved with its own editor.
	 */
	private void put(String key, String value) {
		if (value == null) {
			preferences.edit().remove(key).apply();
		} else {
			preferences.edit().putString(key, value).apply();
		}
	}
}
