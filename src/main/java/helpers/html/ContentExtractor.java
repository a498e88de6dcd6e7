/*
 * Downloads web pages over HTTP and scrapes football data from them with plain string index
 * searches, producing Match, Event, Player, Team, News and But beans. The getHTML variants fetch a
 * page and decode its bytes in a fixed charset; their string result is what the Extract methods
 * take as input. Match lists come from script calls in the page: a dh( call sets the date for the
 * mc( calls after it, and an lg( call groups the mc( calls that follow it under a league. Each mc(
 * argument text goes to ExtractMatch or ExtractMatch2, which walk comma positions in a fixed order
 * and pass event fields to ExtractEvents. Other methods walk tables by cell markers such as
 * class=s_m>, class=s_g>, class=s_p> and class=s_t>, or read JSON with a "results" or "feed" root;
 * no state is kept between calls.
 */
package helpers.html;

import android.text.Html;
import android.util.Log;

import beans.But;
import beans.Event;
import beans.Match;
import beans.News;
import beans.Player;
import beans.Team;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most index checks use > 0 rather than >= 0, so a marker at the very start of the input counts as
 * not found.
 */
public class ContentExtractor {

	/**
	 * Scans "mc(" calls from left to right, parses each with ExtractMatch and gives it the date of
	 * the nearest "dh(" call before it. A date heading therefore applies to every later match
	 * until the next heading. Null input gives an empty list, and matches before any dh( get an
	 * empty date.
	 */
	public static ArrayList<Match> ExtractMatchList(String htmlString) {
		ArrayList<Match> result = new ArrayList<Match>();
		if (htmlString != null) {
			String debut = null;
			String fin = null;
			String date = "";
			int start = 0;
			int end = 0;
			int dh = htmlString.indexOf("dh(", start);
			int mc = htmlString.indexOf("mc(", end);
			while (mc > 0) {
				// A dh( is used only when it lies before the current mc(. When the next dh( is
				// further on, the previous date is kept for this match.
				if ((dh > 0) && (dh < mc)) {
					end = htmlString.indexOf(");", dh);
					debut = htmlString.substring(dh, end);
					date = ExtractMatchDate(debut);
				}
				// The call text runs up to the first ");" and does not include it. If no ");"
				// follows, indexOf returns -1 and substring throws.
				end = htmlString.indexOf(");", mc);
				fin = htmlString.substring(mc, end);
				Match match = ExtractMatch(fin);
				match.setDate(date);
				result.add(match);
				// Both markers are searched again from the end of the call just read, so the scan
				// always moves forward.
				dh = htmlString.indexOf("dh(", end);
				mc = htmlString.indexOf("mc(", end);
			}

		}

		return result;
	}

	/**
	 * Builds "a/b/c" from the first three comma-separated values after the opening parenthesis.
	 * Example: for "dh(1,2,3,x" the parenthesis is at 2 and the commas are at 4, 6 and 8, so the
	 * fields are "1", "2" and "3" and the result is "1/2/3". At least three commas must follow the
	 * parenthesis, or substring throws.
	 */
	public static String ExtractMatchDate(String htmlString) {
		String date = null;
		String data = null;
		int start = 0;
		int end = 0;
		start = htmlString.indexOf("(", 1);
		end = htmlString.indexOf(",", start + 1);
		// If a "<br>" comes before the first comma, the first value ends at the "<br>" instead of
		// at the comma.
		if ((htmlString.indexOf("<br>", start + 1) > 0) && (htmlString.indexOf("<br>", start + 1) < end)) {
			end = htmlString.indexOf("<br>", start + 1);
		}
		data = htmlString.substring(start + 1, end);
		date = data;
		start = end;
		end = htmlString.indexOf(",", start + 1);
		data = htmlString.substring(start + 1, end);
		date = date + "/";
		date = date + data;
		start = end;
		end = htmlString.indexOf(",", start + 1);
		data = htmlString.substring(start + 1, end);
		date = date + "/";
		date = date + data;
		return date;
	}

