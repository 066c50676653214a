/*
 * Holds six mutable String fields, so Rating and isPositive are typed as text like the ids.
 */
package com.android.echelon.data.models

data class replyKLBFeedbackPRQ (
    var vAuthKey: String,
    var iReceiverId: String,
    var receiverAns: String,
    var iFeedbacklevelId: String,
    var Rating: String,
    var isPositive: String


)
