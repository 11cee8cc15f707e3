package app.data.dao;

import app.model.ReplyRule;

import java.util.concurrent.Callable;

/**
 * Inserts one rule through the INSERT OR REPLACE adapter and returns the long that the adapter's
 * call yields.
 */
public class InsertReplyRuleCallable implements Callable<Long> {
    public final ReplyRuleDaoImpl dao;
    public final ReplyRule rule;

    public InsertReplyRuleCallable(ReplyRuleDaoImpl dao, ReplyRule rule) {
        this.dao = dao;
        this.rule = rule;
    }

    @Override
    public Long call() {
        dao.database.c();
        try {
            long result = dao.insertAdapter.g(rule);
            // Reached only if the insert returned without throwing. database.g() in finally runs
            // either way.
            dao.database.l();
            return result;
        } finally {
            dao.database.g();
        }
    }
}
