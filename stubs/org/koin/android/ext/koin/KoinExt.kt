// A small stand-in for koin-android's org.koin.android.ext.koin (androidContext / androidApplication),
// written from this app's calls (App.startKoin { androidContext(..) }, RoomModule's androidApplication()):
// the Android context is registered in the served koin-core container and read back from it.
package org.koin.android.ext.koin

import android.app.Application
import android.content.Context
import org.koin.core.KoinApplication
import org.koin.core.scope.Scope
import org.koin.dsl.module

/** Registers [androidContext] as Context (and as Application when it is one). */
fun KoinApplication.androidContext(androidContext: Context): KoinApplication {
    koin.loadModules(listOf(module {
        single<Context> { androidContext }
        if (androidContext is Application) {
            single<Application> { androidContext }
        }
    }))
    return this
}

/** The Application given to [androidContext], inside a definition. */
fun Scope.androidApplication(): Application = get()
