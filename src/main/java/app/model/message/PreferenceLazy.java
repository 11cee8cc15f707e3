/*
 * Function0 that looks up the SettingsStore from the Koin root scope of the given component each
 * time it is invoked.
 */
package app.model.message;

import android.content.ComponentCallbacks;

import app.settings.SettingsStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class PreferenceLazy extends Lambda<SettingsStore> implements Function0<SettingsStore> {

    public final ComponentCallbacks callbacks;

    /**
     * Only the component callbacks are kept; the qualifier and provider arguments are ignored.
     */
    public PreferenceLazy(ComponentCallbacks componentCallbacks, Qualifier qualifierKey, Function0 resultProvider) {
        super(0);
        this.callbacks = componentCallbacks;
    }

    @Override
    public final SettingsStore invoke() {
        // No qualifier and no parameters are passed, so the unqualified SettingsStore definition
        // is resolved.
        return (SettingsStore) ComponentCallbackExtKt.getKoin(this.callbacks).getRootScope().get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
    }

}
