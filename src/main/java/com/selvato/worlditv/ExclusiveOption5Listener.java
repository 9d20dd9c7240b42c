/*
 * Unchecks the checked boxes among the five it was built with. bindCheckboxes builds it for box
 * five with boxes one to four and six, which makes box five exclusive.
 */
package com.selvato.worlditv;

import android.view.View;
import android.widget.CheckBox;

public final class ExclusiveOption5Listener implements View.OnClickListener {

    public ExclusiveOption5Listener(CheckBox one, CheckBox two, CheckBox three, CheckBox four, CheckBox five) {
        this.checkBox1 = one;
        this.checkBox2 = two;
        this.checkBox3 = three;
        this.checkBox4 = four;
        this.checkBox5 = five;
    }

    /**
     * checkBox5 holds box six; it is the only field whose number differs from its box.
     */
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;
    public final CheckBox checkBox5;

    @Override
    public void onClick(View v) {
        // The checks run in field order, but the order has no effect because each box is only ever
        // cleared.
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
