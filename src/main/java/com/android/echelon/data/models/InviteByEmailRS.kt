package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Wraps an invite-by-email response's data object, adding it to BaseResponse.
 */
data class InviteByEmailRS(
    @SerializedName("data") val inviteByEmailData: InviteByEmailData? = null
) : BaseResponse()
