package repository;

import app.data.db.BillingDao;

/**
 * Adds nothing to BillingDao, so callers can depend on a repository type instead of the DAO.
 */
public interface ReplyRepository extends BillingDao {
}
