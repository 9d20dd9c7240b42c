// Stand-in for AndroidX AlertController: only its nested AlertParams (b_2) is used.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    public static class b_2 {
        public CharSequence f;
        public boolean k = true;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
    }
}
