/*
 * Holds one news item as four mutable strings, each null until its setter runs; the tests expect
 * URL to end in a page path such as "default.aspx?n=101".
 */
package beans;

/**
 * A news item: title, description, image url and link.
 */
public class News {
	private String titre;
	private String description;
	private String image;
	private String URL;

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}
}
