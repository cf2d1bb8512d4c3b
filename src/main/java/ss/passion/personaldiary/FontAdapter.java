package ss.passion.personaldiary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter whose rows show each font's name in that font, loaded from the assets.
 */
public class FontAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> paths;
	ArrayList<String> names;

	public FontAdapter(Context context, ArrayList<String> paths, ArrayList<String> names) {
		this.context = context;
		this.paths = paths;
		this.names = names;
	}

	public int getCount() {
		return paths.size();
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setTextSize(18);
		row.setText(names.get(position));
		row.setTypeface(Typeface.createFromAsset(context.getAssets(), paths.get(position)));
		return row;
	}
}
