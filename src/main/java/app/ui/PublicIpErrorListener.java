package app.ui;

import com.selvato.worlditv.HomeActivity;

import java.util.Objects;

public final class PublicIpErrorListener implements d1.q_2.a_2 {
    public final HomeActivity activity;

    public PublicIpErrorListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void a(d1.t_2 volleyError) {
        // When the first IP lookup fails, asks the ipify service instead and hands the reply to
        // PublicIpListener. A second failure goes to SilentErrorListener.
        HomeActivity homeActivity = this.activity;
        String signature = AppConfig.signature;
        Objects.requireNonNull(homeActivity);
        e1.k_2 request = new e1.k_2(0, AppConfig.ipifyUrl, new PublicIpListener(homeActivity), new SilentErrorListener());
        e1.m.a(homeActivity).a(request);
    }
}
