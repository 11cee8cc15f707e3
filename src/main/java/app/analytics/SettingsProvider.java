/*
 * Supplies a SettingsStore to a Kotlin lazy. invoke finds the Koin instance through the
 * ComponentCallbacks object given at construction and asks its root scope for the SettingsStore
 * binding.
 */
package app.analytics;

import android.content.ComponentCallbacks;

import app.settings.SettingsStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

public final class SettingsProvider extends Lambda<SettingsStore> implements Function0<SettingsStore> {
    public final ComponentCallbacks callbacks;

    // Resolves the settings store from the dependency container.
    @Override
    public final SettingsStore invoke() {
        // The lookup is by class with no qualifier or parameters, and the cast is needed because
        // the scope returns an untyped object.
        return (SettingsStore) org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(callbacks).getRootScope().get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
    }

    public SettingsProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.callbacks = callbacks;
    }
}
