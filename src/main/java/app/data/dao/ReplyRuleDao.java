/*
 * Has no members, so implementers take on no required methods.
 */
package app.data.dao;

public interface ReplyRuleDao {
}
