/*
 * Registers Koin singletons for the home remote and local data sources, each built from an
 * injected dependency and exposed under its interface type.
 */
package com.android.echelon.di

import com.android.echelon.data.datasource.HomeLocalDataSource
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.ds.HomeLocalDS
import com.android.echelon.data.ds.HomeRemoteDS
import org.koin.dsl.module.module

val dataSourceModule = module {

    single { HomeRemoteDS(get()) as HomeRemoteDataSource }
    single { HomeLocalDS(get()) as HomeLocalDataSource }
}
