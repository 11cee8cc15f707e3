/*
 * Clears the replymessage table through the DAO's shared delete statement inside one transaction:
 * acquire the statement, run it, mark the transaction successful, then end it. If the delete
 * throws, setTransactionSuccessful is never called, so ending the transaction rolls it back.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

public class DeleteAllReplyMessagesCallable implements Callable<Unit> {
  public final ReplyMessageDaoImpl dao;

  public DeleteAllReplyMessagesCallable(final ReplyMessageDaoImpl dao) {
    this.dao = dao;
  }

  @Override
  public Unit call() {
    final SupportSQLiteStatement _stmt = dao.preparedStmtOfDeleteAll.acquire();
    dao.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
      // release(_stmt) runs after endTransaction() in finally, so it runs even when the delete throws.
      dao.preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
