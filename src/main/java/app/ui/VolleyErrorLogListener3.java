package app.ui;

import android.util.Log;

public final class VolleyErrorLogListener3 implements d1.q_2.a_2 {
	@Override
	public final void a(d1.t_2 error) {
		// Logs the same fixed message under the HomeActivity tag for every error.
		error.printStackTrace();
		Log.d("HomeActivity", "onErrorResponse: fetchLogLatVolley");
	}
}
