/*
 * Holds an auth key, feedback level id and isLater value, all as mutable Strings.
 */
package com.android.echelon.data.models

data class ip1MBStatusUpdatePRQ (
    var vAuthKey: String,
    var iFeedbacklevelId: String,
    var isLater:String
)
