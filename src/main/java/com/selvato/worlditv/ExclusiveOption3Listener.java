/*
 * Listener for the third of six boxes, which bindCheckboxes gives the other five; clicking box
 * three unchecks any of them that are checked.
 */
package com.selvato.worlditv;

import android.view.View;
import android.widget.CheckBox;

public final class ExclusiveOption3Listener implements View.OnClickListener {

    public ExclusiveOption3Listener(CheckBox one, CheckBox two, CheckBox three, CheckBox four, CheckBox five) {
        this.checkBox1 = one;
        this.checkBox2 = two;
        this.checkBox3 = three;
        this.checkBox4 = four;
        this.checkBox5 = five;
    }

    /**
     * Here checkBox1 and checkBox2 are boxes one and two, while checkBox3 to checkBox5 hold boxes
     * four to six.
     */
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;
    public final CheckBox checkBox5;

    @Override
    public void onClick(View v) {
        // Boxes that are already unchecked are left alone, so setChecked is called only on boxes
        // that change.
        if (checkBox1.isChecked()) {
            checkBox1.setChecked(false);
        }
        if (checkBox2.isChecked()) {
            checkBox2.setChecked(false);
        }
        if (checkBox3.isChecked()) {
            checkBox3.setChecked(false);
        }
        if (checkBox4.isChecked()) {
            checkBox4.setChecked(false);
        }
        if (checkBox5.isChecked()) {
            checkBox5.setChecked(false);
        }
    }
}
