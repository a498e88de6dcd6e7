/*
 * Pins down how ContentExtractor turns fetched pages and feeds into beans: match lists from script
 * text, match details split on a marker, player, scorer, standings and winners tables, season
 * links, JSON week and match lists, a video feed and a news array. It also fetches pages in three
 * charsets. Each input is built inline from small strings, so every assertion ties one fragment of
 * markup to one field. Most extractors are also given null, blank or unmatched input, and the
 * tests record which return null and which an empty list.
 */
package helpers.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import beans.But;
import beans.Event;
import beans.Match;
import beans.News;
import beans.Player;
import beans.Team;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import taltavio.worldcup.Stub;

@RunWith(RobolectricTestRunner.class)
public class ContentExtractorTest {

	@Test
	public void matchListReadsDayAndMatchCalls() {
		// Four matches in one script; the "5/11/2012" string comes after the first, so only the
		// later three are expected to carry that date.
		String html = "<script>" + Stub.mc("1", "20:04", "168:<a href=t>Brazil-U23</a>", "g|12|7|Silva~z|1|8|Nobody~y|40|9|M&amp;M", "2|1",
				"176:Croatia", "", "Week: 4<br>Spectators: 5000<br><img src=pitch.png>Arena &amp; Park</a> Postponed")
				+ Stub.dh("5/11/2012") + Stub.mc("2", "20:42", "177:Mexico", "", "", "187:Cameroon", "r|88|3|Kovac", "2nd Half")
				+ Stub.mc("3", "18:3", "192:Spain", "", "<font color=red>3 : 0</font>", "196:Chile", "", "soon")
				+ Stub.mc("4", "21:00@x", "200:Peru", "", "<font color=red></font><font color=blue>1 : <font color=blue>4</font></font>",
						"203:Ghana", "", "") + "</script>";
		ArrayList<Match> matchs = ContentExtractor.ExtractMatchList(html);
		assertEquals(4, matchs.size());
		Match first = matchs.get(0);
		// The first match precedes any date and gets an empty string, not null.
		assertEquals("", first.getDate());
		assertEquals("1", first.getMatchId());
		// The expected hours show the rewriting: "20:04" becomes "20:00", "20:42" becomes "20:45",
		// "18:3" becomes "18:30" and "21:00@x" loses its suffix.
		assertEquals("20:00", first.getHour());
		assertEquals("168", first.getTeamAId());
		// The link markup and the "-U23" suffix are expected to be removed from "Brazil-U23".
		assertEquals("Brazil", first.getTeamA());
		assertEquals("2", first.getGoalsA());
		assertEquals("1", first.getGoalsB());
		assertEquals("176", first.getTeamBId());
		assertEquals("4", first.getWeek());
		assertEquals("5000", first.getSpectators());
		assertEquals("Arena & Park", first.getStaduim());
		assertEquals("POSTPONED", first.getStatus());
		// Three event entries yield only two events, and the second of them is the "y" entry.
		assertEquals(2, first.getEventsA().size());
		Event yellow = first.getEventsA().get(1);
		assertEquals("y", yellow.getType());
		// A quote mark is appended to the minute, and the "&amp;" entity in the name is decoded.
		assertEquals("40'", yellow.getMinute());
		assertEquals("M&M", yellow.getPlayerName());
		// Team B was given an empty event string, so its list is null, not empty.
		assertNull(first.getEventsB());

		Match second = matchs.get(1);
		assertEquals("5/11/2012", second.getDate());
		assertEquals("20:45", second.getHour());
		// An empty score gives "--" for both sides.
		assertEquals("--", second.getGoalsA());
		assertEquals("--", second.getGoalsB());
		assertEquals("Kovac", second.getEventsB().get(0).getPlayerName());
		assertEquals("2NDHALF", second.getStatus());
		assertEquals("5/11/2012", matchs.get(2).getDate());
		assertEquals("18:30", matchs.get(2).getHour());
		// The score is also read from inside font tags, "3 : 0" giving 3 and 0, and from nested
		// fonts as in the fourth match.
		assertEquals("3", matchs.get(2).getGoalsA());
		assertEquals("0", matchs.get(2).getGoalsB());
		assertEquals("SOON", matchs.get(2).getStatus());
		assertEquals("21:00", matchs.get(3).getHour());
		assertEquals("1", matchs.get(3).getGoalsA());
		assertEquals("4", matchs.get(3).getGoalsB());
		// An empty status string leaves the status null.
		assertNull(matchs.get(3).getStatus());
		// Null input gives an empty list, not null.
		assertEquals(0, ContentExtractor.ExtractMatchList(null).size());

		Match playing = new Match();
		playing.setDate("5/11/2012");
		playing.setTeamAId("192");
		playing.setTeamBId("196");
		// A match is found by its date together with both team ids; 5/11/2012 with 192 and 196
		// selects match "3".
		assertEquals("3", ContentExtractor.ExtractMatchPlaying(html, playing).get(0).getMatchId());
		playing.setTeamBId("999");
		// One team id that matches nothing gives an empty list; only null input gives null.
		assertEquals(0, ContentExtractor.ExtractMatchPlaying(html, playing).size());
		assertNull(ContentExtractor.ExtractMatchPlaying(null, playing));
	}

