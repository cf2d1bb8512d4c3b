package ss.passion.personaldiary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

	/** Draws a horizontal stroke at height y, then saves. */
	static DrawingPageActivity draw(int y) {
		DrawingPageActivity page = Robolectric.buildActivity(DrawingPageActivity.class).setup().visible().get();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			page.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 20 + 100 * i, y, 0));
		}
		shadowOf(page).clickMenuItem(R.id.save);
		return page;
	}

	static List<Drawing> drawings() {
		DBAdapter1 db = new DBAdapter1(RuntimeEnvironment.getApplication()).open();
		List<Drawing> list = db.getAllDrawing();
		db.close();
		return list;
	}

	static GridView gallery(HostScreen host) {
		shadowOf(host).clickMenuItem(R.id.drawings);
		shadowOf(getMainLooper()).idle();
		return (GridView) host.findViewById(R.id.gvPicture);
	}

	@Test
	public void savedDrawingsShowNewestFirstAndShare() {
		assertTrue(draw(50).isFinishing());
		assertTrue(draw(150).isFinishing());
		List<Drawing> saved = drawings();
		assertEquals(2, saved.size());
		Bitmap second = BitmapFactory.decodeFile(saved.get(1).getPath());
		assertEquals(Color.BLACK, second.getPixel(120, 150));
		assertEquals(Color.WHITE, second.getPixel(120, 50));
		assertTrue(saved.get(1).getPath().endsWith(".png"));

		HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().visible().get();
		GridView grid = gallery(host);
		assertEquals(2, grid.getCount());
		assertEquals(saved.get(1).getId(), ((TextView) grid.getChildAt(0).findViewById(R.id.tvGridID)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent show = shadowOf(host).getNextStartedActivity();
		assertEquals(saved.get(1).getPath(), show.getStringExtra("drawingpath"));

		PhotoView photo = Robolectric.buildActivity(PhotoView.class, show).setup().get();
		shadowOf(photo).clickMenuItem(R.id.sharedrawing);
		Intent send = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(new File(saved.get(1).getPath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void longPressDeletesFileAndRowAfterOk() {
		draw(50);
		File file = new File(drawings().get(0).getPath());
		HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().visible().get();
		GridView grid = gallery(host);
		DiaryListTest.longPress(grid, 0);
		DiaryListTest.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(file.exists());
		assertEquals(1, grid.getCount());
		DiaryListTest.longPress(grid, 0);
		DiaryListTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(file.exists());
		assertEquals(0, drawings().size());
		assertEquals(0, grid.getCount());
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void emptyPageIsNotSaved() {
		DrawingPageActivity page = Robolectric.buildActivity(DrawingPageActivity.class).setup().visible().get();
		shadowOf(page).clickMenuItem(R.id.save);
		assertFalse(page.isFinishing());
		assertEquals("Nothing is drawn yet", ShadowToast.getTextOfLatestToast());
		assertEquals(0, drawings().size());
	}
}
