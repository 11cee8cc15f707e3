package app.di;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class Migration8To9 extends Migration {
    public Migration8To9(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // Migration
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.e(database, "database");
        FrameworkSQLiteDatabase frameworkDatabase = (FrameworkSQLiteDatabase) database;
        frameworkDatabase.a.execSQL("ALTER TABLE replyrule ADD COLUMN position INTEGER NOT NULL DEFAULT 0");
        // This seeds position from id so existing rules keep their id order. DEFAULT 0 alone would
        // give every row the same position.
        frameworkDatabase.a.execSQL("UPDATE replyrule SET position = id");
    }
}
