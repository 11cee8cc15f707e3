/*
 * Runs a caller-supplied Room query on the reply rule DAO's database and turns each returned row
 * into a ReplyRule. call() first resolves every column index by name. It then walks the cursor
 * once, reading plain ints, longs and strings directly, turning 0/1 integers into booleans, and
 * passing the list-like, day and date columns through the DAO's shared converter object. The query
 * arrives fully prepared and bound, and the class adds no SQL of its own, so which rules come back
 * depends only on that query.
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

/**
 * Uses the same row-to-ReplyRule mapping as ReplyRuleListLiveQuery, but the query is released in
 * finally, so an instance serves one call() only.
 */
public class ActiveRulesQuery implements Callable<List<ReplyRule>> {
  /**
   * Source of both the database the query runs on and the __converters instance used for the
   * text-encoded columns, so decoding follows whatever that DAO object holds.
   */
  public final ReplyRuleDaoImpl dao;

  /**
   * Already acquired and bound by whoever builds this object; this class only executes it and then
   * hands it back to Room's pool.
   */
  public final RoomSQLiteQuery query;

  /**
   * Keeps both references as given; nothing touches the database until call() is invoked.
   */
  public ActiveRulesQuery(final ReplyRuleDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  /**
   * Returns a fresh list on every call, empty rather than null when the query matches no rows. Any
   * exception from a column lookup or a converter propagates after the finally block has closed
   * the cursor and released the query.
   */
  @Override
  public List<ReplyRule> call() {
    // The false argument lets DBUtil use the cursor directly rather than copying it first, and the
    // null argument passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Column positions are looked up once by name instead of once per row. getColumnIndexOrThrow
      // throws if the result lacks a named column, so a query whose result omits any of these
      // thirty-five columns fails here, before any row is read.
      final int _cursorIndexOfMessengerAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "messengerAppType");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfReceivedMessagePattern = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedMessagePattern");
      final int _cursorIndexOfReceivedMessagePatterns = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedMessagePatterns");
      final int _cursorIndexOfReplyOption = CursorUtil.getColumnIndexOrThrow(_cursor, "replyOption");
      final int _cursorIndexOfSimilarityThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "similarityThreshhold");
      final int _cursorIndexOfReplyMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessages");
      final int _cursorIndexOfTextStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "textStyle");
      final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "replyType");
      final int _cursorIndexOfDelayInSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "delayInSecond");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTo");
      final int _cursorIndexOfSpecificCompareType = CursorUtil.getColumnIndexOrThrow(_cursor, "specificContactsOrGroupsCompareType");
      final int _cursorIndexOfSpecificContactsOrGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "specificContactsOrGroups");
      final int _cursorIndexOfIgnoreCompareType = CursorUtil.getColumnIndexOrThrow(_cursor, "ignoreContactsOrGroupsCompareType");
      final int _cursorIndexOfIgnoreContactsOrGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "ignoreContactsOrGroups");
      final int _cursorIndexOfSpecificTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecificTime");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      // The column is named dayStartTime while the setter is setDayStartTimes; this lookup string
      // is what ties the two, so change it only together with the stored column name.
      final int _cursorIndexOfDayStartTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "dayStartTime");
      final int _cursorIndexOfDayEndTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "dayEndTime");
      final int _cursorIndexOfRepeatReply = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatReply");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfDialogFlowEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDfEnable");
      final int _cursorIndexOfDialogFlowWithTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "isDfWithTitle");
      final int _cursorIndexOfDialogFlowLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "dfLanguage");
      final int _cursorIndexOfDialogFlowCredential = CursorUtil.getColumnIndexOrThrow(_cursor, "dfCredential");
      final int _cursorIndexOfWebServerEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebServerEnable");
      final int _cursorIndexOfWebServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webServerUrl");
      final int _cursorIndexOfWebServerHeaderKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "webServerHeaderKey");
      final int _cursorIndexOfWebServerHeaderValues = CursorUtil.getColumnIndexOrThrow(_cursor, "webServerHeaderValue");
      final int _cursorIndexOfPauseRuleType = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseRuleType");
      final int _cursorIndexOfPauseRuleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseRuleTime");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      // Sized to the row count so the list does not regrow while filling; with zero rows it stays
      // empty and is still returned.
      final List<ReplyRule> _result = new ArrayList<ReplyRule>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last; each row yields exactly one new ReplyRule, in cursor order.
      while(_cursor.moveToNext()) {
        final ReplyRule _item;
        _item = new ReplyRule();
        final int _tmpMessengerAppType;
        _tmpMessengerAppType = _cursor.getInt(_cursorIndexOfMessengerAppType);
        _item.setMessengerAppType(_tmpMessengerAppType);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Flags are stored as integers, and any non-zero value counts as true, so a stored 1, 2 or
        // -1 all become true and only 0 becomes false. The other four boolean columns below use
        // the same rule.
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final String _tmpReceivedMessagePattern;
        // The singular pattern is taken as plain text, while the plural column beside it goes
        // through the converter; both end up on the same rule.
        _tmpReceivedMessagePattern = _cursor.getString(_cursorIndexOfReceivedMessagePattern);
        _item.setReceivedMessagePattern(_tmpReceivedMessagePattern);
        final String _tmpReceivedMessagePatterns;
        _tmpReceivedMessagePatterns = _cursor.getString(_cursorIndexOfReceivedMessagePatterns);
        // This column holds one text value that the DAO's converter expands, so the stored format
        // is whatever parseStrings expects; the same method decodes the reply messages, day start
        // and end times and both web server header columns.
        _item.setReceivedMessagePatterns(dao.__converters.parseStrings(_tmpReceivedMessagePatterns));
        final int _tmpReplyOption;
        _tmpReplyOption = _cursor.getInt(_cursorIndexOfReplyOption);
        _item.setReplyOption(_tmpReplyOption);
        final int _tmpSimilarityThreshold;
        _tmpSimilarityThreshold = _cursor.getInt(_cursorIndexOfSimilarityThreshold);
        _item.setSimilarityThreshold(_tmpSimilarityThreshold);
        final String _tmpReplyMessages;
        _tmpReplyMessages = _cursor.getString(_cursorIndexOfReplyMessages);
        _item.setReplyMessages(dao.__converters.parseStrings(_tmpReplyMessages));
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
        final boolean _tmpSpecificTime;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSpecificTime);
        _tmpSpecificTime = _tmp_1 != 0;
        _item.setSpecificTime(_tmpSpecificTime);
        final String _tmpDays;
        _tmpDays = _cursor.getString(_cursorIndexOfDays);
        // Unlike the list columns, days is decoded with parseBooleans, so its stored text must be
        // in the form that method reads.
        _item.setDays(dao.__converters.parseBooleans(_tmpDays));
        final String _tmpDayStartTimes;
        _tmpDayStartTimes = _cursor.getString(_cursorIndexOfDayStartTimes);
        _item.setDayStartTimes(dao.__converters.parseStrings(_tmpDayStartTimes));
        final String _tmpDayEndTimes;
        _tmpDayEndTimes = _cursor.getString(_cursorIndexOfDayEndTimes);
        _item.setDayEndTimes(dao.__converters.parseStrings(_tmpDayEndTimes));
        final int _tmpRepeatReply;
        _tmpRepeatReply = _cursor.getInt(_cursorIndexOfRepeatReply);
        _item.setRepeatReply(_tmpRepeatReply);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImagePath(_tmpImagePath);
        final boolean _tmpDialogFlowEnabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDialogFlowEnabled);
        _tmpDialogFlowEnabled = _tmp_2 != 0;
        _item.setDialogFlowEnabled(_tmpDialogFlowEnabled);
        final boolean _tmpDialogFlowWithTitle;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDialogFlowWithTitle);
        _tmpDialogFlowWithTitle = _tmp_3 != 0;
        _item.setDialogFlowWithTitle(_tmpDialogFlowWithTitle);
        final String _tmpDialogFlowLanguage;
        _tmpDialogFlowLanguage = _cursor.getString(_cursorIndexOfDialogFlowLanguage);
        _item.setDfLanguage(_tmpDialogFlowLanguage);
        final String _tmpDialogFlowCredential;
        _tmpDialogFlowCredential = _cursor.getString(_cursorIndexOfDialogFlowCredential);
        _item.setDfCredential(_tmpDialogFlowCredential);
        final boolean _tmpWebServerEnabled;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWebServerEnabled);
        _tmpWebServerEnabled = _tmp_4 != 0;
        _item.setWebServerEnabled(_tmpWebServerEnabled);
        final String _tmpWebServerUrl;
        _tmpWebServerUrl = _cursor.getString(_cursorIndexOfWebServerUrl);
        _item.setWebServerUrl(_tmpWebServerUrl);
        final String _tmpWebServerHeaderKeys;
        _tmpWebServerHeaderKeys = _cursor.getString(_cursorIndexOfWebServerHeaderKeys);
        _item.setWebServerHeaderKeys(dao.__converters.parseStrings(_tmpWebServerHeaderKeys));
        final String _tmpWebServerHeaderValues;
        _tmpWebServerHeaderValues = _cursor.getString(_cursorIndexOfWebServerHeaderValues);
        _item.setWebServerHeaderValues(dao.__converters.parseStrings(_tmpWebServerHeaderValues));
        final int _tmpPauseRuleType;
        _tmpPauseRuleType = _cursor.getInt(_cursorIndexOfPauseRuleType);
        _item.setPauseRuleType(_tmpPauseRuleType);
        final int _tmpPauseRuleTime;
        _tmpPauseRuleTime = _cursor.getInt(_cursorIndexOfPauseRuleTime);
        _item.setPauseRuleTime(_tmpPauseRuleTime);
        final long _tmpPosition;
        // position and id are read with getLong, so values beyond the int range come through
        // intact.
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Date _tmpCreateDate;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfCreateDate);
        // Dates are stored as text and parsed by the converter; whatever parseDate returns is
        // passed to the setter unchanged, with no fallback here.
        _tmpCreateDate = dao.__converters.parseDate(_tmp_5);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = dao.__converters.parseDate(_tmp_6);
        _item.setUpdateDate(_tmpUpdateDate);
        _result.add(_item);
      }
      // Every value has already been copied out of the cursor, so closing it in the finally block
      // leaves the returned rules intact.
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both steps happen even when a
      // column lookup or a converter throws.
      _cursor.close();
      query.release();
    }
  }
}