	@Test
	public void matchList2GroupsMatchesByLeague() {
		// Each lg call names the league of the matches that follow it, and the hour string here
		// also holds the date after "<br>&nbsp;".
		String html = "<script>lg(\"World &amp; Cup\",\"http://l/1\");"
				+ Stub.mc("1", "18:00 <br>&nbsp;12/06/2014", "168:Brazil", "", "3|1", "176:Croatia", "", "Week: 1<br>")
				+ Stub.mc("2", "13:00 <br>&nbsp;13/06/2014", "177:Mexico", "", "", "187:Cameroon", "", "")
				+ "lg(\"Friendly\",\"http://l/2\");" + Stub.mc("3", "21:00 <br>&nbsp;14/06/2014", "192:Spain", "", "1|1", "196:Chile", "", "")
				+ "mfooter " + Stub.mc("4", "10:00", "200:Peru", "", "", "203:Ghana", "", "") + "</script>";
		ArrayList<Match> matchs = ContentExtractor.ExtractMatchList2(html);
		// The fourth match, after "mfooter", is expected to be left out.
		assertEquals(3, matchs.size());
		assertEquals("World & Cup", matchs.get(0).getLeague());
		// "18:00 <br>&nbsp;12/06/2014" splits into the date "12/06/2014" and the hour "18:00".
		assertEquals("12/06/2014", matchs.get(0).getDate());
		assertEquals("18:00", matchs.get(0).getHour());
		assertEquals("3", matchs.get(0).getGoalsA());
		assertEquals("1", matchs.get(0).getWeek());
		assertEquals("World & Cup", matchs.get(1).getLeague());
		assertEquals("--", matchs.get(1).getGoalsB());
		assertEquals("Friendly", matchs.get(2).getLeague());
		assertEquals("14/06/2014", matchs.get(2).getDate());
	}

