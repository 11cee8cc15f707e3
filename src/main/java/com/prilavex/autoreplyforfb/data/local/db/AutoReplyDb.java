/*
 * Room database declaration with one DAO accessor per stored kind of data: SKU details, welcome
 * messages, received messages, tags, reply messages and reply rules. Room generates the subclass
 * that implements each accessor.
 */
package com.prilavex.autoreplyforfb.data.local.db;

import androidx.room.RoomDatabase;

import app.data.dao.ReceiveMessageDao;
import app.data.dao.BillingRepository;
import app.data.dao.ReplyMessageDao;
import app.data.dao.WelcomeMessageDao;
import app.data.dao.ReplyRuleDao;
import app.data.dao.TagDao;

public abstract class AutoReplyDb extends RoomDatabase {

    public abstract BillingRepository augmentedSkuDetailsDao();

    public abstract WelcomeMessageDao welcomeMessageDao();

    public abstract ReceiveMessageDao receiveMessageDao();

    public abstract TagDao tagDao();

    public abstract ReplyMessageDao replyMessageDao();

    public abstract ReplyRuleDao replyRuleDao();
}
