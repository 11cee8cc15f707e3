/*
 * Deletes one tag by its id through the tag DAO's delete adapter, inside a transaction that rolls
 * back if the delete throws.
 */
package app.data.dao;

import app.model.ReplyTag;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteTagCallable implements Callable<Unit> {
    public final ReplyTag tag;
    public final TagDaoImpl dao;
    public DeleteTagCallable(TagDaoImpl dao, ReplyTag tag) {
      this.dao = dao;
      this.tag = tag;
    }
    @Override
    public Unit call() {
      this.dao.database.beginTransaction();
      try {
          // The delete adapter binds only the tag's id, so the other fields of the passed tag play
          // no part.
          this.dao.deleteAdapter.handle(tag);
        this.dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this.dao.database.endTransaction();
      }
    }
}
