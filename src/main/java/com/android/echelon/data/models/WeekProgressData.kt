/*
 * Weekly feedback progress record parsed from JSON with Gson and carried as a Parcelable, with an
 * optional nested WeekData. writeToParcel and the Parcel constructor must keep exactly the same
 * field order. The nested week is preceded by a 1/0 presence flag, so a null week survives the
 * round trip.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WeekProgressData(
    @SerializedName("total_positive_feedback")
    val totalPositiveFeedback: Int = 0,
    @SerializedName("week")
    val week: WeekData? = null,
    @SerializedName("week_positive_feedback")
    val weekPositiveFeedback: Int = 0,
    @SerializedName("iKlbId")
    val iKlbId: Int = 0,
    @SerializedName("request_receive")
    val request_receive: Int = 0,
    @SerializedName("vLevelname")
    val vLevelname: String = ""
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().let {
            // A flag of 1 means WeekData's fields follow inline in this same parcel; 0 means
            // nothing was written for week.
            if (it != 0) {
                WeekData.createFromParcel(parcel)
            } else {
                null
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalPositiveFeedback)
        week?.let {
            parcel.writeInt(1)
            // Writes WeekData's fields inline rather than as a typed Parcelable, so
            // WeekData.createFromParcel reads them back directly.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(weekPositiveFeedback)
        parcel.writeInt(iKlbId)
        parcel.writeInt(request_receive)
        parcel.writeString(vLevelname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeekProgressData> {
        override fun createFromParcel(parcel: Parcel): WeekProgressData {
            return WeekProgressData(parcel)
        }

        override fun newArray(size: Int): Array<WeekProgressData?> {
            return arrayOfNulls(size)
        }
    }
}
