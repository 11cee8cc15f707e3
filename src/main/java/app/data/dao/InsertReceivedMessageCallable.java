/*
 * Inserts one ReceivedMessage through the receive-message DAO's insert adapter inside a
 * transaction, and returns the value insertAndReturnId gives back.
 */
package app.data.dao;

import app.model.ReceivedMessage;

import java.util.concurrent.Callable;

public class InsertReceivedMessageCallable implements Callable<Long> {
    public final ReceivedMessage receivedMessage;
    public final ReceiveMessageDaoImpl dao;

    public InsertReceivedMessageCallable(ReceiveMessageDaoImpl dao,ReceivedMessage receivedMessage) {
      this.dao = dao;
      this.receivedMessage = receivedMessage;
    }

    @Override
    public Long call() {
        dao.database.beginTransaction();
        try {
            // The result is captured inside the transaction and returned only after it has been
            // marked successful.
            Long result = dao.insertAdapter.insertAndReturnId(this.receivedMessage);
            dao.database.setTransactionSuccessful();
            return result;
        } finally {
            // This commits when setTransactionSuccessful ran and rolls back when the insert threw.
            dao.database.endTransaction();
        }
    }
}
