/*
 * Shows saved drawings in a grid inside the host screen, with a floating button that opens
 * DrawingPageActivity to make a new one. The database helper made in onCreateView is opened in
 * onStart, which loads every drawing into a PictureAdapter and wires up the grid. A tap opens
 * PhotoView with the drawing's stored path. A long press asks for confirmation, then deletes the
 * image file and its row and rebinds the grid. onResume repeats the load so drawings saved
 * elsewhere appear on return, and applies the theme colour to the add button.
 */
package ss.passion.personaldiary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.gc.materialdesign.views.ButtonFloat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class DrawingGallery extends SherlockFragment{

	ActionBar aBar;
	GridView gvGallery;
	ButtonFloat ibAddDrawing;
	
	/**
	 * Created in onCreateView and opened in onStart; the click handlers and onResume query it.
	 */
	DBAdapter1 db;
	List<Drawing> list;
	
	PictureAdapter adapter = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.drawing_gallery, container, false);
		db = new DBAdapter1(getActivity());
		
		return rootView;
	}
	
	private static final String TEST_DEVICE_ID = "D98A0FD0A65DC0EF1C8FC87B6E36ACF7";
	
	@Override
	public void onStart(){
		super.onStart();
		
		//AdMob		
		AdView adView = (AdView) getView().findViewById(R.id.adView3);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice(TEST_DEVICE_ID)
        .build();
		adView.loadAd(adRequest);	
		
		gvGallery = (GridView) getView().findViewById(R.id.gvPicture);
		db.open();
		
		ibAddDrawing = (ButtonFloat) getView().findViewById(R.id.ibAddDrawing);
		ibAddDrawing.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DrawingPageActivity.class);
				// If DrawingPageActivity is already in the task, the activities above it are
				// cleared rather than a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});		
		
		list = db.getAllDrawing();
		adapter = new PictureAdapter(list,getActivity());
		adapter.notifyDataSetChanged();
		gvGallery.setAdapter(adapter);
				
		gvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long rowId) {
				TextView tvId = (TextView) view.findViewById(R.id.tvGridID);
				// Each grid cell carries its row id as text in tvGridID; it must parse as an
				// integer, or parseInt throws NumberFormatException.
				int id = Integer.parseInt(tvId.getText().toString());
				
				Intent intent = new Intent(getActivity(),PhotoView.class);
				intent.putExtra("drawingpath", db.getDrawingPath(id));
				startActivity(intent);
			}
		});
			
		gvGallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
				
				TextView tvId = (TextView) view.findViewById(R.id.tvGridID);
				final int id = Integer.parseInt(tvId.getText().toString());
				
				AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
				ab.setTitle(R.string.delete);
				ab.setIcon(R.drawable.delete);
				ab.setMessage(R.string.delete_confirm);
				ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The path is read before delete_draw removes the row, because afterwards
						// it could no longer be looked up by id; File.delete returns false rather
						// than throwing when the file is already gone, so the row is removed
						// either way.
						File file = new File(db.getDrawingPath(id));
						file.delete();
						
						db.delete_draw(id);
						list = db.getAllDrawing();
						// Binding a new adapter over the reloaded list drops the deleted cell from
						// the grid.
						adapter = new PictureAdapter(list, getActivity());	
						gvGallery.setAdapter(adapter);
						
						dialog.cancel();
					}
				});
				ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				ab.show();		
				// The long press is consumed, so lifting the finger does not also fire the item click.
				return true;
			}					
		});		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		SharedPreferences pre = getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);
		String color = pre.getString("choosen_theme", Variables.THEMES[0]);		
		// ibAddDrawing is assigned in onStart, which runs before onResume.
		ibAddDrawing.setBackgroundColor(Color.parseColor(color));	

		// Reloading here as well as in onStart builds the grid twice on a normal start, and
		// refreshes it on each return from DrawingPageActivity or PhotoView.
		list = db.getAllDrawing();
		adapter = new PictureAdapter(list, getActivity());
		adapter.notifyDataSetChanged();
		gvGallery.setAdapter(adapter);

	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
}