	@Test
	public void matchDetailsReadsBothTeamsSections() {
		String rowA = "<tr><td><nobr>23'</nobr></td><td><img src=g.gif></td><td><a href=main.aspx?player=7>Silva</a></td></tr>";
		String rowLate = "<tr><td><nobr><font color=red>90+3'</font></nobr></td><td><img src=y.gif></td><td><a href=main.aspx?player=8>Costa</a></td></tr>";
		String rowB = "<tr><td><nobr>5'</nobr></td><td><img src=r.gif></td><td><a href=main.aspx?player=9>Kovac</a></td></tr>";
		// "~#~" separates the sections: the hour, team A's table, a section not read into events,
		// and team B's table.
		Match match = ContentExtractor.ExtractMatchDetails("21:00~#~<table>" + rowA + rowLate + "~#~stats~#~<table>" + rowB);
		assertEquals("21:00", match.getHour());
		assertEquals(2, match.getEventsA().size());
		assertEquals("23'", match.getEventsA().get(0).getMinute());
		// The event type is the image's file name without ".gif".
		assertEquals("g", match.getEventsA().get(0).getType());
		assertEquals("Silva", match.getEventsA().get(0).getPlayerName());
		// A minute wrapped in font tags, "90+3'", is expected to come out empty while the player
		// is still read.
		assertEquals("", match.getEventsA().get(1).getMinute());
		assertEquals("Costa", match.getEventsA().get(1).getPlayerName());
		assertEquals("r", match.getEventsB().get(0).getType());
		assertEquals("Kovac", match.getEventsB().get(0).getPlayerName());
		// Without separators only the hour is read and the event lists stay null.
		assertNull(ContentExtractor.ExtractMatchDetails("21:00").getEventsA());
	}

	@Test
	public void teamPlayersAndScorersAreReadRowByRow() {
		// The second player is linked twice, by image and by name, yet yields one player.
		List<Player> players = ContentExtractor.ExtractTeamPlayers("<table><tr><td><a href=main.aspx?player=1>Silva</a></td>"
				+ "<td class=s_p>Forward</td><td class=s_g>9</td></tr><tr><td><a href=main.aspx?player=2><img src=p.png></a> "
				+ "<a href=main.aspx?player=2>Costa</a></td><td class=s_g>5</td></tr></table>");
		assertEquals(2, players.size());
		assertEquals("Silva", players.get(0).getPlayerName());
		assertEquals("Forward", players.get(0).getPosition());
		assertEquals("9", players.get(0).getNumber());
		assertEquals("Costa", players.get(1).getPlayerName());
		// The second row has no s_p cell, so its position is empty.
		assertEquals("", players.get(1).getPosition());
		assertEquals("5", players.get(1).getNumber());
		// Blank input gives null rather than an empty list.
		assertNull(ContentExtractor.ExtractTeamPlayers(" "));

		List<Player> scorers = ContentExtractor.ExtractScorers("<table><tr><td class=s_g>5</td><td><a href=main.aspx?player=1>Silva</a></td>"
				+ "<td class=s_p>FW</td><td class=s_g>9</td><td><a href='main.aspx?team=168'>Brazil</a></td></tr>"
				+ "<tr><td class=s_g>2</td><td class=s_t>-- unspecified --</td></tr>"
				+ "<tr><td class=s_g>1</td><td class=s_t>Own goal</td><td class=s_p>DF</td><td class=s_g>4</td>"
				+ "<td><a href='main.aspx?team=176'>Croatia</a></td></tr></table>");
		// Three rows give two scorers: the "-- unspecified --" row is dropped.
		assertEquals(2, scorers.size());
		assertEquals("5", scorers.get(0).getGoals());
		assertEquals("Silva", scorers.get(0).getPlayerName());
		assertEquals("FW", scorers.get(0).getPosition());
		assertEquals("9", scorers.get(0).getNumber());
		// The team id is taken from the link's "team=" value.
		assertEquals("168", scorers.get(0).getTeamId());
		assertEquals("Brazil", scorers.get(0).getTeam());
		// An s_t cell in place of a player link becomes the player name.
		assertEquals("Own goal", scorers.get(1).getPlayerName());
		assertEquals("Croatia", scorers.get(1).getTeam());
		assertNull(ContentExtractor.ExtractScorers(null));
	}

