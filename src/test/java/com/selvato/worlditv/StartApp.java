/*
 * The launcher activity is found through the package manager, so whatever the manifest marks as
 * launcher is started without naming it here. Each screen goes through show, which walks the view
 * tree for visible text and draws the decor view into a PNG. The login branch runs only when the
 * user property is set, and it builds the next screen from the intent the launcher started before
 * finishing.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the portal stand-in, launches the
 * manifest's launcher activity, prints the texts on its screen and saves it as
 * target/start-screen.png. With -Duser=demo -Dpassword=demo1234 it then logs in to the stand-in
 * and does the same for the screen that follows (target/next-screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends PortalTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass gives buildActivity a typed Activity class and throws ClassCastException if
        // the launcher class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(activity, "target/start-screen.png");

        String user = System.getProperty("user");
        // Without -Duser only the first screen is reported; the password defaults to an empty
        // string.
        if (user != null) {
            ((EditText) activity.findViewById(R.id.login_portal)).setText(base);
            ((EditText) activity.findViewById(R.id.login_username)).setText(user);
            ((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.login_button).performClick();
            // The launcher finishes once it has started the next screen, so its intent can be read
            // after this wait.
            waitFor(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            Activity nextActivity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            long end = System.currentTimeMillis() + 3000;
            // Three seconds of wall time lets the next screen's own loading settle before it is
            // captured.
            waitFor(() -> System.currentTimeMillis() > end);
            show(nextActivity, "target/next-screen.png");
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // createBitmap rejects zero width or height, so an unmeasured view still yields a
        // one-pixel image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static void printTexts(View view) {
        // Returning here skips the hidden view's children too, since the recursion below is never
        // reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The text is printed if present, otherwise the hint in brackets, for example
            // "[Username]" for an empty field with that hint; views with neither print nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
