/*
 * Maps ReplyRule objects to rows of the replyrule table through four Room adapters: an upsert, a
 * strict insert, a delete by id and a full-row update. Each adapter pairs one SQL string with a
 * bind method that fills its numbered parameters from the rule's getters, turning flags into 1 or
 * 0 and several multi-valued and date fields into strings through one shared converter. The
 * callables in this package call these adapters between beginTransaction and endTransaction on the
 * same database, so an exception from any adapter call leaves nothing committed.
 */
package app.data.dao;

import app.data.db.Converters;
import app.model.ReplyRule;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReplyRuleDaoImpl implements ReplyRuleDao {
    /**
     * Shared by all four adapters and read by the callables, which open and close a transaction on
     * it around each adapter call.
     */
    public final RoomDatabase database;

    /**
     * Upsert adapter used by InsertReplyRuleCallable: a rule whose key already exists replaces the
     * stored row.
     */
    public final EntityInsertionAdapter<ReplyRule> insertAdapter;

    /**
     * Binds exactly like insertAdapter but with INSERT OR ABORT, so a clash throws;
     * InsertReplyRulesCallable uses it for whole lists.
     */
    public final EntityInsertionAdapter<ReplyRule> insertOrAbortAdapter;

    /**
     * Deletes by id only; every other field of the passed rule is ignored.
     */
    public final EntityDeletionOrUpdateAdapter<ReplyRule> deleteAdapter;

    /**
     * Rewrites every column of the row whose id equals the rule's id.
     */
    public final EntityDeletionOrUpdateAdapter<ReplyRule> updateAdapter;

    /**
     * Shared by the three adapters that bind full rules, so each writes the same string format for
     * collection and date fields.
     */
    public final Converters __converters = new Converters();

    /**
     * All four adapters are built here; each gives its SQL through createQuery and fills its
     * parameters through bind when the statement runs for an entity.
     */
    public ReplyRuleDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<ReplyRule>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE: when the new row clashes with an existing key or unique value,
                // SQLite deletes the old row and inserts this one, so saving an existing rule
                // overwrites it.
                return "INSERT OR REPLACE INTO `replyrule` (`messengerAppType`,`isActive`,`receivedMessagePattern`,`receivedMessagePatterns`,`replyOption`,`similarityThreshhold`,`replyMessages`,`textStyle`,`replyType`,`delayInSecond`,`replyTo`,`specificContactsOrGroupsCompareType`,`specificContactsOrGroups`,`ignoreContactsOrGroupsCompareType`,`ignoreContactsOrGroups`,`isSpecificTime`,`days`,`dayStartTime`,`dayEndTime`,`repeatReply`,`imagePath`,`isDfEnable`,`isDfWithTitle`,`dfLanguage`,`dfCredential`,`isWebServerEnable`,`webServerUrl`,`webServerHeaderKey`,`webServerHeaderValue`,`pauseRuleType`,`pauseRuleTime`,`position`,`id`,`createDate`,`updateDate`) VALUES "
                        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            // Parameter numbers follow the column order in createQuery exactly, for example 1 is
            // messengerAppType, 33 is id and 35 is updateDate; adding or moving a column means
            // changing the query and these indices together, here and in the two adapters below
            // that bind the same fields.
            @Override
            public void bind(SupportSQLiteStatement stmt, ReplyRule entity) {
                stmt.bindLong(1, entity.getMessengerAppType());
                // Stored as 1 for true and 0 for false since SQLite has no boolean type; positions
                // 16, 22, 23 and 26 follow the same pattern.
                stmt.bindLong(2, entity.isActive() ? 1L : 0L);
                // Nullable text fields get an explicit bindNull; positions 13, 15, 21, 24, 25 and
                // 27 are handled the same way.
                if (entity.getReceivedMessagePattern() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getReceivedMessagePattern());
                }
                final String _tmp;
                // The converter flattens this value into one string so it fits the single
                // receivedMessagePatterns column; positions 7, 18, 19, 28 and 29 use the same
                // serializeStrings step.
                _tmp = __converters.serializeStrings(entity.getReceivedMessagePatterns());
                stmt.bindString(4, _tmp);
                stmt.bindLong(5, entity.getReplyOption());
                // Bound as a whole number into column 6, named similarityThreshhold in the SQL.
                stmt.bindLong(6, entity.getSimilarityThreshold());
                final String _tmp_1;
                _tmp_1 = __converters.serializeStrings(entity.getReplyMessages());
                stmt.bindString(7, _tmp_1);
                stmt.bindLong(8, entity.getTextStyle());
                stmt.bindLong(9, entity.getReplyType());
                stmt.bindLong(10, entity.getDelayInSecond());
                stmt.bindLong(11, entity.getReplyTo());
                // Positions 12 and 14 are the compare-type values that sit next to the text fields
                // at 13 and 15.
                stmt.bindLong(12, entity.getSpecificCompareType());
                if (entity.getSpecificContactsOrGroups() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getSpecificContactsOrGroups());
                }
                stmt.bindLong(14, entity.getIgnoreCompareType());
                if (entity.getIgnoreContactsOrGroups() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getIgnoreContactsOrGroups());
                }
                stmt.bindLong(16, entity.isSpecificTime() ? 1L : 0L);
                final String _tmp_2;
                // getDays goes through serializeBooleans rather than serializeStrings, so the days
                // column holds the converter's boolean format; changing the converter call here
                // changes what is stored.
                _tmp_2 = __converters.serializeBooleans(entity.getDays());
                stmt.bindString(17, _tmp_2);
                final String _tmp_3;
                // Start and end values at 18 and 19 go into the columns named dayStartTime and
                // dayEndTime, each as one serialized string.
                _tmp_3 = __converters.serializeStrings(entity.getDayStartTimes());
                stmt.bindString(18, _tmp_3);
                final String _tmp_4;
                _tmp_4 = __converters.serializeStrings(entity.getDayEndTimes());
                stmt.bindString(19, _tmp_4);
                stmt.bindLong(20, entity.getRepeatReply());
                if (entity.getImagePath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getImagePath());
                }
                stmt.bindLong(22, entity.isDialogFlowEnabled() ? 1L : 0L);
                stmt.bindLong(23, entity.isDialogFlowWithTitle() ? 1L : 0L);
                if (entity.getDfLanguage() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getDfLanguage());
                }
                if (entity.getDfCredential() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getDfCredential());
                }
                stmt.bindLong(26, entity.isWebServerEnabled() ? 1L : 0L);
                if (entity.getWebServerUrl() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getWebServerUrl());
                }
                final String _tmp_5;
                _tmp_5 = __converters.serializeStrings(entity.getWebServerHeaderKeys());
                stmt.bindString(28, _tmp_5);
                final String _tmp_6;
                _tmp_6 = __converters.serializeStrings(entity.getWebServerHeaderValues());
                stmt.bindString(29, _tmp_6);
                stmt.bindLong(30, entity.getPauseRuleType());
                stmt.bindLong(31, entity.getPauseRuleTime());
                stmt.bindLong(32, entity.getPosition());
                // In the SQL this parameter is wrapped in nullif(?, 0), so an id of 0 is stored as
                // NULL, which on an INTEGER PRIMARY KEY lets SQLite assign the next rowid; a
                // nonzero id such as 7 is written as 7 and, with OR REPLACE, replaces any existing
                // row 7.
                stmt.bindLong(33, entity.getId());
                final String _tmp_7;
                // Both dates become text through formatDate and are bound at 34 and 35.
                _tmp_7 = __converters.formatDate(entity.getCreateDate());
                stmt.bindString(34, _tmp_7);
                final String _tmp_8;
                _tmp_8 = __converters.formatDate(entity.getUpdateDate());
                stmt.bindString(35, _tmp_8);
            }
        };
        // Same bind as insertAdapter; only the conflict clause in the SQL differs.
        this.insertOrAbortAdapter = new EntityInsertionAdapter<ReplyRule>(database) {
            @Override
            public String createQuery() {
                // OR ABORT: a key clash stops this statement with an exception and keeps the
                // existing row, unlike the REPLACE form above; an id of 0 still becomes NULL
                // through nullif.
                return "INSERT OR ABORT INTO `replyrule` (`messengerAppType`,`isActive`,`receivedMessagePattern`,`receivedMessagePatterns`,`replyOption`,`similarityThreshhold`,`replyMessages`,`textStyle`,`replyType`,`delayInSecond`,`replyTo`,`specificContactsOrGroupsCompareType`,`specificContactsOrGroups`,`ignoreContactsOrGroupsCompareType`,`ignoreContactsOrGroups`,`isSpecificTime`,`days`,`dayStartTime`,`dayEndTime`,`repeatReply`,`imagePath`,`isDfEnable`,`isDfWithTitle`,`dfLanguage`,`dfCredential`,`isWebServerEnable`,`webServerUrl`,`webServerHeaderKey`,`webServerHeaderValue`,`pauseRuleType`,`pauseRuleTime`,`position`,`id`,`createDate`,`updateDate`) VALUES "
                        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            // Must keep the same numbering as insertAdapter's bind, since both queries list the
            // same 35 columns in the same order.
            @Override
            public void bind(SupportSQLiteStatement stmt, ReplyRule entity) {
                stmt.bindLong(1, entity.getMessengerAppType());
                stmt.bindLong(2, entity.isActive() ? 1L : 0L);
                if (entity.getReceivedMessagePattern() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getReceivedMessagePattern());
                }
                final String _tmp;
                _tmp = __converters.serializeStrings(entity.getReceivedMessagePatterns());
                stmt.bindString(4, _tmp);
                stmt.bindLong(5, entity.getReplyOption());
                stmt.bindLong(6, entity.getSimilarityThreshold());
                final String _tmp_1;
                _tmp_1 = __converters.serializeStrings(entity.getReplyMessages());
                stmt.bindString(7, _tmp_1);
                stmt.bindLong(8, entity.getTextStyle());
                stmt.bindLong(9, entity.getReplyType());
                stmt.bindLong(10, entity.getDelayInSecond());
                stmt.bindLong(11, entity.getReplyTo());
                stmt.bindLong(12, entity.getSpecificCompareType());
                if (entity.getSpecificContactsOrGroups() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getSpecificContactsOrGroups());
                }
                stmt.bindLong(14, entity.getIgnoreCompareType());
                if (entity.getIgnoreContactsOrGroups() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getIgnoreContactsOrGroups());
                }
                stmt.bindLong(16, entity.isSpecificTime() ? 1L : 0L);
                final String _tmp_2;
                _tmp_2 = __converters.serializeBooleans(entity.getDays());
                stmt.bindString(17, _tmp_2);
                final String _tmp_3;
                _tmp_3 = __converters.serializeStrings(entity.getDayStartTimes());
                stmt.bindString(18, _tmp_3);
                final String _tmp_4;
                _tmp_4 = __converters.serializeStrings(entity.getDayEndTimes());
                stmt.bindString(19, _tmp_4);
                stmt.bindLong(20, entity.getRepeatReply());
                if (entity.getImagePath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getImagePath());
                }
                stmt.bindLong(22, entity.isDialogFlowEnabled() ? 1L : 0L);
                stmt.bindLong(23, entity.isDialogFlowWithTitle() ? 1L : 0L);
                if (entity.getDfLanguage() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getDfLanguage());
                }
                if (entity.getDfCredential() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getDfCredential());
                }
                stmt.bindLong(26, entity.isWebServerEnabled() ? 1L : 0L);
                if (entity.getWebServerUrl() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getWebServerUrl());
                }
                final String _tmp_5;
                _tmp_5 = __converters.serializeStrings(entity.getWebServerHeaderKeys());
                stmt.bindString(28, _tmp_5);
                final String _tmp_6;
                _tmp_6 = __converters.serializeStrings(entity.getWebServerHeaderValues());
                stmt.bindString(29, _tmp_6);
                stmt.bindLong(30, entity.getPauseRuleType());
                stmt.bindLong(31, entity.getPauseRuleTime());
                stmt.bindLong(32, entity.getPosition());
                // With OR ABORT, a nonzero id that is already stored makes this insert throw
                // instead of overwriting that row.
                stmt.bindLong(33, entity.getId());
                final String _tmp_7;
                _tmp_7 = __converters.formatDate(entity.getCreateDate());
                stmt.bindString(34, _tmp_7);
                final String _tmp_8;
                _tmp_8 = __converters.formatDate(entity.getUpdateDate());
                stmt.bindString(35, _tmp_8);
            }
        };
        // Binds only the id, so any rule object carrying the right id removes that row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ReplyRule>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `replyrule` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReplyRule entity) {
                // The only parameter; Room's handle returns the number of rows affected, which the
                // delete callable does not use.
                stmt.bindLong(1, entity.getId());
            }
        };
        // Full-row update: all 35 columns are rewritten from the passed rule, so any field left
        // unset on that object overwrites the stored value.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ReplyRule>(database) {
            @Override
            public String createQuery() {
                // 35 SET parameters plus one WHERE parameter, 36 in all; OR ABORT makes a
                // constraint clash throw instead of changing the row.
                return "UPDATE OR ABORT `replyrule` SET `messengerAppType` = ?,`isActive` = ?,`receivedMessagePattern` = ?,`receivedMessagePatterns` = ?,`replyOption` = ?,`similarityThreshhold` = ?,`replyMessages` = ?,`textStyle` = ?,`replyType` = ?,`delayInSecond` = ?,`replyTo` = ?,`specificContactsOrGroupsCompareType` = ?,`specificContactsOrGroups` = ?,`ignoreContactsOrGroupsCompareType` = ?,`ignoreContactsOrGroups` = ?,`isSpecificTime` = ?,`days` = ?,`dayStartTime` = ?,`dayEndTime` = ?,`repeatReply` = ?,`imagePath` = ?,`isDfEnable` = ?,`isDfWithTitle` = ?,`dfLanguage` = ?,`dfCredential` = ?,`isWebServerEnable` = ?,`webServerUrl` = ?,`webServerHeaderKey` = ?,`webServerHeaderValue` = ?,`pauseRuleType` = ?,`pauseRuleTime` = ?,`position` = ?,`id` = ?,`createDate` = ?,`updateDate` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReplyRule entity) {
                // Positions 1 to 35 are bound exactly as in the insert adapters; only 36 is added.
                stmt.bindLong(1, entity.getMessengerAppType());
                stmt.bindLong(2, entity.isActive() ? 1L : 0L);
                if (entity.getReceivedMessagePattern() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getReceivedMessagePattern());
                }
                final String _tmp;
                _tmp = __converters.serializeStrings(entity.getReceivedMessagePatterns());
                stmt.bindString(4, _tmp);
                stmt.bindLong(5, entity.getReplyOption());
                stmt.bindLong(6, entity.getSimilarityThreshold());
                final String _tmp_1;
                _tmp_1 = __converters.serializeStrings(entity.getReplyMessages());
                stmt.bindString(7, _tmp_1);
                stmt.bindLong(8, entity.getTextStyle());
                stmt.bindLong(9, entity.getReplyType());
                stmt.bindLong(10, entity.getDelayInSecond());
                stmt.bindLong(11, entity.getReplyTo());
                stmt.bindLong(12, entity.getSpecificCompareType());
                if (entity.getSpecificContactsOrGroups() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getSpecificContactsOrGroups());
                }
                stmt.bindLong(14, entity.getIgnoreCompareType());
                if (entity.getIgnoreContactsOrGroups() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getIgnoreContactsOrGroups());
                }
                stmt.bindLong(16, entity.isSpecificTime() ? 1L : 0L);
                final String _tmp_2;
                _tmp_2 = __converters.serializeBooleans(entity.getDays());
                stmt.bindString(17, _tmp_2);
                final String _tmp_3;
                _tmp_3 = __converters.serializeStrings(entity.getDayStartTimes());
                stmt.bindString(18, _tmp_3);
                final String _tmp_4;
                _tmp_4 = __converters.serializeStrings(entity.getDayEndTimes());
                stmt.bindString(19, _tmp_4);
                stmt.bindLong(20, entity.getRepeatReply());
                if (entity.getImagePath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getImagePath());
                }
                stmt.bindLong(22, entity.isDialogFlowEnabled() ? 1L : 0L);
                stmt.bindLong(23, entity.isDialogFlowWithTitle() ? 1L : 0L);
                if (entity.getDfLanguage() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getDfLanguage());
                }
                if (entity.getDfCredential() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getDfCredential());
                }
                stmt.bindLong(26, entity.isWebServerEnabled() ? 1L : 0L);
                if (entity.getWebServerUrl() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getWebServerUrl());
                }
                final String _tmp_5;
                _tmp_5 = __converters.serializeStrings(entity.getWebServerHeaderKeys());
                stmt.bindString(28, _tmp_5);
                final String _tmp_6;
                _tmp_6 = __converters.serializeStrings(entity.getWebServerHeaderValues());
                stmt.bindString(29, _tmp_6);
                stmt.bindLong(30, entity.getPauseRuleType());
                stmt.bindLong(31, entity.getPauseRuleTime());
                stmt.bindLong(32, entity.getPosition());
                // Unlike the inserts, id is set through a plain ?, not nullif, so the stored id is
                // written back as the same value.
                stmt.bindLong(33, entity.getId());
                final String _tmp_7;
                _tmp_7 = __converters.formatDate(entity.getCreateDate());
                stmt.bindString(34, _tmp_7);
                final String _tmp_8;
                _tmp_8 = __converters.formatDate(entity.getUpdateDate());
                stmt.bindString(35, _tmp_8);
                // Binds the WHERE id; since 33 and 36 both read getId, an update never moves a row
                // to another key, and an id matching no row changes nothing.
                stmt.bindLong(36, entity.getId());
            }
        };
    }

}
