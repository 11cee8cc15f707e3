package app.di;

import android.content.Context;
import repository.ReplyRepository;
import app.settings.SettingsStore;
import app.backup2.BackupRestoreViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Factory for BackupRestoreViewModel. It runs on every resolution because the definition's kind is
 * Factory.
 */
public final class ControllerFactory extends Lambda implements Function2<Scope, DefinitionParameters, BackupRestoreViewModel> {
    public static final ControllerFactory INSTANCE = new ControllerFactory();

    public ControllerFactory() {
        super(2);
    }

    @Override // Function2
    public BackupRestoreViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.e(scope, "$receiver");
        Intrinsics.e(parameters, "it");
        // Context, ReplyRepository and SettingsStore are all resolved by type. Context has no
        // definition in ModuleDefinitions, so it must be registered in the container.
        return new BackupRestoreViewModel((Context) scope.b(Reflection.a(Context.class), null, null), (ReplyRepository) scope.b(Reflection.a(ReplyRepository.class), null, null), (SettingsStore) scope.b(Reflection.a(SettingsStore.class), null, null));
    }
}
