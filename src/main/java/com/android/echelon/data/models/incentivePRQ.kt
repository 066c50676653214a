/*
 * Pairs two non-null mutable strings in a data class with generated equality and copy.
 */
package com.android.echelon.data.models

data class incentivePRQ(
    var vAuthKey:String,
    var iIncentiveId:String
)
