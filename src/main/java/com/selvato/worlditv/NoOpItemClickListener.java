/*
 * Item click listener that ignores every click; EPGOfWeekActivity sets it on its day list.
 */
package com.selvato.worlditv;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
