/*
 * Creates a new RulesViewModel on each request, with the singleton ReplyRepository as its only
 * dependency.
 */
package app.di;

import repository.ReplyRepository;
import app.viewmodel.RulesViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class RulesViewModelFactory extends Lambda<RulesViewModel> implements Function2<Scope, DefinitionParameters, RulesViewModel> {
    public static final RulesViewModelFactory INSTANCE = new RulesViewModelFactory();

    public RulesViewModelFactory() {
        super(2);
    }

    @Override // Function2
    public RulesViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The repository is looked up by type with no qualifier, so every RulesViewModel reads and
        // writes through the same repository and, through it, the same database.
        return new RulesViewModel((ReplyRepository) scope.get(Reflection.getOrCreateKotlinClass(ReplyRepository.class), null, null));
    }
}
