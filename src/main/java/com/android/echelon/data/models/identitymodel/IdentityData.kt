/*
 * Models one identity record, filled by Gson from the JSON keys named in each SerializedName and
 * passed between Android components as a Parcelable.
 */
package com.android.echelon.data.models.identitymodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and
 * endorsement starts as an empty list rather than null.
 */
@Parcelize
data class IdentityData(
    @SerializedName("dAddedDate")
    var dAddedDate: String? = "",
    @SerializedName("eStatus")
    var eStatus: String? = "",
    @SerializedName("action1")
    var action1: String? = "",
    @SerializedName("action2")
    var action2: String? = "",
    @SerializedName("iIdentityId")
    var iIdentityId: Int = 0,
    @SerializedName("vIdentityName")
    var vIdentityName: String? = "",
    var isSelected : Boolean? = false,
    var isFirst: Boolean? = true,
    @SerializedName("endorsement")
    var endorsement: ArrayList<EndorsementData> = arrayListOf()
): Parcelable
