package app.data.dao;

import app.model.MessageTarget;

import java.util.concurrent.Callable;

/**
 * Inserts one MessageTarget and returns the long produced by the adapter's g().
 */
public class InsertReturningIdCallable implements Callable<Long> {
  public final WelcomeMessageDaoImpl db;

  public final MessageTarget entity;

  public InsertReturningIdCallable(final WelcomeMessageDaoImpl db, final MessageTarget entity) {
    this.db = db;
    this.entity = entity;
  }

  @Override
  public Long call() {
    db.database.c();
    try {
      long _result = db.insertionAdapter.g(entity);
      // l() is reached only when g() returns normally. The finally block calls the database's g()
      // either way.
      db.database.l();
      return _result;
    } finally {
      db.database.g();
    }
  }
}
