/*
 * Grid selection listener whose callbacks both have empty bodies, so focusing or leaving an item
 * triggers no action.
 */
package com.selvato.worlditv;

import android.view.View;
import android.widget.AdapterView;

public final class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
