package repository;

import app.data.db.ReplyDao;

/**
 * Adds nothing to ReplyDao, so callers can depend on a repository type instead of the DAO.
 */
public interface ReplyRepository extends ReplyDao {
}
