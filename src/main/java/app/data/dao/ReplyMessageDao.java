/*
 * Declares an interface with no methods, usable only as a type name.
 */
package app.data.dao;

public interface ReplyMessageDao {
}
