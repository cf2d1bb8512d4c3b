/*
 * Gates entry to the diary. onCreate loads an interstitial ad, hides the action bar, makes sure an
 * external folder exists and reads the first line of setup.txt. When that line is "1", the
 * password field is shown and the button compares the entry with the password stored in the
 * database: a match opens HostScreen, a mismatch shows the stored hint. Any other value sends the
 * user to AccountActivity. onDestroy copies the database file into the app's files folder unless
 * auto backup has been turned off.
 */
package ss.passion.personaldiary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

public class UnlockScreenActivity extends SherlockActivity{
	private Button btSignin;
	private EditText etPass;
	private TextView tvHint;
	private String password;
	String first, last, avatar, pass, hint;
	ActionBar aBar;
	private InterstitialAd interstitialAd;
	
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private static final String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_screen);
        
        
        interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
	    AdRequest adRequest = new AdRequest.Builder()
	    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    		.addTestDevice(TEST_DEVICE_ID)
	    		.build();
	    // Loading starts at once so the ad may be ready by sign-in; showInterstitial shows it only
	    // if it has loaded.
	    interstitialAd.loadAd(adRequest);
        
        // Action bar
        aBar = getSupportActionBar();
        aBar.hide();
        
        createFolder();
        
        btSignin = (Button) findViewById(R.id.btUnlock);
        etPass = (EditText) findViewById(R.id.etPass);
        tvHint = (TextView) findViewById(R.id.tvHint);
        
        
        // "1" is the only value treated as an account being set up; a missing setup.txt gives ""
        // and leads to the account screen.
        if (readData().equals("1")){
        	btSignin.setText(R.string.unlock);
        	etPass.setVisibility(View.VISIBLE);
        	
        }
        else{
        	etPass.setVisibility(View.GONE);
        }
        
        btSignin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setup.txt is read again on each click rather than reusing the result from
				// onCreate.
				if (readData().equals("1")){
					// A plain string comparison; getPass opens and closes its own database
					// connection on each call.
					if (etPass.getText().toString().equals(getPass())){
						Intent intent = new Intent(UnlockScreenActivity.this, HostScreen.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("fromUnlock", true);
						startActivity(intent);
						// The ad is shown after HostScreen is started, and only if it has loaded.
						showInterstitial();
					}
					else {
						Toast toast = Toast.makeText(getApplicationContext(), R.string.wrong_pass, Toast.LENGTH_LONG);
						tvHint.setVisibility(View.VISIBLE);
						DBAdapter1 db = new DBAdapter1(UnlockScreenActivity.this);
						db.open();
						// The hint is fetched from the database again after each wrong attempt.
						hint = db.getAccount().getHint();
						
						tvHint.setText("Hint: " + hint);
						toast.show();
						db.close();
					}
				}
				else{
					Intent intent = new Intent(UnlockScreenActivity.this, AccountActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				
			}
		});
    }
    
    private String getPass(){
		DBAdapter1 db = new DBAdapter1(this);
    	db.open();
    	Account account = db.getAccount();
    	String pass = account.getPassword();
    	db.close();
    	return pass;
	}
    
    /**
     * Returns the first line of setup.txt, or "" if the file cannot be opened or read.
     */
    public String readData(){
    	String result = "";
		try {
			FileInputStream in = openFileInput("setup.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			result = reader.readLine();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Replaces setup.txt with the given text and adds no newline; readData reads back its first
	 * line.
	 */
	public void writeData(String d){
		
		try {
			FileOutputStream out = openFileOutput("setup.txt", Context.MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(out);
			writer.write(d);
			writer.close();
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first line of pass.txt, or null on failure, unlike readData, which returns "".
	 */
	public String getOldpass(){
		String result = null;
		try {
			FileInputStream in = openFileInput("pass.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			result = reader.readLine();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
    
    public void createFolder()
	{
		// mkdir creates only the last folder level, and its result is ignored.
		File folder = new File(Environment.getExternalStorageDirectory() + "//Daily Memories");
        if(!folder.exists()){
        	folder.mkdir();
        }
	}
    
    @Override
   	protected void onDestroy() {
   		super.onDestroy();
   		// Defaults to true, so the backup runs unless the preference was explicitly set to false.
   		boolean auto_backup = getSharedPreferences("backup_restore", Context.MODE_PRIVATE).getBoolean("auto_backup", true);
   		if (auto_backup){
   			backup();
   		}
   	}
    
    /**
     * Copies data/<package>/databases/diarydatabase under the data directory byte for byte to
     * getFilesDir()/diarydatabase, replacing the earlier copy. Any exception is printed and then
     * swallowed.
     */
    public void backup()
	{
		try
		{
			// The copy holds the password too, so it stays in the app's private files folder.
			File sd = getFilesDir();
			File data = Environment.getDataDirectory();
			String packageName = "ss.passion.personaldiary";
			String db = "diarydatabase";
			
			// If the files folder is not writable, nothing is copied and no message is shown.
			if (sd.canWrite()) {
				String currentDBPath = "//data//" + packageName + "//databases//" + db;
				String backupDBPath = db;
			    
				File currentDB = new File(data, currentDBPath);
			    File backupDB = new File(sd, backupDBPath);

		        FileChannel src = null, dst = null;
		        try {
		        	src = new FileInputStream(currentDB).getChannel();
		        	dst = new FileOutputStream(backupDB).getChannel();
		        	// The output stream starts the file empty, and the copy runs from position 0
		        	// for the source's full size.
		        	dst.transferFrom(src, 0, src.size());
		        } finally {
		        	if (src != null) src.close();
		        	if (dst != null) dst.close();
		        }
		    }
		}catch (Exception e){
			e.printStackTrace();
		}
	
	}
    
    /**
     * Shows an update dialog; its button stores check=true in the update_noti preferences and
     * closes the dialog.
     */
    public void showUpdate(){
    	final Dialog dialog = new Dialog(this);
    	dialog.setTitle("New version: ");
    	dialog.setContentView(R.layout.update_info);
    	Button btUpdate = (Button) dialog.findViewById(R.id.btUpdate);
    	btUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences pre = getSharedPreferences("update_noti", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pre.edit();
				edit.putBoolean("check", true);
				edit.commit();
				dialog.dismiss();
			}
		});
    	dialog.show();
    }
    
    /**
     * Does nothing if the ad has not finished loading.
     */
    public void showInterstitial() { 
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
