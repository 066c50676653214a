/*
 * Maps a response's "data" array to KlbsAllLevelData entries and keeps its "isRead" value as a
 * string, empty by default.
 */
package com.android.echelon.data.models.dcalllevelmodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DcAllLevelPRQ(
    @SerializedName(value = "data")
    var klbsAllLevelData: ArrayList<KlbsAllLevelData>,
    @SerializedName(value = "isRead")
    val isRead: String? = ""
) :
    BaseResponse()
