/*
 * Fills list rows from a Vector of Channel objects using the view-holder pattern. getView inflates
 * the given layout only when no recycled row is offered, and caches its five child views in a
 * ChannelViewHolder kept as the row's tag. It then sets the name and number, shows a timeshift
 * clock when archive is not "0", and loads the logo through s7 with a placeholder. The favourite
 * icon depends on the static ContentCache.channelIndexes collection; the database opened in the
 * constructor is only checked for null.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.db.FavTvChannelsDatabase;

public final class ChannelAdapter extends ArrayAdapter<Channel> {
   public FavTvChannelsDatabase database;
   public Context context;
   public Vector<Channel> channels;
   public int layoutResId;

   public ChannelAdapter(Context context, int layoutResId, Vector<Channel> channels) {
      super(context, layoutResId, channels);
      new Vector();
      this.layoutResId = layoutResId;
      this.context = context;
      this.channels = channels;
      // One database helper is created per adapter; getView never queries it, it only tests
      // whether it is null.
      this.database = new FavTvChannelsDatabase(context);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ChannelAdapter.ChannelViewHolder holder;
      // Recycled rows already carry their holder as the tag, so findViewById runs only once per
      // inflated row.
      if (convertView == null) {
         // The context is cast to Activity to reach its layout inflater, so the adapter must be
         // built with an Activity context or this cast throws.
         convertView = ((Activity)this.context).getLayoutInflater().inflate(this.layoutResId, parent, false);
         holder = new ChannelAdapter.ChannelViewHolder();
         holder.logo = (ImageView)convertView.findViewById(R.id.chan_logo);
         holder.name = (TextView)convertView.findViewById(R.id.chan_name);
         holder.number = (TextView)convertView.findViewById(R.id.chan_number);
         holder.timeshiftIcon = (ImageView)convertView.findViewById(R.id.timeshift_clock);
         holder.favIcon = (ImageView)convertView.findViewById(R.id.fav_icon);
         convertView.setTag(holder);
      } else {
         Object tag = convertView.getTag();
         holder = (ChannelAdapter.ChannelViewHolder)tag;
      }

      Channel channel = this.channels.get(position);
      holder.name.setText(channel.name);
      holder.number.setText(channel.number);
      // Visibility 0 is View.VISIBLE and 8 is View.GONE. For example, archive "1" shows the clock
      // and "0" removes it from the layout.
      if (!channel.archive.equals("0")) {
         holder.timeshiftIcon.setVisibility(0);
      } else {
         holder.timeshiftIcon.setVisibility(8);
      }

      s7.v request;
      try {
         // An empty logoUrl requests only the placeholder drawable. Otherwise the URL is requested
         // with the same placeholder set through d. Any loader exception is printed, and the row
         // keeps its text.
         if (channel.logoUrl.isEmpty()) {
            request = s7.r_2.g(this.context).d(R.drawable.placefinal2);
            ImageView logo = holder.logo;
            request.c(logo, null);
         } else {
            request = s7.r_2.g(this.context).e(channel.logoUrl);
            request.d(R.drawable.placefinal2);
            ImageView logo = holder.logo;
            request.c(logo, null);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      channel.archive.equals("0");
      // The icon is shown only if all four tests pass, so a null or empty channelIndexes hides it.
      // Both branches return the same bound row view.
      if (this.database != null && ContentCache.channelIndexes != null && !ContentCache.channelIndexes.isEmpty() && ContentCache.channelIndexes.contains(channel.channelId)) {
         holder.favIcon.setVisibility(0);
         return convertView;
      } else {
         holder.favIcon.setVisibility(8);
         return convertView;
      }
   }

   /**
    * Holds the child views found once at inflation, so recycled rows skip the lookups.
    */
   public static final class ChannelViewHolder {
      public ImageView favIcon;
      public TextView name;
      public TextView number;
      public ImageView logo;
      public ImageView timeshiftIcon;
   }
}
