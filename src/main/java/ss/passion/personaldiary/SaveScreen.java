package ss.passion.personaldiary;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * A screen with a back button and a Save action in its action bar: NewNoteActivity and
 * DrawingPageActivity.
 */
public abstract class SaveScreen extends SherlockActivity {

	void setUpActionBar(String title) {
		ActionBar aBar = getSupportActionBar();
		aBar.setIcon(R.drawable.back);
		aBar.setTitle(title);
		aBar.setDisplayHomeAsUpEnabled(true);
		aBar.setHomeButtonEnabled(true);
		aBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSharedPreferences(
				Variables.THEME_PRE, MODE_PRIVATE).getString(Variables.CHOOSEN_THEME, Variables.THEMES[0]))));
	}

	abstract void save();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.save:
			save();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
