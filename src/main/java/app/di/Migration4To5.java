/*
 * Upgrades the reply rule table from schema version 4 to 5 by adding four columns.
 */
package app.di;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class Migration4To5 extends Migration {
    public Migration4To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // Migration
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        // SQLite needs a default to add a NOT NULL column, so existing rules get an empty pattern
        // string, isDfEnable 0, and empty dfLanguage and dfCredential values.
        database.execSQL("ALTER TABLE replyrule ADD COLUMN receivedMessagePatterns TEXT NOT NULL DEFAULT ''");
        database.execSQL("ALTER TABLE replyrule ADD COLUMN isDfEnable INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE replyrule ADD COLUMN dfLanguage TEXT NOT NULL DEFAULT ''");
        database.execSQL("ALTER TABLE replyrule ADD COLUMN dfCredential TEXT NOT NULL DEFAULT ''");
    }
}
