/*
 * Carries one onboarding option, its selection flag and role identifiers, and flattens them into a
 * Parcel; the Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

data class OnBoardingOptionData(
    var optionName: String = "",
    var isSelected: Boolean = false,
    var iRoleId: String = "",
    var roleCode: String = "",
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(optionName)
        // Stored as 1 or 0; the constructor treats any non-zero int as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(iRoleId)
        parcel.writeString(roleCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnBoardingOptionData> {
        override fun createFromParcel(parcel: Parcel): OnBoardingOptionData {
            return OnBoardingOptionData(parcel)
        }

        override fun newArray(size: Int): Array<OnBoardingOptionData?> {
            return arrayOfNulls(size)
        }
    }
}
