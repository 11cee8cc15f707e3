/*
 * Room database implementation that creates, validates and clears six SQLite tables and hands out
 * one cached DAO object per table group. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SupportSQLiteOpenHelper, so opening the database runs table creation, schema
 * validation and the onOpen setup through that delegate. onOpen stores the open database and
 * starts the invalidation tracker, which createInvalidationTracker builds over the same six table
 * names. clearAllTables empties every table inside one transaction. Each DAO getter builds its
 * implementation with this database on first use and then returns the cached instance.
 */
package com.prilavex.autoreplyforfb.data.local.db;

import android.content.Context;

import app.data.dao.AugmentedSkuDetailsDaoImpl;
import app.data.dao.ReceiveMessageDao;
import app.data.dao.BillingRepository;
import app.data.dao.ReplyMessageDao;
import app.data.dao.ReplyMessageDaoImpl;
import app.data.dao.ReceiveMessageDaoImpl;
import app.data.dao.WelcomeMessageDao;
import app.data.dao.ReplyRuleDao;
import app.data.dao.ReplyRuleDaoImpl;
import app.data.dao.TagDao;
import app.data.dao.TagDaoImpl;
import app.data.dao.WelcomeMessageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database class whose members fill in the abstract hooks of AutoReplyDb; the table names
 * written in createAllTables, dropAllTables, onValidateSchema, clearAllTables and
 * createInvalidationTracker must stay in step with each other.
 */
