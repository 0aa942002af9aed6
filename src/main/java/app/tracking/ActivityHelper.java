package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityHelper {

	/**
	 * Readies the activity for a message shown over it: closes its options menu and hides the
	 * soft keyboard.
	 */
	public static void prepareActivity(Activity activity) {
		activity.closeOptionsMenu();
		// The keyboard is hidden through the focused view's window token; with no focus nothing is
		// hidden.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
