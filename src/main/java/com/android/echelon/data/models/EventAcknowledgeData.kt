/*
 * Holds the user XP data read from the "user" key; null if absent.
 */
package com.android.echelon.data.models

import com.android.echelon.data.models.homemodels.UserTotalXPData
import com.google.gson.annotations.SerializedName

data class EventAcknowledgeData(
    @SerializedName("user") val userTotalXPData: UserTotalXPData? = null
)
