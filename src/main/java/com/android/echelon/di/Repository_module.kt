/*
 * Registers a Koin singleton HomeRepository, built from the remote and local data source
 * singletons and exposed as HomeRepo. The casts choose which type get() resolves.
 */
package com.android.echelon.di

import com.android.echelon.data.contract.HomeRepo
import com.android.echelon.data.datasource.HomeLocalDataSource
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.repository.HomeRepository
import org.koin.dsl.module.module

val repositoryModule = module {
    single {
        HomeRepository(
            get() as HomeRemoteDataSource,
            get() as HomeLocalDataSource
        ) as HomeRepo
    }
}
