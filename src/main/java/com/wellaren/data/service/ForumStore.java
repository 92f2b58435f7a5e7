/*
 * Talks to each forum module's server in JSON over HttpURLConnection and holds the client session:
 * the module last looked up, the login token, and the forum and account read last. Every call that
 * takes an id resolves its module first, which also makes it current. login takes no id, so it
 * needs a lookup before it. request sends the token whenever one is held and turns any status of
 * 400 or more into a RefusedException.
 */
package com.wellaren.data.service;

import com.wellaren.entity.forum.ForumModuleSettings;
import com.wellaren.entity.forum.ForumStatistics;
import com.wellaren.helper.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * The forum modules' sessions and what their forums' servers give, over HTTP + JSON at each
 * module's forum address.
 */
public class ForumStore {
	/** What the store last loaded; reused by loadSettings / fetchAccount while set. */
	public ForumModuleSettings.Forum cachedForum;
	/**
	 * fetchAccount fills this only while it is null. It is then attached to each module asked for
	 * until something sets it back to null.
	 */
	public ForumModuleSettings.Account cachedAccount;
	private final List<ForumModuleSettings> modules;
	/** The module last asked for: login goes to its forum. */
	private ForumModuleSettings current;
	/**
	 * Null before any login and after signOut; isLoggedIn checks nothing else.
	 */
	private String sessionToken;

	public ForumStore(List<ForumModuleSettings> modules) {
		this.modules = modules;
	}

	/**
	 * A match becomes current as a side effect; an unknown id throws.
	 */
	public ForumModuleSettings getSettings(long moduleId) {
		for (ForumModuleSettings module : modules) {
			if (module.moduleId == moduleId) {
				current = module;
				return module;
			}
		}
		throw new IllegalArgumentException("No forum module " + moduleId);
	}

	public void loadSettings(long moduleId) throws IOException, JSONException {
		ForumModuleSettings module = getSettings(moduleId);
		if (cachedForum == null) {
			JSONObject json = request(module, "GET", "forum", null);
			ForumModuleSettings.Forum forum = new ForumModuleSettings.Forum();
			// A flag the server leaves out becomes "0", which the can… checks of
			// ForumModuleSettings read as off.
			forum.signUpEnabled = json.optString("signUpEnabled", "0");
			forum.peopleEnabled = json.optString("peopleEnabled", "0");
			forum.searchEnabled = json.optString("searchEnabled", "0");
			forum.messageEnabled = json.optString("messageEnabled", "0");
			forum.conversationEnabled = json.optString("conversationEnabled", "0");
			cachedForum = forum;
		}
		module.forum = cachedForum;
	}

	public boolean isLoggedIn() {
		return sessionToken != null;
	}

	/** Logs in to the forum of the module last asked for; throws when the server refuses. */
	public void login(String userName, String password) throws IOException, JSONException {
		JSONObject credentials = new JSONObject().put("userName", userName).put("password", password);
		// A refusal throws before the assignment, so a failed login keeps any earlier token.
		sessionToken = request(current, "POST", "login", credentials).getString("token");
	}

	public void fetchAccount(long moduleId) throws IOException, JSONException {
		ForumModuleSettings module = getSettings(moduleId);
		if (cachedAccount == null) {
			JSONObject json = request(module, "GET", "account", null);
			ForumModuleSettings.Account account = new ForumModuleSettings.Account();
			account.userName = json.getString("userName");
			account.userId = json.getLong("userId");
			// userName and userId must be present; a missing avatarUrl becomes null.
			account.avatarUrl = json.optString("avatarUrl", null);
			cachedAccount = account;
		}
		module.account = cachedAccount;
	}

	/** Ends the server session; true when the server ended it. */
	public boolean signOut(long moduleId) {
		try {
			request(getSettings(moduleId), "POST", "logout", null);
			return true;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return false;
		} finally {
			// The token is dropped even when the request fails, so the client counts as signed out
			// either way.
			sessionToken = null;
		}
	}

	/**
	 * Only refusals become a failed result carrying the server's message; network and parse errors
	 * still throw.
	 */
	public ServiceResult<ForumStatistics> getStatistics(long moduleId) throws IOException, JSONException {
		ServiceResult<ForumStatistics> result = new ServiceResult<ForumStatistics>();
		try {
			JSONObject json = request(getSettings(moduleId), "GET", "statistics", null);
			ForumStatistics statistics = new ForumStatistics();
			statistics.totalThreads = count(json, "totalThreads");
			statistics.totalPosts = count(json, "totalPosts");
			statistics.totalMembers = count(json, "totalMembers");
			statistics.activeMembers = count(json, "activeMembers");
			statistics.totalOnline = count(json, "totalOnline");
			statistics.guestOnline = count(json, "guestOnline");
			result.data = statistics;
			result.success = true;
		} catch (RefusedException ex) {
			result.message = ex.getMessage();
		}
		return result;
	}

	private static Long count(JSONObject json, String name) throws JSONException {
		// isNull is true both for a missing key and for JSON null, so either one gives a null
		// count.
		return json.isNull(name) ? null : json.getLong(name);
	}

	private JSONObject request(ForumModuleSettings module, String method, String path, JSONObject body)
			throws IOException, JSONException {
		// The path is joined to the module url by plain concatenation, with no separator added.
		HttpURLConnection connection = (HttpURLConnection) new URL(module.url + path).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod(method);
			if (sessionToken != null) {
				connection.setRequestProperty("X-Session", sessionToken);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.toString().getBytes("UTF-8"));
				}
			}
			int code = connection.getResponseCode();
			// Below 400 the body is read from the input stream, otherwise from the error stream;
			// in both cases it must parse as a JSON object.
			try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				if (code >= 400) {
					// The server's "message" is used when present; e.g. a 401 without one gives
					// "HTTP 401".
					throw new RefusedException(json.optString("message", "HTTP " + code));
				}
				return json;
			}
		} finally {
			// Runs on every path, including the throws above.
			connection.disconnect();
		}
	}

	/** The server answered and refused, with its message. */
	static final class RefusedException extends IOException {
		RefusedException(String message) {
			super(message);
		}
	}
}
