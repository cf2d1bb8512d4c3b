package ss.passion.personaldiary;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter whose rows each show their colour.
 */
public class PaintAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> colors;

	public PaintAdapter(Context context, ArrayList<String> colors) {
		this.context = context;
		this.colors = colors;
	}

	public int getCount() {
		return colors.size();
	}

	public Object getItem(int position) {
		return colors.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView == null ? new View(context) : convertView;
		int height = (int) (40 * context.getResources().getDisplayMetrics().density);
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		row.setBackgroundColor(Color.parseColor(colors.get(position)));
		return row;
	}
}