	@Test
	public void ranksReadStandingsRowsAndWinnersBetweenHeadings() {
		String row = "<td><a href='main.aspx?team=%s'>%s</a></td><td class=s_m><font color=black>3</font></td><td><font color=red>2</font></td>"
				+ "<td><font color=darkgreen>1</font></td><td><font color=gray>0</font></td><td><font color=#000088>4</font></td>"
				+ "<td class=s_g>6</td><td class=s_g>2</td><td class=s_g>4</td><td class=s_t>7</td><td class=s_m></td></tr>";
		// Ranks come from a green font or follow an up.gif image; the last row's rank "x" is not a
		// number, and that row is not returned.
		List<Team> teams = ContentExtractor.ExtractRanks("<table><tr><td class=s_m><font color=green>1</font></td>" + String.format(row, "168", "Brazil")
				+ "<tr><td class=s_m><img src=images/up.gif> 2</td>" + String.format(row, "176", "Croatia") + "<tr><td class=s_m>x</td></tr>");
		assertEquals(2, teams.size());
		Team brazil = teams.get(0);
		assertEquals("1", brazil.getRank());
		assertEquals("168", brazil.getTeamId());
		// The columns map in order: played, win, draw, loss and remaining from the font cells,
		// then goals for, goals against and difference from s_g cells, then points from s_t.
		assertEquals("3", brazil.getPalyed());
		assertEquals("2", brazil.getWin());
		assertEquals("1", brazil.getDraw());
		assertEquals("0", brazil.getLoss());
		assertEquals("4", brazil.getRemaining());
		assertEquals("6", brazil.getGoalsF());
		assertEquals("2", brazil.getGoalsA());
		assertEquals("4", brazil.getGoalsDiff());
		assertEquals("7", brazil.getPoints());
		assertEquals("2", teams.get(1).getRank());
		assertEquals("Croatia", teams.get(1).getTeamName());
		// Empty input gives null.
		assertNull(ContentExtractor.ExtractRanks(""));

		String style = "<td style=\"text-align:center;vertical-align:middle;font-size:18px;padding-top:0px;padding-bottom:0px;\">";
		// Only rows between the "Times Wons per Team" heading and the "Detailed Winners List"
		// heading count, so Croatia after the second heading is left out.
		List<Team> winners = ContentExtractor.ExtractWinners("<h2>Winners List - Times Wons per Team</h2><tr>" + style
				+ "5</td><td><a href='main.aspx?team=168'>Brazil</td></tr><tr>" + style + "4</td><td><a href='main.aspx?team=33'>Italy</td></tr>"
				+ "<h2>Detailed Winners List</h2><tr>" + style + "1</td><td><a href='main.aspx?team=176'>Croatia</td></tr>");
		assertEquals(2, winners.size());
		// A winners row puts the number of titles, "5", in rank.
		assertEquals("5", winners.get(0).getRank());
		assertEquals("168", winners.get(0).getTeamId());
		assertEquals("Brazil", winners.get(0).getTeamName());
		assertEquals("Italy", winners.get(1).getTeamName());
	}

	@Test
	public void seasonsWeeksAndJsonMatchesAreListed() {
		// Each link's query after "?" is returned in page order; null input gives an empty list.
		assertEquals(List.of("smonth=1&y=2014", "smonth=2&y=2014"),
				ContentExtractor.ExtractSeasionList("<a href=\"m?smonth=1&y=2014\">1</a><a href=\"m?smonth=2&y=2014\">2</a>"));
		assertEquals(0, ContentExtractor.ExtractSeasionList(null).size());
		// Only result objects with a "week" key contribute, so three results give "1" and "2".
		assertEquals(List.of("1", "2"), ContentExtractor.getweeks("{\"results\":[{\"week\":\"1\"},{\"week\":\"2\"},{\"day\":\"3\"}]}"));

		String match = "{\"matchid\":\"9\",\"teamAid\":\"168\",\"teamAname\":\"Brazil\",\"goalsA\":\"2\",\"teamBid\":\"176\","
				+ "\"teamBname\":\"Croatia\",\"goalsB\":\"1\",\"date\":\"12/06/2014\",\"hour\":\"17:00@GMT\",\"week\":\"1\",\"league\":\"Cup\"}";
		ArrayList<Match> matchs = ContentExtractor.getMatchs("{\"results\":[" + match + ",{\"matchid\":\"10\"}]}");
		// The result holding only a matchid is dropped.
		assertEquals(1, matchs.size());
		assertEquals("9", matchs.get(0).getMatchId());
		assertEquals("Croatia", matchs.get(0).getTeamB());
		// The "@GMT" suffix of "17:00@GMT" is removed.
		assertEquals("17:00", matchs.get(0).getHour());
		assertEquals("Cup", matchs.get(0).getLeague());
	}

