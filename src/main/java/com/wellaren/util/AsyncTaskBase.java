/*
 * execute runs onPreExecute on the calling thread, then doInBackground on a new thread, then
 * onPostExecute on the main looper with that result.
 */
package com.wellaren.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground() off the main thread, with onPreExecute() before it and
 * onPostExecute(Object) after it on the main thread.
 */
public abstract class AsyncTaskBase {
	public enum TaskStatus { PENDING, RUNNING, FINISHED }

	/** FINISHED once onPostExecute has run. */
	public volatile TaskStatus status = TaskStatus.PENDING;

	public final void execute() {
		// RUNNING is set before onPreExecute, so status shows the task as started at once.
		status = TaskStatus.RUNNING;
		onPreExecute();
		final Handler mainThread = new Handler(Looper.getMainLooper());
		// ForumTesting.settle finds running tasks by this thread's name.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground();
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						try {
							onPostExecute(result);
						} finally {
							// FINISHED is set even when onPostExecute throws.
							status = TaskStatus.FINISHED;
						}
					}
				});
			}
		}, "AsyncTaskBase").start();
	}

	protected abstract Object doInBackground();

	protected void onPreExecute() {
	}

	protected abstract void onPostExecute(Object result);

	/** For a cancelled task; nothing here cancels one. */
	protected void onCancelled() {
	}
}
