/*
 * Links a Dropbox account and merges the local SQLite diary entries and drawings with a Dropbox
 * datastore in both directions. onCreate opens the local database and shows either the link button
 * or the sync button, depending on whether an account is linked. The link flow returns through
 * onActivityResult to showLinkedView. The sync button opens the datastore, registers
 * mDatastoreListener, syncs, runs syncDropboxSQLite and syncs again, and the listener reruns the
 * merge on each status change. mDatastore, diaryTable and db are shared by all these paths;
 * onPause closes the datastore and sets it to null, so each path reopens it when needed.
 */
package ss.passion.personaldiary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxDatastore;
import com.dropbox.sync.android.DbxException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncScreen extends SherlockActivity{
	/**
	 * Key and secret handed to DbxAccountManager.getInstance in onCreate.
	 */
	private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
    
    Button btSyncDbx;
    /**
     * Request code given to startLink and matched in onActivityResult to recognise the link
     * result.
     */
    private static final int REQUEST_LINK_TO_DBX = 0;
	private static final String TAG = "DatastoreDiaryActivity";
	/**
	 * Opened lazily by whichever sync path runs first and set back to null in onPause, which is
	 * why every method checks for null before use.
	 */
	private DbxDatastore mDatastore;
	private DbxAccountManager mDbxAcctMgr;
	/**
	 * Rebuilt around the current mDatastore each time a path opens or reuses it.
	 */
	private DiaryTable diaryTable;
	TextView tvDbxAccount;
	ActionBar aBar;
	
	// Database
	DBAdapter1 db;
	ProgressDialog progressDialog;
	ImageButton ibSync;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_screen);
        aBar = getSupportActionBar();
        aBar.setIcon(R.drawable.home_icon);
        aBar.setTitle("Sync with Dropbox");
        // setActionBarColor writes to aBar, so it must run after aBar is assigned above.
        setActionBarColor();
        aBar.setHomeButtonEnabled(true);
        aBar.setDisplayHomeAsUpEnabled(true);
        
        // Open database connection
        db = new DBAdapter1(this);
		// The connection stays open for the activity's life, and syncDropboxSQLite reads and
		// inserts through it.
		db.open();
		
        // The manager answers hasLinkedAccount and supplies the linked account that openDefault
        // needs.
        mDbxAcctMgr = DbxAccountManager.getInstance(getApplicationContext(), APP_KEY, APP_SECRET);
        btSyncDbx = (Button) findViewById(R.id.btSyncDbx);
        btSyncDbx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDbxAcctMgr.startLink(SyncScreen.this, REQUEST_LINK_TO_DBX);
            }
        });
        ibSync = (ImageButton) findViewById(R.id.ibSync);
        // Only one of the two buttons is visible: sync when an account is linked, link otherwise.
        if (mDbxAcctMgr.hasLinkedAccount()){
        	ibSync.setVisibility(View.VISIBLE);
        	btSyncDbx.setVisibility(View.GONE);
        }
        else{
        	ibSync.setVisibility(View.GONE);
        	btSyncDbx.setVisibility(View.VISIBLE);
        }
        
        ibSync.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	 try {
         	        if (mDatastore == null) {
         	            mDatastore = DbxDatastore.openDefault(mDbxAcctMgr.getLinkedAccount());
         	        }
         	       diaryTable = new DiaryTable(mDatastore);

                 	btSyncDbx.setVisibility(View.GONE);
                 	ibSync.setVisibility(View.VISIBLE);
                 	
                 	mDatastore.addSyncStatusListener(mDatastoreListener);
                 	// This first sync runs before the merge reads the remote tables; the second
                 	// sync below sends out the records the merge created.
                 	mDatastore.sync();
                 	
                 	syncDropboxSQLite();
                 	
                 	mDatastore.sync();
         	    } catch (DbxException e) {
         	        handleException(e);
         	    }
            }
        });
        
        
        tvDbxAccount = (TextView) findViewById(R.id.tvDbxAccount);
        if (mDbxAcctMgr.hasLinkedAccount()){
        	tvDbxAccount.setText("Signed in as: "+ 
        			mDbxAcctMgr.getLinkedAccount().getAccountInfo().displayName);
        }
        else{
        	tvDbxAccount.setText("You have not signed in Dropbox Account");
        }
        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The link flow runs in another activity, so the button choice is checked again on every
    	// return.
    	if (mDbxAcctMgr.hasLinkedAccount()){
        	ibSync.setVisibility(View.VISIBLE);
        	btSyncDbx.setVisibility(View.GONE);
        }
        else{
        	ibSync.setVisibility(View.GONE);
        	btSyncDbx.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();

        // The datastore exists only if a sync path has run; setting it to null makes the next path
        // reopen it with openDefault.
        if (mDatastore != null) {
            mDatastore.removeSyncStatusListener(mDatastoreListener);
            mDatastore.close();
            mDatastore = null;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the link request is handled here; any other request code goes to the superclass.
        if (requestCode == REQUEST_LINK_TO_DBX) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK means the account is now linked, so the datastore is opened and
                // watched; any other result only shows a toast.
                showLinkedView();
            } else {
                Toast.makeText(this, "Link to Dropbox failed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    

    /**
     * Logs each status change and syncs again when incoming changes are waiting. It then runs the
     * full merge on every change, whether or not anything arrived.
     */
    private DbxDatastore.SyncStatusListener mDatastoreListener = new DbxDatastore.SyncStatusListener() {
        @Override
        public void onDatastoreStatusChange(DbxDatastore datastore) {
            Log.d(TAG, "SYNC STATUS: " + datastore.getSyncStatus().toString());
            
            if (datastore.getSyncStatus().hasIncoming) {
                try {
                    mDatastore.sync();
                } catch (DbxException e) {
                    handleException(e);
                }
            }
            syncDropboxSQLite();
        }
    };

    /**
     * Does the same as the sync button handler except that it does not run the merge.
     */
    private void showLinkedView() {
    	try {
	        if (mDatastore == null) {
	            mDatastore = DbxDatastore.openDefault(mDbxAcctMgr.getLinkedAccount());
	        }
	       diaryTable = new DiaryTable(mDatastore);

        	btSyncDbx.setVisibility(View.GONE);
        	ibSync.setVisibility(View.VISIBLE);
        	
        	mDatastore.addSyncStatusListener(mDatastoreListener);
        	mDatastore.sync();
	    } catch (DbxException e) {
	        handleException(e);
	    }
    }
    
    /**
     * Loads both local lists, opens the datastore, refreshes the account label and reads the
     * sorted remote lists, then compares key sets. For example, with local paths {a,b} and remote
     * paths {b,c}, a is created remotely, c is inserted locally and b is left alone. Diaries use
     * the date as their key, so a remote entry whose date already exists locally is not copied
     * even if its content differs. Nothing is deleted on either side.
     */
    public void syncDropboxSQLite()
    {
    	int location;
    	// These stay null if any datastore call below throws; the check after the try block relies
    	// on that.
    	List<DiaryTable.Diary> diaries= null;
    	List<DiaryTable.Drawing> drawings = null;
    	db.open();
		List<Content> diaryList = db.getallData();
		List<Drawing> drawingList = db.getAllDrawing();
		try {
	        if (mDatastore == null) {
	            mDatastore = DbxDatastore.openDefault(mDbxAcctMgr.getLinkedAccount());
	        }
	        
	        

	        if (mDbxAcctMgr.hasLinkedAccount()){
	        	tvDbxAccount.setText("Signed in as: "+ 
	        			mDbxAcctMgr.getLinkedAccount().getAccountInfo().displayName);
	        }
	        else{
	        	tvDbxAccount.setText("You have not signed in Dropbox Account");
	        }
	        diaryTable = new DiaryTable(mDatastore);

        	btSyncDbx.setVisibility(View.GONE);
        	
        	mDatastore.addSyncStatusListener(mDatastoreListener);
        	diaries = diaryTable.getDiarySorted();
        	drawings = diaryTable.getDrawingSorted();
        	// The lists read just above hold whatever the datastore already contained before this
        	// sync.
        	mDatastore.sync();

	    } catch (DbxException e) {
	        handleException(e);
	    }
		
		// Remote lists could not be read, nothing to compare against
		if (diaries == null || drawings == null) {
			return;
		}
		// Each side gains the entries it lacks: drawings are told apart by path, diaries by date.
		Set<String> localPaths = new HashSet<String>(), remotePaths = new HashSet<String>();
		for (Drawing drawing : drawingList) localPaths.add(drawing.getPath());
		for (DiaryTable.Drawing drawing : drawings) remotePaths.add(drawing.getPath());
		Set<String> localDates = new HashSet<String>(), remoteDates = new HashSet<String>();
		for (Content diary : diaryList) localDates.add(diary.getDate());
		for (DiaryTable.Diary diary : diaries) remoteDates.add(diary.getDate());
			
		// Equal sets mean there is nothing to copy in either direction.
		if(!localPaths.equals(remotePaths))
			{
				Toast.makeText(getApplicationContext(), "Please wait....", Toast.LENGTH_SHORT).show();
				// The loop is skipped when every local path already exists remotely.
				if(!remotePaths.containsAll(localPaths))
				{
					for(location = 0; location < drawingList.size(); location++) {  
						Drawing drawing = drawingList.get(location);
						String path = drawing.getPath();
						if (remotePaths.contains(path))
							continue;
						try {
							// A failure is only printed, and the loop goes on with the next
							// drawing.
							diaryTable.createDrawing(path);
						} catch (DbxException e) {
							e.printStackTrace();
						}
					}
				}
				if(!localPaths.containsAll(remotePaths))
				{

					for(location = 0; location < drawings.size(); location++) {  
						DiaryTable.Drawing drawing = drawings.get(location);
						String path = drawing.getPath();
						if (localPaths.contains(path))
							continue;
						// The local drawing is stored by its path alone.
						db.insert_draw(path);
					}
				}
					
			}


		// The same two-way scheme is used for diaries, keyed by date.
		if(!localDates.equals(remoteDates))
		{
			Toast.makeText(getApplicationContext(), "Please wait....", Toast.LENGTH_SHORT).show();	
			if(!remoteDates.containsAll(localDates))
			{
	    		for(location = 0; location < diaryList.size(); location++) {  
	    							
	    			Content diary = diaryList.get(location);
	    			String title = diary.getTitle();
	    			String date = diary.getDate();
	    			if (remoteDates.contains(date))
	    				continue;
	    			String memo = diary.getMemo();
	    			int emoticon = diary.getEmoticon();
	    			String picture = diary.getPicture();
	    			String audio = diary.getAudio();
	    			String lng = diary.getLongitude();
	    			String lat = diary.getLatitude();
	    			
	    			// Null fields become the text "none" before createDiary; the reverse direction
	    			// below copies remote values unchanged, so that text arrives locally as is.
	    			if(title==null)
	    				title = "none";
	    			if(memo==null)
	    				memo = "none";
	    			if(picture==null)
	    				picture = "none";
	    			if(audio==null)
	    				audio = "none";
	    			if(lng==null)
	    				lng = "none";
	    			if(lat==null)
	    				lat = "none";
	    			
	    			
	                    try {
	        	        	diaryTable.createDiary(title,date,memo,emoticon,picture,audio,lng,lat);
	                    } catch (DbxException e) {
	        	            e.printStackTrace();
	                    }
	    		}
			}
			if(!localDates.containsAll(remoteDates))
			{
				for(location = 0; location < diaries.size(); location++) {  
					
					DiaryTable.Diary diary = diaries.get(location);
					String title = diary.getTitle();
					String date = diary.getDate();
					if (localDates.contains(date))
						continue;
					String memo = diary.getMemo();
					int emoticon = diary.getEmoticon();
					String picture = diary.getPicture();
					String audio = diary.getAudio();
					String lng = diary.getLongitude();
					String lat = diary.getLatitude();
					// The local insert takes lat before lng and audio last, an order different
					// from createDiary's arguments.
					db.insert(title, date,memo, emoticon,picture,lat,lng,audio);
				}
			}
		}
    }
    
    /**
     * Prints the stack trace and shows the exception message briefly.
     */
    private void handleException(DbxException e) {
        e.printStackTrace();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Deletes every diary record in the datastore and syncs to send the deletions; the local
     * SQLite rows are not touched.
     */
    public void deleteAllDiaries()
    {
    	try {
	        if (mDatastore == null) {
	            mDatastore = DbxDatastore.openDefault(mDbxAcctMgr.getLinkedAccount());
	        }
	       diaryTable = new DiaryTable(mDatastore);
	       diaryTable.deleteAllDiaries();

	       	mDatastore.sync();
	    } catch (DbxException e) {
	        handleException(e);
	    }
    }
    
    /**
     * Deletes every drawing record in the datastore and syncs to send the deletions; local rows
     * stay.
     */
    public void deleteAllDrawings()
    {
    	try {
	        if (mDatastore == null) {
	            mDatastore = DbxDatastore.openDefault(mDbxAcctMgr.getLinkedAccount());
	        }
	       diaryTable = new DiaryTable(mDatastore);
	       diaryTable.deleteAllDrawings();

	       	mDatastore.sync();
	    } catch (DbxException e) {
	        handleException(e);
	    }
    }
    
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	
		getSupportMenuInflater().inflate(R.menu.sync_screen, menu);
		return true;
	}
	
	
	// Action bar
	@Override
		public boolean onOptionsItemSelected(MenuItem item){
			// Home finishes the activity; every item, home included, is then also passed to the
			// superclass.
			switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;

	        default:
	            break;
	        }
			return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Reads the chosen colour from the THEME_PRE preferences and falls back to THEMES[0];
	 * Color.parseColor throws IllegalArgumentException on a malformed string.
	 */
	void setActionBarColor()
    {
    	SharedPreferences pre = getSharedPreferences(Variables.THEME_PRE, MODE_PRIVATE);
    	String color = pre.getString(Variables.CHOOSEN_THEME, Variables.THEMES[0]);
    	aBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
    }

    
    
}
