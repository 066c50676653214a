/*
 * Holds one stats record that Gson fills from JSON keys and that Android can pass between
 * components as a Parcelable. writeToParcel writes each field in a fixed order. Strings are
 * written directly. Each nullable number is written as a presence flag followed by its value.
 * Creator.createFromParcel reads the same sequence back into a new instance, and CREATOR exposes
 * that Creator to Android.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; through it Gson
 * can keep these defaults for keys missing from the JSON, while an explicit JSON null still yields
 * null.
 */
data class StatsData(
    @SerializedName("dAddedDate")
    var dAddedDate: String? = "",
    @SerializedName("eStatus")
    var eStatus: String? = "",
    @SerializedName("iStatId")
    var iStatId: Int? = 0,
    @SerializedName("klb_carried")
    var klbCarried: Float? = 0.0f,
    @SerializedName("percentile")
    var percentile: Float? = 0.0f,
    @SerializedName("stat_carry_out")
    var statCarryOut: Float? = 0.0f,
    @SerializedName("state_reason")
    var stateReason: String? = "",
    @SerializedName("vStatName")
    var vStatName: String? = "",
    @SerializedName("code")
    var code: String? = "",
    @SerializedName("blueCircleRatio")
    var blueCircleRatio: Int? = -1
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly; moving or adding
     * a field on only one side shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dAddedDate)
        parcel.writeString(eStatus)
        // For example, iStatId = 5 writes 1 then 5, while null writes only 0, so the reader knows
        // whether a value follows.
        if (iStatId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iStatId!!)
        } else {
            parcel.writeInt(0)
        }

        if (klbCarried != null) {
            parcel.writeInt(1)
            parcel.writeFloat(klbCarried!!)
        } else {
            parcel.writeInt(0)
        }

        if (percentile != null) {
            parcel.writeInt(1)
            parcel.writeFloat(percentile!!)
        } else {
            parcel.writeInt(0)
        }

        if (statCarryOut != null) {
            parcel.writeInt(1)
            parcel.writeFloat(statCarryOut!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(stateReason)
        parcel.writeString(vStatName)
        parcel.writeString(code)

        if (blueCircleRatio != null) {
            parcel.writeInt(1)
            parcel.writeInt(blueCircleRatio!!)
        } else {
            parcel.writeInt(0)
        }

    }

    class Creator : Parcelable.Creator<StatsData> {
        override fun createFromParcel(parcel: Parcel): StatsData {
            return StatsData(
                dAddedDate = parcel.readString(),
                eStatus = parcel.readString(),
                iStatId = when (parcel.readInt()) {
                    // A flag of 0 means nothing was written after it; any other flag means the
                    // next slot holds the value.
                    0 -> null
                    else -> parcel.readInt()
                },
                klbCarried = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readFloat()
                },
                percentile = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readFloat()
                },
                statCarryOut = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readFloat()
                },
                stateReason = parcel.readString(),
                vStatName = parcel.readString(),
                code = parcel.readString(),
                blueCircleRatio = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<StatsData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
