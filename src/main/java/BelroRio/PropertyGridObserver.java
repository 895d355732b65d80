package BelroRio;

/**
 * Told when the grid's user sets a property's value.
 */
public interface PropertyGridObserver
{
	void onPropertyChanged(String name, String value);
}
