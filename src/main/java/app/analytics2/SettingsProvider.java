package app.analytics2;

import android.content.ComponentCallbacks;

import app.settings.SettingsStore;
import t.q.a.Function0;
import t.q.b.Lambda;
import t.q.b.Reflection;
import w.e.c.m.Qualifier;

public final class SettingsProvider extends Lambda implements Function0<SettingsStore> {
    public final ComponentCallbacks callbacks;

    // Resolves the settings store from the dependency container.
    @Override
    public final SettingsStore invoke() {
        // The lookup uses a null qualifier and no parameters.
        return (SettingsStore) r.c.d0.a.Y(callbacks).b.b(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
    }

    /**
     * qualifier and parameters are accepted but not stored. super(0) declares a function of no
     * arguments.
     */
    public SettingsProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }
}
