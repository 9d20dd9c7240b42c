/*
 * Fills EPG day rows from DateInfo items, showing humanDate and mysqlDate in the two text views of
 * epg_days_row_item. Each inflated row keeps an EpgDayViewHolder as its tag, so the text views are
 * looked up only when a row is first inflated.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

public final class EpgDaysAdapter extends ArrayAdapter<DateInfo> {
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        EpgDayViewHolder epgDayViewHolder;
        DateInfo dateInfo = getItem(i);
        // A recycled view must come from this adapter, because its tag is cast to
        // EpgDayViewHolder.
        if (view == null) {
            epgDayViewHolder = new EpgDayViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.epg_days_row_item, viewGroup, false);
            epgDayViewHolder.humanDate = (TextView) view.findViewById(R.id.day_human_date);
            epgDayViewHolder.sqlDate = (TextView) view.findViewById(R.id.day_sql_date);
            view.setTag(epgDayViewHolder);
        } else {
            epgDayViewHolder = (EpgDayViewHolder) view.getTag();
        }
        epgDayViewHolder.humanDate.setText(dateInfo.humanDate);
        epgDayViewHolder.sqlDate.setText(dateInfo.mysqlDate);
        return view;
    }

    /**
     * The given Vector is the list ArrayAdapter reads its items from.
     */
    public EpgDaysAdapter(Vector<DateInfo> vector, Context context) {
        super(context, R.layout.epg_days_row_item, vector);
    }

    public static final class EpgDayViewHolder {
        public TextView humanDate;
        public TextView sqlDate;
    }
}
