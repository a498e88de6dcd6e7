package beans;

/**
 * A gallery entry: title and image url.
 */
public class Gallerie {
	private String titre;
	private String image;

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
}
