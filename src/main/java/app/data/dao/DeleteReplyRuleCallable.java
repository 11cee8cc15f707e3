/*
 * Deletes one reply rule inside a database transaction, so the delete is committed only if it
 * finishes; returns Kotlin's Unit for Kotlin callers.
 */
package app.data.dao;

import app.model.ReplyRule;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class DeleteReplyRuleCallable implements Callable<Unit> {
    public final ReplyRuleDaoImpl dao;
    public final ReplyRule rule;

    public DeleteReplyRuleCallable(ReplyRuleDaoImpl dao, ReplyRule rule) {
        this.dao = dao;
        this.rule = rule;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // Matches on the rule's id alone; an id with no stored row deletes nothing.
            dao.deleteAdapter.handle(rule);
            // Reached only if the delete did not throw. database.endTransaction() in finally always runs.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
