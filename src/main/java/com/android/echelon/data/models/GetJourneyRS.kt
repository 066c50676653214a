/*
 * Response wrapper whose "data" object maps to journeyRs, which defaults to null.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class GetJourneyRS(
    @SerializedName("data")
    val journeyRs: JourneyRS? = null
) : BaseResponse()
