/*
 * Carries a user's XP total, rank, activity and engagement counts, and engaged colleagues, each
 * mapped from a snake_case JSON key.
 */
package com.android.echelon.data.models.homemodels

import com.android.echelon.data.models.signupmodel.SignUpData
import com.google.gson.annotations.SerializedName

/**
 * The properties are var, so they can be changed after parsing. Gson fills listColleagueEngaged
 * from the colleagues_engaged array.
 */
data class UserTotalXPData(
    @SerializedName("leadership_level")
    var leadershipLevel: String? = "",

    @SerializedName("app_mode")
    var appMode: String? = "",

    @SerializedName("xp_points")
    var xpPoints: Int? = 0,

    @SerializedName("user_rank")
    var userRank: Int? = 0,

    @SerializedName("activities_count")
    var activities_count: Int? = 0,

    @SerializedName("colleagues_engaged_count")
    var colleagues_engaged_count: Int? = 0,

    @SerializedName("feedback_streak_value")
    var feedback_streak_value: Int? = 0,

    @SerializedName("colleagues_engaged")
    var listColleagueEngaged: List<SignUpData> = ArrayList()
)
