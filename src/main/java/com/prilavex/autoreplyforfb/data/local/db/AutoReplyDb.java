package com.prilavex.autoreplyforfb.data.local.db;

import androidx.room.RoomDatabase;

import app.data.dao.MessageDao;
import app.data.dao.ReplyDao;
import app.autoreply.core.data.local.db.dao.ReplyLogDao;
import app.data.dao.ReplyRuleDao;
import app.autoreply.core.data.local.db.dao.ReportDao;
import app.data.dao.TagDao;

/**
 * Room generates the implementation of this class and of each abstract DAO accessor below.
 */
public abstract class AutoReplyDb extends RoomDatabase {

    public abstract ReplyDao replyDao();

    public abstract ReplyLogDao logDao();

    public abstract ReplyRuleDao ruleDao();

    public abstract TagDao scheduleDao();

    public abstract MessageDao contactDao();

    public abstract ReportDao reportDao();
}
