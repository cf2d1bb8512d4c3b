package ss.passion.personaldiary;

import com.dropbox.sync.android.DbxDatastore;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFields;
import com.dropbox.sync.android.DbxRecord;
import com.dropbox.sync.android.DbxTable;

import java.util.ArrayList;
import java.util.List;

//Used DbxTable class of Datastore SDK

public class DiaryTable {
	
	/**
	 * Every write in this class, including those through Diary and Drawing, is followed by sync,
	 * which pushes local changes and pulls in remote ones.
	 */
	private DbxDatastore mDatastore;
	private DbxTable diaryTable;
	private DbxTable drawingTable;
	
	//Constructor
	public DiaryTable(DbxDatastore datastore) {
		this.mDatastore = datastore;
		// Tables are fetched by these names, so records stored under any other table name are not
		// seen here.
		diaryTable = datastore.getTable("diary");
		drawingTable = datastore.getTable("drawing");
	}
	
	//Create a new record in table
	public void createDiary(String title, String date, String memo, int emo, String picture, String audio,
							String lng, String lat)throws DbxException{
		
		// These field names must match the ones read by the Diary getters. The emoticon is stored
		// as an int and read back with getLong.
		DbxFields diaryFields = new DbxFields()
								.set("title", title)
								.set("date", date)							
								.set("memo", memo)
								.set("emoticon", emo)
								.set("picture", picture)
								.set("audio", audio)
								.set("lng", lng)
								.set("lat", lat);
		
		diaryTable.insert(diaryFields);
		mDatastore.sync();
		
	}
	
	//Create draw
	public void createDrawing(String path)throws DbxException{
		DbxFields drawingFields = new DbxFields()
								.set("path", path);
		
		drawingTable.insert(drawingFields);
		mDatastore.sync();
	}
	
	//Get database record by date 
	public Diary getRecord(String date) {
		//How you want to query the table
		DbxFields queryParams = new DbxFields().set("date", date); 
		
		// Only the first record with exactly this date is returned. With no match, next() throws
		// NoSuchElementException, and a failed query is only printed.
		DbxTable.QueryResult results = null;
		try {
			results = diaryTable.query(queryParams);
		} catch (DbxException e) {
			e.printStackTrace();
		}
		 
		//Grab the first result
		DbxRecord firstResult = results.iterator().next();
		 
		//Wrap and return
		return new Diary(firstResult);
		
	}
	
	//Get row by using path
	public Drawing getDrawing(String path) {
		//How you want to query the table
		DbxFields queryParams = new DbxFields().set("path", path); 
		
		// Only the first record with exactly this path is returned. With no match, next() throws
		// NoSuchElementException.
		DbxTable.QueryResult results = null;
		try {
			results = drawingTable.query(queryParams);
		} catch (DbxException e) {
			e.printStackTrace();
		}
		 
		//Grab the first result
		DbxRecord firstResult = results.iterator().next();
		 
		//Wrap and return
		return new Drawing(firstResult);
		
	}
	
	//Access all records in the diary table
	public List<Diary> getDiarySorted() throws DbxException {
		
		// Querying with no fields returns every record. No sort is applied, so the order is
		// whatever the query yields.
		List<Diary> resultList = new ArrayList<Diary>();
		//no filters and sorts = getting full table
		for (DbxRecord result : diaryTable.query()) {
			resultList.add(new Diary(result));
		}
		
		return resultList;
		
	}
	
	//Access all data in the drawing table
	public List<Drawing> getDrawingSorted()throws DbxException{
		List<Drawing> resultList = new ArrayList<Drawing>();
		
		for(DbxRecord result: drawingTable.query()){
			resultList.add(new Drawing(result));
		}
		return resultList;
	}
	
	//Delete all diary records
	public void deleteAllDiaries() throws DbxException {
		//iterate and delete each
		for (DbxRecord result : diaryTable.query()) {
			// Each deletion is synced on its own, one sync per record. An empty table makes no
			// sync call.
			result.deleteRecord();
			mDatastore.sync();
		}
	}
	
	//Delete all drawings which are saved
	public void deleteAllDrawings()throws DbxException{
		for(DbxRecord result: drawingTable.query()){
			result.deleteRecord();
			mDatastore.sync();
		}
	}
	
	//Diary
	public class Diary {
		 
		/**
		 * Diary is an inner class so its writes can sync through the enclosing mDatastore.
		 */
		private DbxRecord diaryRecord;
		 
		//constructor
		public Diary (DbxRecord dRecord)
		{
			this.diaryRecord = dRecord;
		}
		 
		public String getId ()
		{
			return diaryRecord.getId();
		}
		 
		public String getDate ()
		{
			return diaryRecord.getString("date");
		}
		
		public String getMemo()
		{
			return diaryRecord.getString("memo");
		}
		
		public String getTitle()
		{
			return diaryRecord.getString("title");
		}
					 
		public int getEmoticon ()
		{
			// The stored emoticon comes back as a long and is narrowed to int.
			return (int) diaryRecord.getLong("emoticon");
		}
		 
		public String getPicture ()
		{
			return diaryRecord.getString("picture");
		}
		
	    public String getAudio()
		{
			return diaryRecord.getString("audio");
		}
		
		public String getLongitude()
		{
			return diaryRecord.getString("lng");
		}
		
		public String getLatitude(){
			return diaryRecord.getString("lat");
		}  	
		
		//Delete a row
		public void delete() throws DbxException
		{
			diaryRecord.deleteRecord();
			mDatastore.sync();
		}
		 
		//Overwrite the fields of this record
		public void update (String title, String date, String memo, int emo, String picture, 
				String audio, String lng, String lat) throws DbxException {
			
			// All eight fields are overwritten together and synced once.
			diaryRecord.set("title", title)
			.set("date", date)
			.set("memo", memo)
			.set("emoticon", emo)
			.set("picture", picture)
			.set("audio", audio)
			.set("lng", lng)
			.set("lat", lat);
			mDatastore.sync();
		}
		 
	}
	
	/**
	 * Like Diary, each Drawing wraps one record and syncs through the enclosing datastore.
	 */
	public class Drawing{
		
		private DbxRecord drawingRecord;
		
		//Constructor
		public Drawing(DbxRecord dRecord){
			this.drawingRecord = dRecord;
		}
		
		//Get the path of the saved draw
		public String getPath(){
			return drawingRecord.getString("path");
		}		
		
		//Delete a row
		public void delete() throws DbxException
		{
			drawingRecord.deleteRecord();
			mDatastore.sync();
		}
		
	}
	 
}
