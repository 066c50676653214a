/*
 * Holds one endorsement of a strength: the endorser's name and image, the acknowledgement time and
 * the dates. Gson fills it from the JSON names given.
 */
package com.android.echelon.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StrengthEndorsement(
    @field:SerializedName("iStrengthId")
    val iStrengthId: String? = "",
    @field:SerializedName("iEndorsementId")
    val iEndorsementId: String? = "",
    @field:SerializedName("iUserId")
    val iUserId: Int? = 0,
    @field:SerializedName("vStrengthName")
    val vStrengthName: String? = "",
    @field:SerializedName("acknowledged_at")
    val acknowledged_at: String? = "",
    @field:SerializedName("vFullName")
    val vFullName: String? = "",
    @field:SerializedName("vImage")
    val vImage: String? = "",
    @field:SerializedName("dAddedDate")
    val dAddedDate: String? = "",
) : Parcelable
