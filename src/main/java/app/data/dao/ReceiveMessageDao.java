/*
 * Declares no methods, so implementing it adds no obligations.
 */
package app.data.dao;

public interface ReceiveMessageDao {
}
