/*
 * A single shared, stateless bottom-navigation listener whose reselect handler has no body.
 */
package app.ui.listeners;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Ignores reselection of the current navigation item.
 */
public final class ReselectListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    /**
     * One instance serves every caller because the listener holds no state.
     */
    public static final ReselectListener instance = new ReselectListener();

    @Override
    public final void onNavigationItemReselected(MenuItem item) {
    }
}
