package sprit.preis.adapters;

/**
 * common interface to be implemented by surrounding activities
 */
public interface PlaceAutocompleteReturnListener {

	/**
	 * this method is called on Click Event of AutoComplete
	 */
	void onItemClicked();
}
