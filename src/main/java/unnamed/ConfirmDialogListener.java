package unnamed;

/**
 * Callback for confirmation dialogs, reporting which button was pressed.
 */
public interface ConfirmDialogListener
{
	/**
	 * listener method being called when dialog button is pressed
	 *
	 * @param controlId button id
	 */
	void onDialogResult(int controlId);
}
