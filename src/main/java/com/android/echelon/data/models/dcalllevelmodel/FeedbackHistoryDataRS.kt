/*
 * Response model holding one FeedbackHistoryData read from "data"; it stays null when built
 * without one.
 */
package com.android.echelon.data.models.dcalllevelmodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class FeedbackHistoryDataRS(
    @SerializedName(value = "data")
    var feedbackData: FeedbackHistoryData? = null
) :
    BaseResponse()
