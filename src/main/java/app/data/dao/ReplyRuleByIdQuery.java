/*
 * Runs the RoomSQLiteQuery it is given and turns the first row of the result into a ReplyRule, or
 * returns null when there is no row. The constructor only stores the DAO and the query, and call()
 * does the reading. Columns are resolved to indexes by name, copied through setters, and list,
 * day-flag and date columns are decoded by the DAO's shared converters. The cursor is closed and
 * the query released when call() ends, so an instance is good for a single call().
 */
package app.data.dao;

import androidx.room.util.CursorUtil;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.model.ReplyRule;

import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ReplyRuleByIdQuery implements Callable<ReplyRule> {
  /**
   * Gives call() both the database to query and the __converters used for encoded columns; it is
   * only read here.
   */
  public final ReplyRuleDaoImpl dao;
  /**
   * Holds the SQL and its bound arguments until call() releases it; after that it must not be run
   * again through this object.
   */
  public final RoomSQLiteQuery query;

  /**
   * Stores the references and does nothing else; the query runs later, in call().
   */
  public ReplyRuleByIdQuery(final ReplyRuleDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  /**
   * Yields the rule built from the first row, or null for an empty result, so callers must handle
   * null.
   */
  @Override
  public ReplyRule call() {
    // No in-memory copy of the cursor is requested (false) and no cancellation signal is attached
    // (null).
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    // Everything that can throw after the cursor opens sits inside this try, so the finally below
    // always closes it.
    try {
      // All indexes are resolved before the row is read; a column the query does not return makes
      // getColumnIndexOrThrow throw, even though only one row is ever used.
      final int _cursorIndexOfMessengerAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "messengerAppType");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfReceivedMessagePattern = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedMessagePattern");
      final int _cursorIndexOfReceivedMessagePatterns = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedMessagePatterns");
      final int _cursorIndexOfReplyOption = CursorUtil.getColumnIndexOrThrow(_cursor, "replyOption");
      // The lookup string "similarityThreshhold" is spelled as the column is stored, not as the
      // setter; changing either spelling alone breaks the exact match.
      final int _cursorIndexOfSimilarityThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "similarityThreshhold");
      final int _cursorIndexOfReplyMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessages");
      final int _cursorIndexOfTextStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "textStyle");
      final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "replyType");
      final int _cursorIndexOfDelayInSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "delayInSecond");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTo");
      // Column names for the compare types are longer than their setters, for example
      // "ignoreContactsOrGroupsCompareType" for setIgnoreCompareType; only the string decides what
      // is read.
      final int _cursorIndexOfSpecificCompareType = CursorUtil.getColumnIndexOrThrow(_cursor, "specificContactsOrGroupsCompareType");
      final int _cursorIndexOfSpecificContactsOrGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "specificContactsOrGroups");
      final int _cursorIndexOfIgnoreCompareType = CursorUtil.getColumnIndexOrThrow(_cursor, "ignoreContactsOrGroupsCompareType");
      final int _cursorIndexOfIgnoreContactsOrGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "ignoreContactsOrGroups");
      final int _cursorIndexOfIsSpecificTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecificTime");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfDayStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dayStartTime");
      final int _cursorIndexOfDayEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dayEndTime");
      final int _cursorIndexOfRepeatReply = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatReply");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfIsDfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDfEnable");
      final int _cursorIndexOfIsDfWithTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "isDfWithTitle");
      final int _cursorIndexOfDfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "dfLanguage");
      final int _cursorIndexOfDfCredential = CursorUtil.getColumnIndexOrThrow(_cursor, "dfCredential");
      final int _cursorIndexOfIsWebServerEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebServerEnable");
      final int _cursorIndexOfWebServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webServerUrl");
      final int _cursorIndexOfWebServerHeaderKey = CursorUtil.getColumnIndexOrThrow(_cursor, "webServerHeaderKey");
      final int _cursorIndexOfWebServerHeaderValue = CursorUtil.getColumnIndexOrThrow(_cursor, "webServerHeaderValue");
      final int _cursorIndexOfPauseRuleType = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseRuleType");
      final int _cursorIndexOfPauseRuleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseRuleTime");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final ReplyRule _result;
      // Only the first row is read; if the query returns more, the rest are ignored, and with none
      // the else branch yields null.
      if (_cursor.moveToFirst()) {
        _result = new ReplyRule();
        final int _tmpMessengerAppType;
        _tmpMessengerAppType = _cursor.getInt(_cursorIndexOfMessengerAppType);
        _result.setMessengerAppType(_tmpMessengerAppType);
        final boolean _tmpIsActive;
        // Nonzero reads as true and zero as false, so a stored 1 becomes true and 0 becomes false.
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive) != 0;
        _result.setActive(_tmpIsActive);
        final String _tmpReceivedMessagePattern;
        _tmpReceivedMessagePattern = _cursor.getString(_cursorIndexOfReceivedMessagePattern);
        _result.setReceivedMessagePattern(_tmpReceivedMessagePattern);
        final String _tmp;
        // This text column encodes a list and is decoded by parseStrings; a SQL NULL reaches the
        // converter as null from getString.
        _tmp = _cursor.getString(_cursorIndexOfReceivedMessagePatterns);
        final ArrayList<String> _tmpReceivedMessagePatterns;
        _tmpReceivedMessagePatterns = dao.__converters.parseStrings(_tmp);
        _result.setReceivedMessagePatterns(_tmpReceivedMessagePatterns);
        final int _tmpReplyOption;
        _tmpReplyOption = _cursor.getInt(_cursorIndexOfReplyOption);
        _result.setReplyOption(_tmpReplyOption);
        final int _tmpSimilarityThreshold;
        _tmpSimilarityThreshold = _cursor.getInt(_cursorIndexOfSimilarityThreshold);
        _result.setSimilarityThreshold(_tmpSimilarityThreshold);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReplyMessages);
        final ArrayList<String> _tmpReplyMessages;
        _tmpReplyMessages = dao.__converters.parseStrings(_tmp_1);
        _result.setReplyMessages(_tmpReplyMessages);
        final int _tmpTextStyle;
        _tmpTextStyle = _cursor.getInt(_cursorIndexOfTextStyle);
        _result.setTextStyle(_tmpTextStyle);
        final int _tmpReplyType;
        _tmpReplyType = _cursor.getInt(_cursorIndexOfReplyType);
        _result.setReplyType(_tmpReplyType);
        final int _tmpDelayInSecond;
        _tmpDelayInSecond = _cursor.getInt(_cursorIndexOfDelayInSecond);
        _result.setDelayInSecond(_tmpDelayInSecond);
        final int _tmpReplyTo;
        _tmpReplyTo = _cursor.getInt(_cursorIndexOfReplyTo);
        _result.setReplyTo(_tmpReplyTo);
        final int _tmpSpecificCompareType;
        _tmpSpecificCompareType = _cursor.getInt(_cursorIndexOfSpecificCompareType);
        _result.setSpecificCompareType(_tmpSpecificCompareType);
        final String _tmpSpecificContactsOrGroups;
        _tmpSpecificContactsOrGroups = _cursor.getString(_cursorIndexOfSpecificContactsOrGroups);
        _result.setSpecificContactsOrGroups(_tmpSpecificContactsOrGroups);
        final int _tmpIgnoreCompareType;
        _tmpIgnoreCompareType = _cursor.getInt(_cursorIndexOfIgnoreCompareType);
        _result.setIgnoreCompareType(_tmpIgnoreCompareType);
        final String _tmpIgnoreContactsOrGroups;
        _tmpIgnoreContactsOrGroups = _cursor.getString(_cursorIndexOfIgnoreContactsOrGroups);
        _result.setIgnoreContactsOrGroups(_tmpIgnoreContactsOrGroups);
        final boolean _tmpIsSpecificTime;
        _tmpIsSpecificTime = _cursor.getInt(_cursorIndexOfIsSpecificTime) != 0;
        _result.setSpecificTime(_tmpIsSpecificTime);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDays);
        final Boolean[] _tmpDays;
        // The days column is the only one here decoded by parseBooleans, producing a Boolean array
        // instead of a list.
        _tmpDays = dao.__converters.parseBooleans(_tmp_2);
        _result.setDays(_tmpDays);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDayStartTime);
        final ArrayList<String> _tmpDayStartTimes;
        // Start times and end times are read from separate columns into separate lists, with no
        // length check against each other or the days array.
        _tmpDayStartTimes = dao.__converters.parseStrings(_tmp_3);
        _result.setDayStartTimes(_tmpDayStartTimes);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDayEndTime);
        final ArrayList<String> _tmpDayEndTimes;
        _tmpDayEndTimes = dao.__converters.parseStrings(_tmp_4);
        _result.setDayEndTimes(_tmpDayEndTimes);
        final int _tmpRepeatReply;
        _tmpRepeatReply = _cursor.getInt(_cursorIndexOfRepeatReply);
        _result.setRepeatReply(_tmpRepeatReply);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _result.setImagePath(_tmpImagePath);
        final boolean _tmpIsDfEnable;
        _tmpIsDfEnable = _cursor.getInt(_cursorIndexOfIsDfEnable) != 0;
        _result.setDialogFlowEnabled(_tmpIsDfEnable);
        final boolean _tmpIsDfWithTitle;
        _tmpIsDfWithTitle = _cursor.getInt(_cursorIndexOfIsDfWithTitle) != 0;
        _result.setDialogFlowWithTitle(_tmpIsDfWithTitle);
        final String _tmpDfLang;
        _tmpDfLang = _cursor.getString(_cursorIndexOfDfLang);
        _result.setDfLanguage(_tmpDfLang);
        final String _tmpDfCredential;
        _tmpDfCredential = _cursor.getString(_cursorIndexOfDfCredential);
        _result.setDfCredential(_tmpDfCredential);
        final boolean _tmpIsWebServerEnable;
        _tmpIsWebServerEnable = _cursor.getInt(_cursorIndexOfIsWebServerEnable) != 0;
        _result.setWebServerEnabled(_tmpIsWebServerEnable);
        final String _tmpWebServerUrl;
        _tmpWebServerUrl = _cursor.getString(_cursorIndexOfWebServerUrl);
        _result.setWebServerUrl(_tmpWebServerUrl);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfWebServerHeaderKey);
        final ArrayList<String> _tmpWebServerHeaderKeys;
        // Header keys and values likewise come from two columns and end up as two unrelated lists;
        // no pairing happens here.
        _tmpWebServerHeaderKeys = dao.__converters.parseStrings(_tmp_5);
        _result.setWebServerHeaderKeys(_tmpWebServerHeaderKeys);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfWebServerHeaderValue);
        final ArrayList<String> _tmpWebServerHeaderValues;
        _tmpWebServerHeaderValues = dao.__converters.parseStrings(_tmp_6);
        _result.setWebServerHeaderValues(_tmpWebServerHeaderValues);
        final int _tmpPauseRuleType;
        _tmpPauseRuleType = _cursor.getInt(_cursorIndexOfPauseRuleType);
        _result.setPauseRuleType(_tmpPauseRuleType);
        final int _tmpPauseRuleTime;
        _tmpPauseRuleTime = _cursor.getInt(_cursorIndexOfPauseRuleTime);
        _result.setPauseRuleTime(_tmpPauseRuleTime);
        final long _tmpPosition;
        // Position and id are longs, so values above the int range, such as 3000000000, are read
        // without loss.
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Date _tmpCreateDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfCreateDate);
        // Each date is stored as text and converted on its own by parseDate.
        _tmpCreateDate = dao.__converters.parseDate(_tmp_7);
        _result.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = dao.__converters.parseDate(_tmp_8);
        _result.setUpdateDate(_tmpUpdateDate);
      } else {
        _result = null;
      }
      // Either the filled rule or null, decided by whether moveToFirst found a row.
      return _result;
    } finally {
      // Runs on both success and exception, so the cursor is always closed.
      _cursor.close();
      // Hands the RoomSQLiteQuery back to Room for reuse, which ends this object's useful life.
      query.release();
    }
  }
}
