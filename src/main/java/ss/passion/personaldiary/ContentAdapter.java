package ss.passion.personaldiary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter over diary entries: each row shows the title and, in tv_date, the date.
 */
public class ContentAdapter extends BaseAdapter {

	List<Content> arr;
	Context context;

	public ContentAdapter(List<Content> arr, Context context) {
		this.arr = arr;
		this.context = context;
	}

	public int getCount() {
		return arr.size();
	}

	public Object getItem(int position) {
		return arr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_content, parent, false);
		}
		Content content = arr.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(content.getTitle());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(content.getDate());
		return convertView;
	}
}
