package ss.passion.personaldiary;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Hosts the diary list and the drawing gallery, and opens Settings and SyncScreen from its menu.
 * ab and isSeaching are shared with DiaryListActivity's search.
 */
public class HostScreen extends SherlockFragmentActivity {
	static ActionBar ab;
	static boolean isSeaching = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ab = getSupportActionBar();
		ab.setIcon(R.drawable.home_icon);
		ab.setTitle("");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSharedPreferences(
				Variables.THEME_PRE, MODE_PRIVATE).getString(Variables.CHOOSEN_THEME, Variables.THEMES[0]))));
		if (savedInstanceState == null) {
			show(new DiaryListActivity());
		}
	}

	void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.host_screen, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.diary:
			show(new DiaryListActivity());
			return true;
		case R.id.drawings:
			show(new DrawingGallery());
			return true;
		case R.id.settings:
			startActivity(new Intent(this, Settings.class));
			return true;
		case R.id.sync:
			startActivity(new Intent(this, SyncScreen.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
