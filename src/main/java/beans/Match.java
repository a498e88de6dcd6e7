/*
 * Carries one match as mutable strings, plus one list of events per side, filled by whoever parses
 * a page or feed. Every field stays null until set, so readers must cope with missing values. The
 * parsing tests expect a null event list, not an empty one, when a side has no events. Scores and
 * counts are kept as text, and a score not yet played is expected as "--" rather than a number.
 */
package beans;

import java.util.ArrayList;

/**
 * A match: teams, score, kick-off date and hour, infos, status and the events of each team.
 */
public class Match {
	private String matchId;
	private String date;
	private String hour;
	private String teamAId;
	private String teamA;
	private String goalsA;
	private String teamBId;
	private String teamB;
	private String goalsB;
	/**
	 * Week number as text, e.g. "4" in the tests, read from "Week: 4".
	 */
	private String week;
	private String spectators;
	/**
	 * Expected with HTML entities already decoded, e.g. "Arena & Park".
	 */
	private String staduim;
	/**
	 * Stored as given; the parsing tests expect upper case with spaces removed, e.g. "2NDHALF"
	 * from "2nd Half", and null when the page gives none.
	 */
	private String status;
	private String league;
	private String url;
	/**
	 * The setter keeps the list it is passed, not a copy, so later changes to that list show
	 * through this match.
	 */
	private ArrayList<Event> eventsA;
	private ArrayList<Event> eventsB;

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getTeamAId() {
		return teamAId;
	}

	public void setTeamAId(String teamAId) {
		this.teamAId = teamAId;
	}

	public String getTeamA() {
		return teamA;
	}

	public void setTeamA(String teamA) {
		this.teamA = teamA;
	}

	public String getGoalsA() {
		return goalsA;
	}

	public void setGoalsA(String goalsA) {
		this.goalsA = goalsA;
	}

	public String getTeamBId() {
		return teamBId;
	}

	public void setTeamBId(String teamBId) {
		this.teamBId = teamBId;
	}

	public String getTeamB() {
		return teamB;
	}

	public void setTeamB(String teamB) {
		this.teamB = teamB;
	}

	public String getGoalsB() {
		return goalsB;
	}

	public void setGoalsB(String goalsB) {
		this.goalsB = goalsB;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getSpectators() {
		return spectators;
	}

	public void setSpectators(String spectators) {
		this.spectators = spectators;
	}

	public String getStaduim() {
		return staduim;
	}

	public void setStaduim(String staduim) {
		this.staduim = staduim;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLeague() {
		return league;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<Event> getEventsA() {
		return eventsA;
	}

	public void setEventsA(ArrayList<Event> eventsA) {
		this.eventsA = eventsA;
	}

	public ArrayList<Event> getEventsB() {
		return eventsB;
	}

	public void setEventsB(ArrayList<Event> eventsB) {
		this.eventsB = eventsB;
	}
}
