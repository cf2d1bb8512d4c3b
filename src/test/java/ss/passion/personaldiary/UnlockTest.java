/*
 * Covers the first run, where the unlock screen leads to account creation; unlocking against the
 * stored password; and a version-3 database upgraded on first run. SettingsTest reuses the
 * helpers. createAccount drives the real screens as a new user would. tryPassword opens a fresh
 * unlock screen and submits one password, leaving the toast, hint or started activity to the
 * caller.
 */
package ss.passion.personaldiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

	/** On a first run the unlock screen shows no password field, and its button opens the account screen. */
	static AccountActivity accountScreen() {
		// Robolectric gives each test fresh app data, so no account exists yet and the password
		// field is hidden.
		UnlockScreenActivity unlock = Robolectric.setupActivity(UnlockScreenActivity.class);
		assertEquals(View.GONE, unlock.findViewById(R.id.etPass).getVisibility());
		unlock.findViewById(R.id.btUnlock).performClick();
		Intent next = shadowOf(unlock).getNextStartedActivity();
		assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AccountActivity.class, next).setup().get();
	}

	/** Goes through the first run as a new user does: the unlock button, then the account screen. */
	static void createAccount(String password, String hint) {
		AccountActivity account = accountScreen();
		((EditText) account.findViewById(R.id.etFirstName)).setText("Ann");
		((EditText) account.findViewById(R.id.etLastName)).setText("Lee");
		((EditText) account.findViewById(R.id.etPassword)).setText(password);
		((EditText) account.findViewById(R.id.etHint)).setText(hint);
		account.findViewById(R.id.btSave).performClick();
		assertEquals(HostScreen.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertTrue(account.isFinishing());
	}

	static UnlockScreenActivity tryPassword(String password) {
		UnlockScreenActivity unlock = Robolectric.setupActivity(UnlockScreenActivity.class);
		// The field shows only once an account exists, so this fails if createAccount was not
		// called first.
		assertEquals(View.VISIBLE, unlock.findViewById(R.id.etPass).getVisibility());
		((EditText) unlock.findViewById(R.id.etPass)).setText(password);
		unlock.findViewById(R.id.btUnlock).performClick();
		return unlock;
	}

	@Test
	public void firstRunCreatesTheAccount() {
		AccountActivity account = accountScreen();
		((EditText) account.findViewById(R.id.etFirstName)).setText("Ann");
		// With no password the save is refused: a toast appears, nothing is started, the screen
		// stays open and no setup.txt is written to the files directory.
		account.findViewById(R.id.btSave).performClick();
		assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(account).getNextStartedActivity());
		assertFalse(account.isFinishing());
		assertFalse(new File(account.getFilesDir(), "setup.txt").exists());

		createAccount("secret", "my cat");
		DBAdapter1 db = new DBAdapter1(RuntimeEnvironment.getApplication()).open();
		Account stored = db.getAccount();
		assertEquals("Ann", stored.getFirstName());
		assertEquals("Lee", stored.getLastName());
		assertEquals("secret", stored.getPassword());
		assertEquals("my cat", stored.getHint());
		db.close();
	}

	@Test
	public void unlockChecksThePassword() {
		createAccount("secret", "my cat");
		// A wrong password raises the wrong_pass toast and shows the stored hint behind a "Hint: "
		// prefix.
		UnlockScreenActivity unlock = tryPassword("wrong");
		assertEquals(unlock.getString(R.string.wrong_pass), ShadowToast.getTextOfLatestToast());
		TextView hint = (TextView) unlock.findViewById(R.id.tvHint);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("Hint: my cat", hint.getText().toString());
		assertNull(shadowOf(unlock).getNextStartedActivity());

		unlock = tryPassword("secret");
		assertEquals(HostScreen.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
		// contentEquals compares the button's text whatever its CharSequence type.
		assertTrue(unlock.getString(R.string.unlock).contentEquals(((TextView) unlock.findViewById(R.id.btUnlock)).getText()));
	}

	@Test
	public void versionThreeDatabaseIsUpgradedOnFirstRun() {
		// Plants an old database at the path DBAdapter1 opens, before the app first touches it.
		File path = RuntimeEnvironment.getApplication().getDatabasePath(DBAdapter1.DATABASE_NAME);
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// This schema has no audio column and is the only table, so the upgrade must add the rest
		// and keep the old row.
		old.execSQL("CREATE TABLE diary(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, date TEXT, memo TEXT,"
				+ " emoticon INTEGER, picture TEXT, lat TEXT, lng TEXT)");
		old.execSQL("INSERT INTO diary(title, date, memo, emoticon) VALUES ('Old', '01/02/2013 10:00:01', 'kept', 1)");
		// setVersion writes SQLite's user_version, the number Android's database helpers compare
		// with the app's version on open.
		old.setVersion(3);
		old.close();

		createAccount("secret", "my cat");
		DBAdapter1 db = new DBAdapter1(RuntimeEnvironment.getApplication()).open();
		assertEquals("secret", db.getAccount().getPassword());
		// The old row survives and drawings can be stored, so the upgrade kept the diary table and
		// added what drawings need.
		assertEquals("kept", db.getallData().get(0).getMemo());
		db.insert_draw("/d.png");
		assertEquals("/d.png", db.getAllDrawing().get(0).getPath());
		db.close();
	}
}
