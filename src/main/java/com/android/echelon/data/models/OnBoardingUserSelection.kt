/*
 * Records a user's onboarding answers (an optional role, a help text and two integer ratings) and
 * flattens them into a Parcel, with the role's own fields nested inline after a presence flag.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

data class OnBoardingUserSelection(
    var userRole: OnBoardingOptionData? = null,
    var how_can_echelon_help: String = "",
    var rateUtilisedWork: Int = 0,
    var rateManagementCare: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            OnBoardingOptionData.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local copy lets the null check smart-cast the mutable property.
        val userRole = this.userRole
        if (userRole != null) {
            parcel.writeInt(1)
            userRole.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(how_can_echelon_help)
        parcel.writeInt(rateUtilisedWork)
        parcel.writeInt(rateManagementCare)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnBoardingUserSelection> {
        override fun createFromParcel(parcel: Parcel): OnBoardingUserSelection {
            return OnBoardingUserSelection(parcel)
        }

        override fun newArray(size: Int): Array<OnBoardingUserSelection?> {
            return arrayOfNulls(size)
        }
    }
}
