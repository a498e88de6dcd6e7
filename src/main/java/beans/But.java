/*
 * Holds one goal video of a feed as three mutable strings, a title, an image URL and an id, each
 * null until its setter runs.
 */
package beans;

/**
 * A goal video of a video feed.
 */
public class But {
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
