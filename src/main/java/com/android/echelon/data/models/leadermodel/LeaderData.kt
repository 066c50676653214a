/*
 * Holds one leader record parsed by Gson, with each property bound to the JSON key named in its
 * SerializedName annotation.
 */
package com.android.echelon.data.models.leadermodel

import com.google.gson.annotations.SerializedName

/**
 * Unlike signupmodel Leader, no parameter has a default value.
 */
data class LeaderData(
    @SerializedName("dAddedDate")
    var dAddedDate: String,

    @SerializedName("eStatus")
    var eStatus: String,

    @SerializedName("iLeaderId")
    var iLeaderId: Int,

    @SerializedName("tDescription")
    var tDescription: String,

    @SerializedName("vImage")
    var vImage: String,

    @SerializedName("vLeaderName")
    var vLeaderName: String
)
