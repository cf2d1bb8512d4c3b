package ss.passion.personaldiary;

/**
 * A diary entry, as DBAdapter1.getallData reads it.
 */
public class Content {
	private String title;
	private String date;
	private String memo;
	private int emoticon;
	private String picture;
	private String latitude;
	private String longitude;
	private String audio;

	public Content(String title, String date, String memo, int emoticon, String picture,
			String latitude, String longitude, String audio) {
		this.title = title;
		this.date = date;
		this.memo = memo;
		this.emoticon = emoticon;
		this.picture = picture;
		this.latitude = latitude;
		this.longitude = longitude;
		this.audio = audio;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getMemo() {
		return memo;
	}

	public int getEmoticon() {
		return emoticon;
	}

	public String getPicture() {
		return picture;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getAudio() {
		return audio;
	}
}
