/*
 * Opens the match screen for a matchid extra and checks what it builds from the served
 * match_<id>.js page. That covers the team names and logos, the score, the info rows parsed from
 * an HTML fragment, and the goal and card events of both teams merged by minute. The server field
 * is shared with tearDown. The returned controller lets tests send a new intent or destroy the
 * activity after the first load.
 */
package taltavio.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {
	/**
	 * Three entries split by <br>. The tests expect the rows in the order Week, the linked stadium
	 * name "Arena Norte", then Spectators.
	 */
	private static final String INFOS = "Week: 3<br>Spectators: 45000<br><a href=s><img src=pitch.png>Arena Norte</a>";
	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	/**
	 * Team A's events and team B's events are separated by '~' within each team, with the type
	 * letter, then the minute, then the player name at the end. Team id 999 has no logo, so it
	 * shows back_team.
	 */
	private static String page(String id, String score, String infos) {
		return "// match\n" + Stub.dh("20/6/2026")
				+ Stub.mc(id, "16:00", "168:Brazil", "g|30|1|Silva~y|75|2|Costa", score, "999:Nowhere", "r|30|3|Kovac~g|12|4|Modric", infos);
	}

	/**
	 * The controller is returned rather than the activity so tests can call newIntent and destroy
	 * on the same instance.
	 */
	private ActivityController<MatchActivity> open(String id) throws InterruptedException {
		ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class,
				new Intent().putExtra("matchid", id)).setup();
		Stub.settle();
		return controller;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource the image was created from, such as R.drawable.g or
	 * R.drawable.back_team.
	 */
	private static int icon(View parent, int id) {
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void matchShowsTeamsScoreInfosAndEventsOfBothTeamsByMinute() throws Exception {
		server = Stub.serve(Map.of("match_7.js", page("7", "2|1", INFOS)));
		MatchActivity match = open("7").get();
		assertTrue(server.requests.contains("GET /match_7.js"));
		assertEquals(View.VISIBLE, match.findViewById(R.id.match_view).getVisibility());
		assertEquals(View.GONE, match.findViewById(R.id.progress_match).getVisibility());
		assertEquals("Brazil", text(match.getWindow().getDecorView(), R.id.detail_match_teama_name));
		assertEquals("2 : 1", text(match.getWindow().getDecorView(), R.id.detail_match_score));
		assertEquals("Nowhere", text(match.getWindow().getDecorView(), R.id.detail_match_teamb_name));
		ImageView logoA = match.findViewById(R.id.detail_match_teama_logo);
		assertEquals(60, ((BitmapDrawable) logoA.getDrawable()).getBitmap().getHeight());
		assertEquals(R.drawable.back_team, icon(match.getWindow().getDecorView(), R.id.detail_match_teamb_logo));

		LinearLayout infos = match.findViewById(R.id.detail_match_infos);
		assertEquals(3, infos.getChildCount());
		assertEquals("Week", text(infos.getChildAt(0), R.id.typeInfo));
		assertEquals("3", text(infos.getChildAt(0), R.id.nomInfo));
		assertEquals("Arena Norte", text(infos.getChildAt(1), R.id.nomInfo));
		assertEquals("45000", text(infos.getChildAt(2), R.id.nomInfo));

		LinearLayout events = match.findViewById(R.id.detail_match_highlights);
		// Merged by minute, 12 (B), 30 (A), 30 (B) and 75 (A) make four rows. Team A's events fill
		// the eventa views and team B's the eventb views.
		assertEquals(4, events.getChildCount());
		assertEquals("12'", text(events.getChildAt(0), R.id.league_match_eventb_minute));
		assertEquals("Modric", text(events.getChildAt(0), R.id.league_match_eventb_player));
		assertEquals(R.drawable.g, icon(events.getChildAt(0), R.id.league_match_eventb_type_logo));
		// at the same minute team A's event comes first
		assertEquals("Silva", text(events.getChildAt(1), R.id.league_match_eventa_player));
		assertEquals("30'", text(events.getChildAt(2), R.id.league_match_eventb_minute));
		assertEquals(R.drawable.r, icon(events.getChildAt(2), R.id.league_match_eventb_type_logo));
		assertEquals("75'", text(events.getChildAt(3), R.id.league_match_eventa_minute));
		assertEquals(R.drawable.y, icon(events.getChildAt(3), R.id.league_match_eventa_type_logo));
	}

	@Test
	public void updateAndNewIntentLoadTheMatchAgain() throws Exception {
		server = Stub.serve(Map.of("match_7.js", page("7", "2|1", INFOS)));
		ActivityController<MatchActivity> controller = open("7");
		// The server is swapped for one with a new score and a second match, so the update reload
		// and the new intent each read fresh data.
		server.stop();
		server = Stub.serve(Map.of("match_7.js", page("7", "3|1", INFOS), "match_8.js", page("8", "0|0", INFOS)));
		controller.get().onClickUpdateButton(null);
		Stub.settle();
		assertEquals("3 : 1", text(controller.get().getWindow().getDecorView(), R.id.detail_match_score));
		// A new intent with another matchid loads that match into the same activity.
		controller.newIntent(new Intent().putExtra("matchid", "8"));
		Stub.settle();
		assertEquals("0 : 0", text(controller.get().getWindow().getDecorView(), R.id.detail_match_score));
		assertTrue(server.requests.contains("GET /match_8.js"));
	}

	@Test
	public void emptyInfosAreLeftOut() throws Exception {
		// An empty score shows "-- : --". "Week: <br>" has no value, so no info row is added.
		server = Stub.serve(Map.of("match_7.js", page("7", "", "Week: <br>")));
		MatchActivity match = open("7").get();
		assertEquals("-- : --", text(match.getWindow().getDecorView(), R.id.detail_match_score));
		assertEquals(0, ((LinearLayout) match.findViewById(R.id.detail_match_infos)).getChildCount());
	}

	@Test
	public void pageWithoutExactlyOneMatchKeepsTheProgress() throws Exception {
		// For id 7 the page holds two matches, and match_404.js is not served at all. Both cases
		// leave the spinner up and the match view hidden.
		server = Stub.serve(Map.of("match_7.js", page("7", "2|1", INFOS) + page("8", "0|0", INFOS)));
		for (String id : new String[] { "7", "404" }) {
			MatchActivity match = open(id).get();
			assertEquals(View.VISIBLE, match.findViewById(R.id.progress_match).getVisibility());
			assertEquals(View.GONE, match.findViewById(R.id.match_view).getVisibility());
		}
	}

	@Test
	public void stoppageTimeEventsComeAfterTheirMinute() throws Exception {
		server = Stub.serve(Map.of("match_7.js", "// match\n" + Stub.dh("20/6/2026")
				+ Stub.mc("7", "16:00", "168:Brazil", "g|90+3|1|Silva~g|45+1|2|Costa", "2|1", "999:Nowhere", "g|46|3|Kovac~y|90|4|Modric", "")));
		LinearLayout events = open("7").get().findViewById(R.id.detail_match_highlights);
		assertEquals(4, events.getChildCount());
		assertEquals("45+1'", text(events.getChildAt(0), R.id.league_match_eventa_minute));
		assertEquals("46'", text(events.getChildAt(1), R.id.league_match_eventb_minute));
		assertEquals("90'", text(events.getChildAt(2), R.id.league_match_eventb_minute));
		assertEquals("90+3'", text(events.getChildAt(3), R.id.league_match_eventa_minute));
	}

	@Test
	public void aMatchLoadedAfterTheErrorIsShownAndTheRefreshEndsWithTheScreen() throws Exception {
		// Opened with no server, so the match view's first child shows the error. The later
		// successful load replaces it, leaving three children.
		ActivityController<MatchActivity> controller = open("7");
		controller.get().onClickUpdateButton(null);
		Stub.settle();
		LinearLayout matchView = controller.get().findViewById(R.id.match_view);
		assertEquals(controller.get().getString(R.string.error_occured), ((TextView) matchView.getChildAt(0)).getText().toString());

		server = Stub.serve(Map.of("match_7.js", page("7", "2|1", INFOS)));
		controller.get().onClickUpdateButton(null);
		Stub.settle();
		assertEquals(3, matchView.getChildCount());
		assertEquals("2 : 1", text(matchView, R.id.detail_match_score));
		assertEquals(4, ((LinearLayout) matchView.findViewById(R.id.detail_match_highlights)).getChildCount());

		controller.destroy();
		// After destroy, the update timer refuses new tasks with IllegalStateException, which is
		// how java.util.Timer reports a cancelled timer.
		assertThrows(IllegalStateException.class, () -> controller.get().updateService.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}
}
