package app.data.dao;

import app.model.MessageTarget;

import java.util.concurrent.Callable;

/**
 * Inserts one MessageTarget and returns the row id produced by the adapter's insertAndReturnId().
 */
public class InsertWelcomeMessageCallable implements Callable<Long> {
  public final WelcomeMessageDaoImpl db;

  public final MessageTarget entity;

  public InsertWelcomeMessageCallable(final WelcomeMessageDaoImpl db, final MessageTarget entity) {
    this.db = db;
    this.entity = entity;
  }

  @Override
  public Long call() {
    db.database.beginTransaction();
    try {
      long _result = db.insertionAdapter.insertAndReturnId(entity);
      // setTransactionSuccessful() is reached only when the insert returns normally. The finally
      // block ends the transaction either way.
      db.database.setTransactionSuccessful();
      return _result;
    } finally {
      db.database.endTransaction();
    }
  }
}
