/*
 * Holds five mutable, non-null strings, all required at construction, with generated equality and
 * copy.
 */
package com.android.echelon.data.models

data class getMasteryConnectionPRQ(
    var vAuthKey: String,
    var iUserId: String,
    var iLevelId: String,
    var iBadgeId: String,
    var search_name: String
)
