/*
 * Response envelope that extends BaseResponse and parses its JSON "data" array into a list of
 * LeaderData entries.
 */
package com.android.echelon.data.models.leadermodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class LeaderDataPRQ(
    @SerializedName("data")
    var leaderdata: ArrayList<LeaderData>
) : BaseResponse()
