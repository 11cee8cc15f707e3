/*
 * Creates a new BackupRestoreViewModel on each request and wires it to a Context, the shared
 * ReplyRepository and the SettingsStore from the container.
 */
package app.di;

import android.content.Context;
import repository.ReplyRepository;
import app.settings.SettingsStore;
import app.backup.BackupRestoreViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class BackupRestoreViewModelFactory extends Lambda<BackupRestoreViewModel> implements Function2<Scope, DefinitionParameters, BackupRestoreViewModel> {
    public static final BackupRestoreViewModelFactory INSTANCE = new BackupRestoreViewModelFactory();

    public BackupRestoreViewModelFactory() {
        super(2);
    }

    @Override // Function2
    public BackupRestoreViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // All three dependencies are looked up by type with no qualifier. The repository and
        // settings are singletons, so a backup or restore works on the same data that the other
        // view models read.
        return new BackupRestoreViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (ReplyRepository) scope.get(Reflection.getOrCreateKotlinClass(ReplyRepository.class), null, null), (SettingsStore) scope.get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null));
    }
}
