/*
 * When the sign-in task fails, shows the login-failed message in the activity's main layout; the
 * exception itself is neither read nor shown.
 */
package app.ui.listeners;

import com.google.android.gms.tasks.OnFailureListener;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.MainActivity;
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout;

public final class LoginFailureListener implements OnFailureListener {
    public final MainActivity activity;

    public LoginFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        // The cast requires the clMain view in the activity's current layout to be an
        // AutoReplyConstraintLayout.
        AutoReplyConstraintLayout.showErrorMessage((AutoReplyConstraintLayout)
                        activity.findViewById(R.id.clMain),
                activity.getString(R.string.error_login_fail), null, null, 6);
    }
}
