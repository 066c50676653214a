/*
 * Registers the Echelon_Db Room database and its DAO as singletons. The database drops and
 * recreates its tables when a migration is missing.
 */
package com.android.echelon.di

import androidx.room.Room
import com.android.echelon.data.database.AppDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.module

val roomModule = module {

    single { Room.databaseBuilder(androidApplication(), AppDatabase::class.java, "Echelon_Db").fallbackToDestructiveMigration().build() }
    single { get<AppDatabase>().appDao() }
}