	@Test
	public void goalsAndArticlesAreListed() {
		String entry = "{\"media$group\":{\"media$title\":{\"$t\":\"%s\"},\"media$thumbnail\":[{\"url\":\"s\"},{\"url\":\"big%s\"}],"
				+ "\"media$player\":[{\"url\":\"http://v/watch?v=%s\"}]}}";
		// Three entries whose player URLs end with "&f=1", with no "&" and with "&f=1" again.
		ArrayList<But> buts = ContentExtractor.ExtractGoalsList("{\"feed\":{\"entry\":[" + String.format(entry, "Goal", "1", "abc&f=1") + ","
				+ String.format(entry, "No end", "2", "xyz") + "," + String.format(entry, "Last", "3", "q&f=1") + "]}}");
		assertEquals(3, buts.size());
		assertEquals("Goal", buts.get(0).getTitre());
		// The second thumbnail's URL is taken, "big1", not the first one's "s".
		assertEquals("big1", buts.get(0).getImage());
		// The id is the text after "v=" up to the next "&".
		assertEquals("abc", buts.get(0).getId());
		// a player url without '&' ends at the url's end
		assertEquals("xyz", buts.get(1).getId());
		assertEquals("q", buts.get(2).getId());
		assertNull(ContentExtractor.ExtractGoalsList(null));

		// The array holds groups of four strings; the first is the link query and the fourth the
		// title.
		ArrayList<News> news = ContentExtractor.ExtractArticlesList("<script>var news = new Array (\"?n=101\",\"2014\",\"img\",\"Brazil wins\","
				+ "\"?n=102\",\"2014\",\"img\",\"Cup draw\");</script>");
		assertEquals(2, news.size());
		assertEquals("Brazil wins", news.get(0).getTitre());
		// The link query is appended to a base ending in "default.aspx".
		assertTrue(news.get(0).getURL().endsWith("default.aspx?n=101"));
		assertEquals("Cup draw", news.get(1).getTitre());
		// A page with no news array gives an empty list.
		assertEquals(0, ContentExtractor.ExtractArticlesList("<html></html>").size());
	}

	@Test
	public void pagesAreFetchedInTheirCharsets() throws Exception {
		File dir = Files.createTempDirectory("pages").toFile();
		// Each file is written in the charset that the matching fetch is expected to decode.
		Files.write(new File(dir, "latin").toPath(), "Caf\u00e9".getBytes("windows-1252"));
		Files.write(new File(dir, "utf8").toPath(), "Caf\u00e9 \u2013".getBytes("UTF-8"));
		Files.write(new File(dir, "arabic").toPath(), "\u0643\u0623\u0633".getBytes("windows-1256"));
		StubServer server = new StubServer(dir);
		try {
			// getHTML reads windows-1252, getHTML2 UTF-8 and getHTML3 windows-1256.
			assertEquals("Caf\u00e9", ContentExtractor.getHTML("http://localhost:18080/latin"));
			assertEquals("Caf\u00e9 \u2013", ContentExtractor.getHTML2("http://localhost:18080/utf8"));
			assertEquals("\u0643\u0623\u0633", ContentExtractor.getHTML3("http://localhost:18080/arabic"));
		} finally {
			server.stop();
		}
		// Once the server is stopped, the fetch returns an empty string instead of throwing.
		assertEquals("", ContentExtractor.getHTML("http://localhost:18080/latin"));
	}
}
