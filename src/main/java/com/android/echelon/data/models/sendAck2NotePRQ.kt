/*
 * Plain mutable record pairing an auth key with a level id and a note type.
 */
package com.android.echelon.data.models

data class sendAck2NotePRQ(var vAuthKey: String,
                           var iLevelId: String,
                           var note_type: String)
