/*
 * Response extending BaseResponse, with EventAcknowledgeData read from the "data" key.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class EventAcknowledgeRS(
    @SerializedName("data") val eventAcknowledgeData: EventAcknowledgeData? = null
) : BaseResponse()
