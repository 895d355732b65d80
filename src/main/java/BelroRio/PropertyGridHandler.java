package BelroRio;

/**
 * Told which row the grid's user picked: a category head, or a property by name.
 */
public interface PropertyGridHandler
{
	void showStatus(boolean isHead, String value);
}
