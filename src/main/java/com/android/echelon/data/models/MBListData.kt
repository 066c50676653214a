/*
 * Gson-mapped record keyed by iKlbId that carries a name, description, icon, status, added date
 * and benefit text, plus a list of BadgeData.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Scalar fields are nullable and default to empty text or 0. listBadge is non-null and starts as
 * an empty ArrayList.
 */
data class MBListData(
    @SerializedName(
        value = "benefit"
    )
    val benefit: String? = "",
    @SerializedName(
        value = "dAddedDate"
    )
    val dAddedDate: String? = "",
    @SerializedName(
        value = "eStatus"
    )
    val eStatus: String? = "",
    @SerializedName(
        value = "iKlbId"
    )
    val iKlbId: Int? = 0,
    @SerializedName(
        value = "klb_icon"
    )
    val klbIcon: String? = "",
    @SerializedName(
        value = "vKlbDescription"
    )
    val vKlbDescription: String? = "",
    @SerializedName(
        value = "vKlbname"
    )
    val vKlbname: String? = "",
    @SerializedName(
        value = "badge"
    )
    var listBadge: ArrayList<BadgeData> = ArrayList()
)
