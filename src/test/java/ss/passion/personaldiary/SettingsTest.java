/*
 * Drives the Settings and password-change screens under Robolectric. One test picks a colour,
 * background, font and size, and tears the activity down. It then checks the strings stored in the
 * "Setting" preferences, and that a fresh Settings shows the same choices. The other test creates
 * an account through UnlockTest and changes its password from Settings after a wrong try and an
 * empty try. It then shows that only the new password unlocks, while the name and hint stay.
 */
package ss.passion.personaldiary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Spinner spinner(Settings settings, int id) {
		return (Spinner) settings.findViewById(id);
	}

	@Test
	public void choicesAreSavedAndShownAgain() {
		// setup() runs create, start and resume; visible() also attaches the window, so the
		// spinners are laid out as on a device.
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup().visible();
		Settings settings = controller.get();
		Spinner font = spinner(settings, R.id.spinnerFont);
		// Asks the adapter for each font row's view, as an opened dropdown would, before any font
		// is picked.
		for (int i = 0; i < font.getCount(); i++) {
			font.getAdapter().getView(i, null, font);
		}
		// Positions index each spinner's list: 16, 0 and 3 give the colour, background and font
		// strings asserted below.
		spinner(settings, R.id.spinnerTextColor).setSelection(16);
		spinner(settings, R.id.spinnerBackground).setSelection(0);
		font.setSelection(3);
		((RadioGroup) settings.findViewById(R.id.rgSize)).check(R.id.rbSizeSmall);
		// Runs queued main-thread work, such as spinner selection callbacks, before the activity
		// is torn down.
		shadowOf(getMainLooper()).idle();
		controller.pause().stop().destroy();

		SharedPreferences pre = settings.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		assertEquals("#FF0000FF", pre.getString("textColor", null));
		assertEquals("#DC143C", pre.getString("background", null));
		assertEquals("fonts/AmaticSC-Regular.ttf", pre.getString("font", null));
		assertEquals("small", pre.getString("size", null));

		// A new instance can only get these selections back from the stored preferences.
		settings = Robolectric.buildActivity(Settings.class).setup().visible().get();
		shadowOf(getMainLooper()).idle();
		assertEquals(16, spinner(settings, R.id.spinnerTextColor).getSelectedItemPosition());
		assertEquals(0, spinner(settings, R.id.spinnerBackground).getSelectedItemPosition());
		assertEquals(3, spinner(settings, R.id.spinnerFont).getSelectedItemPosition());
		assertEquals(R.id.rbSizeSmall, ((RadioGroup) settings.findViewById(R.id.rgSize)).getCheckedRadioButtonId());
	}

	static void change(ChangePasswordActivity screen, String oldPass, String newPass) {
		((EditText) screen.findViewById(R.id.etOldPass)).setText(oldPass);
		((EditText) screen.findViewById(R.id.etNewPass)).setText(newPass);
		screen.findViewById(R.id.btChangePass).performClick();
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() {
		UnlockTest.createAccount("secret", "my cat");
		Settings settings = Robolectric.setupActivity(Settings.class);
		settings.findViewById(R.id.tvChangepass).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// Resolving through the package manager accepts either an explicit or an implicit intent.
		assertEquals(ChangePasswordActivity.class.getName(),
				settings.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();

		// Each refused attempt must leave the screen open; only the last, valid pair finishes it.
		change(screen, "nope", "fresh");
		assertEquals(settings.getString(R.string.wrong_pass), ShadowToast.getTextOfLatestToast());
		change(screen, "secret", "");
		assertEquals("Please enter a new password", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		change(screen, "secret", "fresh");
		assertTrue(screen.isFinishing());

		// The old password is now refused: the hint appears and nothing is started.
		UnlockScreenActivity unlock = UnlockTest.tryPassword("secret");
		assertEquals(View.VISIBLE, unlock.findViewById(R.id.tvHint).getVisibility());
		assertEquals(null, shadowOf(unlock).getNextStartedActivity());
		unlock = UnlockTest.tryPassword("fresh");
		assertEquals(HostScreen.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
		DBAdapter1 db = new DBAdapter1(settings).open();
		assertEquals("Ann", db.getAccount().getFirstName());
		assertEquals("my cat", db.getAccount().getHint());
		db.close();
	}
}
