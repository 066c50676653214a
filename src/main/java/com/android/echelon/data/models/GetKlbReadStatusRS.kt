/*
 * Response wrapper that maps the "data" array to listStatus, which starts as an empty list.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GetKlbReadStatusRS (
    @SerializedName("data")
    var listStatus: ArrayList<ReadStatusData> = arrayListOf()
):BaseResponse()
