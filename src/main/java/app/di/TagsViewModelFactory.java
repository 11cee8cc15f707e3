/*
 * Creates a new TagsViewModel on each request from the shared ReplyRepository.
 */
package app.di;

import repository.ReplyRepository;
import app.viewmodel.TagsViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class TagsViewModelFactory extends Lambda<TagsViewModel> implements Function2<Scope, DefinitionParameters, TagsViewModel> {
    public static final TagsViewModelFactory INSTANCE = new TagsViewModelFactory();

    public TagsViewModelFactory() {
        super(2);
    }

    @Override // Function2
    public TagsViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // No Context or SettingsStore is passed, so this view model resolves as long as the
        // container holds the chain of ReplyRepository, ReplyDao and AutoReplyDb.
        return new TagsViewModel((ReplyRepository) scope.get(Reflection.getOrCreateKotlinClass(ReplyRepository.class), null, null));
    }
}
