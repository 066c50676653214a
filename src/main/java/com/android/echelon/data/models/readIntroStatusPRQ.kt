/*
 * Carries an auth key, a user id and an iKlbId, each held as a mutable String.
 */
package com.android.echelon.data.models

data class readIntroStatusPRQ (
    var vAuthKey: String,
    var iUserId: String,
    var iKlbId: String
)
