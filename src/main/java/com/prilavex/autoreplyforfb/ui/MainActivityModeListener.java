package com.prilavex.autoreplyforfb.ui;

import android.content.DialogInterface;

/**
 * Kind 0 sets selectedIndex to 0 (backup) and kind 1 sets it to 1 (restore). Google sign-in starts only after the mode
 * is stored.
 */
public final class MainActivityModeListener
implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public MainActivityModeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            default: {
                throw null;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity)this.target;
                mainActivity.selectedIndex = 1;
                mainActivity.requestGoogleSignIn();
                return;
            }
            case 0: 
        }
        MainActivity mainActivity = (MainActivity)this.target;
        mainActivity.selectedIndex = 0;
        mainActivity.requestGoogleSignIn();
    }
}
