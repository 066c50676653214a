/*
 * Describes one lesson with code, name, description and batch number, mapped from JSON keys
 * through Gson annotations, and flattens it into a Parcel for passing between Android components.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("lesson_code") val lessonCode: String? = "",
    @SerializedName("lesson_name") val lessonName: String? = "",
    @SerializedName("lesson_description") val lessonDescription: String? = "",
    @SerializedName("batch") val batch: Int? = 0,
) : Parcelable {
    /**
     * String fields are read back in write order; readString can return null, which the nullable
     * properties accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lessonCode)
        parcel.writeString(lessonName)
        parcel.writeString(lessonDescription)
        // A leading 1/0 marks whether a batch value follows
        if (batch != null) {
            parcel.writeInt(1)
            parcel.writeInt(batch)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Payload> {
        override fun createFromParcel(parcel: Parcel): Payload {
            return Payload(parcel)
        }

        override fun newArray(size: Int): Array<Payload?> {
            return arrayOfNulls(size)
        }
    }
}
