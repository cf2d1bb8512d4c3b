/*
 * Shows the diary entries as a list inside a HostScreen activity, which supplies the action bar,
 * and lets the user open, delete, search and share them. On each start the fragment opens the
 * database, loads every entry into the static list and binds a fresh ContentAdapter. A tap or long
 * press finds the row id from the date text shown in the row, then either opens NewNoteActivity
 * with that row's fields or deletes the row after a confirm dialog. The search menu item swaps the
 * host's action bar to a custom view whose text watcher filters the loaded list by title prefix,
 * and its cancel button restores the bar and the full list. onCreateView must run before onStart,
 * because it creates the database helper that onStart opens.
 */
package ss.passion.personaldiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.gc.materialdesign.views.ButtonFloat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DiaryListActivity extends SherlockFragment{
	
	/**
	 * Created in onCreateView and opened in onStart; every click and menu handler below reads
	 * through it.
	 */
	DBAdapter1 db;
	/**
	 * Static like list and adapter, so these are shared by every instance of this fragment and
	 * replaced on each onStart.
	 */
	static ListView lvContent;
	ActionBar aBar;
	ButtonFloat ibAdd;
	/**
	 * Full set of entries from the last load; search filters against it and search cancel rebinds
	 * it.
	 */
	static List<Content> list;
	int app_version;
	Boolean check_update = false;
	static ContentAdapter adapter = null;
	/**
	 * Holds the current search matches; it is cleared and refilled on every text change, and the
	 * search adapter is bound to this same list object.
	 */
	List<Content> searchResult = new ArrayList<Content>();
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
	        // fragment.
	        setHasOptionsMenu(true);
	 }
	 
	 @Override
		public void onAttach(Activity activity){
			super.onAttach(activity);
			// The cast means this fragment can only be attached to a HostScreen; any other host
			// throws ClassCastException here.
			aBar = ((HostScreen) activity).getSupportActionBar();
		}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.activity_diary_list, container,false);
		db = new DBAdapter1(getActivity());
		return rootView;
	}
	
	private static final String TEST_DEVICE_ID = "D98A0FD0A65DC0EF1C8FC87B6E36ACF7";
	
	@Override
	public void onStart(){
		super.onStart();				
		
		//Advertisement
		AdView adView = (AdView) getView().findViewById(R.id.adView);
		// Requests from the emulator and from the listed device are served as test ads.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice(TEST_DEVICE_ID)
        .build();
		adView.loadAd(adRequest);
		
		
		ibAdd = (ButtonFloat) getView().findViewById(R.id.ibAdd);		
		ibAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),NewNoteActivity.class);
				// If NewNoteActivity is already in the task, the activities above it are cleared
				// rather than a new copy being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);		
			}
		});
		
		lvContent = (ListView) getView().findViewById(R.id.lvContent);
		lvContent.setTextFilterEnabled(true);
		
		// Opening must come before getallData; it is repeated on every start.
		db.open();
		list = db.getallData();		
		// A new adapter is built on every start so entries added or edited in NewNoteActivity
		// appear on return.
		adapter = new ContentAdapter(list,getActivity());
		adapter.notifyDataSetChanged();
		lvContent.setAdapter(adapter);
		lvContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener (){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
				TextView tvdate = (TextView) view.findViewById(R.id.tv_date);				
				
				// The id comes from the date text displayed in the row, not from position or
				// rowId, so the lookup still points at the right entry while the list shows
				// filtered search results.
				final int id = db.getId(tvdate.getText().toString());
				
				AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
				ab.setTitle(R.string.delete);
				ab.setIcon(R.drawable.delete);
				ab.setMessage(R.string.delete_confirm);
				ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After deleting, the whole list is reloaded and rebound, so the static
						// list and the view match the database again; a filtered search view is
						// replaced by the full list.
						db.delete(id);
						list = db.getallData();
						adapter = new ContentAdapter(list, getActivity());
						adapter.notifyDataSetChanged();
						lvContent.setAdapter(adapter);
						dialog.cancel();
					}				
				});
				ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog aDialog = ab.create();
				aDialog.show();	
				// The long press is consumed, so lifting the finger does not also fire the item click.
				return true;
			}
		});
		
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				TextView tvdate = (TextView) view.findViewById(R.id.tv_date);
				// Same date-text lookup as the long-press handler.
				int id = db.getId(tvdate.getText().toString());				
				
				Intent intent = new Intent(getActivity(), NewNoteActivity.class);
				//Put extras
				intent.putExtra("Id", id);
				// Each field is fetched by its own query on the same id and passed to
				// NewNoteActivity under these extra keys.
				intent.putExtra("Title", db.getTitle(id));
				intent.putExtra("Memo", db.getMemo(id));
				intent.putExtra("Emoticon", db.getEmo(id));
				intent.putExtra("Date", db.getDate(id));
				intent.putExtra("Picture", db.getPic(id));
				intent.putExtra("Lat", db.getLat(id));
				intent.putExtra("Lng", db.getLng(id));
				intent.putExtra("Audio", db.getAudio(id));				
				
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	 public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activity_diary_list,menu);
		}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
			case R.id.search:
				// Changes the host's static flag and action bar directly; the cancel button below
				// resets both.
				HostScreen.isSeaching = true;
				HostScreen.ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000022")));
				//Set custom view
				HostScreen.ab.setCustomView(R.layout.search_view);
				// Setting only DISPLAY_SHOW_CUSTOM hides home, title and up, which the cancel
				// handler turns back on.
				HostScreen.ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				
				// Both views come from the custom view just set, so setCustomView must run before
				// these lookups.
				final EditText etSearch = (EditText) HostScreen.ab.getCustomView().findViewById(R.id.etSearch);
				
				final ImageButton ibCancel = (ImageButton) HostScreen.ab.getCustomView().findViewById(R.id.ibCancelSearch);
				ibCancel.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						HostScreen.isSeaching = false;						
						HostScreen.ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
						HostScreen.ab.setHomeButtonEnabled(true);
						HostScreen.ab.setDisplayHomeAsUpEnabled(true);
						HostScreen.ab.setIcon(R.drawable.home_icon);
						setActionBarColor();
						HostScreen.ab.setTitle("");						
						//Renew content
						adapter = new ContentAdapter(list,getActivity());
						lvContent.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}					
				});				
		
				//Register the text change listener				
				etSearch.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
						String searchString = s.toString();
						int textLength = searchString.length();						
						// Clearing first and binding an adapter over the empty list shows nothing
						// until matches are added back.
						searchResult.clear();
						
						//Renew content
						adapter = new ContentAdapter(searchResult,getActivity());
						lvContent.setAdapter(adapter);
						adapter.notifyDataSetChanged();
												
						// Matching is a case-insensitive title prefix: typing "Tr" keeps "trip",
						// since substring(0, 2) is "tr", but not "A trip". A search longer than a
						// title skips that title instead of failing in substring, and an empty
						// search matches every title.
						for(int i = 0; i < list.size(); i++){
							String title = list.get(i).getTitle();
							
							if((textLength <= title.length()) && (searchString.equalsIgnoreCase(title.substring(0, textLength)))){								
								searchResult.add(list.get(i));								
								// The adapter is rebuilt after each match, so the list redraws
								// once per hit and the last binding shows all matches.
								adapter = new ContentAdapter(searchResult,getActivity());
								lvContent.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}					
						}			
					}	
				});			
			break;
		
			case R.id.shareAll:
				//Share content on social platform
				try{	
					db.open();
					
					// The text from getStringData becomes the body of a plain-text share sent
					// through the system chooser.
					String mail = db.getStringData();			
					
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					sharingIntent.setType("text/plain");			
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mail);
					
					startActivity(Intent.createChooser(sharingIntent, "Share via"));

				}catch(Exception e){
					// Any exception from opening, reading or starting the chooser ends here with a
					// toast instead of a crash.
					Toast.makeText(getActivity(), "No content can be sent", Toast.LENGTH_LONG).show();
				}			
			break;
		
			default:
				return super.onOptionsItemSelected(item);
		}
		// Handled items are also passed to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}	
	
	@Override
	public void onResume(){
		super.onResume();
		// The theme colour is read from the "theme" preferences, falling back to the first entry
		// of Variables.THEMES. The stored value must be a string Color.parseColor accepts, such as
		// "#RRGGBB", or it throws IllegalArgumentException.
		SharedPreferences pre = getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);
		String color = pre.getString("choosen_theme", Variables.THEMES[0]);
		
		// Runs on every resume so a theme changed elsewhere shows on return; ibAdd is assigned in
		// onStart, which runs before onResume.
		ibAdd.setBackgroundColor(Color.parseColor(color));
	}
	
	//Change the color in ActionBar
	void setActionBarColor(){
		// Called from the search cancel handler to replace the dark search background with the
		// same theme colour the add button uses.
		SharedPreferences pre =  getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);
		String color = pre.getString("choosen_theme", Variables.THEMES[0]);		
		HostScreen.ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
	}
	
}
