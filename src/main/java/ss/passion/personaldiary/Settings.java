/*
 * Lets the user choose the diary's text color, background color, font and text size, and opens the
 * change-password screen. Spinner selections only update the background, textColor and font
 * fields. onPause reads the size radio group and writes all four values to the "Setting"
 * preferences, and onResume reloads size and both colors and reselects them. initColor and
 * initFont fill the option lists in onCreate before any adapter is built or any stored value is
 * looked up by index.
 */
package ss.passion.personaldiary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Settings extends SherlockFragmentActivity {
	/**
	 * Reassigned for the background spinner, so after onCreate it holds that spinner's adapter.
	 */
	PaintAdapter adapter;
	FontAdapter fontAdapter;
	String background, textColor;
	private Spinner spinnerBackground;
	private Spinner spinnerTextColor;
	/**
	 * Assigned in onResume rather than onCreate; onPause can read it because the lifecycle always
	 * runs onResume before onPause.
	 */
	RadioGroup rgSize;
	private Spinner spinnerFont;
	TextView tvChangepass;
	ActionBar aBar;
	String font, size;
	/**
	 * Hex color strings shown by both color spinners; a stored color is found by exact string
	 * match, so letter case matters.
	 */
	ArrayList<String> listColor = new ArrayList<String>();
	/**
	 * listFont and fontName are parallel: index i pairs an asset font path with its display name.
	 */
	ArrayList<String> listFont = new ArrayList<String>();
	ArrayList<String> fontName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		aBar = getSupportActionBar();
		setActionBarColor();
		aBar.setTitle("Setting");
		aBar.setIcon(R.drawable.home_icon);
		aBar.setHomeButtonEnabled(true);
		aBar.setDisplayHomeAsUpEnabled(true);
		initColor();
		initFont();
		spinnerTextColor = (Spinner) findViewById(R.id.spinnerTextColor);
		adapter = new PaintAdapter(this, listColor);
		spinnerTextColor.setAdapter(adapter);
		SharedPreferences pre1 = getSharedPreferences("Setting",
				Context.MODE_PRIVATE);

		// These defaults are entries of listColor, so with no saved values the spinners select
		// "#ffffff" at index 19 and "#222222" at index 20.
		background = pre1.getString("background", "#ffffff");
		textColor = pre1.getString("textColor", "#222222");
		font = pre1.getString("font", "fonts/OpenSans-Regular.ttf");

		spinnerTextColor.setSelection(listColor.indexOf(textColor));
		spinnerTextColor
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Only the field changes here; nothing is saved until onPause.
						textColor = listColor.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		spinnerBackground = (Spinner) findViewById(R.id.spinnerBackground);
		adapter = new PaintAdapter(this, listColor);
		spinnerBackground.setAdapter(adapter);
		spinnerBackground.setSelection(listColor.indexOf(background));
		spinnerBackground
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						background = listColor.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		spinnerFont = (Spinner) findViewById(R.id.spinnerFont);

		fontAdapter = new FontAdapter(this, listFont, fontName);

		spinnerFont.setAdapter(fontAdapter);

		// The stored font path is matched the same way, by its index in listFont.
		int indexFont = listFont.indexOf(font);
		spinnerFont.setSelection(indexFont);

		spinnerFont.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				font = listFont.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		tvChangepass = (TextView) findViewById(R.id.tvChangepass);
		tvChangepass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses an implicit intent with this action string, so the target screen is
				// whichever activity declares a matching intent filter.
				Intent intent = new Intent("android.intent.action.CHANGEPASS");
				startActivity(intent);
			}
		});

	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		SharedPreferences pre = getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		// If none of the three buttons is checked, size keeps its previous value; onResume always
		// checks one, so one of the three strings is written.
		switch (rgSize.getCheckedRadioButtonId()) {
		case R.id.rbSizeSmall:
			size = "small";
			break;
		case R.id.rbSizeMedium:
			size = "medium";
			break;
		case R.id.rbSizeLarge:
			size = "large";
			break;
		}
		editor.putString("font", font);
		editor.putString("size", size);
		editor.putString("textColor", textColor);
		editor.putString("background", background);
		// commit writes synchronously, so the values are stored before super.onPause runs.
		editor.commit();
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		SharedPreferences pre1 = getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		rgSize = (RadioGroup) findViewById(R.id.rgSize);
		// A stored "small" or "medium" checks that button, and a missing value counts as "medium";
		// any other value, including "large", checks the large button.
		if (pre1.getString("size", "medium").equals("small")) {
			rgSize.check(R.id.rbSizeSmall);
		} else if (pre1.getString("size", "medium").equals("medium")) {
			rgSize.check(R.id.rbSizeMedium);
		} else {
			rgSize.check(R.id.rbSizeLarge);
		}
		// Only the colors are reloaded here; the font keeps the value read in onCreate or last
		// picked in the spinner.
		background = pre1.getString("background", "#ffffff");
		textColor = pre1.getString("textColor", "#222222");
		spinnerTextColor.setSelection(listColor.indexOf(textColor));
		spinnerBackground.setSelection(listColor.indexOf(background));
		super.onResume();
	}

	/**
	 * Entries mix #RRGGBB and #AARRGGBB forms, both accepted by Color.parseColor; spinner
	 * positions follow this insertion order.
	 */
	public void initColor() {

		listColor.add("#DC143C"); // crimson
		listColor.add("#FF787878"); // silver
		listColor.add("#FF660000"); // brown
		listColor.add("#FFFF0000"); // red
		listColor.add("#FFFF6600"); // orange
		listColor.add("#FFFFCC00"); // gold
		listColor.add("#ADFF2F"); // green
		listColor.add("#FF00FF"); // magenta

		listColor.add("#FF69B4"); // pink
		listColor.add("#2F4F4F"); // grey
		listColor.add("#483D8B"); // slate blue
		listColor.add("#F0F68C"); // khaki
		listColor.add("#8FBC8F"); // green
		listColor.add("#DCDCDC"); // gray
		listColor.add("#FF009900"); // dark green

		listColor.add("#FF009999"); // dark cyan
		listColor.add("#FF0000FF"); // blue
		listColor.add("#FF990099"); // purple
		listColor.add("#FFFF6666"); // light red
		listColor.add("#ffffff"); // white
		listColor.add("#222222"); // black
		listColor.add("#FF000000"); // black

	}

	/**
	 * Adds 21 font asset paths and 21 display names in matching order; both lists are handed to
	 * FontAdapter together.
	 */
	public void initFont() {

		listFont.add("fonts/OpenSans-Regular.ttf");
		listFont.add("fonts/AlexBrush-Regular.ttf");
		listFont.add("fonts/Allura-Regular.otf");
		listFont.add("fonts/AmaticSC-Regular.ttf");
		listFont.add("fonts/Arizonia-Regular.ttf");
		listFont.add("fonts/black_jack.ttf");
		listFont.add("fonts/cac_champagne.ttf");
		listFont.add("fonts/Chantelli_Antiqua.ttf");
		listFont.add("fonts/ColabLig.otf");
		listFont.add("fonts/ColabReg.otf");
		listFont.add("fonts/Exo-Black.otf");
		listFont.add("fonts/GoodDog.otf");
		listFont.add("fonts/GrandHotel-Regular.otf");
		listFont.add("fonts/GreatVibes-Regular.otf");
		listFont.add("fonts/KaushanScript-Regular.otf");
		listFont.add("fonts/Lato-Bla.ttf");
		listFont.add("fonts/LearningCurve_OT.otf");
		listFont.add("fonts/Lobster_1.3.otf");
		listFont.add("fonts/Pacifico.ttf");
		listFont.add("fonts/Quicksand-Regular.otf");
		listFont.add("fonts/Sofia-Regular.otf");

		fontName.add("OpenSans Regular");
		fontName.add("AlexBrush Regular");
		fontName.add("Allura Regular");
		fontName.add("AmaticSC Regular");
		fontName.add("Arizonia Regular");
		fontName.add("Black Jack");
		fontName.add("CAC Champagne");
		fontName.add("Chantelli Antiqua");
		fontName.add("ColabLig");
		fontName.add("ColabReg");
		fontName.add("Exo Black");
		fontName.add("GoodDog");
		fontName.add("GrandHotel Regular");
		fontName.add("GreatVibes Regular");
		fontName.add("KaushanScript Regular");
		fontName.add("Lato Bla");
		fontName.add("Learning Curve");
		fontName.add("Lobster");
		fontName.add("Pacifico");
		fontName.add("Quicksand Regular");
		fontName.add("Sofia Regular");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Closing the screen still runs onPause, which saves the current choices.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads "choosen_theme" from the "theme" preferences, defaulting to Variables.THEMES[0], and
	 * paints the action bar with it; onCreate calls it right after aBar is assigned.
	 */
	void setActionBarColor() {
		SharedPreferences pre = getSharedPreferences("theme",
				Context.MODE_PRIVATE);
		String color = pre.getString("choosen_theme", Variables.THEMES[0]);
		aBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));

	}
}
