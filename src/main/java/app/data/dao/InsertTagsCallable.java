/*
 * Inserts a whole list of tags with the aborting insert adapter inside one transaction, so either
 * every tag is stored or none is.
 */
package app.data.dao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.model.ReplyTag;
import kotlin.Unit;

public class InsertTagsCallable implements Callable<Unit> {
    public final TagDaoImpl dao;
    public final ArrayList<ReplyTag> tags;
    public InsertTagsCallable(TagDaoImpl dao, ArrayList<ReplyTag> tags) {
      this.dao = dao;
      this.tags = tags;
    }
    @Override
    public Unit call() {
      this.dao.database.beginTransaction();
      try {
        // INSERT OR ABORT throws on the first key clash. setTransactionSuccessful is then skipped,
        // and endTransaction rolls back the tags already inserted in this batch.
        this.dao.abortInsertAdapter.insert(this.tags);
        this.dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this.dao.database.endTransaction();
      }
    }
}
