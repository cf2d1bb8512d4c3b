package ss.passion.personaldiary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DiaryListTest {
	HostScreen host;

	/** A finger held on the item past the long-press timeout, then lifted. */
	static void longPress(AbsListView list, int position) {
		View item = list.getChildAt(position);
		float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idle();
	}

	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	ListView list() {
		shadowOf(getMainLooper()).idle();
		return (ListView) host.findViewById(R.id.lvContent);
	}

	@Before
	public void threeEntries() {
		DBAdapter1 db = new DBAdapter1(RuntimeEnvironment.getApplication()).open();
		db.insert("Abc", "01/02/2026 10:00:01", "first", 0, "", "", "", "");
		db.insert("abd", "01/02/2026 10:00:02", "second", 1, "", "", "", "");
		db.insert("Cab", "01/02/2026 10:00:03", "third", 2, "", "", "", "");
		db.close();
		host = Robolectric.buildActivity(HostScreen.class).setup().visible().get();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void longPressDeletesThatEntryAloneAfterOk() {
		assertEquals(3, list().getCount());
		longPress(list(), 1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, list().getCount());
		longPress(list(), 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, list().getCount());
		assertEquals("Abc", ((Content) list().getItemAtPosition(0)).getTitle());
		assertEquals("Cab", ((Content) list().getItemAtPosition(1)).getTitle());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void searchMatchesTitlePrefixesInAnyCase() {
		shadowOf(host).clickMenuItem(R.id.search);
		EditText search = (EditText) HostScreen.ab.getCustomView().findViewById(R.id.etSearch);
		search.setText("ab");
		assertEquals(2, list().getCount());
		assertEquals("Abc", ((Content) list().getItemAtPosition(0)).getTitle());
		assertEquals("abd", ((Content) list().getItemAtPosition(1)).getTitle());
		search.setText("abcd");
		assertEquals(0, list().getCount());
		HostScreen.ab.getCustomView().findViewById(R.id.ibCancelSearch).performClick();
		assertEquals(3, list().getCount());
	}

	@Test
	public void shareAllSendsEveryEntryAsText() {
		shadowOf(host).clickMenuItem(R.id.shareAll);
		Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		for (String part : new String[] { "Abc", "first", "abd", "second", "Cab", "third" }) {
			assertTrue(text.contains(part));
		}
	}

	@Test
	public void drawingsSettingsAndSyncAreReachable() {
		shadowOf(host).clickMenuItem(R.id.drawings);
		shadowOf(getMainLooper()).idle();
		assertTrue(host.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DrawingGallery);
		shadowOf(host).clickMenuItem(R.id.settings);
		assertEquals(Settings.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		shadowOf(host).clickMenuItem(R.id.sync);
		assertEquals(SyncScreen.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
