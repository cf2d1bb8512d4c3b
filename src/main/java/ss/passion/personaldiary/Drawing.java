package ss.passion.personaldiary;

/**
 * A row of the drawing table: its id and the path of its PNG file.
 */
public class Drawing {
	private String id;
	private String path;

	public Drawing(String id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
}
