// A small stand-in for Koin 1.x's org.koin.core.parameter.emptyParameterDefinition, written from
// this app's call (LibraryFragment): the empty parameters of the served koin-core.
package org.koin.core.parameter

fun emptyParameterDefinition(): ParametersDefinition = { emptyParametersHolder() }
