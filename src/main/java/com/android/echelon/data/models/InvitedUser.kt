package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Carries only the invited user's id, which Gson reads from the iUserId key.
 */
data class InvitedUser(
    @SerializedName("iUserId") val iUserId: Int? = 0
)
