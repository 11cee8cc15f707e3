/*
 * Shows or hides the create-rule floating button each time navigation reaches a new destination.
 * It is hidden on the tag list and on the create/edit tag screen, and shown on every other
 * destination.
 */
package app.ui.listeners;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.MainActivity;

public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public NavDestinationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // Shown by default, so any destination not listed in the switch keeps the button.
        boolean showFab = true;

        switch (destination.getId()) {
            // Falls through to the next case, so both tag destinations share the hide branch.
            case R.id.createEditTagFragment:

            case R.id.tagsFragment:
                showFab = false;
                break;
        }
        if (showFab) {
            FloatingActionButton floatingActionButton = (FloatingActionButton) this.activity.findViewById(R.id.fabCreateRule);
            // The button is looked up on every change, and a missing button is skipped instead of
            // crashing.
            if (floatingActionButton != null)
                floatingActionButton.show();

        } else {
            FloatingActionButton floatingActionButton = (FloatingActionButton) this.activity.findViewById(R.id.fabCreateRule);
            if (floatingActionButton != null)
                floatingActionButton.hide();

        }
    }
}
