/*
 * Shows one saved drawing full screen under a banner ad and lets the user share it. onCreate reads
 * the image path from the "drawingpath" intent extra, decodes that file into the image view and
 * themes the action bar. The share menu item later reuses the same path to build the file URI it
 * sends.
 */
package ss.passion.personaldiary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class PhotoView extends SherlockActivity {
	String drawingpath = null;
	ActionBar aBar;
	ImageView ivPhotoView;
	 private static final String TEST_DEVICE_ID="D98A0FD0A65DC0EF1C8FC87B6E36ACF7";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view);
		AdView adView=(AdView)this.findViewById(R.id.adView2);
		 AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(TEST_DEVICE_ID)
					.build();
			 adView.loadAd(adRequest); 
		aBar = getSupportActionBar();
		aBar.setIcon(R.drawable.back);
		aBar.setTitle("Drawing");
		aBar.setDisplayHomeAsUpEnabled(true);
		aBar.setHomeButtonEnabled(true);
		setActionBarColor();
		drawingpath = getIntent().getStringExtra("drawingpath");
		ivPhotoView = (ImageView) findViewById(R.id.ivPhotoView);

		// If the file cannot be decoded, decodeFile returns null and the image view is left empty.
		Bitmap b = BitmapFactory.decodeFile(drawingpath);
		ivPhotoView.setImageBitmap(b);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.photo_view, menu);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.sharedrawing:
				Uri uri;
				File file = new File(drawingpath);
				// The second argument makes the file readable by every user, not only the owner,
				// so the app receiving the file URI can open it.
				file.setReadable(true, false);
				uri = Uri.fromFile(file);
				final Intent shareIntent = new Intent();
				shareIntent.setType("image/*");
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				// There is no return after the chooser starts, so control continues to the
				// superclass handler and its result is returned.
				startActivity(Intent.createChooser(shareIntent, "Share image"));

		
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Must run after aBar is assigned. Reads "choosen_theme" from the "theme" preferences, falling
	 * back to Variables.THEMES[0], and Color.parseColor turns that hex string into the bar's
	 * background.
	 */
	void setActionBarColor() {
		SharedPreferences pre = getSharedPreferences("theme",
				Context.MODE_PRIVATE);
		String color = pre.getString("choosen_theme", Variables.THEMES[0]);
		aBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));

}
}
