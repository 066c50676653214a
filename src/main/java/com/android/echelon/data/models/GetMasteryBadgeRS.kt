/*
 * Response wrapper that carries two lists: "data" maps to listMb and "Gmb" to listGmb, and each
 * starts empty.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GetMasteryBadgeRS (
    @SerializedName("data")
    var listMb: ArrayList<MBListData> = arrayListOf(),
    @SerializedName("Gmb")
    var listGmb: ArrayList<BadgeData> = arrayListOf()
):BaseResponse()
