/*
 * Feeds a grid with one row per Drawing, showing its id and the image decoded from its stored
 * path, with the list shown in reverse order.
 */
package ss.passion.personaldiary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

	Context context = null;
	String date = null;
	List<Drawing> arr;

	public PictureAdapter(List<Drawing> arr, Context context) {
		this.context = context;
		this.arr = arr;
	}

	public int getCount() {

		return arr.size();
	}

	/**
	 * Returns the position itself, not the Drawing at that position.
	 */
	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * Positions count from the end of the list: with 5 drawings, position 0 shows arr[4] and
	 * position 4 shows arr[0].
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// newest drawing first
		final Drawing drawing = arr.get(arr.size() - position - 1);

		// A recycled row is reused as is, so the text and bitmap below are set on every call to
		// replace the earlier drawing.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_grid, null);

		}
		TextView tvId = (TextView) convertView.findViewById(R.id.tvGridID);
		tvId.setText(drawing.getId());
		ImageView ivGridPhoto = (ImageView) convertView
				.findViewById(R.id.ivGridPhoto);
		Bitmap b = BitmapFactory.decodeFile(drawing.getPath());
		ivGridPhoto.setImageBitmap(b);

		return convertView;
	}
}
