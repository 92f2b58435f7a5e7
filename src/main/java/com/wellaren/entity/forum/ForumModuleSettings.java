/*
 * Holds one module's fixed settings from the app configuration, plus the forum and account that
 * ForumStore attaches later. The can… checks read the forum's "1"/"0" strings and stay false until
 * a forum is attached. A module counts as signed in once an account is attached.
 */
package com.wellaren.entity.forum;

/**
 * One forum module's session: the module's settings, the forum's own settings once loaded from
 * the server, and the account once fetched after login.
 */
public class ForumModuleSettings {
	public final long moduleId;
	public final String url;
	private final boolean peopleHidden;
	public Forum forum;
	public Account account;

	public ForumModuleSettings(long moduleId, String url, boolean peopleHidden) {
		this.moduleId = moduleId;
		this.url = url;
		this.peopleHidden = peopleHidden;
	}

	/**
	 * Depends only on the account field, not on any token held by ForumStore.
	 */
	public boolean isSignedIn() {
		return account != null;
	}

	public boolean canSearch() {
		// Any value other than exactly "1", including null, counts as off.
		return forum != null && "1".equals(forum.searchEnabled);
	}

	public boolean canMessage() {
		return forum != null && "1".equals(forum.messageEnabled);
	}

	public boolean canConversation() {
		return forum != null && "1".equals(forum.conversationEnabled);
	}

	public boolean isPeopleHidden() {
		return peopleHidden;
	}

	/** The forum's flags, each "1" or "0". */
	public static class Forum {
		public String signUpEnabled;
		public String peopleEnabled;
		public String searchEnabled;
		public String messageEnabled;
		public String conversationEnabled;
	}

	public static class Account {
		public String userName;
		public long userId;
		public String avatarUrl;
	}
}
