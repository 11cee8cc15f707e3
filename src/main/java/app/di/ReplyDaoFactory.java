package app.di;

import app.data.db.ReplyDao;
import app.data.db.ReplyDaoImpl;
import com.prilavex.autoreplyforfb.data.local.db.AutoReplyDb;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Binds the ReplyDao interface to ReplyDaoImpl, so swapping the implementation only touches this
 * factory.
 */
public final class ReplyDaoFactory extends Lambda<ReplyDao> implements Function2<Scope, DefinitionParameters, ReplyDao> {
    public static final ReplyDaoFactory INSTANCE = new ReplyDaoFactory();

    public ReplyDaoFactory() {
        super(2);
    }

    @Override // Function2
    public ReplyDao invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The DAO needs AutoReplyDb from the container, so the database definition must stay
        // registered for ReplyDao to resolve.
        return new ReplyDaoImpl((AutoReplyDb) scope.get(Reflection.getOrCreateKotlinClass(AutoReplyDb.class), null, null));
    }
}
