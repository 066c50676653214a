/*
 * Response wrapper whose "data" object maps to invitationData, which defaults to null.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class GetInvitationRS(
    @SerializedName("data")
    val invitationData: InvitationData? = null
):BaseResponse()
