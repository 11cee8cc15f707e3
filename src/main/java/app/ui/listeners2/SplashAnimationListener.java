package app.ui.listeners2;

import android.animation.Animator;
import android.content.res.AssetManager;

import com.prilavex.autoreplyforfb.ui.splash.SplashActivity;

import app.ui.state.UiState;
import app.backup2.BackupRestoreViewModel;
import app.backup2.SetInitialDataCoroutine;

import java.io.File;

import t.q.b.g;

/**
 * Starts loading the bundled default rule once the splash animation ends. The start, cancel and
 * repeat callbacks do nothing else.
 */
public final class SplashAnimationListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
        g.f(animation, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        g.f(animation, "animator");
        final BackupRestoreViewModel predefinedRule = (BackupRestoreViewModel) activity.viewModel.getValue();
        // The rule file sits in the app cache directory, for example
        // <cacheDir>/default_rule.autoreplyformessenger.
        String defaultPath = activity.getCacheDir()
                + File.separator
                + "default_rule.autoreplyformessenger";
        AssetManager assetManager = activity.getAssets();
        g.d(assetManager, "assets");
        // Load the bundled default rule in the background
        predefinedRule.initialDataResult.i(new UiState.Loading(false, false, 3));
        // The Loading state is posted before the coroutine starts, so observers see it before any
        // result.
        r.c.d0.a.t0(n.i.b.e_2.C(predefinedRule), null, null,
                new SetInitialDataCoroutine(predefinedRule, assetManager, defaultPath, null), 3, null);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        g.f(animation, "animator");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        g.f(animation, "animator");
    }


    public final SplashActivity activity;

    public SplashAnimationListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

}
