package app.data.dao;

import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Removes every reply message using the DAO's shared delete statement.
 */
public class DeleteAllReplyMessagesCallable implements Callable<Unit> {
  public final ReplyMessageDaoImpl dao;

  public DeleteAllReplyMessagesCallable(final ReplyMessageDaoImpl dao) {
    this.dao = dao;
  }

  @Override
  public Unit call() {
    final FrameworkSQLiteStatement _stmt = dao.preparedStmtOfDeleteAll.a();
    dao.database.c();
    try {
      _stmt.b();
      dao.database.l();
      return Unit.a;
    } finally {
      dao.database.g();
      // c(_stmt) runs after g() in finally, so it runs even when the delete throws.
      dao.preparedStmtOfDeleteAll.c(_stmt);
    }
  }
}
