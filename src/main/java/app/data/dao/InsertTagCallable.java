/*
 * Inserts or replaces one tag through TagDaoImpl's insert adapter inside a transaction, and
 * returns the value insertAndReturnId produces.
 */
package app.data.dao;

import app.model.ReplyTag;

import java.util.concurrent.Callable;

public class InsertTagCallable implements Callable<Long> {
    public final ReplyTag tag;
    public final TagDaoImpl dao;
    public InsertTagCallable(TagDaoImpl dao, ReplyTag tag) {
      this.dao = dao;
      this.tag = tag;
    }
    @Override
    public Long call() {
      this.dao.database.beginTransaction();
      try {
        // This uses the INSERT OR REPLACE adapter, so a tag whose id already exists overwrites
        // that row instead of failing. An id of 0 is written as NULL.
        Long result = this.dao.insertAdapter.insertAndReturnId(tag);
        this.dao.database.setTransactionSuccessful();
          return result;
      } finally {
        this.dao.database.endTransaction();
      }
    }
}
