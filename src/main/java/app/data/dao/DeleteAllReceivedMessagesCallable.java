/*
 * Deletes every row covered by the DAO's shared delete-all statement inside one transaction, then
 * hands the statement back to the DAO so later calls can reuse it.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class DeleteAllReceivedMessagesCallable implements Callable<Unit> {
    public final ReceiveMessageDaoImpl dao;
    public DeleteAllReceivedMessagesCallable(ReceiveMessageDaoImpl dao){
        this.dao = dao;
    }
    @Override
    public Unit call() {
        // The statement is acquired before the transaction opens and released only after it
        // closes, so acquire and release always pair up, even when the delete throws.
        final SupportSQLiteStatement _stmt = this.dao.deleteAllStatement.acquire();
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; when
            // executeUpdateDelete throws, the delete is rolled back.
            this.dao.database.endTransaction();
            this.dao.deleteAllStatement.release(_stmt);
        }
    }
}
