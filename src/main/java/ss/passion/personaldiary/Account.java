package ss.passion.personaldiary;

/**
 * The one row of the account table, as DBAdapter1.getAccount reads it.
 */
public class Account {
	private String firstName;
	private String lastName;
	private String avatar;
	private String password;
	private String hint;

	public Account(String firstName, String lastName, String avatar, String password, String hint) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.avatar = avatar;
		this.password = password;
		this.hint = hint;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPassword() {
		return password;
	}

	public String getHint() {
		return hint;
	}
}
