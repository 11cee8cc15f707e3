package app.data.dao;

import app.model.ReplyRule;
import t.l_2;

import java.util.concurrent.Callable;

/**
 * Rewrites every column of the row with the rule's id. An id that matches no row changes nothing.
 */
public class UpdateReplyRuleCallable implements Callable<l_2> {
    public final ReplyRuleDaoImpl dao;
    public final ReplyRule rule;

    public UpdateReplyRuleCallable(ReplyRuleDaoImpl dao, ReplyRule rule) {
        this.dao = dao;
        this.rule = rule;
    }

    @Override
    public l_2 call() {
        dao.database.c();
        try {
            dao.updateAdapter.e(rule);
            // Reached only if the update did not throw. database.g() in finally always runs.
            dao.database.l();
            return l_2.a;
        } finally {
            dao.database.g();
        }
    }
}
