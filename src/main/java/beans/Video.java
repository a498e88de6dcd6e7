/*
 * Holds one video of the feed as three mutable strings, a title, a thumbnail URL and an id, each
 * null until its setter runs.
 */
package beans;

/**
 * A video of the video feed.
 */
public class Video {
	private String titre;
	private String image;
	private String id;

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
