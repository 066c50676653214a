/*
 * Bundles four mutable strings, all required, with no defaults and no nullable fields.
 */
package com.android.echelon.data.models

data class helpStatusUpdateIP2PRQ(
    var vAuthKey:String,
    var iHelpId:String,
    var isHome: String,
    var iSLater:String
)
