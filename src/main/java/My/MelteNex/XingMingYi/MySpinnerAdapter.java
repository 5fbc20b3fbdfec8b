/*
 * Styles the closed spinner view and every drop-down row through one helper, so the two always
 * match. The settings are public fields that callers set after construction.
 */
package My.MelteNex.XingMingYi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * ArrayAdapter for spinners whose text size and colour follow the UI setting. 0 in g_iTextSize or
 * g_iColor leaves the layout's own value.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {
	public int g_iTextSize = 0;
	public int g_iColor = 0;

	public MySpinnerAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		SetText(v);
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v = super.getDropDownView(position, convertView, parent);
		SetText(v);
		return v;
	}

	private void SetText(View v) {
		// Rows whose root is not a TextView are left as built. Colour 0 means "unset", so fully
		// transparent black cannot be chosen.
		if ( v instanceof TextView ) {
			TextView t = (TextView)v;
			if ( g_iTextSize != 0 ) t.setTextSize(g_iTextSize);
			if ( g_iColor != 0 ) t.setTextColor(g_iColor);
		}
	}
}
