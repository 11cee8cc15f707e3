/*
 * Migrates from version 8 to 9 by adding a rule position column.
 */
package app.di;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class Migration8To9 extends Migration {
    public Migration8To9(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // Migration
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("ALTER TABLE replyrule ADD COLUMN position INTEGER NOT NULL DEFAULT 0");
        // Copies each rule's id into position, so rules with ids 3 and 7 get positions 3 and 7
        // instead of all sharing the default 0.
        database.execSQL("UPDATE replyrule SET position = id");
    }
}
