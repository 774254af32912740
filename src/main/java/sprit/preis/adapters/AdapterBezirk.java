/*
 * Backs a spinner of districts whose first row is a synthetic "all districts" entry, so each
 * adapter position is one higher than the matching index in the region list. getCount adds that
 * extra row, getItem returns null for it and for any position past the list, and both view methods
 * show the localized label at position 0 and the region name at position minus one.
 */
package sprit.preis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sprit.preis.R;
import sprit.preis.networking.region.Region;
import sprit.preis.utils.Utils;

public class AdapterBezirk extends ArrayAdapter<Region> {
	private List<Region> values;
	private Context context;
	private int textViewResourceId;

	public AdapterBezirk(Context context, int textViewResourceId, List<Region> values) {

		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public int getCount() {
		// One more than the list because position 0 holds the "all districts" row; an empty list
		// still yields a count of 1.
		return values.size() + 1;
	}



	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Region getItem(int position) {
		// Callers get null for the "all districts" row, so a null item means no single district is
		// chosen.
		if (position == 0)
			return null;
		// Shifts back by one to skip the synthetic first row; with three regions, position 3 maps
		// to index 2 and position 4 returns null.
		int posTmp = position - 1;
		if (posTmp >= values.size()) {
			return null;
		}
		return values.get(posTmp);
	}

	// Ansicht des ausgewählten Bezirks
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textView = (TextView) inflater.inflate(textViewResourceId, parent, false);

		try {

			// Wenn position 0, dann wird "alle Bezirke" angezeigt

			if (position == 0) {

				textView.setText(context.getResources().getString(R.string.all_districts));
			} else {

				// ansonsten wird aus der Liste der Name geholt bei der Position - 1, da position 0 ja "alle Bezirke Heißt"
                textView.setText(values.get((position - 1)).getName());
			}
		} catch (IndexOutOfBoundsException e) {
			// Reports list size and position together, e.g. size 3 and position 5 give "URS3POS5";
			// the view is still returned, just without text.
			String logString = "URS" + values.size() + "POS" + position;
			Utils.trackExceptionAsEvent(context, "adapter_bezirk", logString);
		}
		return textView;
	}

	// Ansicht eines Bezirks in der Dropdown-Liste
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textView = (TextView) inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

		// Gleiches Procedere wie oben
		if (position == 0) {

			textView.setText(context.getResources().getString(R.string.all_districts));
		} else {
			textView.setText(values.get((position - 1)).getName());
		}
		return textView;
	}
}
