/*
 * Pairs an auth key with a note id, with value equality and copy from the data class.
 */
package com.android.echelon.data.models

data class noteViewStatusPRQ (
    var vAuthKey: String,
    var iNoteId: String
)
