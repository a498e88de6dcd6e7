/*
 * Holds one row of a standings table or of a winners list as mutable strings. Standings rows fill
 * the counts from played to points, as in the tests' Brazil row with 3, 2, 1, 0, 4, 6, 2, 4 and 7.
 * Winners rows reuse rank for the number of titles won, e.g. "5", and fill only the team id and
 * name besides. All counts stay text, so any sorting or arithmetic must parse them first.
 */
package beans;

/**
 * A team's standing in a ranking, or a winners list entry.
 */
public class Team {
	private String rank;
	private String teamId;
	private String teamName;
	private String country;
	private String league;
	/**
	 * Matches played, e.g. "3" in the tests.
	 */
	private String palyed;
	private String win;
	private String draw;
	private String loss;
	private String remaining;
	private String goalsF;
	private String goalsA;
	/**
	 * Stored as given, not derived from goalsF and goalsA; in the tests they agree, 6 - 2 = 4.
	 */
	private String goalsDiff;
	private String points;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLeague() {
		return league;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public String getPalyed() {
		return palyed;
	}

	public void setPalyed(String palyed) {
		this.palyed = palyed;
	}

	public String getWin() {
		return win;
	}

	public void setWin(String win) {
		this.win = win;
	}

	public String getDraw() {
		return draw;
	}

	public void setDraw(String draw) {
		this.draw = draw;
	}

	public String getLoss() {
		return loss;
	}

	public void setLoss(String loss) {
		this.loss = loss;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public String getGoalsF() {
		return goalsF;
	}

	public void setGoalsF(String goalsF) {
		this.goalsF = goalsF;
	}

	public String getGoalsA() {
		return goalsA;
	}

	public void setGoalsA(String goalsA) {
		this.goalsA = goalsA;
	}

	public String getGoalsDiff() {
		return goalsDiff;
	}

	public void setGoalsDiff(String goalsDiff) {
		this.goalsDiff = goalsDiff;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
