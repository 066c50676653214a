/*
 * Gson-mapped response whose "data" array becomes a list of StrengthData, which starts empty.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class GetStrengthRS(
    @SerializedName("data")
    var listStrength: ArrayList<StrengthData> = arrayListOf()
): BaseResponse()
