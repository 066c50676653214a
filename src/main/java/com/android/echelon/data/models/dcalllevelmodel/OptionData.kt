/*
 * Holds one option of a question, with its name and its option, question, level and iKlbId ids,
 * decoded from JSON by Gson and sent across Android components as a Parcelable. Its fields are
 * mutable, and the Parcel format mirrors the constructor: four nullable Ints, each as a flag plus
 * the value, then Option_name.
 */
package com.android.echelon.data.models.dcalllevelmodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OptionData(
    @SerializedName("iKlbId")
    var iKlbId: Int? = 0,
    @SerializedName("iLevelId")
    var iLevelId: Int? =0 ,
    @SerializedName("iOptionid")
    var iOptionid: Int? = 0,
    @SerializedName("iQuestionId")
    var iQuestionId: Int? = 0,
    @SerializedName("Option_name")
    var optionName: String? = "",
) : Parcelable {
    // Each nullable Int is stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each var is copied into a local val because Kotlin cannot smart-cast a mutable property.
        // The copy also makes the null check and the written value see the same number.
        val iKlbId = this.iKlbId
        if (iKlbId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iKlbId)
        } else {
            parcel.writeInt(0)
        }
        val iLevelId = this.iLevelId
        if (iLevelId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iLevelId)
        } else {
            parcel.writeInt(0)
        }
        val iOptionid = this.iOptionid
        if (iOptionid != null) {
            parcel.writeInt(1)
            parcel.writeInt(iOptionid)
        } else {
            parcel.writeInt(0)
        }
        val iQuestionId = this.iQuestionId
        if (iQuestionId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iQuestionId)
        } else {
            parcel.writeInt(0)
        }
        // Written last, to match the constructor's final readString.
        parcel.writeString(optionName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild OptionData from a Parcel and to allocate arrays of it.
     */
    companion object CREATOR : Parcelable.Creator<OptionData> {
        override fun createFromParcel(parcel: Parcel): OptionData {
            return OptionData(parcel)
        }

        override fun newArray(size: Int): Array<OptionData?> {
            return arrayOfNulls(size)
        }
    }
}
