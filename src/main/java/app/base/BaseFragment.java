/*
 * Base fragment that runs five abstract lifecycle hooks and lends subclasses a settings store and
 * analytics logger, each resolved from Koin on first use and then cached. onViewCreated calls the
 * setup hooks in order once the view exists, and onDestroyView calls releaseViews after the view
 * is torn down.
 */
package app.base;

import android.content.ComponentCallbacks;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsLogger;
import app.settings.SettingsStore;

import ads.OnPositionSelectedListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public abstract class BaseFragment extends Fragment implements OnPositionSelectedListener {

    public abstract void setupViews();

    public abstract void setupData();

    public abstract void setupListeners();

    public abstract void setupObservers();

    public abstract void releaseViews();

    /**
     * The fragment itself is passed as the ComponentCallbacks through which Koin is reached;
     * nothing is resolved until getSettings is first called.
     */
    public final Lazy<SettingsStore> settingsLazy = LazyKt.lazy(new BaseFragment.FragmentSettingsLazy(this, null, null));

    public final Lazy<AnalyticsLogger> analyticsLoggerLazy = LazyKt.lazy(new BaseFragment.FragmentAnalyticsLoggerLazy(this, null, null));

    public BaseFragment(int layoutId) {
        super(layoutId);
    }

    public final AnalyticsLogger getAnalyticsLogger() {
        return analyticsLoggerLazy.getValue();
    }

    public final SettingsStore getSettings() {
        return settingsLazy.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs after super.onViewCreated, so getView is already non-null; observers come
        // last so they are registered after listeners and data are in place.
        setupViews();
        setupData();
        setupListeners();
        setupObservers();
    }

    @Override
    public void onDestroyView() {
        // releaseViews runs after super.onDestroyView, and the setup hooks run again on the next
        // onViewCreated, so one fragment instance may go through several setup and release cycles.
        super.onDestroyView();
        releaseViews();
    }

    // Resolves the settings store from Koin
    static final class FragmentSettingsLazy extends Lambda<SettingsStore> implements Function0<SettingsStore> {
        private final ComponentCallbacks callbacks;

        @Override
        public final SettingsStore invoke() {
            // Looked up by class only, with no qualifier or parameters.
            return (SettingsStore) ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
        }

        FragmentSettingsLazy(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
        }
    }

    // Resolves the analytics logger from Koin
    static final class FragmentAnalyticsLoggerLazy extends Lambda<AnalyticsLogger> implements Function0<AnalyticsLogger> {
        private final ComponentCallbacks callbacks;

        @Override
        public final AnalyticsLogger invoke() {
            return (AnalyticsLogger) ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(AnalyticsLogger.class), null, null);
        }

        FragmentAnalyticsLoggerLazy(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
        }
    }
}
