/*
 * Updates one reply rule inside a database transaction, so a failing update is rolled back;
 * returns Kotlin's Unit for Kotlin callers.
 */
package app.data.dao;

import app.model.ReplyRule;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class UpdateReplyRuleCallable implements Callable<Unit> {
    public final ReplyRuleDaoImpl dao;
    public final ReplyRule rule;

    public UpdateReplyRuleCallable(ReplyRuleDaoImpl dao, ReplyRule rule) {
        this.dao = dao;
        this.rule = rule;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // Finds the row by the rule's id and rewrites all of its columns from the rule.
            dao.updateAdapter.handle(rule);
            // Reached only if the update did not throw. database.endTransaction() in finally always runs.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
