/*
 * Checks the ranking screen against a generated standings page of two groups with four teams each.
 * The group helper writes the table rows that ContentExtractor.ExtractRanks2 parses into Team
 * objects. The activity turns those into a list with a header row before each group, and the
 * update button reloads it. A separate test hits the screen with no server, and another calls the
 * extractor on its own.
 */
package taltavio.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import beans.Team;

import helpers.html.ContentExtractor;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

	/**
	 * Writes a group_title row, then one row per "id:name" team with rank i+1, 3 played and goal
	 * cells 6 and 2. The difference is 4-i and the points are 7-i, so the second team (i=1) gets
	 * rank 2, difference 3 and points 6.
	 */
	static String group(String title, String... teams) {
		StringBuilder html = new StringBuilder("<tr><td colspan=20 class=group_title>" + title + "</td></tr>");
		for (int i = 0; i < teams.length; i++) {
			html.append("<tr><td class=s_m>").append(i + 1).append("</td><td><a href='main.aspx?team=").append(teams[i].split(":")[0])
					.append("'>").append(teams[i].split(":")[1]).append("</a></td><td class=s_m>3</td><td><font color=red>2</font></td>")
					.append("<td><font color=darkgreen>1</font></td><td><font color=gray>0</font></td><td><font color=#000088>0</font></td>")
					.append("<td class=s_g>6</td><td class=s_g>2</td><td class=s_g>").append(4 - i).append("</td><td class=s_t>")
					.append(7 - i).append("</td><td class=s_m></td></tr>");
		}
		return html.toString();
	}

	/**
	 * Eight teams under two headers make the ten list rows. Position 0 is the Group A header, 1 to
	 * 4 its teams, 5 the Group B header and 6 to 9 its teams.
	 */
	static final String PAGE = "<table>" + group("Group A", "168:Brazil", "176:Croatia", "177:Mexico", "187:Cameroon")
			+ group("Group B", "192:Spain", "196:Chile", "200:Peru", "203:Ghana") + "</table>";

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Assumes the row background is a plain ColorDrawable, which holds for both header and team
	 * rows here.
	 */
	private static int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void rankingListsEachGroupUnderItsHeader() throws Exception {
		StubServer server = Stub.serve(Map.of("ranking_4656.html", PAGE));
		try {
			RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
			Stub.settle();
			ListView list = ranking.findViewById(R.id.league_ranking_gridview);
			assertEquals(10, list.getAdapter().getCount());
			assertEquals(View.GONE, ranking.findViewById(R.id.progress_league_ranking).getVisibility());
			// A header row reuses the team layout, with the group name in the team column, the
			// played and points labels in their columns, a dark red background and white text.
			View header = list.getAdapter().getView(5, null, list);
			assertEquals("Group B", text(header, R.id.league_ranking_team));
			assertEquals(ranking.getString(R.string.played), text(header, R.id.league_ranking_played));
			assertEquals(ranking.getString(R.string.points), text(header, R.id.league_ranking_points));
			assertEquals(Color.rgb(177, 0, 47), background(header));
			assertEquals(Color.WHITE, ((TextView) header.findViewById(R.id.league_ranking_team)).getCurrentTextColor());
			View second = list.getAdapter().getView(2, null, list);
			assertEquals("2", text(second, R.id.league_ranking_rank));
			assertEquals("Croatia", text(second, R.id.league_ranking_team));
			assertEquals("3", text(second, R.id.league_ranking_played));
			assertEquals("3", text(second, R.id.league_ranking_diff));
			assertEquals("6", text(second, R.id.league_ranking_points));
			// Team rows alternate: position 2 is light grey and position 3 is white.
			assertEquals(Color.rgb(240, 240, 240), background(second));
			assertEquals(Color.WHITE, background(list.getAdapter().getView(3, null, list)));

			ranking.onClickUpdateButton(null);
			Stub.settle();
			// The update button fetches the page a second time and rebuilds the same ten rows.
			assertEquals(2, server.requests.stream().filter(r -> r.equals("GET /ranking_4656.html")).count());
			assertEquals(10, ((ListView) ranking.findViewById(R.id.league_ranking_gridview)).getAdapter().getCount());
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverDownHidesTheSpinner() throws Exception {
		// With no server the load fails, so the spinner is hidden and no adapter is ever set.
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		Stub.settle();
		assertEquals(View.GONE, ranking.findViewById(R.id.progress_league_ranking).getVisibility());
		assertEquals(null, ((ListView) ranking.findViewById(R.id.league_ranking_gridview)).getAdapter());
	}

	@Test
	public void extractRanks2CarriesGroupTitlesToTeams() {
		// Each team carries the title of the group row above it. Index 3 is the last of Group A
		// and index 4 the first of Group B, with rank 1 and 7 points.
		ArrayList<Team> teams = ContentExtractor.ExtractRanks2("<html>" + PAGE);
		assertEquals(8, teams.size());
		assertEquals("Group A", teams.get(3).getLeague());
		assertEquals("Cameroon", teams.get(3).getTeamName());
		assertEquals("187", teams.get(3).getTeamId());
		assertEquals("Group B", teams.get(4).getLeague());
		assertEquals("1", teams.get(4).getRank());
		assertEquals("7", teams.get(4).getPoints());
		// Whitespace-only input yields null rather than an empty list.
		assertTrue(ContentExtractor.ExtractRanks2("  ") == null);
	}
}
