/*
 * Handles a tap on a place suggestion. It records the chosen place in the shared PlacePoint, puts
 * the suggestion's description into the text field, closes the keyboard and the drop-down, and
 * then notifies the return listener. The listener runs last, so it always sees the PlacePoint
 * already updated.
 */
package sprit.preis.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import sprit.preis.models.routing.PlacePoint;
import sprit.preis.utils.Utils;

public class PlaceAutocompleteOnItemClickListener implements AdapterView.OnItemClickListener {

    Activity activity;
    PlaceAutocompleteAdapter adapter;
    AutoCompleteTextView autocompleteView;
    PlaceAutocompleteReturnListener returnListener;
    /**
     * Supplied by the caller and shared with it; every click overwrites its place with the
     * selected suggestion.
     */
    final PlacePoint placePoint;

    public PlaceAutocompleteOnItemClickListener(Activity activity,
                                                PlaceAutocompleteAdapter adapter,
                                                AutoCompleteTextView autocompleteView,
                                                PlacePoint placePoint,
                                                PlaceAutocompleteReturnListener returnListener) {
        this.activity = activity;
        this.adapter = adapter;
        this.autocompleteView = autocompleteView;
        this.placePoint = placePoint;
        this.returnListener = returnListener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PlaceAutocompleteAdapter.PlaceAutocomplete item = adapter.getItem(position);
        final String placeId = item.placeId.toString();
        final String origSearch = item.description.toString();
        // The description text is passed as both the second and the third argument.
        placePoint.setPlace(placeId, origSearch, origSearch);
        Utils.setAutocompleteTextSilent(autocompleteView, item.description.toString());
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the soft keyboard for the field's window without any extra conditions.
        imm.hideSoftInputFromWindow(autocompleteView.getWindowToken(), 0);
        autocompleteView.dismissDropDown();
        returnListener.onItemClicked();
    }
}
