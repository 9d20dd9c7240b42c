/*
 * Shows twelve wallpaper thumbnails and saves the one the user taps as the main-screen background.
 * onCreateView picks one of three layouts, makes the fragment itself the click handler of all
 * twelve image views and loads the drawables back111 to back122 into them. onClick maps the tapped
 * view to the same drawable name. saveBackground then stores that name under backgroundis in the
 * private backgroundPref preferences and confirms with a toast.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

public class WallpaperFragment extends Fragment
		implements OnClickListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Read from the isTablet boolean resource each time the view is created.
	 */
	public boolean isTablet;
	/**
	 * Filled from the default display. Only densityDpi is used, for the TV check.
	 */
	public DisplayMetrics metrics;

	@Override
	public final void B(Bundle savedInstanceState) {
		super.B(savedInstanceState);
		if (this.j != null) {
			this.j.getString(ARG_PARAM1);
			this.j.getString(ARG_PARAM2);
		}
	}

	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.isTablet = this.u().getBoolean(R.bool.isTablet);
		this.metrics = new DisplayMetrics();
		this.h().getWindowManager()
				.getDefaultDisplay().getMetrics(this.metrics);
		View inflatedView;
		// "uimode" is the value of Context.UI_MODE_SERVICE, so this returns the system
		// UiModeManager.
		UiModeManager uiModeManager =
				(UiModeManager) this.h().getSystemService("uimode");
		int densityDpi = this.metrics.densityDpi;
		// TV mode is tested first, so a TV device gets the TV layout even when isTablet is true.
		// The mobile layout is used only when neither applies.
		if (HomeActivity.isTvMode(uiModeManager, densityDpi)) {
			inflatedView = inflater.inflate(
					R.layout.fragment_change_background_tv,
					container, false);
		}
		else if (this.isTablet) {
			inflatedView = inflater.inflate(
					R.layout.fragment_change_background,
					container, false);
		}
		else {
			inflatedView = inflater.inflate(
					R.layout.fragment_change_background_mobile,
					container, false);
		}
		// All three layouts need views bg_main1 to bg_main12, because every view found here is
		// used without a null check.
		ImageView one = inflatedView.findViewById(R.id.bg_main1);
		ImageView two = inflatedView.findViewById(R.id.bg_main2);
		ImageView three = inflatedView.findViewById(R.id.bg_main3);
		ImageView four = inflatedView.findViewById(R.id.bg_main4);
		ImageView five = inflatedView.findViewById(R.id.bg_main5);
		ImageView six = inflatedView.findViewById(R.id.bg_main6);
		ImageView seven = inflatedView.findViewById(R.id.bg_main7);
		ImageView eight = inflatedView.findViewById(R.id.bg_main8);
		ImageView nine = inflatedView.findViewById(R.id.bg_main9);
		ImageView ten = inflatedView.findViewById(R.id.bg_main10);
		ImageView eleven = inflatedView.findViewById(R.id.bg_main11);
		ImageView twelve = inflatedView.findViewById(R.id.bg_main12);

		// Listeners are attached before any image is loaded, so the thumbnails stay clickable even
		// if loading below throws.
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		ten.setOnClickListener(this);
		eleven.setOnClickListener(this);
		twelve.setOnClickListener(this);

		// Each view gets the drawable whose name onClick later saves for it, so bg_main3 shows
		// back113. An exception stops the remaining loads, but the view is still returned.
		try {
			f1.c_2.f(this.h())
							.m(R.drawable.back111)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(one);

			f1.c_2.f(this.h())
							.m(R.drawable.back112)
							.p()
							.f(l1.l_2.a)
							.j(300,
							169).y(two);

			f1.c_2.f(this.h())
							.m(R.drawable.back113)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(three);

			f1.c_2.f(this.h())
							.m(R.drawable.back114)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(four);

			f1.c_2.f(this.h())
							.m(R.drawable.back115)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(five);

			f1.c_2.f(this.h())
							.m(R.drawable.back116)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(six);

			f1.c_2.f(this.h())
							.m(R.drawable.back117)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(seven);

			f1.c_2.f(this.h())
							.m(R.drawable.back118)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(eight);

			f1.c_2.f(this.h())
							.m(R.drawable.back119)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(nine);

			f1.c_2.f(this.h())
							.m(R.drawable.back120)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(ten);

			f1.c_2.f(this.h())
							.m(R.drawable.back121)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(eleven);

			f1.c_2.f(this.h())
							.m(R.drawable.back122)
							.p()
							.f(l1.l_2.a)
							.j(300, 169).y(twelve);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return inflatedView;
	}

	public final void saveBackground(String bgImage) {
		try {
			SharedPreferences.Editor editor = h().getSharedPreferences
					("backgroundPref", Context.MODE_PRIVATE).edit();
			editor.putString("backgroundis", bgImage);
			// commit writes synchronously, so the new name is saved before the toast appears. The
			// value stored is the drawable name as text, not a resource id.
			editor.commit();
			Toast.makeText(h(),
					"You have changed the main screen wallpaper.",
					Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void onClick(View v) {
		try {
			String image;
			// bg_mainN maps to the name back followed by 110 + N, so bg_main7 gives back117 and
			// bg_main12 gives back122.
			switch (v.getId()) {
				case R.id.bg_main1:
					image = "back111";
					break;
				case R.id.bg_main2:
					image = "back112";
					break;
				case R.id.bg_main3:
					image = "back113";
					break;
				case R.id.bg_main4:
					image = "back114";
					break;
				case R.id.bg_main5:
					image = "back115";
					break;
				case R.id.bg_main6:
					image = "back116";
					break;
				case R.id.bg_main7:
					image = "back117";
					break;
				case R.id.bg_main8:
					image = "back118";
					break;
				case R.id.bg_main9:
					image = "back119";
					break;
				case R.id.bg_main10:
					image = "back120";
					break;
				case R.id.bg_main11:
					image = "back121";
					break;
				case R.id.bg_main12:
					image = "back122";
					break;
				default:
					// A view other than the twelve thumbnails returns here without saving
					// anything.
					return;
			}
			saveBackground(image);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
