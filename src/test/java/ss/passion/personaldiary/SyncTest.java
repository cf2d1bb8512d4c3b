package ss.passion.personaldiary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxAuthActivity;
import com.dropbox.sync.android.DbxDatastore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * Builds one pipe-joined string per entry and sorts them, so two lists compare equal when they
	 * hold the same entries in any order.
	 */
	static List<String> rows(List<Content> entries) {
		List<String> rows = new ArrayList<String>();
		for (Content c : entries) {
			rows.add(c.getTitle() + "|" + c.getDate() + "|" + c.getMemo() + "|" + c.getEmoticon() + "|" + c.getPicture()
					+ "|" + c.getLatitude() + "|" + c.getLongitude() + "|" + c.getAudio());
		}
		Collections.sort(rows);
		return rows;
	}

	static List<String> remoteRows(DiaryTable table) throws Exception {
		List<String> rows = new ArrayList<String>();
		for (DiaryTable.Diary d : table.getDiarySorted()) {
			rows.add(d.getTitle() + "|" + d.getDate() + "|" + d.getMemo() + "|" + d.getEmoticon() + "|" + d.getPicture()
					+ "|" + d.getLatitude() + "|" + d.getLongitude() + "|" + d.getAudio());
		}
		Collections.sort(rows);
		return rows;
	}

	static List<String> remotePaths(DiaryTable table) throws Exception {
		List<String> paths = new ArrayList<String>();
		for (DiaryTable.Drawing d : table.getDrawingSorted()) {
			paths.add(d.getPath());
		}
		Collections.sort(paths);
		return paths;
	}

	static String account(SyncScreen screen) {
		return ((TextView) screen.findViewById(R.id.tvDbxAccount)).getText().toString();
	}

	@Test
	public void linkThenSyncBothWays() throws Exception {
		DBAdapter1 db = new DBAdapter1(RuntimeEnvironment.getApplication()).open();
		// Only the second entry fills picture, position and audio, so both empty and filled fields
		// make the round trip.
		db.insert("Abc", "01/02/2026 10:00:01", "first", 0, "", "", "", "");
		db.insert("abd", "01/02/2026 10:00:02", "second", 1, "/p.jpg", "21.5", "105.25", "/a.3gp");
		db.insert("Cab", "01/02/2026 10:00:03", "third", 2, "", "", "", "");
		db.insert_draw("/d1.png");
		db.insert_draw("/d2.png");
		List<String> local = rows(db.getallData());

		ActivityController<SyncScreen> controller = Robolectric.buildActivity(SyncScreen.class).setup();
		SyncScreen screen = controller.get();
		assertEquals("You have not signed in Dropbox Account", account(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btSyncDbx).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ibSync).getVisibility());

		screen.findViewById(R.id.btSyncDbx).performClick();
		ShadowActivity.IntentForResult link = shadowOf(screen).getNextStartedActivityForResult();
		Activity auth = Robolectric.buildActivity(DbxAuthActivity.class, link.intent).setup().get();
		assertTrue(auth.isFinishing());
		shadowOf(screen).receiveResult(link.intent, shadowOf(auth).getResultCode(), null);
		assertEquals(View.GONE, screen.findViewById(R.id.btSyncDbx).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ibSync).getVisibility());

		screen.findViewById(R.id.ibSync).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("Signed in as: Local account", account(screen));
		DiaryTable remote = new DiaryTable(DbxDatastore.openDefault(
				DbxAccountManager.getInstance(screen, "", "").getLinkedAccount()));
		assertEquals(local, remoteRows(remote));
		assertEquals(java.util.Arrays.asList("/d1.png", "/d2.png"), remotePaths(remote));

		// After a local wipe, syncing must bring all three rows back and leave the remote copy at
		// three.
		db.deleteAllDiaries();
		screen.findViewById(R.id.ibSync).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(local, rows(db.getallData()));
		assertEquals(3, remoteRows(remote).size());

		db.insert("Dee", "01/02/2026 10:00:04", "local", 3, "", "", "", "");
		db.insert_draw("/d3.png");
		// Added straight on the remote side, so this sync must move rows in both directions at
		// once.
		remote.createDiary("Eve", "01/02/2026 10:00:05", "remote", 4, "none", "none", "none", "none");
		remote.createDrawing("/d4.png");
		screen.findViewById(R.id.ibSync).performClick();
		shadowOf(getMainLooper()).idle();
		// Reopened because the old instance only takes in the shared file when it syncs itself; a
		// new one loads the latest copy.
		remote = new DiaryTable(DbxDatastore.openDefault(
				DbxAccountManager.getInstance(screen, "", "").getLinkedAccount()));
		assertEquals(5, db.getallData().size());
		assertEquals(rows(db.getallData()), remoteRows(remote));
		assertEquals(java.util.Arrays.asList("/d1.png", "/d2.png", "/d3.png", "/d4.png"), remotePaths(remote));
		assertEquals(4, db.getAllDrawing().size());
		db.close();

		// The link is kept in shared preferences, so a new screen still shows the account and the
		// sync button.
		controller.pause().stop().destroy();
		screen = Robolectric.buildActivity(SyncScreen.class).setup().get();
		assertEquals("Signed in as: Local account", account(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ibSync).getVisibility());
	}
}
