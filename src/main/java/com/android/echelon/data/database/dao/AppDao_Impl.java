/*
 * Implements AppDao on a RoomDatabase. The constructor builds two insertion adapters once; they
 * turn IdentityData and StrengthData objects into the positional parameters of INSERT OR REPLACE
 * statements. Two query methods read every row of each table back into new objects. Each insert
 * runs in its own transaction on the shared database. Each read acquires a pooled query and reads
 * through a cursor, and a finally block releases both. Null strings and Booleans are stored as SQL
 * NULL, and Booleans are written as 1 or 0 and read back with any non-zero value as true.
 */
package com.android.echelon.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.echelon.data.models.StrengthData;
import com.android.echelon.data.models.identitymodel.IdentityData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDao_Impl implements AppDao {
  // Database shared with AppDatabase_Impl; every transaction and query here goes through it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each insert of its entity type.
  private final EntityInsertionAdapter __insertionAdapterOfIdentityData;

  private final EntityInsertionAdapter __insertionAdapterOfStrengthData;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIdentityData = new EntityInsertionAdapter<IdentityData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite assign the next AUTOINCREMENT
        // id. For example, id 0 inserts a new row, while id 5 replaces any existing row whose key
        // is 5.
        return "INSERT OR REPLACE INTO `IdentityData`(`dAddedDate`,`eStatus`,`action1`,`action2`,`iIdentityId`,`vIdentityName`,`isSelected`,`isFirst`) VALUES (?,?,?,?,nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IdentityData value) {
        // Parameter indices start at 1 and must follow the column order in createQuery; reordering
        // one without the other puts values in the wrong columns.
        if (value.getDAddedDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDAddedDate());
        }
        if (value.getEStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEStatus());
        }
        if (value.getAction1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAction1());
        }
        if (value.getAction2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAction2());
        }
        // Bound with no null check, unlike the text columns around it.
        stmt.bindLong(5, value.getIIdentityId());
        if (value.getVIdentityName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVIdentityName());
        }
        final Integer _tmp;
        // A Boolean has three states here: null is bound as NULL, true as 1 and false as 0.
        final Boolean _tmp_1 = value.isSelected();
        if (_tmp_1 == null) {
          _tmp = null;
        } else {
          _tmp = _tmp_1 ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Integer _tmp_2;
        final Boolean _tmp_3 = value.isFirst();
        if (_tmp_3 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_3 ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
      }
    };
    this.__insertionAdapterOfStrengthData = new EntityInsertionAdapter<StrengthData>(__db) {
      @Override
      public String createQuery() {
        // Unlike the IdentityData statement, the id is passed as given with no nullif. A row with
        // an equal iStrengthId is replaced, and a null id gets a key assigned by SQLite because an
        // INTEGER single-column primary key aliases the rowid.
        return "INSERT OR REPLACE INTO `StrengthData`(`dAddedDate`,`eStatus`,`iStrengthId`,`vStrengthName`,`isSelected`,`text_color`,`bg_color`,`iUserId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrengthData value) {
        if (value.getDAddedDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDAddedDate());
        }
        if (value.getEStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEStatus());
        }
        if (value.getIStrengthId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIStrengthId());
        }
        if (value.getVStrengthName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVStrengthName());
        }
        final Integer _tmp;
        final Boolean _tmp_1 = value.isSelected();
        if (_tmp_1 == null) {
          _tmp = null;
        } else {
          _tmp = _tmp_1 ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // These three columns are NOT NULL in the schema, so binding a null here makes the insert
        // fail with a constraint error.
        if (value.getText_color() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText_color());
        }
        if (value.getBg_color() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBg_color());
        }
        if (value.getIUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIUserId());
        }
      }
    };
  }

  @Override
  public void insertLevelIdentityData(final IdentityData identityData) {
    // setTransactionSuccessful is reached only if the insert returns, so endTransaction in finally
    // rolls the insert back when it throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIdentityData.insert(identityData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLevelStrengthData(final StrengthData strengthData) {
    // Same transaction pattern as the IdentityData insert: a failed insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStrengthData.insert(strengthData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IdentityData> getIdentityList() {
    // The lower-case table name still matches, because SQLite compares identifiers without regard
    // to case.
    final String _sql = "SELECT * FROM identitydata";
    // Takes zero bind arguments and comes from a shared pool, so it must be released when the read
    // is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop; a missing column throws before
      // any row is read.
      final int _cursorIndexOfDAddedDate = _cursor.getColumnIndexOrThrow("dAddedDate");
      final int _cursorIndexOfEStatus = _cursor.getColumnIndexOrThrow("eStatus");
      final int _cursorIndexOfAction1 = _cursor.getColumnIndexOrThrow("action1");
      final int _cursorIndexOfAction2 = _cursor.getColumnIndexOrThrow("action2");
      final int _cursorIndexOfIIdentityId = _cursor.getColumnIndexOrThrow("iIdentityId");
      final int _cursorIndexOfVIdentityName = _cursor.getColumnIndexOrThrow("vIdentityName");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
      // Sized to the row count, so an empty table returns an empty list rather than null.
      final List<IdentityData> _result = new ArrayList<IdentityData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IdentityData _item;
        _item = new IdentityData();
        final String _tmpDAddedDate;
        _tmpDAddedDate = _cursor.getString(_cursorIndexOfDAddedDate);
        _item.setDAddedDate(_tmpDAddedDate);
        final String _tmpEStatus;
        _tmpEStatus = _cursor.getString(_cursorIndexOfEStatus);
        _item.setEStatus(_tmpEStatus);
        final String _tmpAction1;
        _tmpAction1 = _cursor.getString(_cursorIndexOfAction1);
        _item.setAction1(_tmpAction1);
        final String _tmpAction2;
        _tmpAction2 = _cursor.getString(_cursorIndexOfAction2);
        _item.setAction2(_tmpAction2);
        final int _tmpIIdentityId;
        // iIdentityId is the NOT NULL key, so it is read with no null check.
        _tmpIIdentityId = _cursor.getInt(_cursorIndexOfIIdentityId);
        _item.setIIdentityId(_tmpIIdentityId);
        final String _tmpVIdentityName;
        _tmpVIdentityName = _cursor.getString(_cursorIndexOfVIdentityName);
        _item.setVIdentityName(_tmpVIdentityName);
        final Boolean _tmpIsSelected;
        final Integer _tmp;
        // isNull is tested first because getInt returns 0 for NULL, which would read as false
        // instead of null. For example, NULL gives null, 0 gives false and 2 gives true.
        if (_cursor.isNull(_cursorIndexOfIsSelected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        }
        _tmpIsSelected = _tmp == null ? null : _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        final Boolean _tmpIsFirst;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsFirst)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFirst);
        }
        _tmpIsFirst = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setFirst(_tmpIsFirst);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws, so the cursor is closed and the query goes back to the
      // pool in every case.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StrengthData> getStrengthDataList() {
    // Same read pattern as getIdentityList, applied to the StrengthData columns.
    final String _sql = "SELECT * FROM strengthdata";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDAddedDate = _cursor.getColumnIndexOrThrow("dAddedDate");
      final int _cursorIndexOfEStatus = _cursor.getColumnIndexOrThrow("eStatus");
      final int _cursorIndexOfIStrengthId = _cursor.getColumnIndexOrThrow("iStrengthId");
      final int _cursorIndexOfVStrengthName = _cursor.getColumnIndexOrThrow("vStrengthName");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfTextColor = _cursor.getColumnIndexOrThrow("text_color");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bg_color");
      final int _cursorIndexOfIUserId = _cursor.getColumnIndexOrThrow("iUserId");
      final List<StrengthData> _result = new ArrayList<StrengthData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StrengthData _item;
        _item = new StrengthData();
        final String _tmpDAddedDate;
        _tmpDAddedDate = _cursor.getString(_cursorIndexOfDAddedDate);
        _item.setDAddedDate(_tmpDAddedDate);
        final String _tmpEStatus;
        _tmpEStatus = _cursor.getString(_cursorIndexOfEStatus);
        _item.setEStatus(_tmpEStatus);
        final Integer _tmpIStrengthId;
        // The id is read as a nullable Integer, so a NULL key comes back as null instead of 0.
        if (_cursor.isNull(_cursorIndexOfIStrengthId)) {
          _tmpIStrengthId = null;
        } else {
          _tmpIStrengthId = _cursor.getInt(_cursorIndexOfIStrengthId);
        }
        _item.setIStrengthId(_tmpIStrengthId);
        final String _tmpVStrengthName;
        _tmpVStrengthName = _cursor.getString(_cursorIndexOfVStrengthName);
        _item.setVStrengthName(_tmpVStrengthName);
        final Boolean _tmpIsSelected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsSelected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        }
        _tmpIsSelected = _tmp == null ? null : _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        final String _tmpText_color;
        // NOT NULL in the schema, so rows stored through the insert adapter have a value here.
        _tmpText_color = _cursor.getString(_cursorIndexOfTextColor);
        _item.setText_color(_tmpText_color);
        final String _tmpBg_color;
        _tmpBg_color = _cursor.getString(_cursorIndexOfBgColor);
        _item.setBg_color(_tmpBg_color);
        final String _tmpIUserId;
        _tmpIUserId = _cursor.getString(_cursorIndexOfIUserId);
        _item.setIUserId(_tmpIUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query on both success and failure.
      _cursor.close();
      _statement.release();
    }
  }
}
