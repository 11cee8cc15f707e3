package app.di;

import ads.AdManager;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds AdManager for a Single definition, so the container keeps the first result and does not
 * call this again for later requests.
 */
public final class ContextRepositoryFactory extends Lambda implements Function2<Scope, DefinitionParameters, AdManager> {
    public static final ContextRepositoryFactory INSTANCE = new ContextRepositoryFactory();

    public ContextRepositoryFactory() {
        super(2);
    }

    @Override // Function2
    public AdManager invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        DefinitionParameters definitionParameters = parameters;
        // The parameters are checked for null but never read.
        Intrinsics.e(scope, "$receiver");
        Intrinsics.e(definitionParameters, "it");
        return new AdManager(r.c.d0.a.e(scope));
    }
}
