package app.model.message;

import android.content.ComponentCallbacks;

import app.settings.SettingsStore;

import t.q.b.h;
import t.q.b.l_2;

public final class PreferenceLazy extends h implements t.q.a.a<SettingsStore> {

    public final ComponentCallbacks callbacks;

    /**
     * qualifierKey and resultProvider are not stored. Only the callbacks are kept.
     */
    public PreferenceLazy(ComponentCallbacks componentCallbacks, w.e.c.m.a qualifierKey, t.q.a.a resultProvider) {
        super(0);
        this.callbacks = componentCallbacks;
    }

    /**
     * Resolves SettingsStore by class through the callbacks, passing null for both other
     * arguments.
     */
    @Override
    public final SettingsStore a() {
        return (SettingsStore) r.c.d0.a.Y(this.callbacks).b.b(l_2.a(SettingsStore.class), null, null);
    }

}
