/*
 * Starts loading the bundled default rule when the splash animation ends. It takes the activity's
 * BackupRestoreViewModel, sets its messages state to loading, and runs SetInitialDataTask with the
 * activity's assets and a target file in the cache directory. The start, cancel and repeat
 * callbacks only check that their argument is non-null.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.content.res.AssetManager;

import com.prilavex.autoreplyforfb.ui.splash.SplashActivity;

import app.ui.state.UiState;
import app.backup.BackupRestoreViewModel;
import app.backup.SetInitialDataTask;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class SplashAnimationListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animator");
        // The activity's viewModel holder is read with getValue and cast to the backup view model.
        final BackupRestoreViewModel viewModel = (BackupRestoreViewModel) activity.viewModel.getValue();
        // Builds a path directly in the cache directory, e.g. cacheDir +
        // "/default_rule.autoreplyformessenger".
        String defaultPath = activity.getCacheDir()
                + File.separator
                + "default_rule.autoreplyformessenger";
        AssetManager assetManager = activity.getAssets();
        Intrinsics.checkNotNullExpressionValue(assetManager, "assets");
        // Load the bundled default rule in the background
        viewModel.getMessages().setValue(new UiState.Loading(false, false));
        // Loading is published before the task starts, so observers see that state first.
        new SetInitialDataTask(viewModel, assetManager, defaultPath).run();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animator");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animator");
    }


    /**
     * Supplies the view model, cache directory and assets when the animation ends.
     */
    public final SplashActivity activity;

    public SplashAnimationListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

}
