package beans;

/**
 * An event of a match tagged with its team: type 0 for team A, 1 for team B.
 */
public class Evenement {
	private Event event;
	private int type;

	public Evenement(Event event, int type) {
		this.event = event;
		this.type = type;
	}

	public Event getEvent() {
		return event;
	}

	public int getType() {
		return type;
	}
}
