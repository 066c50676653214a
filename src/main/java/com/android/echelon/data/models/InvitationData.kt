/*
 * Holds one organization invitation read by Gson from snake_case JSON keys, and is Parcelable so
 * it can pass between Android components. writeToParcel writes the eleven properties in
 * constructor order, and CREATOR reads them back by position in that same order. Any added,
 * removed or reordered property must therefore change in both places. roleCode has no
 * SerializedName, so Gson matches it by its property name.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InvitationData(
    @SerializedName("created_at") val createdAt : String? = "",
    @SerializedName("invitation_id") val invitationId : String ? = "",
    @SerializedName("invited_by_user_id") val invitedByUserId : Int ? = 0,
    @SerializedName("invited_by_user_name") val invitedByUserName : String ? = "",
    @SerializedName("invited_email") val invitedEmail : String ? = "",
    @SerializedName("invited_user_id") val invitedUserId : Int ? = 0,
    @SerializedName("organization_id") val organizationId : String? = "",
    @SerializedName("organization_name") var organizationName : String? = "",
    @SerializedName("status") val status : String ? = "",
    @SerializedName("user_status") val userStatus : String? = "",

    var roleCode: String?= ""


) : Parcelable {
    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<InvitationData> {
        /**
         * If a read is skipped or reordered relative to writeToParcel, every later value is
         * shifted into the wrong property.
         */
        override fun createFromParcel(parcel: Parcel): InvitationData {
            // Nullable ints are preceded by a presence flag (1 = present, 0 = null)
            return InvitationData(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InvitationData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * For example, an invitedByUserId of 42 is written as 1 then 42, while null is written as a
     * single 0 and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(invitationId)
        if (invitedByUserId != null) {
            parcel.writeInt(1)
            parcel.writeInt(invitedByUserId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(invitedByUserName)
        parcel.writeString(invitedEmail)
        if (invitedUserId != null) {
            parcel.writeInt(1)
            parcel.writeInt(invitedUserId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(organizationId)
        parcel.writeString(organizationName)
        parcel.writeString(status)
        parcel.writeString(userStatus)
        parcel.writeString(roleCode)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