public final class AutoReplyDb_Impl extends AutoReplyDb {
    /**
     * Each field caches one DAO, created lazily by the getter of the same name. The fields are
     * volatile so that a DAO published inside the synchronized block is fully visible to threads
     * that read it without the lock.
     */
    public volatile ReplyRuleDao replyRuleDao;
    public volatile ReceiveMessageDao receiveMessageDao;
    public volatile TagDao tagDao;
    /**
     * Declared as BillingRepository, but augmentedSkuDetailsDao() fills it with an
     * AugmentedSkuDetailsDaoImpl.
     */
    public volatile BillingRepository augmentedSkuDetailsDao;
    public volatile ReplyMessageDao replyMessageDao;
    public volatile WelcomeMessageDao welcomeMessageDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is given schema version 10, and the first hash string after it is the same
        // value that createAllTables writes into room_master_table. RoomOpenHelper compares the
        // stored hash against these strings when an existing file is opened.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every table except augmentedSkuDetails keys rows on an INTEGER id with
                // AUTOINCREMENT, so new ids keep rising and are not reused after deletes. IF NOT
                // EXISTS means a second run on a database that already has the table leaves that
                // table and its rows unchanged.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `replyrule` (`messengerAppType` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `receivedMessagePattern` TEXT NOT NULL, `receivedMessagePatterns` TEXT NOT NULL, `replyOption` INTEGER NOT NULL, `similarityThreshhold` INTEGER NOT NULL, `replyMessages` TEXT NOT NULL, `textStyle` INTEGER NOT NULL, `replyType` INTEGER NOT NULL, `delayInSecond` INTEGER NOT NULL, `replyTo` INTEGER NOT NULL, `specificContactsOrGroupsCompareType` INTEGER NOT NULL, `specificContactsOrGroups` TEXT NOT NULL, `ignoreContactsOrGroupsCompareType` INTEGER NOT NULL, `ignoreContactsOrGroups` TEXT NOT NULL, `isSpecificTime` INTEGER NOT NULL, `days` TEXT NOT NULL, `dayStartTime` TEXT NOT NULL, `dayEndTime` TEXT NOT NULL, `repeatReply` INTEGER NOT NULL, `imagePath` TEXT NOT NULL, `isDfEnable` INTEGER NOT NULL, `isDfWithTitle` INTEGER NOT NULL, `dfLanguage` TEXT NOT NULL, `dfCredential` TEXT NOT NULL, `isWebServerEnable` INTEGER NOT NULL, `webServerUrl` TEXT NOT NULL, `webServerHeaderKey` TEXT NOT NULL, `webServerHeaderValue` TEXT NOT NULL, `pauseRuleType` INTEGER NOT NULL, `pauseRuleTime` INTEGER NOT NULL, `position` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `receivemessage` (`packageName` TEXT NOT NULL, `converName` TEXT NOT NULL, `groupName` TEXT NOT NULL, `isFromGroup` INTEGER NOT NULL, `messageText` TEXT NOT NULL, `time` INTEGER NOT NULL, `mgt` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`tagTitle` TEXT NOT NULL, `message` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
                // This table is keyed on the TEXT column sku, not on an id. Only canPurchase and
                // sku are NOT NULL, so the other five columns may hold nulls.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `augmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `replymessage` (`rmid` INTEGER NOT NULL, `mrid` INTEGER NOT NULL, `replymessageText` TEXT NOT NULL, `isFromGroup` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `welcomeMessage` (`mrid` INTEGER NOT NULL, `converName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `isFromGroup` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
                // room_master_table is not one of the entity tables, so dropAllTables,
                // clearAllTables and the invalidation tracker all leave it out.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row uses the fixed id 42, and INSERT OR REPLACE overwrites any earlier row
                // with that id. The table therefore holds one identity row, even after repeated
                // table creation.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b7eea61854d80fa37294053d0846a47')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the six entity tables are dropped. room_master_table survives, and its row
                // is overwritten the next time createAllTables runs.
                _db.execSQL("DROP TABLE IF EXISTS `replyrule`");
                _db.execSQL("DROP TABLE IF EXISTS `receivemessage`");
                _db.execSQL("DROP TABLE IF EXISTS `tags`");
                _db.execSQL("DROP TABLE IF EXISTS `augmentedSkuDetails`");
                _db.execSQL("DROP TABLE IF EXISTS `replymessage`");
                _db.execSQL("DROP TABLE IF EXISTS `welcomeMessage`");
                // mCallbacks may be null when no callbacks were registered, so the size is read
                // only after this check.
                if (AutoReplyDb_Impl.this.mCallbacks != null) {
                    int _size = AutoReplyDb_Impl.this.mCallbacks.size();
                    // Registered callbacks must not be null.
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(AutoReplyDb_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Same null guard as in dropAllTables. The loop does nothing here except check
                // each callback entry.
                if (AutoReplyDb_Impl.this.mCallbacks != null) {
                    int _size = AutoReplyDb_Impl.this.mCallbacks.size();
                    // Registered callbacks must not be null.
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(AutoReplyDb_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored before any other step, so code reached from the
                // tracker setup or from the callbacks can already use it through this instance.
                AutoReplyDb_Impl.this.mDatabase = _db;
                // The invalidation tracker is set up before the callbacks run, so any table
                // changes a callback makes on open fall under tracking.
                AutoReplyDb_Impl.this.internalInitInvalidationTracker(_db);
                // Callbacks run in list order, each given the same open database. A null entry
                // would throw a NullPointerException here, because this loop calls onOpen on it
                // with no null check.
                if (AutoReplyDb_Impl.this.mCallbacks != null) {
                    int _size = AutoReplyDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AutoReplyDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Runs after migrations finish and removes the FTS sync triggers from the
                // database. No FTS tables are declared in this class.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in the real file. The initial capacity 35 equals the number of replyrule
                // columns added below, so the map does not resize while it is filled.
                HashMap<String, TableInfo.Column> _columnsReplyrule = new HashMap<>(35);
                _columnsReplyrule.put("messengerAppType", new TableInfo.Column("messengerAppType", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("receivedMessagePattern", new TableInfo.Column("receivedMessagePattern", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("receivedMessagePatterns", new TableInfo.Column("receivedMessagePatterns", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("replyOption", new TableInfo.Column("replyOption", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("similarityThreshhold", new TableInfo.Column("similarityThreshhold", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("replyMessages", new TableInfo.Column("replyMessages", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("textStyle", new TableInfo.Column("textStyle", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("replyType", new TableInfo.Column("replyType", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("delayInSecond", new TableInfo.Column("delayInSecond", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("replyTo", new TableInfo.Column("replyTo", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("specificContactsOrGroupsCompareType", new TableInfo.Column("specificContactsOrGroupsCompareType", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("specificContactsOrGroups", new TableInfo.Column("specificContactsOrGroups", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("ignoreContactsOrGroupsCompareType", new TableInfo.Column("ignoreContactsOrGroupsCompareType", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("ignoreContactsOrGroups", new TableInfo.Column("ignoreContactsOrGroups", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("isSpecificTime", new TableInfo.Column("isSpecificTime", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("days", new TableInfo.Column("days", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("dayStartTime", new TableInfo.Column("dayStartTime", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("dayEndTime", new TableInfo.Column("dayEndTime", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("repeatReply", new TableInfo.Column("repeatReply", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("isDfEnable", new TableInfo.Column("isDfEnable", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("isDfWithTitle", new TableInfo.Column("isDfWithTitle", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("dfLanguage", new TableInfo.Column("dfLanguage", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("dfCredential", new TableInfo.Column("dfCredential", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("isWebServerEnable", new TableInfo.Column("isWebServerEnable", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("webServerUrl", new TableInfo.Column("webServerUrl", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("webServerHeaderKey", new TableInfo.Column("webServerHeaderKey", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("webServerHeaderValue", new TableInfo.Column("webServerHeaderValue", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("pauseRuleType", new TableInfo.Column("pauseRuleType", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("pauseRuleTime", new TableInfo.Column("pauseRuleTime", "INTEGER", true, 0, null, 1));
                _columnsReplyrule.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                // The fourth argument is the column's position in the primary key: 1 for id and 0
                // for every other column. Each column's NOT NULL flag (the third argument) must
                // also match the CREATE TABLE statement.
                _columnsReplyrule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsReplyrule.put("createDate", new TableInfo.Column("createDate", "TEXT", true, 0, null, 1));
                _columnsReplyrule.put("updateDate", new TableInfo.Column("updateDate", "TEXT", true, 0, null, 1));
                // No foreign keys or indices are declared, so the expected sets are empty. Adding
                // an index to the CREATE statement without adding it here would make validation
                // fail.
                HashSet<TableInfo.ForeignKey> _foreignKeysReplyrule = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesReplyrule = new HashSet<>(0);
                TableInfo _infoReplyrule = new TableInfo("replyrule", _columnsReplyrule, _foreignKeysReplyrule, _indicesReplyrule);
                // Reads the live table's columns, foreign keys and indices from the opened
                // database.
                TableInfo _existingReplyrule = TableInfo.read(_db, "replyrule");
                // Checks stop at the first table that differs, and the returned message shows the
                // expected and the found TableInfo for that table only. For example, a file whose
                // replyrule lacks the position column fails here, and the later tables are never
                // read.
                if (!_infoReplyrule.equals(_existingReplyrule)) {
                    return new RoomOpenHelper.ValidationResult(false, "replyrule(com.prilavex.autoreplyforfb.models.MessageRuleModel).\n Expected:\n" + _infoReplyrule + "\n Found:\n" + _existingReplyrule);
                }
                HashMap<String, TableInfo.Column> _columnsReceivemessage = new HashMap<>(10);
                _columnsReceivemessage.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                _columnsReceivemessage.put("converName", new TableInfo.Column("converName", "TEXT", true, 0, null, 1));
                _columnsReceivemessage.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0, null, 1));
                _columnsReceivemessage.put("isFromGroup", new TableInfo.Column("isFromGroup", "INTEGER", true, 0, null, 1));
                _columnsReceivemessage.put("messageText", new TableInfo.Column("messageText", "TEXT", true, 0, null, 1));
                _columnsReceivemessage.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsReceivemessage.put("mgt", new TableInfo.Column("mgt", "TEXT", true, 0, null, 1));
                _columnsReceivemessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsReceivemessage.put("createDate", new TableInfo.Column("createDate", "TEXT", true, 0, null, 1));
                _columnsReceivemessage.put("updateDate", new TableInfo.Column("updateDate", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysReceivemessage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesReceivemessage = new HashSet<>(0);
                TableInfo _infoReceivemessage = new TableInfo("receivemessage", _columnsReceivemessage, _foreignKeysReceivemessage, _indicesReceivemessage);
                TableInfo _existingReceivemessage = TableInfo.read(_db, "receivemessage");
                if (!_infoReceivemessage.equals(_existingReceivemessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "receivemessage(com.prilavex.autoreplyforfb.models.ReceiveMessageModel).\n Expected:\n" + _infoReceivemessage + "\n Found:\n" + _existingReceivemessage);
                }
                HashMap<String, TableInfo.Column> _columnsTags = new HashMap<>(6);
                _columnsTags.put("tagTitle", new TableInfo.Column("tagTitle", "TEXT", true, 0, null, 1));
                _columnsTags.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                _columnsTags.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
                _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTags.put("createDate", new TableInfo.Column("createDate", "TEXT", true, 0, null, 1));
                _columnsTags.put("updateDate", new TableInfo.Column("updateDate", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTags = new HashSet<>(0);
                TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
                TableInfo _existingTags = TableInfo.read(_db, "tags");
                if (!_infoTags.equals(_existingTags)) {
                    return new RoomOpenHelper.ValidationResult(false, "tags(com.prilavex.autoreplyforfb.models.TagModel).\n Expected:\n" + _infoTags + "\n Found:\n" + _existingTags);
                }
                HashMap<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<>(7);
                _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, 1));
                // sku is the only primary-key column of this table, so it takes key position 1.
                _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
                // Passing false matches the nullable TEXT columns in the CREATE statement. Marking
                // any of these NOT NULL in one place but not the other makes validation fail.
                _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysAugmentedSkuDetails = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesAugmentedSkuDetails = new HashSet<>(0);
                TableInfo _infoAugmentedSkuDetails = new TableInfo("augmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
                TableInfo _existingAugmentedSkuDetails = TableInfo.read(_db, "augmentedSkuDetails");
                if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "augmentedSkuDetails(com.prilavex.autoreplyforfb.models.AugmentedSkuDetails).\n Expected:\n" + _infoAugmentedSkuDetails + "\n Found:\n" + _existingAugmentedSkuDetails);
                }
                HashMap<String, TableInfo.Column> _columnsReplymessage = new HashMap<>(7);
                _columnsReplymessage.put("rmid", new TableInfo.Column("rmid", "INTEGER", true, 0, null, 1));
                _columnsReplymessage.put("mrid", new TableInfo.Column("mrid", "INTEGER", true, 0, null, 1));
                _columnsReplymessage.put("replymessageText", new TableInfo.Column("replymessageText", "TEXT", true, 0, null, 1));
                _columnsReplymessage.put("isFromGroup", new TableInfo.Column("isFromGroup", "INTEGER", true, 0, null, 1));
                _columnsReplymessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsReplymessage.put("createDate", new TableInfo.Column("createDate", "TEXT", true, 0, null, 1));
                _columnsReplymessage.put("updateDate", new TableInfo.Column("updateDate", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysReplymessage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesReplymessage = new HashSet<>(0);
                TableInfo _infoReplymessage = new TableInfo("replymessage", _columnsReplymessage, _foreignKeysReplymessage, _indicesReplymessage);
                TableInfo _existingReplymessage = TableInfo.read(_db, "replymessage");
                if (!_infoReplymessage.equals(_existingReplymessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "replymessage(com.prilavex.autoreplyforfb.models.ReplyMessageModel).\n Expected:\n" + _infoReplymessage + "\n Found:\n" + _existingReplymessage);
                }
                HashMap<String, TableInfo.Column> _columnsWelcomemessage = new HashMap<>(7);
                _columnsWelcomemessage.put("mrid", new TableInfo.Column("mrid", "INTEGER", true, 0, null, 1));
                _columnsWelcomemessage.put("converName", new TableInfo.Column("converName", "TEXT", true, 0, null, 1));
                _columnsWelcomemessage.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                _columnsWelcomemessage.put("isFromGroup", new TableInfo.Column("isFromGroup", "INTEGER", true, 0, null, 1));
                _columnsWelcomemessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWelcomemessage.put("createDate", new TableInfo.Column("createDate", "TEXT", true, 0, null, 1));
                _columnsWelcomemessage.put("updateDate", new TableInfo.Column("updateDate", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWelcomemessage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWelcomemessage = new HashSet<>(0);
                TableInfo _infoWelcomemessage = new TableInfo("welcomeMessage", _columnsWelcomemessage, _foreignKeysWelcomemessage, _indicesWelcomemessage);
                TableInfo _existingWelcomemessage = TableInfo.read(_db, "welcomeMessage");
                if (!_infoWelcomemessage.equals(_existingWelcomemessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "welcomeMessage(com.prilavex.autoreplyforfb.models.WelcomeMessageModel).\n Expected:\n" + _infoWelcomemessage + "\n Found:\n" + _existingWelcomemessage);
                }
                // Reached only when all six tables matched. The message is null because there is
                // no mismatch to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1b7eea61854d80fa37294053d0846a47", "b0cc4375c13dfae0b217232a05380bfb");
        // The context and name are copied out of the Room configuration into the SQLite helper
        // configuration. The name is passed on unchanged, even when it is null.
        Context context = configuration.context;
        String name = configuration.name;
        // The builder needs a context, so a missing one fails early with IllegalArgumentException,
        // before the factory is called.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The RoomOpenHelper becomes the SQLite callback. When the helper first opens the file,
        // create, upgrade and validation therefore run through the delegate above.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless Room's configuration allows main-thread
        // queries. The deletes and the VACUUM below are blocking work.
        super.assertNotMainThread();
        // Opening the writable database may itself trigger table creation or migration through the
        // delegate before any delete runs.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes run in one transaction, so a failure partway leaves every table as
            // it was. Unlike dropAllTables, the tables and their schema stay in place.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `replyrule`");
            _db.execSQL("DELETE FROM `receivemessage`");
            _db.execSQL("DELETE FROM `tags`");
            _db.execSQL("DELETE FROM `augmentedSkuDetails`");
            _db.execSQL("DELETE FROM `replymessage`");
            _db.execSQL("DELETE FROM `welcomeMessage`");
            // Marks the transaction as successful. If any DELETE throws first, this line is
            // skipped and endTransaction rolls every delete back.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether the deletes succeeded or threw, so a transaction started here is never
            // left open.
            super.endTransaction();
            // A full WAL checkpoint copies logged changes back into the main database file. The
            // cursor is closed at once, because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. When this call is nested in an outer
            // transaction that is still open, the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are declared, so both maps stay empty.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Observers can register only for these six names. room_master_table is not tracked.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "replyrule", "receivemessage", "tags", "augmentedSkuDetails", "replymessage", "welcomeMessage");
    }

    @Override
    public BillingRepository augmentedSkuDetailsDao() {
        BillingRepository dao;
        // Fast path without locking: after the first creation, every call returns here. The
        // volatile field makes the published instance visible to other threads.
        if (this.augmentedSkuDetailsDao != null) {
            return this.augmentedSkuDetailsDao;
        }
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance. The first to enter creates it, and the other reuses it.
        synchronized (this) {
            if (this.augmentedSkuDetailsDao == null) {
                this.augmentedSkuDetailsDao = new AugmentedSkuDetailsDaoImpl(this);
            }
            // Copying into a local while still holding the lock returns the instance this call
            // saw, without a second volatile read after the lock is released.
            dao = this.augmentedSkuDetailsDao;
        }
        return dao;
    }

    @Override
    public ReceiveMessageDao receiveMessageDao() {
        ReceiveMessageDao dao;
        if (this.receiveMessageDao != null) {
            return this.receiveMessageDao;
        }
        synchronized (this) {
            if (this.receiveMessageDao == null) {
                this.receiveMessageDao = new ReceiveMessageDaoImpl(this);
            }
            dao = this.receiveMessageDao;
        }
        return dao;
    }

    @Override
    public ReplyMessageDao replyMessageDao() {
        ReplyMessageDao dao;
        if (this.replyMessageDao != null) {
            return this.replyMessageDao;
        }
        synchronized (this) {
            if (this.replyMessageDao == null) {
                this.replyMessageDao = new ReplyMessageDaoImpl(this);
            }
            dao = this.replyMessageDao;
        }
        return dao;
    }

    @Override
    public ReplyRuleDao replyRuleDao() {
        ReplyRuleDao dao;
        if (this.replyRuleDao != null) {
            return this.replyRuleDao;
        }
        synchronized (this) {
            if (this.replyRuleDao == null) {
                this.replyRuleDao = new ReplyRuleDaoImpl(this);
            }
            dao = this.replyRuleDao;
        }
        return dao;
    }

    @Override
    public TagDao tagDao() {
        TagDao dao;
        if (this.tagDao != null) {
            return this.tagDao;
        }
        synchronized (this) {
            if (this.tagDao == null) {
                this.tagDao = new TagDaoImpl(this);
            }
            dao = this.tagDao;
        }
        return dao;
    }

    @Override
    public WelcomeMessageDao welcomeMessageDao() {
        WelcomeMessageDao dao;
        if (this.welcomeMessageDao != null) {
            return this.welcomeMessageDao;
        }
        synchronized (this) {
            if (this.welcomeMessageDao == null) {
                this.welcomeMessageDao = new WelcomeMessageDaoImpl(this);
            }
            dao = this.welcomeMessageDao;
        }
        return dao;
    }
}
