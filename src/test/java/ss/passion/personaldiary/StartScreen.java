/*
 * Draws the laid-out window into an ARGB bitmap, writes it as a PNG under target and prints the
 * absolute path.
 */
package ss.passion.personaldiary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The README's start, not a test: launches UnlockScreenActivity and saves a picture of its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(UnlockScreenActivity.class).setup().visible().get();
		View screen = activity.getWindow().getDecorView();
		// visible() gives the decor view a real size; at zero width or height createBitmap would
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory the tests run in, so its absolute form is
		// printed.
		File png = new File("target/unlock-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Unlock screen saved to " + png);
	}
}
