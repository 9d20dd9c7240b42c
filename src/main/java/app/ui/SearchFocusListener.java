package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus of a screen's SearchView query: the plate behind the text shows while it has focus, and
 * the keyboard is put away when it loses it.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final Activity activity;
    public final View searchPlate;

    public SearchFocusListener(Activity activity, View searchPlate) {
        this.activity = activity;
        this.searchPlate = searchPlate;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(hasFocus ? Color.parseColor("#33FFFFFF") : Color.TRANSPARENT);
        }
        if (!hasFocus) {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
