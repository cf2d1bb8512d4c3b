package ss.passion.personaldiary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewNoteTest {

	static NewNoteActivity open(Intent intent) {
		return Robolectric.buildActivity(NewNoteActivity.class, intent).setup().get();
	}

	static NewNoteActivity write(NewNoteActivity note, String title, String memo) {
		((EditText) note.findViewById(R.id.etTitle)).setText(title);
		((EditText) note.findViewById(R.id.etMemo)).setText(memo);
		shadowOf(note).clickMenuItem(R.id.save);
		return note;
	}

	static List<Content> entries() {
		DBAdapter1 db = new DBAdapter1(RuntimeEnvironment.getApplication()).open();
		List<Content> list = db.getallData();
		db.close();
		return list;
	}

	/** Opens the entry as the diary list does on a tap. */
	static Intent tap(int position) {
		HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().visible().get();
		shadowOf(getMainLooper()).idle();
		ListView list = (ListView) host.findViewById(R.id.lvContent);
		list.performItemClick(list.getChildAt(position), position, position);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void newEntriesAreDatedApartAndEditsChangeOneAlone() throws Exception {
		assertTrue(write(open(new Intent()), "Monday", "rain").isFinishing());
		Thread.sleep(1000);
		assertTrue(write(open(new Intent()), "Tuesday", "sun").isFinishing());
		List<Content> list = entries();
		assertEquals(2, list.size());
		assertNotEquals(list.get(0).getDate(), list.get(1).getDate());

		NewNoteActivity note = open(tap(1));
		assertEquals("sun", ((EditText) note.findViewById(R.id.etMemo)).getText().toString());
		note.findViewById(R.id.ivEmoticon).performClick();
		write(note, "Tuesday", "wind");
		list = entries();
		assertEquals(1, list.get(1).getEmoticon());
		assertEquals("rain", list.get(0).getMemo());
		assertEquals("wind", list.get(1).getMemo());
		assertEquals("", list.get(1).getPicture());
		assertEquals(list.get(1).getDate(), note.date);
	}

	@Test
	public void pictureVoiceMemoAndLocationAreKept() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(21.5);
		here.setLongitude(105.25);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		File chosen = File.createTempFile("chosen", ".jpg");
		FileOutputStream out = new FileOutputStream(chosen);
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();

		NewNoteActivity note = open(new Intent());
		note.findViewById(R.id.btPicture).performClick();
		Intent pick = shadowOf(note).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(note).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		note.findViewById(R.id.btRecord).performClick();
		note.findViewById(R.id.btRecord).performClick();
		write(note, "Trip", "");

		Content saved = entries().get(0);
		File folder = new File(android.os.Environment.getExternalStorageDirectory(), "Daily Memories");
		assertEquals(folder, new File(saved.getPicture()).getParentFile());
		assertEquals(4, new File(saved.getPicture()).length());
		assertEquals(folder, new File(saved.getAudio()).getParentFile());
		assertEquals("21.5", saved.getLatitude());
		assertEquals("105.25", saved.getLongitude());

		note = open(tap(0));
		assertEquals(saved.getAudio(), note.audio);
		assertEquals(View.VISIBLE, note.findViewById(R.id.btPlay).getVisibility());
		assertNotNull(((ImageView) note.findViewById(R.id.ivPicture)).getDrawable());
	}

	@Test
	public void emptyEntryIsRefused() {
		NewNoteActivity note = write(open(new Intent()), "", "");
		assertFalse(note.isFinishing());
		assertEquals("An empty entry is not saved", ShadowToast.getTextOfLatestToast());
		assertEquals(0, entries().size());
	}

	@Test
	public void settingsStyleTheText() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
				.putString("size", "large").putString("textColor", "#FF0000FF").putString("background", "#DC143C")
				.commit();
		NewNoteActivity note = open(new Intent());
		EditText memo = (EditText) note.findViewById(R.id.etMemo);
		assertEquals(22f, memo.getTextSize() / note.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(Color.BLUE, memo.getCurrentTextColor());
		assertEquals(Color.parseColor("#DC143C"), ((ColorDrawable) note.findViewById(R.id.svNote).getBackground()).getColor());
	}
}
