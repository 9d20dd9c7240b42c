/*
 * Shows a week of program listings for one channel: a day list, the programs of the chosen day,
 * and a description of the focused program. Fetches run one at a time on background threads:
 * enqueueFetch adds a DayKey to fetchQueue, fetchNext starts an EpgFetchTask only while loading is
 * false, and each task posts a runnable to the UI thread that clears loading and pulls the next
 * key. The first task loads the day list; later ones fill epgCache per day, page by page, as the
 * adapter draws placeholder rows. Clicking a recorded program runs ArchivePlaybackTask, which
 * builds an archive link and opens PlayerActivity.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import app.ui.ApiClient;
import app.ui.Channel;
import app.ui.DateInfo;
import app.ui.PendingStreamHolder;

public class EPGOfWeekActivity extends Activity {
    public ListView dayList;
    public ListView programList;
    public TextView programDesc;
    public View connectingIndicator;
    public Channel channel;
    /**
     * Null until the first fetch fills it; while null, any EpgFetchTask loads the day list instead
     * of a schedule, whatever key it was given.
     */
    public Vector<DateInfo> days;
    public ArrayAdapter<String> dayAdapter;
    public ProgramAdapter programAdapter;
    /**
     * Counts the refreshes that restored the day and program selections; after two, updateEpgOfDay
     * stops moving focus.
     */
    public int playCount = 0;
    /**
     * Index of the day whose todayCount is 1, set by the first fetch; stays 0 when no day is
     * marked.
     */
    public int selectedDayIndex = 0;
    /**
     * mysqlDate of the current day, used both as the epgCache key and as the day id of new
     * fetches.
     */
    public String selectedDay;
    /**
     * True while a fetch thread runs; fetchNext starts nothing while it is set, and only the two
     * runnables below clear it on the UI thread.
     */
    public boolean loading;
    /**
     * Maps a day's mysqlDate to its EpgSchedule. Fetch threads write it and the UI thread reads
     * it, so every access shown takes its lock.
     */
    public HashMap epgCache = new HashMap();
    public Runnable updateEpgRunnable = new Runnable() {
        @Override
        public final void run() {
            loading = false;
            updateEpgOfDay();
        }
    };

    /**
     * Posted once the day list is loaded: refills the adapter with each day's humanDate in order,
     * then releases loading and starts any queued fetch.
     */
    public Runnable showDayListRunnable = new Runnable() {
        @Override
        public final void run() {
            connectingIndicator.setVisibility(View.GONE);
            dayAdapter.clear();
            for(DateInfo day : days) {
                dayAdapter.add(day.humanDate);
            }
            dayAdapter.notifyDataSetChanged();
            dayList.invalidate();

            loading = false;
            fetchNext();
        }
    };
    /**
     * Pending DayKey requests in arrival order; fetchNext takes index 0 and enqueueFetch skips
     * keys already waiting.
     */
    public ArrayList fetchQueue = new ArrayList();

    /**
     * updateEpgRunnable clears loading before calling this. It is also posted when a fetch
     * returned nothing, so the queue keeps moving.
     */
    public final void updateEpgOfDay() {
        try {
            // Hidden whether or not the day is cached; fetchNext shows it again if another fetch
            // starts.
            connectingIndicator.setVisibility(View.GONE);
            EpgSchedule epgDay;
            synchronized(epgCache) {
                epgDay = (EpgSchedule)epgCache.get(selectedDay);
            }

            if(epgDay != null) {
                // The adapter is built for the first day that arrives; later days swap its epgDay
                // and redraw.
                if(programAdapter == null) {
                    programAdapter = new ProgramAdapter(this, epgDay);
                    programList.setAdapter(programAdapter);
                } else {
                    programAdapter.epgDay = epgDay;
                    programAdapter.notifyDataSetChanged();
                    programList.invalidate();
                }

                // Only the first two refreshes that find a cached day restore the selections;
                // later page loads leave focus where it is.
                if(playCount < 2) {
                    Log.d("EPGOfWeekActivity", "updateEPGOfDay: play two time");
                    dayList.setSelection(selectedDayIndex);
                    ++playCount;
                    programList.requestFocus();
                    // selectedItem is 1-based: 5 selects row 4. With totalItems 10, a value of 12
                    // is clamped to 10, which selects row 9.
                    if(epgDay.selectedItem != 0) {
                        // keep the selection inside the announced item count
                        if(epgDay.selectedItem > epgDay.totalItems) {
                            epgDay.selectedItem = epgDay.totalItems;
                        }
                        programList.setSelection(epgDay.selectedItem - 1);

                        // The description is set only when that row's program has already arrived;
                        // otherwise the text is left as it was.
                        if(epgDay.programs.size() >= epgDay.selectedItem) {
                            programDesc.setText((epgDay.programs.get(epgDay.selectedItem - 1)).description);
                        }
                    }
                }
            }

            // Reached on every path without an exception, so a queued fetch starts as soon as
            // loading is released.
            fetchNext();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at most one fetch: loading stays true until the task posts back, and the key leaves
     * the queue only after its thread is started.
     */
    public final void fetchNext() {
        if(!fetchQueue.isEmpty() && !loading) {
            DayKey key = (DayKey)fetchQueue.get(0);
            loading = true;
            (new Thread(new EpgFetchTask(this, key.dayId, channel, key.page))).start();
            connectingIndicator.setVisibility(View.VISIBLE);
            fetchQueue.remove(0);
        }
    }

    /**
     * Queues the request unless an equal DayKey is waiting, then tries to start it. Example: two
     * calls for the same day with page "3" while a fetch runs leave one key; once fetchNext has
     * removed that key, a new call queues it again.
     */
    public final void enqueueFetch(String dayId, String page) {
        DayKey key = new DayKey(dayId, page);
        boolean taskExist = false;
        Iterator iterator = fetchQueue.iterator();

        while(iterator.hasNext()) {
            DayKey k = (DayKey)iterator.next();
            if(k.equals(key)) {
                taskExist = true;
                break;
            }
        }

        if(!taskExist) {
            fetchQueue.add(key);
        }

        fetchNext();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_epg_of_week);
        HomeActivity.hideSystemUi(this);
        dayList = (ListView)this.findViewById(R.id.day_list);
        programList = (ListView)this.findViewById(R.id.program_list);
        programDesc = (TextView)this.findViewById(R.id.program_desc);
        connectingIndicator = this.findViewById(R.id.connecting_indicator);
        // The launching intent must carry the Channel under currentChannelObj; fetches use its
        // channelId and playback its logoUrl.
        channel = (Channel)getIntent().getExtras().getSerializable("currentChannelObj");
        dayAdapter = new ArrayAdapter(this, R.layout.text_item1big);
        // Stays visible until the day list arrives.
        connectingIndicator.setVisibility(View.VISIBLE);
        dayList.setAdapter(dayAdapter);
        dayList.setOnItemClickListener(new NoOpItemClickListener());
        dayList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> list, View item, int pos, long n) {
                try {
                    // Positions match days because showDayListRunnable added the rows in the same
                    // order.
                    DateInfo day = days.get(pos);
                    selectedDay = day.mysqlDate;
                    EpgSchedule epgDay;
                    synchronized(epgCache) {
                        epgDay = (EpgSchedule)epgCache.get(selectedDay);
                    }

                    // A day seen for the first time is fetched with a null page, which
                    // EpgFetchTask turns into page 0; a cached day is redrawn at once.
                    if(epgDay == null) {
                        enqueueFetch(selectedDay, null);
                    } else {
                        updateEpgOfDay();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> list) {
            }
        });

        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> list, View item, int pos, long n) {
                // getItem returns null for rows past the loaded programs, so placeholder rows
                // ignore clicks; only recordStatus 1 starts playback.
                EpgSchedule.EpgProgram program = (EpgSchedule.EpgProgram)programAdapter.getItem(pos);
                if(program != null && program.recordStatus == 1) {
                    (new Thread(new ArchivePlaybackTask(program.command, program.description, channel.logoUrl, program.title))).start();
                }
            }
        });

        programList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> list, View item, int pos, long n) {
                try {
                    EpgSchedule epgDay;
                    synchronized(epgCache) {
                        epgDay = (EpgSchedule)epgCache.get(selectedDay);
                    }

                    // A focused row past the loaded programs raises lastLoadedPage and queues that
                    // page of the selected day.
                    if(epgDay == null || pos >= epgDay.programs.size()) {
                        programDesc.setText("");
                        epgDay.lastLoadedPage += 1;
                        enqueueFetch(selectedDay, epgDay.lastLoadedPage + "");
                    } else {
                        EpgSchedule.EpgProgram program = epgDay.programs.get(pos);
                        programDesc.setText(program.description);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> list) {
            }
        });

        // The first key has an empty day id; since days is still null, its task loads the day list
        // instead.
        enqueueFetch("", null);
    }

    /**
     * Runs on its own thread and makes one request: the day list while days is null, otherwise one
     * page of a day's schedule. Each branch ends by posting a UI runnable that clears loading.
     */
    public final class EpgFetchTask implements Runnable {
        public EPGOfWeekActivity activity;
        public String dayId;
        public Channel channel;
        /**
         * Stays "0" when the key had no page, so the first request for a day asks for page 0.
         */
        public String page = "0";

        public EpgFetchTask(EPGOfWeekActivity a, String id, Channel c, String p) {
            activity = a;
            dayId = id;
            channel = c;
            if(p != null) {
                page = p;
            }

        }

        @Override
        public final void run() {
            Activity runnable;
            if(days == null) {
                // the first request loads the list of days
                Vector d = ApiClient.getEpgDays(PendingStreamHolder.pendingUrl);
                // If the day list fails, the schedule runnable is posted so loading is cleared.
                if(d == null) {
                    activity.runOnUiThread(updateEpgRunnable);
                    return;
                }

                days = new Vector();

                // Keeps the server order; the entry with todayCount 1 becomes the selected day and
                // index, and if several match, the last one wins.
                for(int schedule = 0; schedule < d.size(); ++schedule) {
                    DateInfo p = (DateInfo)d.get(schedule);
                    if(p.todayCount == 1) {
                        dayId = p.mysqlDate;
                        selectedDay = dayId;
                        selectedDayIndex = schedule;
                    }

                    days.add(p);
                }

                runnable = activity;
                runnable.runOnUiThread(showDayListRunnable);
            } else {
                EpgSchedule epgSchedule = ApiClient.getEpgOfDay(PendingStreamHolder.pendingUrl, channel.channelId + "", dayId, page);
                if(epgSchedule != null) {
                    synchronized(epgCache) {
                        // A day's first page is cached directly. Later pages are merged on the UI
                        // thread, so the programs list the adapter reads only changes there.
                        if(!epgCache.containsKey(dayId)) {
                            epgCache.put(dayId, epgSchedule);
                        } else {
                            final EpgSchedule epgDay = (EpgSchedule)epgCache.get(dayId);
                            final EpgSchedule nextPage = epgSchedule;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // Example: with 20 programs cached, a page of 20 makes 40; an
                                    // empty page then sets totalItems to 40, so no placeholder
                                    // rows remain.
                                    if(nextPage.programs.size() > 0) {
                                        epgDay.programs.addAll(nextPage.programs);
                                    } else {
                                        // an empty page means everything has been loaded
                                        epgDay.totalItems = epgDay.programs.size();
                                        if(programAdapter != null) programAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                }

                // Posted after any merge runnable above, and the UI thread runs them in order, so
                // updateEpgOfDay sees the merged page.
                runnable = activity;
                runnable.runOnUiThread(updateEpgRunnable);
            }
        }
    }

    /**
     * Lists a day's programs as "startTime - title" rows. Its count is totalItems, which can
     * exceed the programs loaded so far; rows past them show a placeholder and request the next
     * page.
     */
    public final class ProgramAdapter extends BaseAdapter {
        public EpgSchedule epgDay;
        public LayoutInflater inflater;

        public ProgramAdapter(EPGOfWeekActivity parentActivity, EpgSchedule epgDay) {
            this.epgDay = epgDay;
            inflater = (LayoutInflater)parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            // Can be larger than programs.size(); getItem and getView handle the extra positions.
            return epgDay.totalItems;
        }

        @Override
        public final Object getItem(int position) {
            if(position < 0) {
                return null;
            } else if(position >= epgDay.programs.size()) {
                return null;
            } else {
                return epgDay.programs.get(position);
            }
        }

        @Override
        public final long getItemId(int position) {
            return (long)position;
        }

        @Override
        public final View getView(int position, View convertView, final ViewGroup parent) {
            View view;
            if(convertView == null) {
                // Rows are recycled through convertView; only the text of text_big is rewritten.
                view = inflater.inflate(R.layout.text_item2big, parent, false);
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(R.id.text_big);
            if(position < epgDay.programs.size()) {
                EpgSchedule.EpgProgram program = epgDay.programs.get(position);

                textView.setText(program.startTime + " - " + program.title);
            } else {
                // row not loaded yet: request the next page
                textView.setText("Connecting...");
                // lastLoadedPage grows on every placeholder row drawn. Only exact duplicates still
                // waiting in the queue are dropped.
                epgDay.lastLoadedPage += 1;
                enqueueFetch(selectedDay, epgDay.lastLoadedPage + "");
            }

            return view;
        }
    }

    /**
     * Identifies one queued fetch by day id and page. Day ids compare without case; two null pages
     * match, a null and a non-null page never do, and a null day id matches nothing.
     */
    public final class DayKey {
        public String dayId;
        public String page;

        public DayKey(String day, String p) {
            dayId = day;
            page = p;
        }

        @Override
        public final boolean equals(Object obj) {
            if(obj instanceof DayKey) {
                DayKey k2 = (DayKey)obj;
                if(k2.dayId == null || this.dayId == null) {
                    return false;
                }

                if(k2.page == null && this.page != null) {
                    return false;
                }

                if(k2.page != null && this.page == null) {
                    return false;
                }

                if(k2.dayId.equalsIgnoreCase(dayId)) {
                    if(k2.page == null && page == null || k2.page.equalsIgnoreCase(page)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Runs off the UI thread to turn an archive id into a stream link, then opens PlayerActivity
     * with the link, description, logo and name as extras, unless authentication returns an error.
     */
    public final class ArchivePlaybackTask implements Runnable {
        public String archiveId;
        public String description;
        public String logo;
        public String name;
        public String url;
        /**
         * The enclosing activity, used for authentication and for starting the player.
         */
        public EPGOfWeekActivity context = EPGOfWeekActivity.this;

        public ArchivePlaybackTask(String a, String d, String l, String n) {
            archiveId = a;
            description = d;
            logo = l;
            name = n;
        }

        @Override
        public final void run() {
            url = "";
            int error = 0;
            boolean was403 = false;

            // Authorizes when there is no pending URL or after a 403, so getStreamUrl runs at most
            // twice. An authorize result of 2 throws out of run and no player opens. Any other
            // nonzero result returns without opening the player.
            do {
                int authError = 0;
                // pendingUrl is shared through PendingStreamHolder with the EPG fetches, and is
                // replaced by a new session here.
                if(error != 0 || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    authError = ApiClient.authenticate(PendingStreamHolder.pendingUrl, context);
                    if(authError == 2) {
                        throw new NullPointerException();
                    }
                    if(authError != 0) return;
                }

                url = ApiClient.createLink(PendingStreamHolder.pendingUrl, "tv_archive", archiveId, "");
                // a 403 answer is retried once after authorizing again
                was403 = ApiClient.lastStatusCode == 403;
                if(was403) {
                    error++;
                    if(error >= 2) break;
                    continue;
                }
                break;
            } while(error != 0);
            // Reached after a link without 403, or after the second 403.
            EPGOfWeekActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Context context1 = context;
                    Intent i = new Intent(context1, PlayerActivity.class);
                    i.putExtra("url", url);
                    i.putExtra("description", description);
                    i.putExtra("logo", logo);
                    i.putExtra("name", name);
                    context1.startActivity(i);
                }
            });
        }
    }
}
