package app.data.dao;

import t.l_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Inserts every rule through the INSERT OR ABORT adapter, so an id already present throws rather
 * than replacing a row.
 */
public class InsertReplyRulesCallable implements Callable<l_2> {
    public final ReplyRuleDaoImpl dao;
    public final ArrayList rules;

    public InsertReplyRulesCallable(ReplyRuleDaoImpl dao, ArrayList rules) {
        this.dao = dao;
        this.rules = rules;
    }

    @Override
    public l_2 call() {
        dao.database.c();
        try {
            dao.insertOrAbortAdapter.e(rules);
            // Skipped when any insert throws. database.g() in finally runs either way.
            dao.database.l();
            return l_2.a;
        } finally {
            dao.database.g();
        }
    }
}
