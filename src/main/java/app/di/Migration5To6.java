/*
 * Moves the schema from version 5 to 6 by adding pause settings to reply rules and an mrid column
 * to reply messages.
 */
package app.di;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class Migration5To6 extends Migration {
    public Migration5To6(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // Migration
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        // Rules that exist before the upgrade get pauseRuleType 2 and pauseRuleTime 0, and
        // existing messages get mrid 0.
        database.execSQL("ALTER TABLE replyrule ADD COLUMN pauseRuleType INTEGER NOT NULL DEFAULT 2");
        database.execSQL("ALTER TABLE replyrule ADD COLUMN pauseRuleTime INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE replymessage ADD COLUMN mrid INTEGER NOT NULL DEFAULT 0");
    }
}
