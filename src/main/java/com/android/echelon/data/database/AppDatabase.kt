/*
 * Defines the Room database, which holds IdentityData and StrengthData tables at schema version 9
 * and exposes them through AppDao.
 */
package com.android.echelon.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.android.echelon.data.database.dao.AppDao
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.identitymodel.IdentityData

/**
 * Changing either entity's columns needs this version raised; because DatabaseClient builds with
 * fallbackToDestructiveMigration, a missing Migration makes Room drop and recreate the tables.
 */
@Database(entities = arrayOf(IdentityData::class,StrengthData::class), version = 9)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao
}
