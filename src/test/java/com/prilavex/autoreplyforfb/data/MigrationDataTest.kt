/*
 * Builds the database file at schema version 4 by hand with plain SQLite. It then opens the file
 * through the app's own factory, so Room migrates it to version 10, and checks that a rule and a
 * reply survive along with the columns the migrations add. writeVersion4Database has to run before
 * openDb, because the stored version picks the migration path. The repository wraps that same
 * AutoReplyDb, so it reads the migrated file.
 */
package com.prilavex.autoreplyforfb.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationDataTest {
    @After
    fun tearDown() = stopKoin()

    /** The app's database file as version 4 left it, holding one rule and one logged reply. */
    private fun writeVersion4Database() {
        // getDatabasePath resolves the name inside the app's database directory, where the factory
        // then finds this file.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("autoreplyformessengerdatabase")
        // The directory may not exist yet in a new test application, and openOrCreateDatabase
        // needs it.
        file.parentFile!!.mkdirs()
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        // Only the version-4 columns are created. Fields such as position, pauseRuleType and
        // isDialogFlowWithTitle must come from the migrations.
        db.execSQL("CREATE TABLE replyrule (messengerAppType INTEGER NOT NULL, isActive INTEGER NOT NULL, receivedMessagePattern TEXT NOT NULL, replyOption INTEGER NOT NULL, similarityThreshhold INTEGER NOT NULL, replyMessages TEXT NOT NULL, textStyle INTEGER NOT NULL, replyType INTEGER NOT NULL, delayInSecond INTEGER NOT NULL, replyTo INTEGER NOT NULL, specificContactsOrGroupsCompareType INTEGER NOT NULL, specificContactsOrGroups TEXT NOT NULL, ignoreContactsOrGroupsCompareType INTEGER NOT NULL, ignoreContactsOrGroups TEXT NOT NULL, isSpecificTime INTEGER NOT NULL, days TEXT NOT NULL, dayStartTime TEXT NOT NULL, dayEndTime TEXT NOT NULL, repeatReply INTEGER NOT NULL, imagePath TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createDate TEXT NOT NULL, updateDate TEXT NOT NULL)")
        db.execSQL("CREATE TABLE receivemessage (packageName TEXT NOT NULL, converName TEXT NOT NULL, groupName TEXT NOT NULL, isFromGroup INTEGER NOT NULL, messageText TEXT NOT NULL, time INTEGER NOT NULL, mgt TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createDate TEXT NOT NULL, updateDate TEXT NOT NULL)")
        db.execSQL("CREATE TABLE tags (tagTitle TEXT NOT NULL, message TEXT NOT NULL, isActive INTEGER NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createDate TEXT NOT NULL, updateDate TEXT NOT NULL)")
        db.execSQL("CREATE TABLE augmentedSkuDetails (canPurchase INTEGER NOT NULL, sku TEXT NOT NULL, type TEXT, price TEXT, title TEXT, description TEXT, originalJson TEXT, PRIMARY KEY(sku))")
        // In this schema a reply refers to its message through the rmid column.
        db.execSQL("CREATE TABLE replymessage (rmid INTEGER NOT NULL, replymessageText TEXT NOT NULL, isFromGroup INTEGER NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createDate TEXT NOT NULL, updateDate TEXT NOT NULL)")
        val rule = ContentValues().apply {
            // The id is set explicitly to 7, so the test can check that the migrated position is
            // copied from it.
            put("id", 7); put("messengerAppType", 1); put("isActive", 1); put("receivedMessagePattern", "hi")
            // replyMessages is stored as JSON text and must read back as a one-element list.
            put("replyOption", 0); put("similarityThreshhold", 80); put("replyMessages", "[\"hello\"]")
            put("textStyle", 0); put("replyType", 0); put("delayInSecond", 0); put("replyTo", 0)
            put("specificContactsOrGroupsCompareType", 0); put("specificContactsOrGroups", "")
            put("ignoreContactsOrGroupsCompareType", 0); put("ignoreContactsOrGroups", ""); put("isSpecificTime", 0)
            // days holds seven entries, and the two time lists are empty.
            put("days", "[true,true,true,true,true,true,true]"); put("dayStartTime", "[]"); put("dayEndTime", "[]")
            put("repeatReply", 0); put("imagePath", ""); put("createDate", "2020-01-02 03:04:05"); put("updateDate", "2020-01-02 03:04:05")
        }
        db.insertOrThrow("replyrule", null, rule)
        db.insertOrThrow("replymessage", null, ContentValues().apply {
            put("rmid", 1); put("replymessageText", "hello"); put("isFromGroup", 0)
            put("createDate", "2020-01-02 03:04:05"); put("updateDate", "2020-01-02 03:04:05")
        })
        // version writes SQLite's user_version, which tells Room to migrate from 4. Closing
        // releases the file before the factory opens it.
        db.version = 4
        db.close()
    }

    @Test
    fun aVersion4DatabaseIsMigratedToVersion10AndKeepsItsData() = runBlocking {
        writeVersion4Database()
        val db = openDb()
        val repo = openRepository(db)
        val rule = repo.loadAllEntries().single()
        // Version 10 means every step from 4 ran without failing Room's open.
        assertEquals(10, db.openHelper.readableDatabase.version)
        assertEquals("hi", rule.receivedMessagePattern)
        assertEquals(arrayListOf("hello"), rule.replyMessages)
        // Columns the migrations add: position takes the id, the pause type defaults to 2.
        assertEquals(7L, rule.position)
        assertEquals(2, rule.pauseRuleType)
        // The added flag reads back as false.
        assertFalse(rule.isDialogFlowWithTitle)
        assertEquals(1L, repo.countReplies())
        // The welcomeMessage table that 7->8 creates is usable.
        assertEquals(0L, repo.countWelcomeMessages(7, "com.facebook.orca", "Ann"))
    }
}
