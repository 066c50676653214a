/*
 * Gson-mapped response whose "data" array becomes a list of BadgeData, which starts empty.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class GetUserBadgeRS(
    @SerializedName("data")
    var listBadge: ArrayList<BadgeData> = arrayListOf()
) : BaseResponse()
