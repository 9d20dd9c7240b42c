package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus of a list screen's search box: its plate is lit while it has focus, and the keyboard is
 * hidden when it loses it.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final Activity activity;
    public final View searchPlate;

    public SearchFocusListener(Activity activity, View searchPlate) {
        this.activity = activity;
        this.searchPlate = searchPlate;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(hasFocus ? Color.parseColor("#33FFFFFF") : Color.TRANSPARENT);
        }
        if (!hasFocus) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
