/*
 * Turns every row returned by the RoomSQLiteQuery it is given into a ReplyRule and returns them as
 * a list in cursor order. Nothing happens at construction beyond storing the DAO and the query,
 * and call() does the reading, so it can run wherever the caller submits it. Column names are
 * resolved to indexes once, each row is copied through setters, and encoded list, day-flag and
 * date columns are decoded by the DAO's shared converters. The query is released as call()
 * finishes, so each instance supports one call().
 */
package app.data.dao;

import androidx.room.util.CursorUtil;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.model.ReplyRule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class ReplyRuleListQuery implements Callable<List<ReplyRule>> {
  /**
   * Provides the database that call() queries and the __converters used to decode text columns;
   * this class never changes it.
   */
  public final ReplyRuleDaoImpl dao;
  /**
   * Owned for the length of one call(): the finally block releases it, after which it cannot be
   * run through this object again.
   */
  public final RoomSQLiteQuery query;

  /**
   * Stores its arguments only; running the query is deferred to call().
   */
  public ReplyRuleListQuery(final ReplyRuleDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  /**
   * Collects one ReplyRule per row; an empty result gives an empty list rather than null.
   */
  @Override
  public List<ReplyRule> call() {
    // false requests no in-memory copy of the cursor, and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    // Opening the try right after the query runs guarantees that lookups or decoding that throw
    // still reach the finally block.
    try {
      // Each name is turned into a position once, outside the row loop; getColumnIndexOrThrow
      // throws when the result lacks a column with exactly that name, so these strings must follow
      // the selected columns as spelled.
      final int _cursorIndexOfMessengerAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "messengerAppType");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfReceivedMessagePattern = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedMessagePattern");
      final int _cursorIndexOfReceivedMessagePatterns = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedMessagePatterns");
      final int _cursorIndexOfReplyOption = CursorUtil.getColumnIndexOrThrow(_cursor, "replyOption");
      // "similarityThreshhold" is the stored column spelling and differs from the setter's; the
      // match is exact, so only the stored spelling works.
      final int _cursorIndexOfSimilarityThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "similarityThreshhold");
      final int _cursorIndexOfReplyMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessages");
      final int _cursorIndexOfTextStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "textStyle");
      final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "replyType");
      final int _cursorIndexOfDelayInSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "delayInSecond");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTo");
      // Compare-type columns carry longer names than their setters, such as
      // "specificContactsOrGroupsCompareType" for setSpecificCompareType.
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
      // The list capacity is set to the row count so adding rules never regrows it.
      final List<ReplyRule> _result = new ArrayList<ReplyRule>(_cursor.getCount());
      // moveToNext moves from before the first row through each row in turn; no rows means the
      // loop is skipped and the empty list returns.
      while(_cursor.moveToNext()) {
        final ReplyRule _item;
        // Each row gets its own new ReplyRule, filled through setters in the order the columns
        // were looked up.
        _item = new ReplyRule();
        final int _tmpMessengerAppType;
        _tmpMessengerAppType = _cursor.getInt(_cursorIndexOfMessengerAppType);
        _item.setMessengerAppType(_tmpMessengerAppType);
        final boolean _tmpIsActive;
        // Integer flags become booleans by comparing with zero: 0 is false, while 1 or any other
        // nonzero value is true.
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive) != 0;
        _item.setActive(_tmpIsActive);
        final String _tmpReceivedMessagePattern;
        _tmpReceivedMessagePattern = _cursor.getString(_cursorIndexOfReceivedMessagePattern);
        _item.setReceivedMessagePattern(_tmpReceivedMessagePattern);
        final String _tmp;
        // A list stored as one text value is read raw and then decoded by parseStrings; SQL NULL
        // arrives there as null from getString.
        _tmp = _cursor.getString(_cursorIndexOfReceivedMessagePatterns);
        final ArrayList<String> _tmpReceivedMessagePatterns;
        _tmpReceivedMessagePatterns = dao.__converters.parseStrings(_tmp);
        _item.setReceivedMessagePatterns(_tmpReceivedMessagePatterns);
        final int _tmpReplyOption;
        _tmpReplyOption = _cursor.getInt(_cursorIndexOfReplyOption);
        _item.setReplyOption(_tmpReplyOption);
        final int _tmpSimilarityThreshold;
        _tmpSimilarityThreshold = _cursor.getInt(_cursorIndexOfSimilarityThreshold);
        _item.setSimilarityThreshold(_tmpSimilarityThreshold);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReplyMessages);
        final ArrayList<String> _tmpReplyMessages;
        _tmpReplyMessages = dao.__converters.parseStrings(_tmp_1);
        _item.setReplyMessages(_tmpReplyMessages);
        final int _tmpTextStyle;
        _tmpTextStyle = _cursor.getInt(_cursorIndexOfTextStyle);
        _item.setTextStyle(_tmpTextStyle);
        final int _tmpReplyType;
        _tmpReplyType = _cursor.getInt(_cursorIndexOfReplyType);
        _item.setReplyType(_tmpReplyType);
        final int _tmpDelayInSecond;
        _tmpDelayInSecond = _cursor.getInt(_cursorIndexOfDelayInSecond);
        _item.setDelayInSecond(_tmpDelayInSecond);
        final int _tmpReplyTo;
        _tmpReplyTo = _cursor.getInt(_cursorIndexOfReplyTo);
        _item.setReplyTo(_tmpReplyTo);
        final int _tmpSpecificCompareType;
        _tmpSpecificCompareType = _cursor.getInt(_cursorIndexOfSpecificCompareType);
        _item.setSpecificCompareType(_tmpSpecificCompareType);
        final String _tmpSpecificContactsOrGroups;
        _tmpSpecificContactsOrGroups = _cursor.getString(_cursorIndexOfSpecificContactsOrGroups);
        _item.setSpecificContactsOrGroups(_tmpSpecificContactsOrGroups);
        final int _tmpIgnoreCompareType;
        _tmpIgnoreCompareType = _cursor.getInt(_cursorIndexOfIgnoreCompareType);
        _item.setIgnoreCompareType(_tmpIgnoreCompareType);
        final String _tmpIgnoreContactsOrGroups;
        _tmpIgnoreContactsOrGroups = _cursor.getString(_cursorIndexOfIgnoreContactsOrGroups);
        _item.setIgnoreContactsOrGroups(_tmpIgnoreContactsOrGroups);
        final boolean _tmpIsSpecificTime;
        _tmpIsSpecificTime = _cursor.getInt(_cursorIndexOfIsSpecificTime) != 0;
        _item.setSpecificTime(_tmpIsSpecificTime);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDays);
        final Boolean[] _tmpDays;
        // The days text alone is decoded by parseBooleans, into a Boolean array instead of a
        // string list.
        _tmpDays = dao.__converters.parseBooleans(_tmp_2);
        _item.setDays(_tmpDays);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDayStartTime);
        final ArrayList<String> _tmpDayStartTimes;
        // Start and end times sit in separate columns and become separate lists; their lengths are
        // not checked against each other or the days array.
        _tmpDayStartTimes = dao.__converters.parseStrings(_tmp_3);
        _item.setDayStartTimes(_tmpDayStartTimes);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDayEndTime);
        final ArrayList<String> _tmpDayEndTimes;
        _tmpDayEndTimes = dao.__converters.parseStrings(_tmp_4);
        _item.setDayEndTimes(_tmpDayEndTimes);
        final int _tmpRepeatReply;
        _tmpRepeatReply = _cursor.getInt(_cursorIndexOfRepeatReply);
        _item.setRepeatReply(_tmpRepeatReply);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImagePath(_tmpImagePath);
        final boolean _tmpIsDfEnable;
        _tmpIsDfEnable = _cursor.getInt(_cursorIndexOfIsDfEnable) != 0;
        _item.setDialogFlowEnabled(_tmpIsDfEnable);
        final boolean _tmpIsDfWithTitle;
        _tmpIsDfWithTitle = _cursor.getInt(_cursorIndexOfIsDfWithTitle) != 0;
        _item.setDialogFlowWithTitle(_tmpIsDfWithTitle);
        final String _tmpDfLang;
        _tmpDfLang = _cursor.getString(_cursorIndexOfDfLang);
        _item.setDfLanguage(_tmpDfLang);
        final String _tmpDfCredential;
        _tmpDfCredential = _cursor.getString(_cursorIndexOfDfCredential);
        _item.setDfCredential(_tmpDfCredential);
        final boolean _tmpIsWebServerEnable;
        _tmpIsWebServerEnable = _cursor.getInt(_cursorIndexOfIsWebServerEnable) != 0;
        _item.setWebServerEnabled(_tmpIsWebServerEnable);
        final String _tmpWebServerUrl;
        _tmpWebServerUrl = _cursor.getString(_cursorIndexOfWebServerUrl);
        _item.setWebServerUrl(_tmpWebServerUrl);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfWebServerHeaderKey);
        final ArrayList<String> _tmpWebServerHeaderKeys;
        // Header keys and header values are read from two columns into two independent lists, with
        // no pairing here.
        _tmpWebServerHeaderKeys = dao.__converters.parseStrings(_tmp_5);
        _item.setWebServerHeaderKeys(_tmpWebServerHeaderKeys);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfWebServerHeaderValue);
        final ArrayList<String> _tmpWebServerHeaderValues;
        _tmpWebServerHeaderValues = dao.__converters.parseStrings(_tmp_6);
        _item.setWebServerHeaderValues(_tmpWebServerHeaderValues);
        final int _tmpPauseRuleType;
        _tmpPauseRuleType = _cursor.getInt(_cursorIndexOfPauseRuleType);
        _item.setPauseRuleType(_tmpPauseRuleType);
        final int _tmpPauseRuleTime;
        _tmpPauseRuleTime = _cursor.getInt(_cursorIndexOfPauseRuleTime);
        _item.setPauseRuleTime(_tmpPauseRuleTime);
        final long _tmpPosition;
        // Position and id come through getLong, so a number like 3000000000, beyond the int range,
        // is kept exactly.
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Date _tmpCreateDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfCreateDate);
        // Dates are stored as text and each is converted separately by parseDate.
        _tmpCreateDate = dao.__converters.parseDate(_tmp_7);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = dao.__converters.parseDate(_tmp_8);
        _item.setUpdateDate(_tmpUpdateDate);
        _result.add(_item);
      }
      // The caller gets the list built here; this object keeps no other use of it.
      return _result;
    } finally {
      // Executed on both normal return and exception, so the cursor never stays open.
      _cursor.close();
      // Returns the RoomSQLiteQuery to Room for reuse, so this instance must not be called again.
      query.release();
    }
  }
}
