/*
 * Robolectric tests for the YoutubeChannel activity, run against a local stub server. The helpers
 * build feed pages as JSON strings, Stub.serve writes them to a temporary folder, and Stub.settle
 * waits until background loads reach the list. The tests check paging, retrying a failed page,
 * stopping at the feed's end, the handover to VideoPlayer, and the parsing in ExtractGoalsList.
 * Every server binds the same fixed port, so each test stops its server before it ends.
 */
package taltavio.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import beans.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YoutubeChannelTest {

	/**
	 * Builds an entry in the shape ExtractGoalsList reads. With more than one thumbnail, a larger
	 * image follows the small one. The parser keeps the last image, so "xyz" gets xyz.png and
	 * "abc" gets abc-small.png.
	 */
	private static String entry(String title, String id, int thumbnails) {
		String thumbs = "{\"url\":\"http://localhost:18080/" + id + "-small.png\"}"
				+ (thumbnails > 1 ? ",{\"url\":\"http://localhost:18080/" + id + ".png\"}" : "");
		return "{\"media$group\":{\"media$title\":{\"$t\":\"" + title + "\"},\"media$thumbnail\":[" + thumbs
				+ "],\"media$player\":[{\"url\":\"http://localhost:18080/watch?v=" + id + "&feature=feed\"}]}}";
	}

	/**
	 * For example, feed(31, 2) holds "Goal 31" and "Goal 32" with ids v31 and v32. Every entry
	 * except the first gets a leading comma.
	 */
	private static String feed(int from, int count) {
		StringBuilder entries = new StringBuilder();
		for (int i = from; i < from + count; i++) {
			entries.append(i > from ? "," : "").append(entry("Goal " + i, "v" + i, 2));
		}
		return "{\"feed\":{\"entry\":[" + entries + "]}}";
	}

	@Test
	public void videosArePagedAndATapPlaysTheVideo() throws Exception {
		// Each page file is named by the index of its first entry: videos_1 holds entries 1 to 8
		// and videos_31 holds 31 and 32.
		StubServer server = Stub.serve(Map.of("videos_1", feed(1, 8), "videos_31", feed(31, 2)));
		Locale device = Locale.getDefault();
		try {
			YoutubeChannel videos = Robolectric.buildActivity(YoutubeChannel.class).setup().get();
			Stub.settle();
			ListView list = videos.findViewById(R.id.listVideo);
			assertEquals(8, list.getAdapter().getCount());
			assertFalse(server.requests.contains("GET /videos_31"));
			TextView title = list.getChildAt(0).findViewById(R.id.nomVideo);
			assertEquals("Goal 1", title.getText().toString());

			// Selecting row 7, the last of eight, makes the activity fetch the next page, so the
			// list grows to 10 and row 9 is v32.
			list.setSelection(7);
			Stub.settle();
			assertTrue(server.requests.contains("GET /videos_31"));
			assertEquals(10, list.getAdapter().getCount());
			assertEquals("v32", ((Video) list.getAdapter().getItem(9)).getId());

			list.performItemClick(null, 9, 9);
			ShadowActivity.IntentForResult played = shadowOf(videos).getNextStartedActivityForResult();
			assertEquals(VideoPlayer.class.getName(), played.intent.getComponent().getClassName());
			assertEquals("v32", played.intent.getStringExtra("videoid"));

			Activity player = Robolectric.buildActivity(VideoPlayer.class, played.intent).setup().get();
			WebView view = player.findViewById(R.id.youtubeplayer);
			// The player gets the id without "&feature=feed", which confirms that the parser cut
			// the id.
			assertEquals("http://localhost:18080/watch?v=v32", shadowOf(view).getLastLoadedUrl());

			// Setting a different locale before the result arrives checks that the activity
			// applies it again when the player returns.
			videos.locale = "fr";
			shadowOf(videos).receiveResult(played.intent, Activity.RESULT_CANCELED, null);
			assertEquals("fr", videos.getResources().getConfiguration().locale.getLanguage());

			// Updating reloads from the first page, so videos_1 is asked twice and the list falls
			// back to 8 rows.
			videos.onClickUpdateButton(null);
			Stub.settle();
			assertEquals(List.of("GET /videos_1", "GET /videos_31", "GET /videos_1"),
					server.requests.stream().filter(r -> r.startsWith("GET /videos_")).collect(Collectors.toList()));
			assertEquals(8, ((ListView) videos.findViewById(R.id.listVideo)).getAdapter().getCount());
		} finally {
			// Applying a locale may change the JVM default, which would otherwise carry over into
			// later tests.
			Locale.setDefault(device);
			server.stop();
		}
	}

	private static long videoRequests(StubServer server) {
		return server.requests.stream().filter(r -> r.startsWith("GET /videos_")).count();
	}

	/**
	 * A 200-pixel upward drag gives the list a scroll without changing its selection, which can
	 * set off a new page load.
	 */
	private static void drag(ListView list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	@Test
	public void aFailedPageIsAskedAgainAtTheNextScrollAndTheFeedsEndStopsTheRequests() throws Exception {
		StubServer server = Stub.serve(Map.of("videos_1", feed(1, 8)));
		YoutubeChannel videos = Robolectric.buildActivity(YoutubeChannel.class).setup().get();
		Stub.settle();
		// With the server stopped, the load of the next page fails and the list keeps its 8 rows.
		server.stop();
		ListView list = videos.findViewById(R.id.listVideo);
		list.setSelection(7);
		Stub.settle();
		assertEquals(8, list.getAdapter().getCount());

		// The new server starts with an empty request log, so the counts below include only
		// requests made after the restart.
		server = Stub.serve(Map.of("videos_31", feed(31, 2)));
		try {
			drag(list);
			Stub.settle();
			assertTrue(server.requests.contains("GET /videos_31"));
			assertEquals(10, list.getAdapter().getCount());
			// the feed ends: the empty page after the last one is asked once
			list.setSelection(9);
			Stub.settle();
			drag(list);
			Stub.settle();
			// The last drag adds no request once the page the server lacks has been asked.
			assertEquals(2, videoRequests(server));
		} finally {
			server.stop();
		}
	}

	@Test
	public void extractGoalsListSkipsPrivateVideosAndCutsTheId() {
		// The "Private video" entry is dropped, leaving two videos.
		ArrayList<Video> videos = YoutubeChannel.ExtractGoalsList("{\"feed\":{\"entry\":[" + entry("Private video", "p1", 2) + ","
				+ entry("Opening goal", "abc", 1) + "," + entry("Late goal", "xyz", 2) + "]}}");
		assertEquals(2, videos.size());
		assertEquals("Opening goal", videos.get(0).getTitre());
		assertEquals("abc", videos.get(0).getId());
		assertEquals("http://localhost:18080/abc-small.png", videos.get(0).getImage());
		assertEquals("http://localhost:18080/xyz.png", videos.get(1).getImage());
		assertEquals(null, YoutubeChannel.ExtractGoalsList(null));
	}
}
