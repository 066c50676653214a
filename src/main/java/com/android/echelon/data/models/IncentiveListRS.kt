/*
 * Wraps the list of incentives sent under the JSON key data, along with BaseResponse's fields.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class IncentiveListRS(
    @SerializedName("data")
    val incentiveList: List<IncentiveData> = ArrayList()
) : BaseResponse()
