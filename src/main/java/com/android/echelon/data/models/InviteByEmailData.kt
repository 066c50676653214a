package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Holds the status and invited user from an invite-by-email response's data object.
 */
data class InviteByEmailData(
    @SerializedName("status") val status: String? = "",
    @SerializedName("user") val userData: InvitedUser? = null
)
