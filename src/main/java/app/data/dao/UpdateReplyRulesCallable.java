/*
 * Applies the reply-rule DAO's update adapter to a whole list in one transaction, so either every
 * item is updated or, if one throws, none are.
 */
package app.data.dao;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.Callable;

public class UpdateReplyRulesCallable implements Callable<Unit> {
    public final List items;
    public final ReplyRuleDaoImpl dao;

    public UpdateReplyRulesCallable(ReplyRuleDaoImpl dao, List items) {
      this.dao = dao;
      this.items = items;
    }

    @Override
    public Unit call() {
      this.dao.database.beginTransaction();
      try {
        // handleMultiple runs the update once per item in the list. An empty list updates nothing,
        // and the transaction still commits.
        this.dao.updateAdapter.handleMultiple(this.items);
        this.dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this.dao.database.endTransaction();
      }
    }
  }
