/*
 * Binds each program of a schedule vector to a list row that shows its title, a "start to end"
 * label pair, a duration in minutes and a recording icon. getView reuses rows by keeping each
 * row's four child views in a ViewHolder stored as the row's tag, so findViewById runs only when a
 * row is first inflated. The last computed duration sits in a shared field that every getView call
 * overwrites before it is shown.
 */
package com.selvato.worlditv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public final class EpgProgramAdapter extends ArrayAdapter<EpgSchedule.EpgProgram> {

    /**
     * Minutes for the row bound most recently, from integer division by 60: a duration of 5400
     * gives 90, and 59 gives 0.
     */
    public int durationMinutes = 0;

    public EpgProgramAdapter(final Vector<EpgSchedule.EpgProgram> objects, final Context context) {
        super(context, R.layout.epg_prog_row_item, objects);
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            final EpgSchedule.EpgProgram item = this.getItem(position);
            ViewHolder holder;
            // A null convertView means no recycled row was offered, so a new row is inflated
            // without attaching it to the parent and its holder is set as the tag; a recycled row
            // gives its holder back through getTag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.epg_prog_row_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.prog_name);
                holder.startTimeView = (TextView) convertView.findViewById(R.id.prog_start_time);
                holder.durationView = (TextView) convertView.findViewById(R.id.prog_duration);
                holder.recIconView = (ImageView) convertView.findViewById(R.id.rec_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //for duration
            try {
                durationMinutes = item.duration / 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.nameView.setText(item.title);
            holder.startTimeView.setText(item.startTimeLabel + " to " + item.endTimeLabel);
            holder.durationView.setText("" + durationMinutes);
            try {
                // The icon starts hidden (8 is View.GONE) so a recycled row never keeps the
                // previous program's icon. A start of 1 shows the green icon, 0 shows the red one
                // (0 is View.VISIBLE), and any other value leaves it hidden.
                holder.recIconView.setVisibility(8);
                if (item.start == 1) {
                    holder.recIconView.setImageResource(R.drawable.greenrec);
                    holder.recIconView.setVisibility(0);
                } else if (item.start == 0) {
                    holder.recIconView.setImageResource(R.drawable.redrec);
                    holder.recIconView.setVisibility(0);
                }
                // A red icon is hidden again when recordStatus is also 0, so red only shows for
                // start 0 with a non-zero recordStatus.
                if (item.start == 0 && item.recordStatus == 0) {
                    holder.recIconView.setVisibility(8);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Child views of one inflated row, kept as that row's tag.
     */
    public static final class ViewHolder {
        public TextView nameView;
        public TextView startTimeView;
        public TextView durationView;
        public ImageView recIconView;

    }

}
