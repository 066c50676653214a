/*
 * Holds one endorsement record parsed by Gson, with thirteen nullable string fields, and makes it
 * Parcelable. writeToParcel writes the fields in constructor order, and the nested Creator reads
 * them back in that same order, reached through the static CREATOR field.
 */
package com.android.echelon.data.models.identitymodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EndorsementData(
    @SerializedName("iEndsorementId")
    val iEndsorementId: String? = "",
    @SerializedName("iSenderId")
    val iSenderId: String? = "",
    @SerializedName("iReceiverId")
    val iReceiverId: String? = "",
    @SerializedName("iIdentityId")
    val iIdentityId: String? = "",
    @SerializedName("dAddedDate")
    val dAddedDate: String? = "",
    @SerializedName("ens_status")
    val ens_status: String? = "",
    @SerializedName("iFeedbacklevelId")
    val iFeedbacklevelId: String? = "",
    @SerializedName("isHome")
    val isHome: String? = "",
    @SerializedName("endoserment_description")
    val endoserment_description: String? = "",
    @SerializedName("expired_date")
    val expired_date: String? = "",
    @SerializedName("vImage")
    val vImage: String? = "",
    @SerializedName("first_name")
    val first_name: String? = "",
    @SerializedName("last_name")
    val last_name: String? = "",
) : Parcelable {

    /**
     * Field order here is the format: each writeString must match the readString in the same
     * position in createFromParcel. Adding, removing or reordering a field means changing both, or
     * values land in the wrong properties. Null strings round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iEndsorementId)
        parcel.writeString(iSenderId)
        parcel.writeString(iReceiverId)
        parcel.writeString(iIdentityId)
        parcel.writeString(dAddedDate)
        parcel.writeString(ens_status)
        parcel.writeString(iFeedbacklevelId)
        parcel.writeString(isHome)
        parcel.writeString(endoserment_description)
        parcel.writeString(expired_date)
        parcel.writeString(vImage)
        parcel.writeString(first_name)
        parcel.writeString(last_name)

    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EndorsementData> {
        /**
         * Passes thirteen reads to the primary constructor by position, so the nth read fills the
         * nth parameter.
         */
        override fun createFromParcel(`in`: Parcel): EndorsementData {
            return EndorsementData(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()
            )
        }

        /**
         * Gives the platform an array of the requested size, every slot null.
         */
        override fun newArray(size: Int): Array<EndorsementData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EndorsementData> = Creator()
    }
}
