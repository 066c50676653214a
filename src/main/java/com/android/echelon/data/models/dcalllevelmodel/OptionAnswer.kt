/*
 * Carries one answer record, linking answer, option, question and user ids to the user_ans text,
 * decoded by Gson and passed between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must agree on order: four nullable Ints, each as a flag then the value, then
 * the string.
 */
package com.android.echelon.data.models.dcalllevelmodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OptionAnswer(
    @SerializedName("iAnswerId")
    val iAnswerId: Int? = 0,
    @SerializedName("iOptionid")
    val iOptionid: Int? = 0,
    @SerializedName("iQuestionId")
    val iQuestionId: Int? = 0,
    @SerializedName("iUserId")
    val iUserId: Int? = 0,
    @SerializedName("user_ans")
    val userAns: String? = ""
) : Parcelable {

    // Each nullable Int is stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    ) {
    }

    /**
     * The order here must match the constructor's reads, or every later field shifts. Example:
     * iAnswerId 5 writes 1 then 5, while null writes only 0 and reads back as null, not 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        if (iAnswerId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iAnswerId)
        } else {
            parcel.writeInt(0)
        }
        if (iOptionid != null) {
            parcel.writeInt(1)
            parcel.writeInt(iOptionid)
        } else {
            parcel.writeInt(0)
        }
        if (iQuestionId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iQuestionId)
        } else {
            parcel.writeInt(0)
        }
        if (iUserId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iUserId)
        } else {
            parcel.writeInt(0)
        }
        // Written last to match the constructor's final readString; a null here reads back as
        // null.
        parcel.writeString(userAns)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionAnswer> {
        override fun createFromParcel(parcel: Parcel): OptionAnswer {
            return OptionAnswer(parcel)
        }

        override fun newArray(size: Int): Array<OptionAnswer?> {
            return arrayOfNulls(size)
        }
    }
}
