/*
 * Event that pairs an accept/reject code and a yes/no flag with its NotificationData.
 */
package com.android.echelon.data.event

class EndorsementAcceptReject(
    val isAcceptedRejected: Int,
    val isYesNo: Boolean,
    val notificationData: NotificationData
) {
    @JvmName("isAcceptedRejectedValue") fun isAcceptedRejected() = isAcceptedRejected
    @JvmName("isYesNoValue") fun isYesNo() = isYesNo
}
