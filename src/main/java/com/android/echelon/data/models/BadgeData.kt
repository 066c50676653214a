/*
 * Holds one badge record mapped from JSON through Gson's SerializedName keys and lets it move
 * between Android components as a Parcelable. writeToParcel flattens the fields in declaration
 * order, and the Parcel constructor reads them back in exactly that order, so any field added,
 * removed or reordered must change both together. Nullable Int fields and the nested
 * WeekProgressData are each preceded by a 0/1 presence flag, while strings and non-null Ints are
 * written directly. Android rebuilds instances through the CREATOR companion.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BadgeData(
    @SerializedName("badge_description")
    val badgeDescription: String? = "",
    @SerializedName("badge_icon")
    val badgeIcon: String? = "",
    @SerializedName("badge_name")
    val badgeName: String? = "",
    @SerializedName("badge_status")
    var badgeStatus: String? = "",
    @SerializedName("dAddedDate")
    val dAddedDate: String? = "",
    @SerializedName("eStatus")
    val eStatus: String? = "",
    @SerializedName("iBadgeId")
    val iBadgeId: Int? = 0,
    @SerializedName("iKlbId")
    val iKlbId: Int = 0,
    @SerializedName("iLevelId")
    val iLevelId: Int? = 0,
    @SerializedName("type_of_badge")
    var typeOfBadge: String? = "",
    @SerializedName("vLevelname")
    val vLevelname: String = "",
    @SerializedName("b_type")
    val bType: Int = 0,
    @SerializedName("iUserBadgeId")
    val iUserBadgeId: Int? = 0,
    @SerializedName("badge_date")
    val badgeDate: String = "",
    @SerializedName("iUserId")
    val iUserId: Int? = 0,
    @SerializedName("isShowBadge")
    var isShowBadge: String? = "",
    @SerializedName("isActiveKlb")
    val IsActiveKlb: String? = "",
    @SerializedName("plusFeedback")
    val plusFeedback: Int = 0,
    @SerializedName("week_progress")
    val weekProgressData: WeekProgressData? = null
) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { WeekProgressData.CREATOR.createFromParcel(parcel) }
    ) {
    }

    /**
     * Each write here pairs with the read at the same position in the Parcel constructor; a single
     * mismatch shifts every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(badgeDescription)
        parcel.writeString(badgeIcon)
        parcel.writeString(badgeName)
        parcel.writeString(badgeStatus)
        parcel.writeString(dAddedDate)
        parcel.writeString(eStatus)
        // For example, an iBadgeId of 42 writes the two ints 1 and 42, while null writes only 0,
        // so the reader must check the flag before reading a value.
        if (iBadgeId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iBadgeId)
        } else {
            parcel.writeInt(0)
        }
        // iKlbId is non-null, so it has no flag, and the reader takes it with one plain readInt.
        parcel.writeInt(iKlbId)
        if (iLevelId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iLevelId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(typeOfBadge)
        // The reader applies !! to this string, which holds because vLevelname is a non-null
        // String on the writing side.
        parcel.writeString(vLevelname)
        parcel.writeInt(bType)
        if (iUserBadgeId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iUserBadgeId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(badgeDate)
        if (iUserId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iUserId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(isShowBadge)
        parcel.writeString(IsActiveKlb)
        parcel.writeInt(plusFeedback)
        // The nested object gets the same 0/1 flag, and the reader calls WeekProgressData.CREATOR
        // only when it sees 1.
        if (weekProgressData != null) {
            parcel.writeInt(1)
            // The nested fields are written inline right after the flag, so the reader parses them
            // at this same point in the stream.
            weekProgressData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Zero tells Android that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * As the companion object named CREATOR, this satisfies Android's requirement for a static
     * creator field on Parcelable classes.
     */
    companion object CREATOR : Parcelable.Creator<BadgeData> {
        override fun createFromParcel(parcel: Parcel): BadgeData {
            return BadgeData(parcel)
        }

        /**
         * Returns an array of the given size with every slot null, for Android to fill when it
         * unpacks typed arrays.
         */
        override fun newArray(size: Int): Array<BadgeData?> {
            return arrayOfNulls(size)
        }
    }
}
