package app.data.dao;

import app.model.ReplyRule;
import t.l_2;

import java.util.concurrent.Callable;

/**
 * Deletes the row whose id equals the rule's id. No other field of the rule is read.
 */
public class DeleteReplyRuleCallable implements Callable<l_2> {
    public final ReplyRuleDaoImpl dao;
    public final ReplyRule rule;

    public DeleteReplyRuleCallable(ReplyRuleDaoImpl dao, ReplyRule rule) {
        this.dao = dao;
        this.rule = rule;
    }

    @Override
    public l_2 call() {
        dao.database.c();
        try {
            dao.deleteAdapter.e(rule);
            // Reached only if the delete did not throw. database.g() in finally always runs.
            dao.database.l();
            return l_2.a;
        } finally {
            dao.database.g();
        }
    }
}
