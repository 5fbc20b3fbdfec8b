/*
 * Extends SimpleAdapter so that each row the parent binds then gets its ItemTitle and ItemText
 * resized; this runs on every getView, so recycled rows pick up the current size.
 */
package My.MelteNex.XingMingYi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter for list_item whose two text views follow the UI text size. 0 in g_iTextSize
 * leaves the layout's own size.
 */
public class MyListItemAdapter extends SimpleAdapter {
	public int g_iTextSize = 0;

	public MyListItemAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Both ids must exist in the row layout, or findViewById returns null here.
		if ( g_iTextSize != 0 ) {
			((TextView)v.findViewById(R.id.ItemTitle)).setTextSize(g_iTextSize);
			((TextView)v.findViewById(R.id.ItemText)).setTextSize(g_iTextSize);
		}
		return v;
	}
}
