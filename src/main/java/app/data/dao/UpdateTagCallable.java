/*
 * Updates one tag by id through TagDaoImpl's update adapter, inside a transaction that rolls back
 * if the update throws.
 */
package app.data.dao;

import app.model.ReplyTag;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateTagCallable implements Callable<Unit> {
    public final ReplyTag tag;
    public final TagDaoImpl dao;
    public UpdateTagCallable(TagDaoImpl dao,ReplyTag tag){
        this.dao = dao;
        this.tag = tag;
    }
    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // All six columns are rewritten for the row whose id matches. The count of changed
            // rows is discarded, so an id with no row changes nothing and raises no error.
            dao.updateAdapter.handle(this.tag);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
