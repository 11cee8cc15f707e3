package app.data.dao;

import app.model.MessageTarget;

import java.util.concurrent.Callable;

/**
 * Inserts one MessageTarget and returns the row id produced by the adapter's insertAndReturnId().
 */
public class InsertWelcomeMessageCallable implements Callable<Long> {
  public final WelcomeMessageDaoImpl dao;

  public final MessageTarget entity;

  public InsertWelcomeMessageCallable(final WelcomeMessageDaoImpl dao, final MessageTarget entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Long call() {
    dao.database.beginTransaction();
    try {
      long _result = dao.insertionAdapter.insertAndReturnId(entity);
      // setTransactionSuccessful() is reached only when the insert returns normally. The finally
      // block ends the transaction either way.
      dao.database.setTransactionSuccessful();
      return _result;
    } finally {
      dao.database.endTransaction();
    }
  }
}
