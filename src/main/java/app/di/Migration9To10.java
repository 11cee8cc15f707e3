/*
 * The last step of the chain, from version 9 to 10, adds the isDfWithTitle flag to reply rules.
 */
package app.di;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class Migration9To10 extends Migration {
    public Migration9To10(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // Migration
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        // Existing rules get the flag set to 0.
        database.execSQL("ALTER TABLE replyrule ADD COLUMN isDfWithTitle INTEGER NOT NULL DEFAULT 0");
    }
}
