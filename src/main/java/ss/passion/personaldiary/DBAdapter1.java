/*
 * Stores diary entries, drawing file paths and account rows in an on-device SQLite database. The
 * nested helper either builds all three tables at version 6 or upgrades an older schema step by
 * step. open() must run before any other method, since every read and write goes through the
 * writable database it caches; close() releases it through the helper. Writes fill ContentValues
 * keyed by the column constants. Reads query a table and walk the cursor from the first row to
 * after the last, turning rows into strings or Content, Drawing and Account objects.
 */
package ss.passion.personaldiary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter1 {
	public static final String DATABASE_NAME = "diarydatabase";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on databases created
	 * under a lower number, so each new number needs a matching step in onUpgrade.
	 */
	public static final int DATABASE_VERSON = 6;
	public static final String TABLE_NAME = "diary";
	public static final String TABLE_DRAWING = "drawing";
	public static final String TABLE_ACCOUNT = "account";

	// Table diary's attributes
	public static final String ID_SV = "id";
	public static final String TITLE_SV = "title";
	public static final String DATE_SV = "date";
	public static final String MEMO_SV = "memo";
	public static final String EMO_SV = "emoticon";
	public static final String PIC_SV = "picture";
	public static final String LAT_SV = "lat";
	public static final String LNG_SV = "lng";
	/**
	 * These names are used both in the CREATE/ALTER statements and in every query, so databases
	 * that already exist keep a column under the old name if a constant is renamed.
	 */
	public static final String AUDIO_SV = "audio";

	// Table drawing's attributes
	public static final String ID_DW = "did";
	public static final String PATH = "path";
	
	// Table account's attributes
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	/**
	 * The account table has no key column, so its rows are told apart only by content.
	 */
	public static final String AVATAR = "avatar";
	public static final String PASS = "password";
	public static final String HINT = "hint";

	/**
	 * Kept only so open() can build the helper.
	 */
	private final Context mContext;

	public DBAdapter1(final Context context) {
		mContext = context;
	}

	// OPEN
	private DBHelper mDBHelper;
	/**
	 * Null until open() runs; every data method dereferences it.
	 */
	private SQLiteDatabase mSqLiteDatabase;

	/**
	 * getWritableDatabase creates the file and runs onCreate or onUpgrade on first use; returning
	 * this lets a caller chain, e.g. new DBAdapter1(ctx).open().getAccount().
	 */
	public DBAdapter1 open() {
		// One helper per adapter, so opening again reuses its connection instead of adding one.
		if (mDBHelper == null)
			mDBHelper = new DBHelper(mContext);
		mSqLiteDatabase = mDBHelper.getWritableDatabase();
		return this;
	}

	// INSERT
	public void insert(String t, String d, String m, int e, String p,
			String lat, String lng, String audio) {
		// The id is left out so SQLite assigns the next autoincrement value; the emoticon goes in
		// as an integer and the other fields as text, nulls included.
		ContentValues cv = new ContentValues();
		cv.put(TITLE_SV, t);
		cv.put(DATE_SV, d);
		cv.put(MEMO_SV, m);
		cv.put(EMO_SV, e);
		cv.put(PIC_SV, p);
		cv.put(LAT_SV, lat);
		cv.put(LNG_SV, lng);
		cv.put(AUDIO_SV, audio);
		// The new row id from insert isn't passed back, so callers that need it look it up
		// afterwards, e.g. through getId by date.
		mSqLiteDatabase.insert(TABLE_NAME, null, cv);
	}

	// ACCOUNT
	public void create_account(String first, String last, String ava, String pass, String hint) {
		// Appends a row without touching existing ones, so after two calls the table holds two
		// accounts and getAccount returns whichever the query yields first.
		ContentValues cv = new ContentValues();
		cv.put(FIRST_NAME, first);
		cv.put(LAST_NAME, last);
		cv.put(AVATAR, ava);
		cv.put(PASS, pass);
		cv.put(HINT, hint);
		mSqLiteDatabase.insert(TABLE_ACCOUNT, null, cv);
	}
	
	public void deteleAccount() {
		// A null where clause removes every account row.
		mSqLiteDatabase.delete(TABLE_ACCOUNT, null, null);
	}
	
	/**
	 * Reads the five columns of the first row the query returns, so at least one account row must
	 * exist before this is called.
	 */
	public Account getAccount() {
		String[] column = { FIRST_NAME, LAST_NAME, AVATAR, PASS,HINT };
		Cursor c = mSqLiteDatabase.query(TABLE_ACCOUNT, column, null, null,
				null, null, null);
		c.moveToFirst();
		Account account = new Account(c.getString(c.getColumnIndex(FIRST_NAME)),
									  c.getString(c.getColumnIndex(LAST_NAME)),
									  c.getString(c.getColumnIndex(AVATAR)),
									  c.getString(c.getColumnIndex(PASS)),
									  c.getString(c.getColumnIndex(HINT)));
		c.close();
		return account;
	}
	// Insert drawing
	public void insert_draw(String path) {
		// The did value is assigned by SQLite; only the path is stored.
		ContentValues cv = new ContentValues();
		cv.put(PATH, path);
		mSqLiteDatabase.insert(TABLE_DRAWING, null, cv);
	}

	// Delete all diaries
	public void deleteAllDiaries() {
		// Deleting with a null where clause empties the table, but AUTOINCREMENT keeps its
		// counter, so the next insert gets an id above the highest one ever used rather than
		// starting again at 1.
		mSqLiteDatabase.delete(TABLE_NAME, null, null);
	}

	// Delete all Drawings
	public void deleteAllDrawings() {
		mSqLiteDatabase.delete(TABLE_DRAWING, null, null);
	}

	// Delete drawing by id
	public void delete_draw(int id) {
		// The id is concatenated into the where clause, e.g. 7 gives did=7; an id with no row
		// deletes nothing.
		mSqLiteDatabase.delete(TABLE_DRAWING, ID_DW + "=" + id, null);

	}

	// Lay tat ca cac ban ve
	public List<Drawing> getAllDrawing() {
		// On an empty table moveToFirst fails and isAfterLast reports true, so the loop is skipped
		// and an empty list comes back.
		List<Drawing> listDraw = new ArrayList<Drawing>();
		String[] column = { ID_DW, PATH };
		Cursor c = mSqLiteDatabase.query(TABLE_DRAWING, column, null, null,
				null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// The integer did is read with getString, which SQLite converts to text, e.g. 3
			// becomes "3".
			Drawing drawing = new Drawing(c.getString(c.getColumnIndex(ID_DW)),c.getString(c
					.getColumnIndex(PATH)));
			listDraw.add(drawing);
			c.moveToNext();
		}
		c.close();
		return listDraw;
	}

	// Lay duong dan moi cua id
	public String getDrawingPath(int id) {
		// Expects a drawing row with this did to exist; the empty default stands only when the
		// query returns no cursor at all.
		String path = "";
		String[] column = { ID_DW, PATH };
		Cursor c = mSqLiteDatabase.query(TABLE_DRAWING, column, ID_DW + "=" + id, null, null, null,
				null);
		if (c != null) {
			c.moveToFirst();
			path = c.getString(c.getColumnIndex(PATH));
			c.close();
		}
		return path;

	}

	// UPDATE
	public void update(long id, String t, String d, String m, int e, String p,
			String lat, String lng, String audio) {
		// Overwrites every diary field of the row whose id matches, including those passed as
		// null, so callers must pass the current values of fields they mean to keep.
		ContentValues cv = new ContentValues();
		cv.put(TITLE_SV, t);
		cv.put(DATE_SV, d);
		cv.put(MEMO_SV, m);
		cv.put(EMO_SV, e);
		cv.put(PIC_SV, p);
		cv.put(LAT_SV, lat);
		cv.put(LNG_SV, lng);
		cv.put(AUDIO_SV, audio);
		mSqLiteDatabase.update(TABLE_NAME, cv, ID_SV + "=" + id, null);
	}

	// DELETE
	public void delete(long id) {
		// Removes at most one row, since id is the primary key.
		mSqLiteDatabase.delete(TABLE_NAME, ID_SV + "=" + id, null);
	}

	// GET DATA ARRAYLIST
	public ArrayList<String> getData() {
		// Builds one tab-separated line per diary row: id, title, date, memo, emoticon, picture.
		// Latitude, longitude and audio are queried but left out. A row with id 3, title Trip,
		// emoticon 2 and an empty picture gives "3\tTrip\t<date>\t<memo>\t2\t". Column indexes are
		// looked up once, before the loop.
		ArrayList<String> arr = new ArrayList<String>();
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, null, null, null,
				null, null);
		int index_id = c.getColumnIndex(ID_SV);
		int index_title = c.getColumnIndex(TITLE_SV);
		int index_date = c.getColumnIndex(DATE_SV);
		int index_memo = c.getColumnIndex(MEMO_SV);
		int index_emo = c.getColumnIndex(EMO_SV);
		int index_pic = c.getColumnIndex(PIC_SV);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String kq = c.getString(index_id) + "\t" + c.getString(index_title)
					+ "\t" + c.getString(index_date) + "\t"
					+ c.getString(index_memo) + "\t" + c.getInt(index_emo)
					+ "\t" + c.getString(index_pic);
			arr.add(kq);
			c.moveToNext();
		}
		c.close();
		return arr;
	}

	// GET DATA
	public String getStringData() {
		// Joins id, title, date and memo of every row, each field followed by a tab and each row
		// ended by a newline; an empty table yields "".
		String data = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, null, null, null,
				null, null);
		int index_id = c.getColumnIndex(ID_SV);
		int index_title = c.getColumnIndex(TITLE_SV);
		int index_date = c.getColumnIndex(DATE_SV);
		int index_memo = c.getColumnIndex(MEMO_SV);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String kq = c.getString(index_id) + "\t" + c.getString(index_title)
					+ "\t" + c.getString(index_date) + "\t"
					+ c.getString(index_memo) + "\t";
			data += kq + "\n";
			c.moveToNext();
		}
		c.close();
		return data;
	}

	// GET STRING ROW DATA
	public String getRowString(int i) {
		// Returns only title, date and memo of the row with id i, separated by newlines; the other
		// queried columns are not read.
		String content = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, LAT_SV,
				LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + i,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			content = c.getString(c.getColumnIndex(TITLE_SV)) + "\n"
					+ c.getString(c.getColumnIndex(DATE_SV)) + "\n"
					+ c.getString(c.getColumnIndex(MEMO_SV));
			c.close();
		}
		return content;
	}

	// GET DATA LIST
	public List<Content> getallData() {
		// One Content per row, in query order, carrying all eight fields but not the id.
		List<Content> Listps = new ArrayList<Content>();
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, null, null, null,
				null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Content content = new Content(c.getString(c
					.getColumnIndex(TITLE_SV)), c.getString(c
					.getColumnIndex(DATE_SV)), c.getString(c
					.getColumnIndex(MEMO_SV)), c.getInt(c.getColumnIndex(EMO_SV)),
					c.getString(c.getColumnIndex(PIC_SV)), c.getString(c.getColumnIndex(LAT_SV)),
					c.getString(c.getColumnIndex(LNG_SV)), c.getString(c.getColumnIndex(AUDIO_SV)));
			Listps.add(content);
			c.moveToNext();
		}
		c.close();
		return Listps;
	}

	// COUNT PICTURE
	public int countPicture() {
		// Loads every row through getallData and counts those whose picture value is longer than
		// 10 characters, e.g. a 13-character path counts while "" does not.
		int result = 0;
		List<Content> contentList = getallData();
		for (int i = 0; i < contentList.size(); i++) {
			if (contentList.get(i).getPicture().length() > 10) {
				result++;
			}
		}
		return result;
	}
	// COUNT AUDIO
	public int countAudio() {
		// Same rule as countPicture, applied to the audio value of each row.
		int result = 0;
		List<Content> contentList = getallData();
		for (int i = 0; i < contentList.size(); i++) {
			if (contentList.get(i).getAudio().length() > 10) {
				result++;
			}
		}
		return result;
	}

	// GET ID
	public int getId(String date) {
		// Matches the date column by prefix: "abc" becomes the bound pattern "abc%", so % or _
		// inside the argument also act as wildcards, and SQLite's LIKE ignores ASCII case. With
		// several matches the id comes from the first row returned, which no ORDER BY fixes.
		int id = 0;
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, DATE_SV
				+ " LIKE ?", new String[] { date + "%" }, null, null, null);
		if (c != null) {
			c.moveToFirst();
			id = c.getInt(c.getColumnIndex(ID_SV));
			c.close();
		}
		return id;

	}

	// GET TITLE
	public String getTitle(long l) {
		// Like the other single-field getters below, it queries the full column list for the row
		// with id l, reads one column, and expects that row to exist.
		String title = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + l,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			title = c.getString(c.getColumnIndex(TITLE_SV));
			c.close();
		}
		return title;
	}

	// GET DATE
	public String getDate(long l) {
		String date = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + l,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			date = c.getString(c.getColumnIndex(DATE_SV));
			c.close();
		}
		return date;
	}

	// GET MEMO
	public String getMemo(long l) {
		String memo = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + l,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			memo = c.getString(c.getColumnIndex(MEMO_SV));
			c.close();
		}
		return memo;
	}

	// GET EMOTICON
	public int getEmo(long l) {
		// The emoticon is read with getInt because onCreate declares that column INTEGER.
		int emo = 0;
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + l,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			emo = c.getInt(c.getColumnIndex(EMO_SV));
			c.close();
		}
		return emo;
	}

	// GET PICTURE
	public String getPic(long l) {
		String pic = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + l,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			pic = c.getString(c.getColumnIndex(PIC_SV));
			c.close();
		}
		return pic;
	}

	// GET LATITUDE
	public String getLat(long l) {
		String lat = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + l,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			lat = c.getString(c.getColumnIndex(LAT_SV));
			c.close();
		}
		return lat;
	}

	// GET LONGITUDE
	public String getLng(long l) {
		String lng = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + l,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			lng = c.getString(c.getColumnIndex(LNG_SV));
			c.close();
		}
		return lng;
	}

	// GET AUDIO
	public String getAudio(long l) {
		String audio = "";
		String[] column = { ID_SV, TITLE_SV, DATE_SV, MEMO_SV, EMO_SV, PIC_SV,
				LAT_SV, LNG_SV, AUDIO_SV };
		Cursor c = mSqLiteDatabase.query(TABLE_NAME, column, ID_SV + "=" + l,
				null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			audio = c.getString(c.getColumnIndex(AUDIO_SV));
			c.close();
		}
		return audio;
	}

	// CLOSER
	public void close() {
		// Closes the helper and with it the cached database; it needs a prior open(), and a later
		// open() reuses the same helper to reopen.
		mDBHelper.close();
	}

	/**
	 * Static, so it holds no reference to the adapter and can be built from the context alone.
	 */
	public static class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			// A null factory makes SQLiteDatabase use its default cursor.
			super(context, DATABASE_NAME, null, DATABASE_VERSON);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// New installs get all three tables at the current schema here, so onUpgrade never
			// runs for them.
			db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + ID_SV
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + TITLE_SV
					+ " TEXT, " + DATE_SV + " TEXT, " + MEMO_SV + " TEXT, "
					+ EMO_SV + " INTEGER, " + PIC_SV + " TEXT, " + LAT_SV
					+ " TEXT, " + LNG_SV + " TEXT, " + AUDIO_SV + " TEXT);");
			db.execSQL("CREATE TABLE " + TABLE_DRAWING + "(" + ID_DW
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + PATH + " TEXT);");
			db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + "(" + FIRST_NAME
					+ " TEXT, " + LAST_NAME + " TEXT, " + AVATAR + " TEXT, " + PASS + " TEXT, " + HINT + " TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each branch starts from one old version and adds what has appeared since; going from
			// 2 to 6 runs the version-2 branch, then the two range checks below, one of which
			// finds the drawing table already present.
			if (oldVersion == 1 && newVersion >= 4) {
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
						+ PIC_SV + " TEXT");
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + LAT_SV
						+ " TEXT");
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + LNG_SV
						+ " TEXT");
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
						+ AUDIO_SV + " TEXT");
				db.execSQL("CREATE TABLE " + TABLE_DRAWING + "(" + ID_DW
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + PATH
						+ " TEXT);");
			}
			if (oldVersion == 2 && newVersion >= 4) {
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + LAT_SV
						+ " TEXT");
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + LNG_SV
						+ " TEXT");
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
						+ AUDIO_SV + " TEXT");
				db.execSQL("CREATE TABLE " + TABLE_DRAWING + "(" + ID_DW
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + PATH
						+ " TEXT);");
			}
			// Version 3 already has latitude and longitude, so only audio and the drawing table
			// are added.
			if (oldVersion == 3 && newVersion >= 4) {
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
						+ AUDIO_SV + " TEXT");
				db.execSQL("CREATE TABLE " + TABLE_DRAWING + "(" + ID_DW
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + PATH
						+ " TEXT);");
			}
			// Each step up to newVersion runs; the drawing table may already stand from the step to 4.
			if (oldVersion <= 4 && newVersion >= 5) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DRAWING + "(" + ID_DW
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + PATH
						+ " TEXT);");

			}
			// Existing databases get the account table only here; a move from 5 to 6 runs just
			// this step.
			if (oldVersion <= 5 && newVersion >= 6) {
				db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + "(" + FIRST_NAME
						+ " TEXT, " + LAST_NAME + " TEXT, " + AVATAR + " TEXT, " + PASS + " TEXT, " + HINT + " TEXT);");
			}
		}
	}
}
