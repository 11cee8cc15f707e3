package app.di;

import repository.ReplyRepository;
import app.viewmodel.BillingViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Factory for BillingViewModel, which holds the upgrade screen's subscriptions. Every
 * resolution builds a new view model.
 */
public final class BillingViewModelFactory extends Lambda<BillingViewModel> implements Function2<Scope, DefinitionParameters, BillingViewModel> {
    public static final BillingViewModelFactory INSTANCE = new BillingViewModelFactory();

    public BillingViewModelFactory() {
        super(2);
    }

    @Override // Function2
    public BillingViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The repository passed in is the singleton, so separate BillingViewModel instances
        // read the same stored messages.
        return new BillingViewModel((ReplyRepository) scope.get(Reflection.getOrCreateKotlinClass(ReplyRepository.class), null, null));
    }
}
