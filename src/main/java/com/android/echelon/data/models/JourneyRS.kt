package com.android.echelon.data.models

import com.android.echelon.data.models.homemodels.UserTotalXPData
import com.google.gson.annotations.SerializedName

/**
 * Top-level journey response pairing the journey with the user's total XP data, which is read from
 * the user key; both default to null.
 */
data class JourneyRS(
    @SerializedName("journey") val journey: Journey? = null,
    @SerializedName("user") val userTotalXPData: UserTotalXPData? = null
)
