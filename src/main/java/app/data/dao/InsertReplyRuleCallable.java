/*
 * Inserts or replaces one reply rule inside a database transaction and returns the row id the
 * database reports for it.
 */
package app.data.dao;

import app.model.ReplyRule;

import java.util.concurrent.Callable;

public class InsertReplyRuleCallable implements Callable<Long> {
    public final ReplyRuleDaoImpl dao;
    public final ReplyRule rule;

    public InsertReplyRuleCallable(ReplyRuleDaoImpl dao, ReplyRule rule) {
        this.dao = dao;
        this.rule = rule;
    }

    @Override
    public Long call() {
        dao.database.beginTransaction();
        try {
            // Uses the INSERT OR REPLACE adapter, so a rule whose key already exists overwrites
            // that row.
            long result = dao.insertAdapter.insertAndReturnId(rule);
            // Reached only if the insert returned without throwing. database.endTransaction() in finally runs
            // either way.
            dao.database.setTransactionSuccessful();
            return result;
        } finally {
            dao.database.endTransaction();
        }
    }
}
