/*
 * Gson-parsed statistic point holding a percentage, a carried-out value, a user total and a
 * min/max range.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to zero or false. isMyStat has no SerializedName, so Gson matches it by its
 * own field name.
 */
data class GraphData(
    @SerializedName("percentage")
    var percentage: Float = 0f,
    @SerializedName("stat_carry_out")
    var statCarryOut: Float = 0f,
    @SerializedName("User_total")
    var userTotal: Double = 0.0,
    @SerializedName("min")
    var min: Int = 0,
    @SerializedName("max")
    var max: Int = 0,
    var isMyStat: Boolean = false,
)
