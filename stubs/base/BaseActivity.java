// Stand-in for AndroidX AppCompatActivity under a readable name: e.h_2 with a readable fragment manager accessor.
package base;

import androidx.fragment.app.x;

public class BaseActivity extends e.h_2 {
    public x getHostFragmentManager() {
        return p();
    }
}
