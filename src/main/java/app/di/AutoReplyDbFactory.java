/*
 * Opens the Room database behind the reply data and registers the schema migrations from version 4
 * to 10. Because it is declared as a Single, it runs once and the DAO shares the built database.
 */
package app.di;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import com.prilavex.autoreplyforfb.data.local.db.AutoReplyDb;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class AutoReplyDbFactory extends Lambda<AutoReplyDb> implements Function2<Scope, DefinitionParameters, AutoReplyDb> {
    public static final AutoReplyDbFactory INSTANCE = new AutoReplyDbFactory();

    public AutoReplyDbFactory() {
        super(2);
    }

    @Override // Function2
    public AutoReplyDb invoke(Scope receiver, DefinitionParameters parameters) {
        Scope scope = receiver;
        DefinitionParameters definitionParameters = parameters;
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(definitionParameters, "it");
        // Each migration is built with the version pair it bridges, and Room chains them: a
        // database at version 6 runs 6→7, 7→8, 8→9 and 9→10 in that order.
        Migration4To5 migration4To5 = new Migration4To5(4, 5);
        Migration5To6 migration5To6 = new Migration5To6(5, 6);
        Migration6To7 migration6To7 = new Migration6To7(6, 7);
        Migration7To8 migration7To8 = new Migration7To8(7, 8);
        Migration8To9 migration8To9 = new Migration8To9(8, 9);
        Migration9To10 migration9To10 = new Migration9To10(9, 10);
        // The file name decides which database on disk is opened. Changing it would start an empty
        // database instead of migrating the existing one.
        RoomDatabase.Builder<AutoReplyDb> builder = Room.databaseBuilder(ModuleExtKt.androidContext(scope), AutoReplyDb.class, "autoreplyformessengerdatabase");
        builder.addMigrations(migration4To5, migration5To6, migration6To7, migration7To8, migration8To9, migration9To10);
        return builder.build();
    }
}
