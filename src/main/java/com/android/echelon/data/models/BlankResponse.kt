/*
 * Declares an empty open class with no members, usable as a base type.
 */
package com.android.echelon.data.models

open class BlankResponse
