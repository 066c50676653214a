/*
 * Builds and manages the SQLite store behind AppDatabase. createOpenHelper gives a RoomOpenHelper
 * a delegate that creates, drops and validates two tables, IdentityData and StrengthData, and that
 * records a schema identity hash; the helper itself comes from the factory in the supplied
 * configuration. The invalidation tracker watches both tables, so observers hear of writes to
 * either one. clearAllTables empties both tables in one transaction, then checkpoints the
 * write-ahead log and vacuums. appDao lazily builds one AppDao_Impl that every caller shares,
 * guarded by double-checked locking on a volatile field.
 */
package com.android.echelon.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.android.echelon.data.database.dao.AppDao;
import com.android.echelon.data.database.dao.AppDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO. It is volatile so that a thread reading a non-null value outside the lock also
  // sees a fully constructed object.
  private volatile AppDao _appDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version is 9, as AppDatabase declares. The first hash after the delegate must equal
    // the identity_hash written at 43, or the open treats the stored schema as not matching.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // iIdentityId is AUTOINCREMENT, so SQLite assigns ids when none is supplied; every other
        // column accepts NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IdentityData` (`dAddedDate` TEXT, `eStatus` TEXT, `action1` TEXT, `action2` TEXT, `iIdentityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vIdentityName` TEXT, `isSelected` INTEGER, `isFirst` INTEGER)");
        // text_color, bg_color and iUserId are NOT NULL, so an insert that carries a null in any
        // of them is rejected by the database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StrengthData` (`dAddedDate` TEXT, `eStatus` TEXT, `iStrengthId` INTEGER, `vStrengthName` TEXT, `isSelected` INTEGER, `text_color` TEXT NOT NULL, `bg_color` TEXT NOT NULL, `iUserId` TEXT NOT NULL, PRIMARY KEY(`iStrengthId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row, so running this again
        // overwrites that row instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"451069c08312f01db450e16d8fb5303e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the app tables and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `IdentityData`");
        _db.execSQL("DROP TABLE IF EXISTS `StrengthData`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped in that
        // case.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before callbacks run, so all of
        // them see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what is on disk. Each
        // Column takes a name, a type, a not-null flag and a primary-key position, where 0 means
        // the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsIdentityData = new HashMap<String, TableInfo.Column>(8);
        _columnsIdentityData.put("dAddedDate", new TableInfo.Column("dAddedDate", "TEXT", false, 0));
        _columnsIdentityData.put("eStatus", new TableInfo.Column("eStatus", "TEXT", false, 0));
        _columnsIdentityData.put("action1", new TableInfo.Column("action1", "TEXT", false, 0));
        _columnsIdentityData.put("action2", new TableInfo.Column("action2", "TEXT", false, 0));
        _columnsIdentityData.put("iIdentityId", new TableInfo.Column("iIdentityId", "INTEGER", true, 1));
        _columnsIdentityData.put("vIdentityName", new TableInfo.Column("vIdentityName", "TEXT", false, 0));
        _columnsIdentityData.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0));
        _columnsIdentityData.put("isFirst", new TableInfo.Column("isFirst", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdentityData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdentityData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdentityData = new TableInfo("IdentityData", _columnsIdentityData, _foreignKeysIdentityData, _indicesIdentityData);
        final TableInfo _existingIdentityData = TableInfo.read(_db, "IdentityData");
        // Any difference in columns, types, nullability, keys or indices throws here with both
        // descriptions, which aborts the open.
        if (! _infoIdentityData.equals(_existingIdentityData)) {
          throw new IllegalStateException("Migration didn't properly handle IdentityData(com.android.echelon.data.models.identitymodel.IdentityData).\n"
                  + " Expected:\n" + _infoIdentityData + "\n"
                  + " Found:\n" + _existingIdentityData);
        }
        final HashMap<String, TableInfo.Column> _columnsStrengthData = new HashMap<String, TableInfo.Column>(8);
        _columnsStrengthData.put("dAddedDate", new TableInfo.Column("dAddedDate", "TEXT", false, 0));
        _columnsStrengthData.put("eStatus", new TableInfo.Column("eStatus", "TEXT", false, 0));
        // Expected as nullable yet first in the key, matching the CREATE statement, which declares
        // PRIMARY KEY without NOT NULL.
        _columnsStrengthData.put("iStrengthId", new TableInfo.Column("iStrengthId", "INTEGER", false, 1));
        _columnsStrengthData.put("vStrengthName", new TableInfo.Column("vStrengthName", "TEXT", false, 0));
        _columnsStrengthData.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0));
        _columnsStrengthData.put("text_color", new TableInfo.Column("text_color", "TEXT", true, 0));
        _columnsStrengthData.put("bg_color", new TableInfo.Column("bg_color", "TEXT", true, 0));
        _columnsStrengthData.put("iUserId", new TableInfo.Column("iUserId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStrengthData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStrengthData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStrengthData = new TableInfo("StrengthData", _columnsStrengthData, _foreignKeysStrengthData, _indicesStrengthData);
        final TableInfo _existingStrengthData = TableInfo.read(_db, "StrengthData");
        if (! _infoStrengthData.equals(_existingStrengthData)) {
          throw new IllegalStateException("Migration didn't properly handle StrengthData(com.android.echelon.data.models.StrengthData).\n"
                  + " Expected:\n" + _infoStrengthData + "\n"
                  + " Found:\n" + _existingStrengthData);
        }
      }
    }, "451069c08312f01db450e16d8fb5303e", "599b14340b4673bbc3be803df6adf03c");
    // Uses the configured database name and attaches the callback, so the delegate above runs on
    // create, open and migration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the table names listed here are tracked; a table added to the schema must also be added
    // here to raise change notifications.
    return new InvalidationTracker(this, "IdentityData","StrengthData");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a delete
      // throws, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `IdentityData`");
      _db.execSQL("DELETE FROM `StrengthData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even after a failed delete. A FULL checkpoint copies the
      // write-ahead log into the main file, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already holds an outer one,
      // endTransaction leaves it open and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppDao appDao() {
    // Fast path without taking the lock once the DAO exists.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock so that two threads racing past the first check do not
        // both build a DAO.
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }
}
