package app.di;

import repository.ReplyRepository;
import app.viewmodel.ClearDataViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Factory for ClearDataViewModel. Every resolution builds a new view model.
 */
public final class ClearDataViewModelFactory extends Lambda<ClearDataViewModel> implements Function2<Scope, DefinitionParameters, ClearDataViewModel> {
    public static final ClearDataViewModelFactory INSTANCE = new ClearDataViewModelFactory();

    public ClearDataViewModelFactory() {
        super(2);
    }

    @Override // Function2
    public ClearDataViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // ClearDataViewModel, which clears the stored data, receives only the shared ReplyRepository
        // and no SettingsStore.
        return new ClearDataViewModel((ReplyRepository) scope.get(Reflection.getOrCreateKotlinClass(ReplyRepository.class), null, null));
    }
}
