/*
 * Holds a week's start and end as nullable strings, parsed from JSON by Gson and flattened to an
 * Android Parcel as a Parcelable.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WeekData(
    @SerializedName("end")
    val end: String? = "",
    @SerializedName("start")
    val start: String? = ""
): Parcelable {
    /**
     * Reads end first, then start, in the same order writeToParcel writes them; changing either
     * side alone would swap the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(end)
        parcel.writeString(start)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR as the Parcelable contract requires; WeekProgressData also calls
     * createFromParcel to read a nested week inline.
     */
    companion object CREATOR : Parcelable.Creator<WeekData> {
        override fun createFromParcel(parcel: Parcel): WeekData {
            return WeekData(parcel)
        }

        override fun newArray(size: Int): Array<WeekData?> {
            return arrayOfNulls(size)
        }
    }

}
