/*
 * Starts the Python forum server for one test, on the port of the first module's url. It serves a
 * temporary copy of the shipped forum data, edited by the test's DataChange. close stops it, so
 * try-with-resources limits it to one test. The server's merged output goes to a temporary log,
 * which signals readiness and lets tests count requests. The static helpers wait for AsyncTaskBase
 * work and read or tap views by their texts.
 */
package com.wellaren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Runs the forum server stand-in for a test, and reads and taps the screens. */
public final class ForumTesting implements AutoCloseable {
	private final Process server;
	private final File log;

	/** The stand-in on the port of the app's settings, with its shipped data as {@code change} leaves it. */
	public ForumTesting(DataChange change) throws Exception {
		// Both the script path and the data path resolve against the working directory.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/forum-server/forum.json").toPath()),
				StandardCharsets.UTF_8));
		change.apply(data);
		File dataFile = File.createTempFile("forum", ".json");
		dataFile.deleteOnExit();
		Files.write(dataFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		log = File.createTempFile("forum", ".log");
		log.deleteOnExit();
		// Using the port of the app's own url means the app reaches this server unchanged; e.g.
		// port 8080 in the url starts the server on 8080.
		int port = Uri.parse(app().settings.forumModules.get(0).url).getPort();
		// stderr is merged into the log, so a failed start puts the script's errors in the failure
		// message.
		server = new ProcessBuilder("python3", "stubs/forum-server/forum_server.py", String.valueOf(port), dataFile.getPath())
				.redirectErrorStream(true).redirectOutput(log).start();
		long end = System.currentTimeMillis() + 10000;
		// Polls the log every 20 ms for a "listening" line and fails after 10 s or if the process
		// dies.
		while (requests("listening") == 0) {
			if (!server.isAlive() || System.currentTimeMillis() > end) {
				fail("the forum server did not start: " + new String(Files.readAllBytes(log.toPath())));
			}
			Thread.sleep(20);
		}
	}

	public interface DataChange {
		void apply(JSONObject data) throws Exception;
	}

	public static ApplicationContext app() {
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	/** How many lines of the server's log hold {@code text}, such as "GET /statistics". */
	public int requests(String text) throws Exception {
		int count = 0;
		for (String line : Files.readAllLines(log.toPath())) {
			// Counts lines, not occurrences: two logged login requests give 2.
			count += line.contains(text) ? 1 : 0;
		}
		return count;
	}

	@Override
	public void close() throws Exception {
		server.destroy();
		// Waiting until the process ends keeps the servers of consecutive tests from overlapping.
		server.waitFor();
	}

	/** Waits until no background task runs and the main thread has done what they posted. */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		do {
			// Idling the main looper runs posted onPostExecute callbacks, and those may start
			// further tasks.
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("a background task did not end");
			}
			Thread.sleep(10);
		} while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AsyncTaskBase")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The non-empty texts of a view and its children, in order: a card's title, then its rows. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Invisible views, their subtrees and empty texts are skipped, so hidden rows drop out of
		// the list.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	public static List<String> texts(Activity activity, int id) {
		return texts(activity.findViewById(id));
	}

	/** Taps the card row whose label is {@code label}. */
	public static void tapRow(Activity activity, int cardId, String label) {
		ViewGroup card = (ViewGroup) activity.findViewById(cardId);
		for (int i = 0; i < card.getChildCount(); i++) {
			// Searches only the card's direct children, so the whole row is tapped rather than its
			// label.
			if (texts(card.getChildAt(i)).contains(label)) {
				card.getChildAt(i).performClick();
				return;
			}
		}
		fail("no row " + label + " in " + texts(card));
	}
}
