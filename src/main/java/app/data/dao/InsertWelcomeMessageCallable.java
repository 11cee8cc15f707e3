package app.data.dao;

import app.model.WelcomeMessage;

import java.util.concurrent.Callable;

/**
 * Inserts one WelcomeMessage and returns the row id produced by the adapter's insertAndReturnId().
 */
public class InsertWelcomeMessageCallable implements Callable<Long> {
  public final WelcomeMessageDaoImpl dao;

  public final WelcomeMessage entity;

  public InsertWelcomeMessageCallable(final WelcomeMessageDaoImpl dao, final WelcomeMessage entity) {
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
