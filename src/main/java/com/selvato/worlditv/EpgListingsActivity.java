/*
 * Shows a channel's archived programs grouped by day and starts timeshift playback of a chosen
 * one. onCreate reads the channel id from the intent and runs LoadListingsTask. In the background,
 * that task takes the timeshift URL parts from AppConfig.cachedPlan and loads the EPG into
 * ContentCache.playlists. Back on the UI thread, it fills the day list from EpgEntry.archiveDates
 * and the program list with the first day's programs. Picking a day refilters playlists into the
 * shared programs vector, and picking a program builds a .ts timeshift URL from the cached parts
 * and opens PlayerActivity.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import app.ui.ApiClient;
import app.ui.AppConfig;
import app.ui.ContentCache;
import app.ui.EpgEntry;
import app.ui.EpgListingAdapter;
import app.ui.PendingStreamHolder;
import base.BaseActivity;

public class EpgListingsActivity extends BaseActivity {
    /**
     * Null until the first successful onPostExecute; day clicks before then throw inside their try
     * and are only printed.
     */
    public EpgListingAdapter programAdapter;
    public int channelId;
    private String TAG ="EpgListingsActivity";
    /**
     * A field rather than a local, so if parsing a program's times fails, the URL reuses the
     * previous value (0 at first).
     */
    public int timeshiftMinutes;

    public ListView dayList;
    public ListView catchupList;
    public ArrayAdapter<String> dayAdapter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult req=" + requestCode + ", res=" + resultCode);
        // Runs for every request code, including the player started with 7645, and re-hides the
        // system UI on return.
        HomeActivity.hideSystemUi(this);
    }

    public EpgListingsActivity() {
        // Created here, so the vector exists before onCreate and before any listener or task
        // touches it.
        programs = new Vector<>();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_epg_listings);

      
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        HomeActivity.hideSystemUi(this);


        programs.clear();
        dayList = (ListView) findViewById(R.id.day_list);
        catchupList = (ListView) findViewById(R.id.catchup_program_list);


        // getInt gives 0 when "chid" is absent, but a launch intent with no extras at all throws
        // here.
        channelId = getIntent().getExtras().getInt("chid");
        int lastDayNo = getIntent().getExtras().getInt("duration");
        lastDayNo = lastDayNo / 24;
        new LoadListingsTask().execute(channelId + "");


        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                               try {
                                                   programs.clear();

                                                   // Parses the date part (before the first space) as
                                                   // yyyy-MM-dd and reformats it as dd MMM yyyy,
                                                   // keeping programs whose result equals the clicked
                                                   // archiveDates entry. The position indexes
                                                   // archiveDates because the day list's adapter wraps
                                                   // that list. A parse failure stops the loop with
                                                   // programs only partly refilled and skips the notify
                                                   // below.
                                                   for (int i = 0; i < ContentCache.playlists.size(); i++) {
                                                       String DATE_FORMAT = "yyyy-MM-dd";
                                                       String DATE_FORMAT_TO = "dd MMM yyyy";
                                                       String dateInString = ContentCache.playlists.get(i).start;
                                                       String[] str = dateInString.split(" ");
                                                       SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                                                       DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_TO);
                                                       Date d = sdf.parse(str[0]);
                                                       str[0] = dateFormat.format(d);
                                                       if (str.length != 0) {
                                                           if (str[0].equals(EpgEntry.archiveDates.get(position))) {
                                                               programs.add(ContentCache.playlists.get(i));
                                                           }
                                                       }


                                                   }
                                                   programAdapter.notifyDataSetChanged();
                                                   catchupList.invalidate();
                                                   // Scrolls the program list back to the top for the
                                                   // newly picked day.
                                                   catchupList.setSelection(0);
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       }
        );

        catchupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into programs, the vector the program list shows.
                EpgEntry program = programs.get(position);

                try {
                    String start = program.start;
                    String end = program.end;
                    String dateFormat = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat dt = new SimpleDateFormat(dateFormat);
                    Date d1 = dt.parse(start);
                    Date d2 = dt.parse(end);

                    // Example: a start of 20:00:00 and an end of 21:30:00 on the same day give
                    // 5,400,000 ms, so Days is 0 and timeshiftMinutes is 90.
                    long diff = d2.getTime() - d1.getTime();

                    int Days = (int) (diff / (1000 * 60 * 60 * 24));
                    int Hours = (int) ((diff - (1000 * 60 * 60 * 24 * Days)) / (1000 * 60 * 60 * 24));
                    // program length in minutes, whole days left out
                    timeshiftMinutes = (int) (diff - (1000 * 60 * 60 * 24 * Days) - (1000 * 60 * 60 * Hours)) / (1000 * 60);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                String strDate = program.start;
                // The start must contain a space followed by a time with at least hours and
                // minutes. A time of 20:05:00 makes finalDate the date part, then ":20-05".
                String[] desiredDate = strDate.split(" ");
                String[] desiredTime = desiredDate[1].split(":");
                String finalDate = desiredDate[0] + ":" + desiredTime[0] + "-" + desiredTime[1];

                // cachedPhone, cachedName and cachedEmail are only set by a successful
                // LoadListingsTask run, so the URL depends on that load.
                String url = AppConfig.cachedPhone + "timeshift/" + AppConfig.cachedName + "/" + AppConfig.cachedEmail + "/" + timeshiftMinutes + "/" + finalDate + "/" + channelId + ".ts";

                Log.d(TAG, "onItemClick: " + url);

                Intent intent1 = new Intent(EpgListingsActivity.this, PlayerActivity.class);
                intent1.putExtra("url", url);
                intent1.putExtra("description", "no desc");
                intent1.putExtra("duration", timeshiftMinutes);
                intent1.putExtra("name", program.title);
                startActivityForResult(intent1, 7645);

            }
        });
    }


    public final class LoadListingsTask extends AsyncTask<String, Void, String> {
        @Override
        public final void onPreExecute() {
            // Shown here and hidden at the start of onPostExecute, whatever the result.
            findViewById(R.id.progress_main_bar).setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... params) {
            try {
                ApiClient.loadChannel(PendingStreamHolder.pendingUrl, params[0]);
                // The plan string needs at least two space-separated tokens, and the second is
                // taken as a URL. Fewer tokens throw NoSuchElementException, which the catch turns
                // into a null result.
                StringTokenizer st = new StringTokenizer(AppConfig.cachedPlan," ");
                st.nextToken();
                String url = st.nextToken();
                Log.d(TAG, "doInBackground: "+url);
                String[] desiredApiParams = url.split("/");
                Log.d(TAG, "doInBackground: "+desiredApiParams[4]);
                Log.d(TAG, "doInBackground: "+desiredApiParams[5]);
                AppConfig.cachedName = desiredApiParams[4];
                AppConfig.cachedEmail = desiredApiParams[5];
                // Keeps everything before the first "timeshift". If that word is absent, indexOf
                // returns -1, substring throws, and the task fails with null.
                String phone = url.substring(0, url.indexOf("timeshift"));
                AppConfig.cachedPhone = phone;
                EpgEntry.archiveDates.clear();
                Vector<EpgEntry> progs = ApiClient.loadEpg(PendingStreamHolder.pendingUrl, params[0], desiredApiParams[4], desiredApiParams[5]);
                // A nonzero status from the EPG call makes the result null, so the activity shows
                // the error toast.
                if (ApiClient.lastStatusCode != 0) return null;
                LinkedList listings = ContentCache.recentItems;
                ContentCache.playlists.clear();
                // playlists is replaced as a whole: it is cleared first, then the new programs are
                // added while holding ContentCache.lock.
                synchronized (ContentCache.lock) {
                    ContentCache.playlists.addAll(progs);
                }
                Log.d(TAG, "doInBackground: " + EpgEntry.archiveDates);

            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }

            // The result is empty on success and null when the load above failed.
            return "";
        }


        @Override
        public final void onPostExecute(String result) {
            try {
                findViewById(R.id.progress_main_bar).setVisibility(View.GONE);
                if (result == null) {
                    Toast.makeText(EpgListingsActivity.this, "Could not load listings", Toast.LENGTH_LONG).show();
                    return;
                }


                // Day rows are the archiveDates entries themselves, so clicks look up the same
                // list by position.
                dayAdapter = new ArrayAdapter<>(EpgListingsActivity.this, R.layout.text_item1big, EpgEntry.archiveDates);
                dayList.setAdapter(dayAdapter);

                // Applies the same date match as the day click, but against the first archive
                // date, so the first day is preselected. With an empty archiveDates and any
                // program present, get(0) throws, the catch swallows it, and the program list gets
                // no adapter.
                for (int i = 0; i < ContentCache.playlists.size(); i++) {
                    String DATE_FORMAT = "yyyy-MM-dd";
                    String DATE_FORMAT_TO = "dd MMM yyyy";
                    String dateInString = ContentCache.playlists.get(i).start;
                    String[] str = dateInString.split(" ");
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                    DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_TO);
                    Date d = sdf.parse(str[0]);
                    str[0] = dateFormat.format(d);
                    if (str.length != 0) {
                        if (str[0].equals(EpgEntry.archiveDates.get(0))) {
                            programs.add(ContentCache.playlists.get(i));
                        }
                    }

                }


                // One adapter per load, over programs. Day clicks refill that vector in place and
                // only call notifyDataSetChanged.
                programAdapter = new EpgListingAdapter(programs, EpgListingsActivity.this);
                catchupList.setAdapter(programAdapter);

            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }
    public Vector<EpgEntry> programs;
}
