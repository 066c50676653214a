/*
 * Builds and hands out one shared AppDatabase named Echelon_Db through a lazily created singleton.
 * Queries are allowed on the main thread, and a schema change with no Migration wipes stored rows.
 */
package com.android.echelon.data.database

import android.content.Context

import androidx.room.Room

class DatabaseClient private constructor(mCtx: Context) {


    //defining the app database object
    val appDatabase: AppDatabase

    init {


        //creating the app database with Room database builder
        appDatabase = Room.databaseBuilder<AppDatabase>(mCtx, AppDatabase::class.java, "Echelon_Db").allowMainThreadQueries()
            .fallbackToDestructiveMigration().build()
    }

    companion object {
        /**
         * Set on the first getInstance call. After that, the Context passed to later calls is
         * ignored.
         */
        private var mInstance: DatabaseClient? = null

        @Synchronized
        fun getInstance(mCtx: Context): DatabaseClient? {
            if (mInstance == null) {
                mInstance = DatabaseClient(mCtx)
            }
            return mInstance
        }
    }
}
