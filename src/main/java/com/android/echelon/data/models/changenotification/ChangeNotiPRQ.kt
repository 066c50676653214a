/*
 * Wraps a ChangeNotiData under the JSON key "data", alongside whatever fields BaseResponse
 * declares.
 */
package com.android.echelon.data.models.changenotification

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class ChangeNotiPRQ(
    @SerializedName("data")
    var changeNotificationData: ChangeNotiData

) : BaseResponse()
