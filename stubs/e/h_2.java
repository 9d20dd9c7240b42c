// Stand-in for AndroidX AppCompatActivity (obfuscated name e.h): an Activity with a support fragment manager and a lifecycle.
package e;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class h_2 extends Activity {
    public final LifecycleRegistry h = new LifecycleRegistry();

    public androidx.fragment.app.x p() {
        return new androidx.fragment.app.x(getFragmentManager());
    }

    public static final class LifecycleRegistry {
        private final List<Object> observers = new ArrayList<>();

        public void a(Object observer) {
            observers.add(observer);
        }
    }
}
