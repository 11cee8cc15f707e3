package app.di;

import repository.ReplyRepository;
import repository.ReplyRepositoryImpl;
import app.data.db.BillingDao;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds the ReplyRepository singleton that every view model factory resolves.
 */
public final class DataSourceFactory extends Lambda implements Function2<Scope, DefinitionParameters, ReplyRepository> {
    public static final DataSourceFactory INSTANCE = new DataSourceFactory();

    public DataSourceFactory() {
        super(2);
    }

    @Override // Function2
    public ReplyRepository invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.e(scope, "$receiver");
        Intrinsics.e(parameters, "it");
        // ReplyRepositoryImpl takes the BillingDao interface, not ReplyDaoImpl, so the DAO binding
        // can change without editing this factory.
        return new ReplyRepositoryImpl((BillingDao) scope.b(Reflection.a(BillingDao.class), null, null));
    }
}