	/**
	 * Parses the argument text of one mc( call into a Match. "&nbsp;" becomes a space before any
	 * field is read.
	 */
	public static Match ExtractMatch(String htmlString) {
		String text = htmlString.replace("&nbsp;", " ");
		Match match = new Match();
		String data = null;
		int debut = 0;
		int fin = 0;
		// The match id is the second argument, the text between the first comma after index 1 and
		// the next comma. Example: "mc(5,1234,..." gives "1234".
		debut = text.indexOf(",", 1);
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 1, fin);
		match.setMatchId(data);
		// Two more commas are skipped. The next field is the hour, read without its first and last
		// characters, which for a quoted argument are the quotes.
		debut = text.indexOf(",", fin + 1);
		debut = text.indexOf(",", debut + 1);
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		// Everything from the first "<" on is removed, along with the one character before it. A
		// "<" at index 0 stays because the test is > 0.
		debut = data.indexOf("<", 0);
		if (debut > 0) {
			data = data.substring(0, debut - 1);
		}
		data = data.replace("~", "").trim();
		if (data.indexOf("@") > 0) {
			data = data.substring(0, data.indexOf("@"));
		}
		// Normalises the hour. A value shorter than five characters gets "0" appended; then a
		// five-character value whose fourth character is '0' or '4' has its last digit set to "0"
		// or "5". Example: "20:4" becomes "20:40" and then "20:45", "20:03" becomes "20:00", and
		// "20:47" stays as it is.
		if ((data.length() < 5) && (data.length() > 0)) {
			data = data + "0";
		}
		if ((data.length() == 5) && (data.charAt(3) == '0')) {
			data = data.substring(0, 4) + "0";
		}
		if ((data.length() == 5) && (data.charAt(3) == '4')) {
			data = data.substring(0, 4) + "5";
		}
		// Anything past five characters is cut, so "20:45x" becomes "20:45". ExtractMatch2 has no
		// such step.
		if (data.length() > 5) {
			data = data.substring(0, 5);
		}
		match.setHour(data);
		// The team A id is the field right after the hour; fin still points at the comma that
		// closed the hour.
		debut = fin;
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 1, fin);
		match.setTeamAId(data);
		// One field is skipped, and the next quoted field holds the team A name, which may be
		// wrapped in a tag.
		debut = text.indexOf(",", fin + 1);
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		debut = fin;
		// Text up to and including the first ">" is dropped, which removes a leading opening tag.
		// Html.fromHtml then decodes entities, and the name is cut at the first "-" unless that
		// "-" is its first character.
		fin = data.indexOf(">", 0);
		if (fin > 0) {
			data = data.substring(fin + 1);
		}
		data = Html.fromHtml(data).toString();
		if (data.indexOf("-") > 0) {
			data = data.substring(0, data.indexOf("-"));
		}
		match.setTeamA(data);
		// The events field ends at the next comma that is followed by a quote. Its edge characters
		// are stripped before ExtractEvents, which returns null when nothing is left.
		fin = text.indexOf(",\"", debut + 1);
		match.setEventsA(ExtractEvents(text.substring(debut + 2, fin - 1)));
		// The score field comes next. debut moves to its closing comma so that the team B id is
		// read after it.
		debut = fin;
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		debut = fin;
		// An empty score field is stored as "--" for both sides.
		if (data.equalsIgnoreCase("")) {
			match.setGoalsA("--");
			match.setGoalsB("--");
		} else {
			// Coloured form: goals A are the two characters after the ">" that closes the first
			// color= tag, trimmed. When those begin with "<", the tag was empty and the next
			// color= tag is used instead.
			fin = data.indexOf("color=", 0);
			if (fin > 0) {
				fin = data.indexOf(">", fin);
				match.setGoalsA(data.substring(fin + 1, fin + 3).trim());
				if (match.getGoalsA().startsWith("<", 0)) {
					match.setGoalsA("");
					fin = data.indexOf("color=", fin + 1);
					if (fin > 0) {
						fin = data.indexOf(">", fin);
						match.setGoalsA(data.substring(fin + 1, fin + 3).trim());
					}
				}
				// Goals B are the single character two positions after the following ":". When
				// that character is "<", the next color= tag supplies up to two characters with
				// "<" removed.
				fin = data.indexOf(":", fin);
				match.setGoalsB(data.substring(fin + 2, fin + 3).trim());
				if (match.getGoalsB().startsWith("<", 0)) {
					match.setGoalsB("");
					fin = data.indexOf("color=", fin);
					if (fin > 0) {
						fin = data.indexOf(">", fin);
						match.setGoalsB(data.substring(fin + 1, fin + 3));
						match.setGoalsB(match.getGoalsB().replace("<", "").trim());
					}
				} else {
					match.setGoalsB(match.getGoalsB().replace("<", "").trim());
				}
			} else {
				// Plain form "a|b": goals are set only when there are exactly two tokens;
				// otherwise both stay unset.
				StringTokenizer st = new StringTokenizer(data, "|");
				if (st.countTokens() == 2) {
					match.setGoalsA(st.nextToken());
					match.setGoalsB(st.nextToken());
				}
			}
		}
		// Team B fields repeat the team A steps in the same order: id, skipped field, name,
		// events.
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 1, fin);
		match.setTeamBId(data);
		debut = text.indexOf(",", fin + 1);
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		debut = fin;
		fin = data.indexOf(">", 0);
		if (fin > 0) {
			data = data.substring(fin + 1);
		}
		data = Html.fromHtml(data).toString();
		if (data.indexOf("-") > 0) {
			data = data.substring(0, data.indexOf("-"));
		}
		match.setTeamB(data);
		fin = text.indexOf(",\"", debut + 1);
		match.setEventsB(ExtractEvents(text.substring(debut + 2, fin - 1)));
		debut = fin;
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		int debutInfos;
		int finInfos;
		String dataInfos;
		dataInfos = "";
		// The week is the text after "Week:" (5 characters) up to the next "<br>". When the label
		// is missing, indexOf gives -1 and the "<br>" search starts from 0, which is why both
		// indices are checked.
		debutInfos = text.indexOf("Week:", 0);
		finInfos = text.indexOf("<br>", debutInfos);
		if (debutInfos != -1 && finInfos != -1) {
			dataInfos = text.substring(debutInfos + 5, finInfos).trim();
		}
		// A second label is tried after "Week:". When both labels are present, this one's value
		// replaces the first.
		debutInfos = text.indexOf("\u00d8\u00a7\u00d9\u201e\u00d8\u00a3\u00d8\u00b3\u00d8\u00a8\u00d9\u02c6\u00d8\u00b9", 0);
		finInfos = text.indexOf("<br>", debutInfos);
		if (debutInfos != -1 && finInfos != -1) {
			dataInfos = text.substring(debutInfos + 8, finInfos).trim();
		}
		match.setWeek(dataInfos);
		dataInfos = "";
		// Spectators follow the same two-label rule; 11 is the length of "Spectators:".
		debutInfos = text.indexOf("Spectators:", 0);
		finInfos = text.indexOf("<br>", debutInfos);
		if (debutInfos != -1 && finInfos != -1) {
			dataInfos = text.substring(debutInfos + 11, finInfos).trim();
		}
		debutInfos = text.indexOf("\u00d8\u00b9\u00d8\u00af\u00d8\u00af \u00d8\u00a7\u00d9\u201e\u00d8\u00ac\u00d9\u2026\u00d9\u2021\u00d9\u02c6\u00d8\u00b1", 0);
		finInfos = text.indexOf("<br>", debutInfos);
		if (debutInfos != -1 && finInfos != -1) {
			dataInfos = text.substring(debutInfos + 13, finInfos).trim();
		}
		match.setSpectators(dataInfos);
		dataInfos = "";
		// The stadium is the link text after "pitch.png>" (10 characters) up to "</a>",
		// HTML-decoded. Without that marker it is an empty string.
		int debutstad = text.indexOf("pitch.png>", 0);
		if (debutstad > 0) {
			int finstad = text.indexOf("</a>", debutstad);
			dataInfos = text.substring(debutstad + 10, finstad).trim();
		}
		dataInfos = Html.fromHtml(dataInfos).toString();
		match.setStaduim(dataInfos);
		// The status comes from the first keyword found in this order, so text holding both
		// "Postponed" and "playing" becomes POSTPONED. With no keyword the status stays unset.
		if (text.indexOf("Postponed", 0) > 0) {
			match.setStatus("POSTPONED");
		} else if (text.indexOf("soon", 0) > 0) {
			match.setStatus("SOON");
		} else if (text.indexOf("playing", 0) > 0) {
			match.setStatus("PLAYING");
		} else if (text.indexOf("2nd Half", 0) > 0) {
			match.setStatus("2NDHALF");
		} else if (text.indexOf("Half Time", 0) > 0) {
			match.setStatus("HALFTIME");
		} else if (text.indexOf("1st Half", 0) > 0) {
			match.setStatus("1STHALF");
		}
		return match;
	}

	/**
	 * Splits the field on "~" into entries, then each entry on "|" into type, minute, player id
	 * and player name, in that order. Null or blank input returns null, not an empty list. Entries
	 * of type "z" are skipped, and missing trailing fields stay unset. Example: "g|37|9|A&amp;B"
	 * gives type "g", minute "37'", id "9" and name "A&B".
	 */
	private static ArrayList<Event> ExtractEvents(String htmlString) {
		ArrayList<Event> eventsList = null;
		if (htmlString != null) {
			htmlString = htmlString.trim();
			if (htmlString.length() != 0) {
				// "&#8209;" is turned into a plain "-" before any splitting.
				htmlString = htmlString.replace("&#8209;", "-");
				eventsList = new ArrayList<Event>();

				StringTokenizer st = new StringTokenizer(htmlString, "~");
				while (st.hasMoreTokens()) {
					String entry = st.nextToken();
					if (entry.length() > 0) {
						Event event = new Event();
						String tmp = null;
						// StringTokenizer drops empty tokens, so the empty field in "g||9" shifts
						// later values one position to the left.
						StringTokenizer st2 = new StringTokenizer(entry, "|");
						if (st2.hasMoreTokens()) {
							tmp = st2.nextToken();
							event.setType(tmp);
							// Because continue runs before the add, a "z" entry never reaches the
							// list.
							if (event.getType().equalsIgnoreCase("z")) {
								continue;
							}
						}
						if (st2.hasMoreTokens()) {
							tmp = st2.nextToken();
							tmp = tmp + "'";
							event.setMinute(tmp);
						}
						if (st2.hasMoreTokens()) {
							tmp = st2.nextToken();
							event.setPlayerId(tmp);
						}

						if (st2.hasMoreTokens()) {
							tmp = st2.nextToken();
							event.setPlayerName(Html.fromHtml(tmp).toString());

						}
						eventsList.add(event);
					}
				}
			}
		}

		return eventsList;
	}

	/**
	 * Each "?player=" link starts a row that ends at the next "</tr>". The link text is the name,
	 * and the first class=s_p> and class=s_g> cells before the row end give position and number,
	 * each empty when absent. Null or blank input returns null; no link at all returns an empty
	 * list.
	 */
	public static ArrayList<Player> ExtractTeamPlayers(String htmlString) {
		ArrayList<Player> playersList = null;
		if (htmlString != null) {
			htmlString = htmlString.trim();
			if (htmlString.length() != 0) {
				String text = htmlString.replace("&nbsp;", " ");
				text = text.replace("&#8209;", "-");
				String data = null;
				int start = 0;
				int end = 0;
				int fin = 0;
				playersList = new ArrayList<Player>();
				start = text.indexOf("?player=", 0);
				while (start > 0) {
					Player player = new Player();
					fin = text.indexOf("</tr>", start);
					end = text.indexOf(">", start);
					data = text.substring(start + 8, end - 1);
					data = "";
					// When an "<img" appears in the row after the first link, the name is taken
					// from the next "?player=" link instead. data is empty here, so the search is
					// for "?player=" alone.
					start = text.indexOf("<img", end);
					if ((start > 0) && (start < fin)) {
						start = text.indexOf("?player=" + data, end);
						end = text.indexOf(">", start);
					}
					start = end;
					end = text.indexOf("</a>", start);
					data = text.substring(start + 1, end);
					data = Html.fromHtml(data).toString();
					player.setPlayerName(data);
					data = "";
					start = end;
					// data was just cleared, so "<" + data searches for "<", which ends the cell
					// text. The number cell below works the same way.
					start = text.indexOf("class=s_p>", start);
					if ((start > 0) && (start < fin)) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					data = data.trim();
					player.setPosition(data);
					data = "";
					start = end;
					start = text.indexOf("class=s_g>", start);
					if ((start > 0) && (start < fin)) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					player.setNumber(data);
					// The next row is searched from the last cell read, not from the row end.
					start = text.indexOf("?player=", end);
					playersList.add(player);
				}
			}

		}
		return playersList;
	}

	/**
	 * Each row is anchored on a class=s_g> cell holding the goal count and ends at the following
	 * "</tr>". The name comes from a "?player=" link inside the row, or from the next class=s_t>
	 * cell when there is none. Position, number and team are then read from later cells in that
	 * order. Null or blank input returns null.
	 */
	public static ArrayList<Player> ExtractScorers(String htmlString) {
		ArrayList<Player> playersList = null;
		if (htmlString != null) {
			htmlString = htmlString.trim();
			if (htmlString.length() != 0) {
				String text = htmlString.replace("&nbsp;", " ");
				text = text.replace("&#8209;", "-");
				String data = "";
				int start = 0;
				int end = 0;
				int fin = 0;
				playersList = new ArrayList<Player>();
				start = text.indexOf("class=s_g>", start);
				while (start > 0) {
					Player player = new Player();
					if (start > 0) {
						fin = text.indexOf("</tr>", start);
						end = text.indexOf("<", start);
						data = text.substring(start + 10, end);
					}
					player.setGoals(data);
					start = text.indexOf("?player=", end);
					// The link counts only if it lies before the row end; otherwise the name is
					// read from a plain s_t cell.
					if ((start > 0) && (start < fin)) {
						end = text.indexOf(">", start);
						data = text.substring(start + 8, end - 1);
						start = end;
						end = text.indexOf("</a>", start);
						data = text.substring(start + 1, end);
						data = Html.fromHtml(data).toString();
						player.setPlayerName(data);
					} else {
						start = text.indexOf("class=s_t>", end);
						end = text.indexOf("<", start);
						data = text.substring(start + 10, end);
						data = Html.fromHtml(data).toString();
						player.setPlayerName(data);
					}
					// data holds the name at this point. A "-- unspecified --" row is dropped and
					// scanning resumes after the row end, so no Player is added for it.
					if ("-- unspecified --".equalsIgnoreCase(data)) {
						data = "";
						start = text.indexOf("class=s_g>", fin);
						continue;
					}
					data = "";
					// These cell searches are not bounded by the row end, so they depend on each
					// row having its cells in this order.
					start = text.indexOf("class=s_p>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					player.setPosition(data);
					data = "";
					start = text.indexOf("class=s_g>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					player.setNumber(data);
					data = "";
					// The team id is the text after "?team=" up to the next single quote, and the
					// team name is the link text. Without a team link the id stays unset and the
					// name is empty.
					start = text.indexOf("?team=", end);
					if (start > 0) {
						end = text.indexOf("'", start + 6);
						data = text.substring(start + 6, end);
						player.setTeamId(data);
						start = text.indexOf(">", start);
						end = text.indexOf("<", start);
						data = text.substring(start + 1, end);
					}
					data = Html.fromHtml(data).toString();
					player.setTeam(data);
					// The next row's goals cell is searched from the end of this row.
					start = text.indexOf("class=s_g>", fin);
					playersList.add(player);
				}
			}
		}
		return playersList;
	}

	/**
	 * Parses a standings table. Each row starts at a "<td class=s_m>" rank cell, followed by a
	 * "?team=" link and then the played, win, draw, loss, remaining, goals for, goals against,
	 * difference and points cells. Each cell is found from where the previous one ended. Null or
	 * blank input returns null, and the method returns early with the rows so far when no further
	 * team link exists.
	 */
	public static ArrayList<Team> ExtractRanks(String htmlString) {
		ArrayList<Team> teamsList = null;
		if (htmlString != null) {
			htmlString = htmlString.trim();
			if (htmlString.length() != 0) {
				String text = htmlString.replace("&nbsp;", " ");
				String data = "";
				int start = 0;
				int end = 0;
				teamsList = new ArrayList<Team>();
				start = text.indexOf("<td class=s_m>", end);
				while (start > 0) {
					Team team = new Team();
					if (start > 0) {
						end = text.indexOf("<", start + 1);
						// 14 is the length of "<td class=s_m>", so the rank is the cell text up to
						// the next "<".
						data = text.substring(start + 14, end);
						data = data.trim();
						// An empty rank means the cell starts with a tag. Its first 26 characters,
						// the length of "<td class=s_m><font color=", decide which kind of tag it
						// is.
						if (data.length() == 0) {
							data = text.substring(start, start + 26);
							if (data.equalsIgnoreCase("<td class=s_m><font color=")) {
								start = text.indexOf(">", start + 26);
								end = text.indexOf("<", start);
								data = text.substring(start + 1, end);
								// A font value longer than two characters is not taken as a rank;
								// the loop moves to the next s_m cell without creating a row.
								// Example: "1" or "12" is kept, but "abc" is skipped.
								if (data.length() > 2) {
									start = text.indexOf("<td class=s_m>", start + 1);
									continue;
								}
							} else if (data.contains("<img")) {
								start = text.indexOf(">", start + 31);
								end = text.indexOf("<", start + 1);
								data = text.substring(start + 1, end).trim();
							} else {
								data = ("");
							}
						}
					}
					team.setRank(data);
					start = text.indexOf("?team=", end);
					if (start < 0) {
						return teamsList;
					}
					end = text.indexOf(">", start);
					// The id stops one character before ">", dropping the attribute's closing
					// quote in a quoted link.
					data = text.substring(start + 6, end - 1);
					team.setTeamId(data);
					start = end;
					end = text.indexOf("</a>", start);
					data = text.substring(start + 1, end);
					data = Html.fromHtml(data).toString();
					team.setTeamName(data);
					team.setCountry("");
					data = "";
					start = text.indexOf("<td class=s_m>", end);
					// Played is the next s_m cell. If a "color=black>" (12 characters) starts
					// inside that cell, the value is read from it instead.
					if (start > 0) {
						end = text.indexOf("</td>", start);
						int fontstart = text.indexOf("color=black>", start);
						if ((fontstart > 0) && (fontstart < end)) {
							start = fontstart;
							end = text.indexOf("<", start);
							data = text.substring(start + 12, end);
						} else {
							data = text.substring(start + 14, end);
						}
					}
					team.setPalyed(data);
					data = "";
					// Win, draw and loss are found by the colours red, darkgreen and gray. The
					// offsets 10, 16 and 11 are the lengths of those markers, and "<" + data is
					// just "<" because data was reset.
					start = text.indexOf("color=red>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					team.setWin(data);
					data = "";
					start = text.indexOf("color=darkgreen>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 16, end);
					}
					team.setDraw(data);
					data = "";
					start = text.indexOf("color=gray>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 11, end);
					}
					team.setLoss(data);
					data = "";
					// "#000088>" is 8 characters long, and the remaining value ends at the next
					// "<".
					start = text.indexOf("#000088>", end);
					if (start > 0) {
						end = text.indexOf("<", start);
						data = text.substring(start + 8, end);
					}
					team.setRemaining(data);
					data = "";
					// The next three class=s_g> cells are taken in order as goals for, goals
					// against and goal difference.
					start = text.indexOf("class=s_g>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					team.setGoalsF(data);
					data = "";
					start = text.indexOf("class=s_g>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					team.setGoalsA(data);
					data = "";
					start = text.indexOf("class=s_g>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					team.setGoalsDiff(data);
					data = "";
					start = text.indexOf("class=s_t>", end);
					if (start > 0) {
						end = text.indexOf("<" + data, start);
						data = text.substring(start + 10, end);
					}
					team.setPoints(data);
					data = "";
					teamsList.add(team);
					// Two s_m cells are passed from the end of the points cell, so the second s_m
					// cell after the points is treated as the next row's rank cell.
					start = end;
					start = text.indexOf("<td class=s_m>", start + 1);
					start = text.indexOf("<td class=s_m>", start + 1);
				}
			}

		}
		return teamsList;
	}

	/**
	 * Uses the same row parser as ExtractRanks, but splits the table into groups at "<td
	 * colspan=20 class=group_title>" headings (33 characters). The heading text up to the next "<"
	 * becomes the league of every team parsed before the following heading. A missing team link
	 * ends only the current group, not the whole parse.
	 */
	public static ArrayList<Team> ExtractRanks2(String htmlString) {
		ArrayList<Team> teamsList = null;
		if (htmlString != null) {
			htmlString = htmlString.trim();
			if (htmlString.length() != 0) {
				String text = htmlString.replace("&nbsp;", " ");
				String data = "";
				String league = null;
				int start = 0;
				int end = 0;
				int finLeague = 0;
				teamsList = new ArrayList<Team>();
				int debutLeague = text.indexOf("<td colspan=20 class=group_title>", end);
				while (debutLeague > 0) {
					end = text.indexOf("<", debutLeague + 1);
					league = text.substring(debutLeague + 33, end);
					start = text.indexOf("<td class=s_m>", end);
					finLeague = text.indexOf("<td colspan=20 class=group_title>", end);
					// For the last group the bound is the text's last index, so its rows run to
					// the end of the page.
					if (finLeague == -1) {
						finLeague = text.length() - 1;
					}
					while ((start > 0) && (start < finLeague)) {
						Team team = new Team();
						team.setLeague(league);
						end = text.indexOf("<", start + 1);
						data = text.substring(start + 14, end);
						data = data.trim();
						if (data.length() == 0) {
							data = text.substring(start, start + 26);
							if (data.equalsIgnoreCase("<td class=s_m><font color=")) {
								start = text.indexOf(">", start + 26);
								end = text.indexOf("<", start);
								data = text.substring(start + 1, end);
								if (data.length() > 2) {
									start = text.indexOf("<td class=s_m>", start + 1);
									continue;
								}
							} else if (data.contains("<img")) {
								start = text.indexOf(">", start + 31);
								end = text.indexOf("<", start + 1);
								data = text.substring(start + 1, end).trim();
							} else {
								data = ("");
							}
						}
						team.setRank(data);
						start = text.indexOf("?team=", end);
						if (start < 0) {
							break;
						}
						end = text.indexOf(">", start);
						data = text.substring(start + 6, end - 1);
						team.setTeamId(data);
						start = end;
						end = text.indexOf("</a>", start);
						data = text.substring(start + 1, end);
						data = Html.fromHtml(data).toString();
						team.setTeamName(data);
						team.setCountry("");
						data = "";
						start = text.indexOf("<td class=s_m>", end);
						if (start > 0) {
							end = text.indexOf("</td>", start);
							int fontstart = text.indexOf("color=black>", start);
							if ((fontstart > 0) && (fontstart < end)) {
								start = fontstart;
								end = text.indexOf("<", start);
								data = text.substring(start + 12, end);
							} else {
								data = text.substring(start + 14, end);
							}
						}
						team.setPalyed(data);
						data = "";
						start = text.indexOf("color=red>", end);
						if (start > 0) {
							end = text.indexOf("<" + data, start);
							data = text.substring(start + 10, end);
						}
						team.setWin(data);
						data = "";
						start = text.indexOf("color=darkgreen>", end);
						if (start > 0) {
							end = text.indexOf("<" + data, start);
							data = text.substring(start + 16, end);
						}
						team.setDraw(data);
						data = "";
						start = text.indexOf("color=gray>", end);
						if (start > 0) {
							end = text.indexOf("<" + data, start);
							data = text.substring(start + 11, end);
						}
						team.setLoss(data);
						data = "";
						start = text.indexOf("#000088>", end);
						if (start > 0) {
							end = text.indexOf("<", start);
							data = text.substring(start + 8, end);
						}
						team.setRemaining(data);
						data = "";
						start = text.indexOf("class=s_g>", end);
						if (start > 0) {
							end = text.indexOf("<" + data, start);
							data = text.substring(start + 10, end);
						}
						team.setGoalsF(data);
						data = "";
						start = text.indexOf("class=s_g>", end);
						if (start > 0) {
							end = text.indexOf("<" + data, start);
							data = text.substring(start + 10, end);
						}
						team.setGoalsA(data);
						data = "";
						start = text.indexOf("class=s_g>", end);
						if (start > 0) {
							end = text.indexOf("<" + data, start);
							data = text.substring(start + 10, end);
						}
						team.setGoalsDiff(data);
						data = "";
						start = text.indexOf("class=s_t>", end);
						if (start > 0) {
							end = text.indexOf("<" + data, start);
							data = text.substring(start + 10, end);
						}
						team.setPoints(data);
						teamsList.add(team);
						start = end;
						start = text.indexOf("<td class=s_m>", start + 1);
						start = text.indexOf("<td class=s_m>", start + 1);
						System.out.println(team.getTeamName() + " / " + team.getLeague());
					}
					// The next heading is searched from just past this heading's marker, so groups
					// are visited in page order.
					debutLeague = text.indexOf("<td colspan=20 class=group_title>", debutLeague + 33);
				}
			}

		}
		return teamsList;
	}

	/**
	 * Collects each substring that starts at "smonth=" and ends before the next double quote.
	 * Example: text containing smonth=3&x=1" yields "smonth=3&x=1". Null input gives an empty
	 * list.
	 */
	public static ArrayList<String> ExtractSeasionList(String htmlString) {
		ArrayList<String> result = new ArrayList<String>();
		if (htmlString != null) {
			int start = 0;
			int end = 0;
			start = htmlString.indexOf("smonth=", end);
			while (start > 0) {
				String url = null;
				end = htmlString.indexOf("\"", start);
				url = htmlString.substring(start, end);
				result.add(new String(url));
				start = htmlString.indexOf("smonth=", end);
			}

		}
		return result;
	}

	/**
	 * Splits the text with StringTokenizer, which treats "~#~" as the two delimiter characters '~'
	 * and '#'. The tokens are read as hour, team A events, one ignored token and team B events.
	 * Each events section is scanned row by row from "<tr>" markers, and missing tokens leave
	 * those fields unset.
	 */
	public static Match ExtractMatchDetails(String htmlString) {
		Match match = new Match();
		if (htmlString != null) {

			StringTokenizer st = new StringTokenizer(htmlString, "~#~");
			if (st.hasMoreTokens()) {
				match.setHour(st.nextToken());
			}
			// get TeamA match events
			ArrayList<Event> eventsA = new ArrayList<Event>();
			if (st.hasMoreTokens()) {
				String section = st.nextToken();
				int debut = 0;
				int fin = 0;
				int tmp = 0;
				debut = section.indexOf("<tr>", 0);
				while (debut > 0) {
					fin = section.indexOf("</tr>", debut);
					Event event = new Event();
					tmp = section.indexOf("<nobr>", debut);
					debut = tmp;
					tmp = section.indexOf("'", debut);
					// The minute runs from after a ">" up to and including the first "'". When the
					// quote is more than 12 characters past "<nobr>", a tag sits between them, so
					// the ">" is searched from 7 characters on. Otherwise the search starts at 4,
					// which finds the ">" of "<nobr>" itself. Example: "<nobr>37'" gives "37'".
					if ((tmp - debut) > 12) {
						debut = section.indexOf(">", debut + 7);
					} else {
						debut = section.indexOf(">", debut + 4);
					}
					event.setMinute(section.substring(debut + 1, tmp + 1));
					// Values longer than three characters are cleared, so "45'" is kept and
					// "90+2'" becomes empty.
					if (event.getMinute().length() > 3) {
						event.setMinute("");
					}

					tmp = section.indexOf("<img src=", debut);
					debut = tmp;
					// The type is the single character right after "<img src=" (9 characters).
					event.setType(section.substring(debut + 9, debut + 10));
					// The player name is the text of the "main.aspx?player=" link, up to the next
					// "<".
					tmp = section.indexOf("main.aspx?player=", debut);
					debut = tmp;
					debut = section.indexOf(">", debut);
					tmp = section.indexOf("<", debut + 1);
					event.setPlayerName(section.substring(debut + 1, tmp));
					eventsA.add(event);
					// The next row is searched from this row's "</tr>".
					debut = section.indexOf("<tr>", fin);
				}
				match.setEventsA(eventsA);
			}

			// get TeamB match events
			ArrayList<Event> eventsB = new ArrayList<Event>();
			// The token between the two event sections is read and discarded.
			if (st.hasMoreTokens()) {
				st.nextToken();
			}
			if (st.hasMoreTokens()) {
				String section = st.nextToken();
				int debut = 0;
				int fin = 0;
				int tmp = 0;
				debut = section.indexOf("<tr>", 0);
				// Same row scan as for team A.
				while (debut > 0) {
					fin = section.indexOf("</tr>", debut);
					Event event = new Event();
					tmp = section.indexOf("<nobr>", debut);
					debut = tmp;
					tmp = section.indexOf("'", debut);
					if ((tmp - debut) > 12) {
						debut = section.indexOf(">", debut + 7);
					} else {
						debut = section.indexOf(">", debut + 4);
					}
					event.setMinute(section.substring(debut + 1, tmp + 1));
					if (event.getMinute().length() > 3) {
						event.setMinute("");
					}
					tmp = section.indexOf("<img src=", debut);
					debut = tmp;
					event.setType(section.substring(debut + 9, debut + 10));
					tmp = section.indexOf("main.aspx?player=", debut);
					debut = tmp;
					debut = section.indexOf(">", debut);
					tmp = section.indexOf("<", debut + 1);
					event.setPlayerName(section.substring(debut + 1, tmp));
					eventsB.add(event);
					debut = section.indexOf("<tr>", fin);
				}
				match.setEventsB(eventsB);
			}
		}
		return match;
	}

	/**
	 * Runs the same dh(/mc( scan as ExtractMatchList but stops at the first match whose date, team
	 * A id and team B id all equal those of playingMatch, ignoring case. That match is returned
	 * alone in the list. No hit gives an empty list, and null html gives null. playingMatch's date
	 * and team ids are dereferenced for the comparison, so they must be non-null.
	 */
	public static ArrayList<Match> ExtractMatchPlaying(String htmlString, Match playingMatch) {
		ArrayList<Match> result = new ArrayList<Match>();
		String debut = null;
		String fin = null;
		String date = "";
		if (htmlString != null) {
			int start = 0;
			int end = 0;
			int dh = htmlString.indexOf("dh(", start);
			int mc = htmlString.indexOf("mc(", end);
			while (mc > 0) {
				if ((dh > 0) && (dh < mc)) {
					end = htmlString.indexOf(");", dh);
					debut = htmlString.substring(dh, end);
					date = ExtractMatchDate(debut);
				}
				end = htmlString.indexOf(");", mc);
				fin = htmlString.substring(mc, end);
				Match match = ExtractMatch(fin);
				// With a null playingMatch every comparison is skipped, so the result is an empty
				// list.
				if ((match != null) && (playingMatch != null)) {
					match.setDate(date);
					if (playingMatch.getDate().equalsIgnoreCase(match.getDate())) {
						if (playingMatch.getTeamAId().equalsIgnoreCase(match.getTeamAId())) {
							if (playingMatch.getTeamBId().equalsIgnoreCase(match.getTeamBId())) {
								result.add(match);
								return result;
							}
						}
					}
				}

				dh = htmlString.indexOf("dh(", end);
				mc = htmlString.indexOf("mc(", end);
			}

		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Downloads the page at url with a 10 s connect timeout, a 15 s read timeout, Expect:
	 * 100-continue enabled and a fixed desktop browser user agent. The body bytes are decoded as
	 * windows-1252 whatever charset the response declares. Any exception is logged and "" is
	 * returned, never null. The client's connection manager is shut down after each call, so
	 * nothing is reused between calls.
	 */
	public static String getHTML(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
		HttpGet httpget = new HttpGet(url);
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
				"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:19.0) Gecko/20100101 Firefox/19.0");
		String responseString = "";
		try {
			// Get the response
			ResponseHandler<String> rh = new ResponseHandler<String>() {
				// invoked when client receives response
				@Override
				public String handleResponse(HttpResponse response) throws ClientProtocolException,
						IOException {
					// get response entity
					HttpEntity entity = response.getEntity();

					byte[] b = EntityUtils.toByteArray(entity);
					// The raw bytes are decoded here, so any charset named in the response headers
					// is not used.
					String chaine = new String(b, "windows-1252");
					return chaine;
				}
			};

			responseString = httpClient.execute(httpget, rh);
		} catch (Exception e) {
			// Timeouts and I/O errors land here and leave responseString as "".
			Log.v("exception", e.toString());
		}
		// Shutdown sits outside the try, so it runs after success and failure alike.
		httpClient.getConnectionManager().shutdown();
		return responseString;
	}

	/**
	 * Groups matches by league. Each "lg(" call supplies the league name (its first quoted
	 * argument, HTML-decoded) and a url (its second quoted argument), and the "mc(" calls before
	 * the next "lg(" belong to it. For the last league the bound is the "mfooter" marker. Each
	 * match's date is read from its own call by ExtractMatchDate2, and null input gives an empty
	 * list.
	 */
	public static ArrayList<Match> ExtractMatchList2(String htmlString) {
		ArrayList<Match> result = new ArrayList<Match>();
		String matchInfos = null;
		if (htmlString != null) {
			int end = 0;
			int start = 0;
			int debut = 0;
			int fin = 0;
			// mc is found once before the loop and only moves forward, so match calls that come
			// before the first lg( are assigned to the first league.
			int mc = htmlString.indexOf("mc(", start);
			int lg = htmlString.indexOf("lg(", start);
			String league = "";
			String urlleague = "";
			String date = "";
			while (lg > 0) {
				end = htmlString.indexOf("lg(", lg + 3);
				// If neither another lg( nor "mfooter" follows, end is -1 and no match is read for
				// that league.
				if (end == -1) {
					end = htmlString.indexOf("mfooter", lg + 3);
				}
				fin = htmlString.indexOf(");", lg + 3);
				matchInfos = htmlString.substring(lg, fin);
				debut = matchInfos.indexOf("\"", 0);
				fin = matchInfos.indexOf("\"", debut + 1);
				league = matchInfos.substring(debut + 1, fin);

				league = Html.fromHtml(league).toString();
				debut = matchInfos.indexOf("\"", fin + 1);
				fin = matchInfos.indexOf("\"", debut + 1);
				urlleague = matchInfos.substring(debut + 1, fin);
				while ((mc > 0) && (mc < end)) {
					fin = htmlString.indexOf(");", mc);
					matchInfos = htmlString.substring(mc, fin);
					date = ExtractMatchDate2(matchInfos);
					Match match = ExtractMatch2(matchInfos);
					match.setDate(date);
					match.setLeague(league);
					match.setUrl(urlleague);
					result.add(match);
					// The next match is searched from the end of the current call, still within
					// the same league bound.
					mc = htmlString.indexOf("mc(", fin);
				}
				lg = htmlString.indexOf("lg(", lg + 3);
			}

		}

		return result;
	}
	
	/**
	 * Returns the text after the first "&nbsp;" (6 characters) up to the next double quote, or up
	 * to an earlier "<br>".
	 */
	public static String ExtractMatchDate2(String htmlString) {
		String date  =null;
		String data = null;
		int start = 0;
		int end = 0;
		// The search starts at index 1, so a "&nbsp;" at index 0 is not used. Without any
		// "&nbsp;", start is -1 and the quote search begins at 0.
		start = htmlString.indexOf("&nbsp;", 1);
		end = htmlString.indexOf("\"", start + 1);
		if ((htmlString.indexOf("<br>", start + 1) > 0) && (htmlString.indexOf("<br>", start + 1) < end)) {
			end = htmlString.indexOf("<br>", start + 1);
		}
		data = htmlString.substring(start + 6, end);
		date = data;

		return date;
	}

	/**
	 * Follows the same field walk as ExtractMatch, except that the hour is not cut to five
	 * characters and week and spectators are read only from the "Week:" and "Spectators:" labels.
	 */
	public static Match ExtractMatch2(String htmlString) {
		String text = htmlString.replace("&nbsp;", " ");
		Match match = new Match();
		String data = null;
		int debut = 0;
		int fin = 0;
		debut = text.indexOf(",", 1);
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 1, fin);
		match.setMatchId(data);
		debut = text.indexOf(",", fin + 1);
		debut = text.indexOf(",", debut + 1);
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		debut = data.indexOf("<", 0);
		if (debut > 0) {
			data = data.substring(0, debut - 1);
		}
		data = data.replace("~", "").trim();
		if (data.indexOf("@") > 0) {
			data = data.substring(0, data.indexOf("@"));
		}
		// Same hour normalisation as ExtractMatch, so "20:4" becomes "20:45". Longer values such
		// as "20:45x" are kept whole.
		if ((data.length() < 5) && (data.length() > 0)) {
			data = data + "0";
		}
		if ((data.length() == 5) && (data.charAt(3) == '0')) {
			data = data.substring(0, 4) + "0";
		}
		if ((data.length() == 5) && (data.charAt(3) == '4')) {
			data = data.substring(0, 4) + "5";
		}
		match.setHour(data);
		debut = fin;
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 1, fin);
		match.setTeamAId(data);
		debut = text.indexOf(",", fin + 1);
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		debut = fin;
		fin = data.indexOf(">", 0);
		if (fin > 0) {
			data = data.substring(fin + 1);
		}
		data = Html.fromHtml(data).toString();
		if (data.indexOf("-") > 0) {
			data = data.substring(0, data.indexOf("-"));
		}
		match.setTeamA(data);
		fin = text.indexOf(",\"", debut + 1);
		match.setEventsA(ExtractEvents(text.substring(debut + 2, fin - 1)));
		debut = fin;
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		debut = fin;
		// Score handling matches ExtractMatch: an empty field gives "--", coloured markup is read
		// around color= tags and ":", and plain text needs exactly two "|" tokens.
		if(data.equalsIgnoreCase("")){
			match.setGoalsA("--");
			match.setGoalsB("--");
		}else{
			fin = data.indexOf("color=",0);
			if(fin>0){
				fin = data.indexOf(">", fin);
				match.setGoalsA(data.substring(fin + 1, fin+3).trim());
				if(match.getGoalsA().startsWith("<", 0)){
					match.setGoalsA("");
					fin = data.indexOf("color=", fin + 1);
					if(fin>0){
						fin = data.indexOf(">", fin);
						match.setGoalsA(data.substring(fin + 1, fin+3).trim());
					}
				}
				fin = data.indexOf(":", fin);
				match.setGoalsB(data.substring(fin + 2, fin+3).trim());
				if(match.getGoalsB().startsWith("<", 0)){
					match.setGoalsB("");
					fin = data.indexOf("color=", fin);
					if(fin>0){
						fin = data.indexOf(">", fin);
						match.setGoalsB(data.substring(fin + 1, fin+3));
						match.setGoalsB(match.getGoalsB().replace("<", "").trim());
					}
				}else{
					match.setGoalsB(match.getGoalsB().replace("<", "").trim());
				}
			}else{
				StringTokenizer st = new StringTokenizer(data, "|");
				if (st.countTokens() == 2) {
					match.setGoalsA(st.nextToken());
					match.setGoalsB(st.nextToken());
				}
			}
		}
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 1, fin);
		match.setTeamBId(data);
		debut = text.indexOf(",", fin + 1);
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		debut = fin;
		fin = data.indexOf(">", 0);
		if (fin > 0) {
			data = data.substring(fin + 1);
		}
		data = Html.fromHtml(data).toString();
		if (data.indexOf("-") > 0) {
			data = data.substring(0, data.indexOf("-"));
		}
		match.setTeamB(data);
		fin = text.indexOf(",\"", debut + 1);
		match.setEventsB(ExtractEvents(text.substring(debut + 2, fin - 1)));
		debut = fin;
		fin = text.indexOf(",", debut + 1);
		data = text.substring(debut + 2, fin - 1);
		int debutInfos;
		int finInfos;
		String dataInfos;
		dataInfos = "";
		debutInfos = text.indexOf("Week:", 0);
		finInfos = text.indexOf("<br>", debutInfos);
		if (debutInfos != -1 && finInfos != -1) {
			dataInfos = text.substring(debutInfos + 5, finInfos).trim();
		}
		match.setWeek(dataInfos);
		dataInfos = "";
		debutInfos = text.indexOf("Spectators:", 0);
		finInfos = text.indexOf("<br>", debutInfos);
		if (debutInfos != -1 && finInfos != -1) {
			dataInfos = text.substring(debutInfos + 11, finInfos).trim();
		}
		match.setSpectators(dataInfos);
		dataInfos = "";
		int debutstad = text.indexOf("pitch.png>", 0);
		if (debutstad > 0) {
			int finstad = text.indexOf("</a>", debutstad);
			dataInfos = text.substring(debutstad + 10, finstad).trim();
		}
		dataInfos = Html.fromHtml(dataInfos).toString();
		match.setStaduim(dataInfos);
		if (text.indexOf("Postponed", 0) > 0) {
			match.setStatus("POSTPONED");
		} else if (text.indexOf("soon", 0) > 0) {
			match.setStatus("SOON");
		} else if (text.indexOf("playing", 0) > 0) {
			match.setStatus("PLAYING");
		} else if (text.indexOf("2nd Half", 0) > 0) {
			match.setStatus("2NDHALF");
		} else if (text.indexOf("Half Time", 0) > 0) {
			match.setStatus("HALFTIME");
		} else if (text.indexOf("1st Half", 0) > 0) {
			match.setStatus("1STHALF");
		}
		return match;
	}

	/**
	 * Reads the "results" array of a JSON object and returns each element's "week" string in
	 * order. Any exception, including a missing key or invalid JSON, is printed, and the list
	 * built so far is returned, possibly empty.
	 */
	public static ArrayList<String> getweeks(String result) {
		ArrayList<String> weeks = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jArray = json.getJSONArray("results");
			if (jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					String week;
					week = jArray.getJSONObject(i).getString("week");
					weeks.add(week);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weeks;
	}

	/**
	 * Builds one Match per element of the "results" array from its string fields matchid, teamAid,
	 * teamAname, goalsA, teamBid, teamBname, date, hour, week and league. getString throws when a
	 * key is missing, which ends the loop, but matches added before that are still returned.
	 */
	public static ArrayList<Match> getMatchs(String result) {
		ArrayList<Match> matchs = new ArrayList<Match>();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jArray = json.getJSONArray("results");
			if (jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					Match match = new Match();

					String matchid = jArray.getJSONObject(i).getString("matchid");
					match.setMatchId(matchid);

					String teamAid = jArray.getJSONObject(i).getString("teamAid");
					match.setTeamAId(teamAid);

					String teamAname = jArray.getJSONObject(i).getString("teamAname");
					match.setTeamA(teamAname);

					String teamAgoals = jArray.getJSONObject(i).getString("goalsA");
					match.setGoalsA(teamAgoals);

					String teamBid = jArray.getJSONObject(i).getString("teamBid");
					match.setTeamBId(teamBid);

					String teamBname = jArray.getJSONObject(i).getString("teamBname");
					match.setTeamB(teamBname);

					String teamBgoals = jArray.getJSONObject(i).getString("goalsB");
					match.setGoalsB(teamBgoals);

					String date = jArray.getJSONObject(i).getString("date");
					match.setDate(date);

					String hour = jArray.getJSONObject(i).getString("hour");
					// The hour is cut at "@" as in ExtractMatch, so "20:45@x" becomes "20:45".
					if (hour.indexOf("@") > 0) {
						hour = hour.substring(0, hour.indexOf("@"));
					}
					match.setHour(hour);

					String week = jArray.getJSONObject(i).getString("week");
					match.setWeek(week);

					String league = jArray.getJSONObject(i).getString("league");
					match.setLeague(league);
					matchs.add(match);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return matchs;
	}

	/**
	 * Same as getHTML, but decodes the body as UTF-8.
	 */
	public static String getHTML2(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
		HttpGet httpget = new HttpGet(url);
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
				"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:19.0) Gecko/20100101 Firefox/19.0");
		String responseString = "";
		try {
			// Get the response
			ResponseHandler<String> rh = new ResponseHandler<String>() {
				// invoked when client receives response
				@Override
				public String handleResponse(HttpResponse response) throws ClientProtocolException,
						IOException {
					// get response entity
					HttpEntity entity = response.getEntity();

					byte[] b = EntityUtils.toByteArray(entity);
					String chaine = new String(b, "UTF-8");
					return chaine;
				}
			};

			responseString = httpClient.execute(httpget, rh);
		} catch (Exception e) {
			Log.v("exception", e.toString());
		}
		httpClient.getConnectionManager().shutdown();
		return responseString;
	}
	
	/**
	 * Reads the section between the "Winners List - Times Wons per Team" heading and "Detailed
	 * Winners List". Each cell carrying the given style attribute starts a row: its text up to
	 * "</td>" is stored as the rank, and the following team link gives id and name. Null or blank
	 * input returns null, and an empty list results when the closing heading is absent.
	 */
	public static ArrayList<Team> ExtractWinners(String htmlString) {
		ArrayList<Team> teamsList = null;
		if (htmlString != null) {
			htmlString = htmlString.trim();
			if (htmlString.length() != 0) {
				String text = htmlString.replace("&nbsp;", " ");
				String data = "";
				int start= 0;
				int end = 0;
				int End = 0;
				teamsList = new ArrayList<Team>();
				int TeamsStart = text.indexOf("Winners List - Times Wons per Team", End);
				End = text.indexOf("Detailed Winners List", end);
				start = text.indexOf("style=\"text-align:center;vertical-align:middle;font-size:18px;padding-top:0px;padding-bottom:0px;\">",
						TeamsStart);
				while ((start >0)&&(start<End)) {
					Team team = new Team();
					end = text.indexOf("</td>", start);
					// 99 is the length of the style marker, including its closing ">".
					data = text.substring(start + 99, end);
					team.setRank(data);
					start = text.indexOf("<a href='main.aspx?team=", end);
					end = text.indexOf("'>", start);
					// 24 is the length of "<a href='main.aspx?team=", and the id runs to "'>".
					data = text.substring(start + 24, end);
					team.setTeamId(data);
					start = end;
					end = text.indexOf("</td>", start);
					// The name is everything from after "'>" to the cell's "</td>", with no HTML
					// decoding. If the link closes inside the cell, its "</a>" stays in the name.
					data = text.substring(start + 2, end);
					team.setTeamName(data);
					teamsList.add(team);
					start = text.indexOf("style=\"text-align:center;vertical-align:middle;font-size:18px;padding-top:0px;padding-bottom:0px;\">",
							end);
				}
			}
		}
		return teamsList;
	}

	/**
	 * Reads a JSON feed. Each "entry" of "feed" becomes a But with the "$t" text of "media$title",
	 * the url of the second "media$thumbnail" and an id taken from the first "media$player" url.
	 * Null input returns null; any exception is printed and the entries read before it are
	 * returned.
	 */
	public static ArrayList<But> ExtractGoalsList(String result) {
		ArrayList<But> buts = new ArrayList<But>();
		if(result == null){
			buts = null;
		}else{
			try {
				JSONObject json = new JSONObject(result);
				JSONObject feed = json.getJSONObject("feed");
				JSONArray jArray = feed.getJSONArray("entry");
				if(jArray.length()>0){
					for(int i = 0; i< jArray.length();i++){
						But but = new But();
						JSONObject mediagroup = jArray.getJSONObject(i).getJSONObject("media$group");
						JSONObject title = mediagroup.getJSONObject("media$title");
						String titre = title.getString("$t");
						but.setTitre(titre);
						JSONArray threads = mediagroup.getJSONArray("media$thumbnail");
						// Index 1 needs at least two thumbnails; with fewer, getJSONObject throws
						// and the loop ends.
						String image = threads.getJSONObject(1).getString("url");
						but.setImage(image);
						JSONArray videos = mediagroup.getJSONArray("media$player");
						String url = videos.getJSONObject(0).getString("url");
						int start=url.indexOf("?v=");
						int end = url.indexOf("&", start);
						if (end < 0) end = url.length();
						// The id is the text between "?v=" and the next '&' or the url's end, e.g.
						// "...?v=abc&x=1" gives "abc".
						String id=url.substring(start+3, end);
						but.setId(id);
						buts.add(but);
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		return buts;
	}

	/**
	 * Finds the "var news = new Array (" script block up to its ");" and reads one News for each
	 * "n=" inside it. Null input, or no such block, gives an empty list.
	 */
	public static ArrayList<News> ExtractArticlesList(String htmlString) {
		ArrayList<News> news = new ArrayList<News>();
		if(htmlString!=null){
			int start = htmlString.indexOf("var news = new Array (");
			if(start>-1){
				int end = htmlString.indexOf(");", start);
				String array = htmlString.substring(start, end);
				start = array.indexOf("n=");
				while (start>-1){
					News n = new News();
					end = array.indexOf("\"", start);
					// The id is the text after "n=" up to the next double quote, appended to a
					// fixed article address.
					String url = "http://kooora.com/default.aspx?n=" + array.substring(start + 2, end);
					n.setURL(url);
					end = array.indexOf("\"", start);
					// Counting from the quote that ends the id, the title is the text between the
					// fifth and sixth quotes after it. Example: n=1","a","b","T" gives the title
					// "T".
					start = array.indexOf("\"", end + 1);
					start = array.indexOf("\"", start + 1);
					start = array.indexOf("\"", start + 1);
					start = array.indexOf("\"", start + 1);
					start = array.indexOf("\"", start + 1);
					end = array.indexOf("\"", start + 1);
					n.setTitre(array.substring(start + 1, end));
					// The next "n=" is searched from after the title's closing quote.
					start = array.indexOf("n=", end + 1);
					news.add(n);
				}
			}
		}
		return news;
	}
	
	/**
	 * Uses the same request settings and error handling as getHTML, but decodes the body as
	 * windows-1256.
	 */
	public static String getHTML3(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
		HttpGet httpget = new HttpGet(url);
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
				"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:19.0) Gecko/20100101 Firefox/19.0");
		String responseString = "";
		try {
			// Get the response
			ResponseHandler<String> rh = new ResponseHandler<String>() {
				// invoked when client receives response
				@Override
				public String handleResponse(HttpResponse response) throws ClientProtocolException,
						IOException {
					// get response entity
					HttpEntity entity = response.getEntity();

					byte[] b = EntityUtils.toByteArray(entity);
					String chaine = new String(b, "windows-1256");
					return chaine;
				}
			};

			responseString = httpClient.execute(httpget, rh);
		} catch (Exception e) {
			Log.v("exception", e.toString());
		}
		httpClient.getConnectionManager().shutdown();
		return responseString;
	}
	
	
}
