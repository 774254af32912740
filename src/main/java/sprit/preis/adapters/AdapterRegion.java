/*
 * Feeds a spinner with regions one-to-one: position n is index n of the given list, and both the
 * closed spinner and its dropdown show the region name in a freshly inflated TextView.
 */
package sprit.preis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sprit.preis.networking.region.Region;

public class AdapterRegion extends ArrayAdapter<Region> {
	private List<Region> values;
	private Context context;
	private int textViewResourceId;

	public AdapterRegion(Context context, int textViewResourceId, List<Region> values) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Region getItem(int position) {
		// There is no synthetic first row here, so position and list index are the same.
		return values.get(position);
	}

	// Ansicht der ausgewählten Region
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new TextView is inflated on every call because convertView is not reused, so each
		// shown row costs one inflation.
		TextView textView = (TextView) inflater.inflate(textViewResourceId, parent, false);
        textView.setText(values.get(position).getName());
		return textView;
	}

	// Ansicht einer Region in der Dropdown-Liste
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Dropdown rows use the platform spinner dropdown layout rather than the resource passed
		// to the constructor.
		TextView textView = (TextView) inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		textView.setText(values.get(position).getName());
		return textView;
	}
}
