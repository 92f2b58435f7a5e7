/*
 * Boxed so that a count missing from the server's reply stays null instead of 0.
 */
package com.wellaren.entity.forum;

/** A forum's counts; null where the server leaves one out. */
public class ForumStatistics {
	public Long totalThreads;
	public Long totalPosts;
	public Long totalMembers;
	public Long activeMembers;
	public Long totalOnline;
	public Long guestOnline;
}
