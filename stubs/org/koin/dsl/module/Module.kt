// A small stand-in for Koin 1.x's module DSL (org.koin.dsl.module.module), written from this app's
// calls in di/*.kt: it hands the declaration on to the served koin-core 3 `module { }`, whose
// single { } / factory { } / get() / get<T>() are what the definitions call.
package org.koin.dsl.module

import org.koin.core.module.Module
import org.koin.dsl.module as koinModule

fun module(moduleDeclaration: Module.() -> Unit): Module = koinModule(moduleDeclaration = moduleDeclaration)
