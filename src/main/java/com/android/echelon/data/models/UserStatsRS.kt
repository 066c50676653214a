/*
 * Gson response model whose "data" array fills listStats, which starts as an empty list.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class UserStatsRS(

    @SerializedName("data")
    var listStats : ArrayList<StatsData> = ArrayList()

) : BaseResponse()
