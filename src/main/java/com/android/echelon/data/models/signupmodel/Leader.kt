/*
 * Signup-side leader record that uses the same JSON keys as LeaderData.
 */
package com.android.echelon.data.models.signupmodel

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use,
 * and keys missing from the JSON keep these defaults.
 */
data class Leader(
    @SerializedName("dAddedDate")
    var dAddedDate: String = "",
    @SerializedName("eStatus")
    var eStatus: String = "",
    @SerializedName("iLeaderId")
    var iLeaderId: Int = 0,
    @SerializedName("tDescription")
    var tDescription: String = "",
    @SerializedName("vImage")
    var vImage: String = "",
    @SerializedName("vLeaderName")
    var vLeaderName: String = ""
)
