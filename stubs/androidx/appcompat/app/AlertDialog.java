// Stand-in for AndroidX AlertDialog under its readable name: b_2, with a Builder that also answers to create().
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends b_2 {
    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends b_2.a_2 {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public AlertDialog a() {
            return apply(new AlertDialog(context, theme));
        }

        public AlertDialog create() {
            return a();
        }
    }
}
