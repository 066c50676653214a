/*
 * Holds an auth key, receiver, level, badge and note fields as required, mutable strings for one
 * request.
 */
package com.android.echelon.data.models

data class sendMasteryFeedbackRequestPRQ(
    var vAuthKey : String,
    var iReceiverId:String,
    var iKlbId:String,
    var iLevelId:String,
    var iBadgeId:String,
    var note_card:String,
    var note_type:String,
    var collegue_name:String,
    var senderQuestion:String,
    var senderQuestion2:String
)
