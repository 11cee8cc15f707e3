package com.prilavex.autoreplyforfb.data.local.db;

import androidx.room.RoomDatabase;

import app.data.dao.BaseDao;
import app.data.dao.BillingRepository;
import app.data.dao.MessageDao;
import app.data.dao.ReplyDao;
import app.data.dao.ReplyRuleDao;
import app.data.dao.TagDao;

/**
 * Room generates the implementation of this class and of each abstract DAO accessor below.
 */
public abstract class AutoReplyDb extends RoomDatabase {

    public abstract BillingRepository replyDao();

    public abstract ReplyDao logDao();

    public abstract BaseDao ruleDao();

    public abstract TagDao scheduleDao();

    public abstract MessageDao contactDao();

    public abstract ReplyRuleDao messageDao();
}
