/*
 * Migrates from version 7 to 8 by creating the welcomeMessage table.
 */
package app.di;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class Migration7To8 extends Migration {
    public Migration7To8(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // Migration
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        // IF NOT EXISTS makes this statement do nothing when the table is already present. id is
        // the key, and every other column is NOT NULL with a default of 0 or an empty string.
        database.execSQL("CREATE TABLE IF NOT EXISTS welcomeMessage (id INTEGER PRIMARY KEY NOT NULL, mrid INTEGER NOT NULL DEFAULT 0, converName TEXT NOT NULL DEFAULT '',packageName TEXT NOT NULL DEFAULT '', createDate TEXT NOT NULL DEFAULT '', updateDate TEXT NOT NULL DEFAULT '',isFromGroup INTEGER NOT NULL DEFAULT 0)");
    }
}
