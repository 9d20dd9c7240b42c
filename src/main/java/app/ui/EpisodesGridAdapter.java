/*
 * Grid adapter with one episode_tv label per string in episodes. getItem returns the boxed
 * position rather than the episode, and getView inflates a fresh view on every call without
 * reusing the one passed in.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.ArrayList;

public final class EpisodesGridAdapter extends BaseAdapter {
    /**
     * Static, so all instances share it, and each constructor replaces it with one from its own
     * context.
     */
    public static LayoutInflater inflater;
    public ArrayList<String> episodes;

    public EpisodesGridAdapter(Context context, ArrayList<String> episodes) {
        this.episodes = episodes;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() { return this.episodes.size(); }
    @Override
    public final Object getItem(int position) { return Integer.valueOf(position); }
    @Override
    public final long getItemId(int position) { return (long) position; }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View view2 = inflater.inflate(R.layout.episodes_grid_items, null);
        android.support.v4.media.c_2.m(android.support.v4.media.c_2.k("Episode No "), this.episodes.get(position), (TextView) view2.findViewById(R.id.episode_tv));
        return view2;
    }
}
