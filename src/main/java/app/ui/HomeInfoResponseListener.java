/*
 * Fills the home screen's scrolling info text, email and phone views from the info, email and
 * phone keys of a JSON object response. A missing key throws, the exception is printed, and the
 * views not yet set keep their old text.
 */
package app.ui;

import android.widget.TextView;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

import org.json.JSONObject;

public final class HomeInfoResponseListener implements d1.q_2.b_2 {
    public final HomeActivity activity;

    @Override
    public final void a(Object response) {
        JSONObject obj = (JSONObject) response;
        try {
            TextView textView = (TextView) activity.findViewById(R.id.scrollText);
            textView.setSelected(true);
            TextView textView2 = (TextView) activity.findViewById(R.id.email_con);
            TextView textView3 = (TextView) activity.findViewById(R.id.phone_con);
            textView.setText(obj.getString("info"));
            textView2.setText(obj.getString("email"));
            textView3.setText(obj.getString("phone"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HomeInfoResponseListener(HomeActivity activity) {
        this.activity = activity;
    }
}
