/*
 * Inserts a list of reply rules as one transaction, so either all of them are kept or none are.
 */
package app.data.dao;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class InsertReplyRulesCallable implements Callable<Unit> {
    public final ReplyRuleDaoImpl dao;
    public final ArrayList rules;

    public InsertReplyRulesCallable(ReplyRuleDaoImpl dao, ArrayList rules) {
        this.dao = dao;
        this.rules = rules;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // Uses INSERT OR ABORT, so one conflicting rule throws; the transaction is then never
            // marked successful and endTransaction drops every row of the list.
            dao.insertOrAbortAdapter.insert(rules);
            // Skipped when any insert throws. database.endTransaction() in finally runs either way.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
