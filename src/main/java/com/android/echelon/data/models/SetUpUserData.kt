/*
 * Carries a user's email and first name and flattens both strings into a Parcel for passing
 * between Android components.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

data class SetUpUserData(
    var email: String? = "",
    var firstName: String? = "",
) : Parcelable {
    /**
     * Reads email before firstName, matching the order writeToParcel writes them; swapping either
     * side would exchange the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(firstName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetUpUserData> {
        override fun createFromParcel(parcel: Parcel): SetUpUserData {
            return SetUpUserData(parcel)
        }

        override fun newArray(size: Int): Array<SetUpUserData?> {
            return arrayOfNulls(size)
        }
    }
}
