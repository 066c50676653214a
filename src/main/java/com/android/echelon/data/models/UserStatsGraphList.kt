/*
 * Holds a user's statistics payload: two float measures, a list of GraphData points and a list of
 * MyConnection rank entries, read by Gson and extending BaseResponse.
 */
package com.android.echelon.data.models

import com.android.echelon.data.models.clustermodel.MyConnection
import com.google.gson.annotations.SerializedName

data class UserStatsGraphList(
        @SerializedName("iUserId") var iUserId: Int? = 0,
        @SerializedName("Percentage_of_other_user") var percentageOfOtherUser: Float? = 0f,
        @SerializedName("stat_carry_out") var statCarryOut: Float? = 0f,
        @SerializedName("graph") var listGraphs: ArrayList<GraphData> = arrayListOf(),
        @SerializedName("UserRank") var listUserRank: ArrayList<MyConnection> = arrayListOf()) : BaseResponse()
