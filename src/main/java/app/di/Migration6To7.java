/*
 * Takes the schema from version 6 to 7 by adding web server settings to each reply rule.
 */
package app.di;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class Migration6To7 extends Migration {
    public Migration6To7(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // Migration
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        // Existing rules start with isWebServerEnable 0 and an empty URL, header key and header
        // value, because each NOT NULL column needs a default.
        database.execSQL("ALTER TABLE replyrule ADD COLUMN isWebServerEnable INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE replyrule ADD COLUMN webServerUrl TEXT NOT NULL DEFAULT ''");
        database.execSQL("ALTER TABLE replyrule ADD COLUMN webServerHeaderKey TEXT NOT NULL DEFAULT ''");
        database.execSQL("ALTER TABLE replyrule ADD COLUMN webServerHeaderValue TEXT NOT NULL DEFAULT ''");
    }
}
