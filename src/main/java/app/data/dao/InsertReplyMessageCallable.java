package app.data.dao;

import app.model.ReplyRecord;
import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Inserts one reply record. setTransactionSuccessful() follows only a normal return from insert(),
 * and endTransaction() runs in finally either way.
 */
public class InsertReplyMessageCallable implements Callable<Unit> {
  public final ReplyMessageDaoImpl dao;

  public final ReplyRecord entity;

  public InsertReplyMessageCallable(final ReplyMessageDaoImpl dao, final ReplyRecord entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() {
    dao.database.beginTransaction();
    try {
      dao.insertionAdapterOfReplyMessage.insert(entity);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
