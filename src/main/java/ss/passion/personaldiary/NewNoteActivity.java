package ss.passion.personaldiary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a new diary entry, or edits the one DiaryListActivity passes in its extras. A picture
 * and a voice memo are kept in the "Daily Memories" folder; a new entry takes the last known
 * location.
 */
public class NewNoteActivity extends SaveScreen {
	static final int[] EMOTICONS = { R.drawable.emo_happy, R.drawable.emo_calm, R.drawable.emo_sad,
			R.drawable.emo_angry };
	private static final int REQUEST_PICTURE = 1;

	EditText etTitle, etMemo;
	ImageView ivEmoticon, ivPicture;
	Button btRecord, btPlay;
	int emoticon;
	String date, picture, lat, lng, audio;
	MediaRecorder recorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_note);
		setUpActionBar("Diary");

		etTitle = (EditText) findViewById(R.id.etTitle);
		etMemo = (EditText) findViewById(R.id.etMemo);
		ivEmoticon = (ImageView) findViewById(R.id.ivEmoticon);
		ivPicture = (ImageView) findViewById(R.id.ivPicture);
		btRecord = (Button) findViewById(R.id.btRecord);
		btPlay = (Button) findViewById(R.id.btPlay);

		Intent intent = getIntent();
		etTitle.setText(intent.getStringExtra("Title"));
		etMemo.setText(intent.getStringExtra("Memo"));
		emoticon = intent.getIntExtra("Emoticon", 0);
		date = intent.hasExtra("Id") ? intent.getStringExtra("Date") : now();
		picture = orEmpty(intent.getStringExtra("Picture"));
		lat = orEmpty(intent.getStringExtra("Lat"));
		lng = orEmpty(intent.getStringExtra("Lng"));
		audio = orEmpty(intent.getStringExtra("Audio"));
		if (!intent.hasExtra("Id")) {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				lat = String.valueOf(location.getLatitude());
				lng = String.valueOf(location.getLongitude());
			}
		}
		((TextView) findViewById(R.id.tvDate)).setText(date);
		((TextView) findViewById(R.id.tvLocation)).setText(lat.length() == 0 ? "" : "Location: " + lat + ", " + lng);
		ivEmoticon.setImageResource(EMOTICONS[emoticon]);
		showMedia();
		applySettings();

		ivEmoticon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emoticon = (emoticon + 1) % EMOTICONS.length;
				ivEmoticon.setImageResource(EMOTICONS[emoticon]);
			}
		});
		findViewById(R.id.btPicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
			}
		});
		btRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleRecording();
			}
		});
		btPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaPlayer player = new MediaPlayer();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				try {
					player.setDataSource(audio);
					player.prepare();
					player.start();
				} catch (IOException e) {
					player.release();
					Toast.makeText(NewNoteActivity.this, "Cannot play the voice memo", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** The text and background use what Settings saved, with Settings' defaults. */
	void applySettings() {
		SharedPreferences pre = getSharedPreferences("Setting", MODE_PRIVATE);
		Typeface font = Typeface.createFromAsset(getAssets(), pre.getString("font", "fonts/OpenSans-Regular.ttf"));
		String size = pre.getString("size", "medium");
		int textSize = size.equals("small") ? 14 : size.equals("medium") ? 18 : 22;
		int textColor = Color.parseColor(pre.getString("textColor", "#222222"));
		for (EditText et : new EditText[] { etTitle, etMemo }) {
			et.setTypeface(font);
			et.setTextSize(textSize);
			et.setTextColor(textColor);
		}
		findViewById(R.id.svNote).setBackgroundColor(Color.parseColor(pre.getString("background", "#ffffff")));
	}

	void showMedia() {
		if (picture.length() > 0) {
			ivPicture.setImageBitmap(BitmapFactory.decodeFile(picture));
		}
		btPlay.setVisibility(audio.length() == 0 ? View.GONE : View.VISIBLE);
	}

	void toggleRecording() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
			btRecord.setText("Record");
			showMedia();
			return;
		}
		String path = new File(memoriesFolder(), "voice_" + System.currentTimeMillis() + ".3gp").getPath();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile(path);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			recorder.prepare();
			recorder.start();
			audio = path;
			btRecord.setText("Stop");
		} catch (IOException e) {
			recorder.release();
			recorder = null;
			Toast.makeText(this, "Cannot record a voice memo", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
			return;
		}
		File file = new File(memoriesFolder(), "picture_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			picture = file.getPath();
			showMedia();
		} catch (IOException e) {
			Toast.makeText(this, "Cannot attach the picture", Toast.LENGTH_SHORT).show();
		}
	}

	void save() {
		if (recorder != null) {
			toggleRecording();
		}
		String title = etTitle.getText().toString();
		String memo = etMemo.getText().toString();
		if (title.length() == 0 && memo.length() == 0) {
			Toast.makeText(this, "An empty entry is not saved", Toast.LENGTH_SHORT).show();
			return;
		}
		DBAdapter1 db = new DBAdapter1(this);
		db.open();
		if (getIntent().hasExtra("Id")) {
			db.update(getIntent().getIntExtra("Id", 0), title, date, memo, emoticon, picture, lat, lng, audio);
		} else {
			db.insert(title, date, memo, emoticon, picture, lat, lng, audio);
		}
		db.close();
		finish();
	}

	static String now() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
	}

	static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** The folder UnlockScreenActivity.createFolder makes. */
	static File memoriesFolder() {
		File folder = new File(Environment.getExternalStorageDirectory() + "//Daily Memories");
		folder.mkdirs();
		return folder;
	}
}
