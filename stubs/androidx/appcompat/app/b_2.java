// Stand-in for AndroidX AlertDialog (obfuscated name b) and its Builder (a_2): hands on to the platform AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Extends the platform AlertDialog here, unlike AndroidX's AlertDialog, which extends
 * AppCompatDialog; its Builder copies only the message, cancelability and two buttons, while
 * AndroidX applies every AlertParams field.
 */
public class b_2 extends android.app.AlertDialog {
    protected b_2(Context context, int theme) {
        super(context, theme);
    }

    public void m(int which, String text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
    }

    public void n(String message) {
        setMessage(message);
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        final Context context;
        final int theme;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public a_2 b(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public b_2 a() {
            return apply(new b_2(context, theme));
        }

        <D extends b_2> D apply(D dialog) {
            if (a.f != null) dialog.setMessage(a.f);
            dialog.setCancelable(a.k);
            if (positiveText != null) dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            if (a.i != null) dialog.setButton(BUTTON_NEGATIVE, a.i, a.j);
            return dialog;
        }
    }
}
