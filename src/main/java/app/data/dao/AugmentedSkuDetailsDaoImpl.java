/*
 * Stores and reads billing product details in the augmentedSkuDetails table through one
 * RoomDatabase. Writes go through a single insertion adapter that maps the seven entity fields
 * onto a replacing insert, and saveProduct runs it on Room's coroutine path inside its own
 * transaction. Reads come in two forms: a suspending lookup by sku that yields one entity or null,
 * and a LiveData list of rows whose type is 'subs' that re-queries when the table is invalidated.
 * fetchDetails wraps the interface's default logic in a transaction on the same database.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.AugmentedSkuDetails;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Defines an implementation of {@link BillingRepository} that uses Room to store products.
 */

public final class AugmentedSkuDetailsDaoImpl implements BillingRepository {
  /**
   * Shared by every method: the adapter compiles its insert against it, the queries open cursors
   * on it, and both transaction paths begin and end on it.
   */
  public final RoomDatabase database;

  /**
   * Created once in the constructor and reused by every saveProduct call.
   */
  public final EntityInsertionAdapter<AugmentedSkuDetails> insertionAdapterOfAugmentedSkuDetails;

  public AugmentedSkuDetailsDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfAugmentedSkuDetails = new EntityInsertionAdapter<AugmentedSkuDetails>(database) {
      @Override
      public String createQuery() {
        // Seven placeholders are bound by position in bind(), so reordering these columns means
        // changing the bind indexes too. A row that clashes on a unique column is replaced rather
        // than rejected.
        return "INSERT OR REPLACE INTO `augmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AugmentedSkuDetails value) {
        final int _tmp;
        // SQLite has no boolean type, so canPurchase is stored as 1 or 0 and read back as true for
        // any non-zero value in the queries below.
        _tmp = value.canPurchase ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // bindString does not accept null, so each nullable string field is bound with bindNull
        // instead and stored as SQL NULL; the same pattern repeats for the remaining five text
        // columns.
        if (value.sku == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sku);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.price == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.price);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        if (value.originalJson == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.originalJson);
        }
      }
    };
  }

  @Override
  public Object fetchDetails(final SkuDetails skuDetails, final Continuation<? super SkuDetails> continuation) {
    // Loading runs through the interface's default fetchDetails, with this DAO as the receiver,
    // inside one transaction. skuDetails and the continuation are passed on to it.
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super SkuDetails>, Object>() {
      @Override
      public Object invoke(Continuation<? super SkuDetails> continuation) {
        return BillingRepository.DefaultImpls.fetchDetails(AugmentedSkuDetailsDaoImpl.this, skuDetails, continuation);
      }
    }, continuation);
  }

  @Override
  public Object saveProduct(final AugmentedSkuDetails product,
      final Continuation<? super Unit> continuation) {
    // The true flag marks this as a transactional call, so Room runs the callable on its
    // transaction executor while the coroutine suspends; the result comes back through the
    // continuation.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          insertionAdapterOfAugmentedSkuDetails.insert(product);
          // setTransactionSuccessful() is reached only after insert() returns normally. endTransaction() sits in finally, so it runs even
          // when the insert throws.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspending lookup of a single product by sku. The statement is acquired and bound on the
   * calling thread, before the read itself is dispatched through CoroutinesRoom with no
   * transaction.
   */
  public Object findBySku(final String sku,
      final Continuation<? super AugmentedSkuDetails> continuation) {
    final String _sql = "SELECT * FROM AugmentedSkuDetails WHERE sku = ?";
    // Borrows a pooled statement with one argument slot; it goes back to the pool in the
    // callable's finally block, so that callable can run only once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    return CoroutinesRoom.execute(database, false, new Callable<AugmentedSkuDetails>() {
      @Override
      public AugmentedSkuDetails call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "canPurchase");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
          final AugmentedSkuDetails _result;
          // Only the first row is mapped. If several rows share the sku the rest are ignored, and
          // if none match the continuation receives null.
          if(_cursor.moveToFirst()) {
            final boolean _tmpCanPurchase;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanPurchase);
            _tmpCanPurchase = _tmp != 0;
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpOriginalJson;
            _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
            // Built through the seven-argument constructor in the same order the adapter binds:
            // canPurchase, sku, type, price, title, description, originalJson.
            _result = new AugmentedSkuDetails(_tmpCanPurchase,_tmpSku,_tmpType,_tmpPrice,_tmpTitle,_tmpDescription,_tmpOriginalJson);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even when a column lookup throws, so the cursor is closed and the pooled
          // statement returned on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns a LiveData at once; the query itself runs later, off the caller's thread, while the
   * LiveData is observed and again after the table changes.
   */
  @Override
  public LiveData<List<AugmentedSkuDetails>> getProducts() {
    // Matches the type column against the literal 'subs' exactly, so rows with any other type, or
    // a NULL type, are left out.
    final String _sql = "SELECT * FROM AugmentedSkuDetails WHERE type = 'subs'";
    // With no bind arguments it is acquired with zero slots and kept for every re-run instead of
    // being released after each one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching the AugmentedSkuDetails table means any write to it, including saveProduct's
    // replacing insert, makes Room run call() again while the LiveData is observed; false keeps
    // each re-run outside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"AugmentedSkuDetails"}, false, new Callable<List<AugmentedSkuDetails>>() {
      @Override
      public List<AugmentedSkuDetails> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "canPurchase");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
          // A new list on every run, sized from the row count and empty when no row has type
          // 'subs'.
          final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AugmentedSkuDetails _item;
            final boolean _tmpCanPurchase;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanPurchase);
            _tmpCanPurchase = _tmp != 0;
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpOriginalJson;
            _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
            _item = new AugmentedSkuDetails(_tmpCanPurchase,_tmpSku,_tmpType,_tmpPrice,_tmpTitle,_tmpDescription,_tmpOriginalJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the same statement is needed for the next
          // re-run.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
