/*
 * Builds the single ReplyRepository by wrapping whichever ReplyDao the container resolves, and
 * that DAO rests on the shared AutoReplyDb. Singletons are created lazily, so if neither has been
 * created yet, the first repository request creates the DAO and opens the database.
 */
package app.di;

import repository.ReplyRepository;
import repository.ReplyRepositoryImpl;
import app.data.db.ReplyDao;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ReplyRepositoryFactory extends Lambda<ReplyRepository> implements Function2<Scope, DefinitionParameters, ReplyRepository> {
    public static final ReplyRepositoryFactory INSTANCE = new ReplyRepositoryFactory();

    public ReplyRepositoryFactory() {
        super(2);
    }

    @Override // Function2
    public ReplyRepository invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // ReplyRepositoryImpl takes the ReplyDao interface, not ReplyDaoImpl, so the DAO binding
        // can change without editing this factory.
        return new ReplyRepositoryImpl((ReplyDao) scope.get(Reflection.getOrCreateKotlinClass(ReplyDao.class), null, null));
    }
}
