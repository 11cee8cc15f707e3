/*
 * Creates the AdManager for the container and hands it the Android context registered with Koin.
 * ModuleDefinitions declares this factory with the Single kind, so only one AdManager is built and
 * then shared.
 */
package app.di;

import ads.AdManager;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class AdManagerFactory extends Lambda<AdManager> implements Function2<Scope, DefinitionParameters, AdManager> {
    public static final AdManagerFactory INSTANCE = new AdManagerFactory();

    public AdManagerFactory() {
        // Arity 2 matches the scope receiver and the definition parameters that Koin passes to
        // invoke.
        super(2);
    }

    @Override // Function2
    public AdManager invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        DefinitionParameters definitionParameters = parameters;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(definitionParameters, "it");
        return new AdManager(ModuleExtKt.androidContext(scope));
    }
}
