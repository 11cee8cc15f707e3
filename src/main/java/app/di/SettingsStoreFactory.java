/*
 * Provides the app's SettingsStore as a SharedPrefsSettings over the container's
 * SharedPreferences.
 */
package app.di;

import android.content.SharedPreferences;
import app.settings.SettingsStore;
import app.settings.SharedPrefsSettings;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class SettingsStoreFactory extends Lambda<SettingsStore> implements Function2<Scope, DefinitionParameters, SettingsStore> {
    public static final SettingsStoreFactory INSTANCE = new SettingsStoreFactory();

    public SettingsStoreFactory() {
        super(2);
    }

    @Override // Function2
    public SettingsStore invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Callers depend only on the SettingsStore type. Both this and SharedPreferences are
        // Single, so every holder of the store reads and writes the same preferences file.
        return new SharedPrefsSettings((SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null));
    }
}
