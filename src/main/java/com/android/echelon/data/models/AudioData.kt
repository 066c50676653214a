/*
 * Holds one audio entry and parcels it as three strings followed by two ints, which CREATOR reads
 * back in the same order.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

data class AudioData(
    var id: String = "",
    val description: String = "",
    val duration: String = "",
    val audioFile: Int,
    val time: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeString(duration)
        parcel.writeInt(audioFile)
        parcel.writeInt(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioData> {
        /**
         * Each string is asserted non-null with !!, which holds for parcels made by writeToParcel
         * because those properties are non-null Strings; a null read throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): AudioData {
            return AudioData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AudioData?> {
            return arrayOfNulls(size)
        }
    }
}
