package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Pairs a batch's code with its status; both are strings that default to empty.
 */
data class JourneyBatchData(
    @SerializedName("code") val code: String? = "",
    @SerializedName("status") val status: String? = ""
)
