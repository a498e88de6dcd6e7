/*
 * Holds one player row as mutable strings, shared by two lists: a team roster fills name, position
 * and number, while a scorers list also fills goals, team id and team name.
 */
package beans;

/**
 * A player of a team list or a scorers list.
 */
public class Player {
	private String playerName;
	/**
	 * May be an empty string rather than null when a roster row has no position cell, as the tests
	 * expect.
	 */
	private String position;
	private String number;
	private String goals;
	private String teamId;
	private String team;

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getGoals() {
		return goals;
	}

	public void setGoals(String goals) {
		this.goals = goals;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}
}
