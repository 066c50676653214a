/*
 * Response model mapping the "data" array to a list of FeedbackHistoryData; unlike the other list
 * models, the list has no default value.
 */
package com.android.echelon.data.models.dcalllevelmodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class FeedbackHistoryListRS(
    @SerializedName(value = "data")
    var listFeedbackHistory: ArrayList<FeedbackHistoryData>
) :BaseResponse()
