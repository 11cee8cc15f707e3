/*
 * Supplies MessageAnalyticsViewModel with a Context, the shared ReplyRepository and the
 * SettingsStore, all taken from the container by type when the view model is requested.
 */
package app.di;

import android.content.Context;
import repository.ReplyRepository;
import app.settings.SettingsStore;
import app.viewmodel.MessageAnalyticsViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Factory for MessageAnalyticsViewModel. It runs on every resolution because the definition's kind is
 * Factory.
 */
public final class AnalyticsViewModelFactory extends Lambda<MessageAnalyticsViewModel> implements Function2<Scope, DefinitionParameters, MessageAnalyticsViewModel> {
    public static final AnalyticsViewModelFactory INSTANCE = new AnalyticsViewModelFactory();

    public AnalyticsViewModelFactory() {
        super(2);
    }

    @Override // Function2
    public MessageAnalyticsViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Context is resolved as an ordinary container binding, not through androidContext, so a
        // Context definition must exist in the scope. The repository and settings come from Single
        // definitions, so every view model built here shares them.
        return new MessageAnalyticsViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (ReplyRepository) scope.get(Reflection.getOrCreateKotlinClass(ReplyRepository.class), null, null), (SettingsStore) scope.get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null));
    }
}
