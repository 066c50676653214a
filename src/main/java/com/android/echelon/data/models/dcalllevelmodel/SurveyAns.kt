/*
 * SurveyAns carries one survey answer record, mapped to JSON keys through Gson's SerializedName,
 * and can be passed between Android components as a Parcelable. writeToParcel writes the fields in
 * a fixed order, and CREATOR.createFromParcel reads them back in that same order. The two must
 * stay in step because a Parcel stores no field names. Each nullable Int is written as a presence
 * flag, then its value only when present.
 */
package com.android.echelon.data.models.dcalllevelmodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SurveyAns(

    @SerializedName("dAddedDate")
    val dAddedDate: String? = "",

    @SerializedName("date_formate")
    val dateFormate: String? = "",

    @SerializedName("iKlbId")
    val iKlbId: Int? = 0,

    @SerializedName("iLevelId")
    val iLevelId: Int? = 0,

    @SerializedName("iReceiverId")
    val iReceiverId: Int? = 0,

    @SerializedName("iSenderId")
    val iSenderId: Int? = 0,

    @SerializedName("iSurveyId")
    val iSurveyId: Int? = 0,

    @SerializedName("survey_ans")
    val surveyAns: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dAddedDate)
        parcel.writeString(dateFormate)
        // A present value writes 1 and then the value, and null writes only 0. For example, iKlbId
        // = 7 writes 1, 7, while null writes 0, so the reader consumes one int.
        iKlbId?.let {
            parcel.writeInt(1)
            parcel.writeInt(iKlbId)
        } ?: run {
            parcel.writeInt(0)
        }
        iLevelId?.let {
            parcel.writeInt(1)
            parcel.writeInt(iLevelId)
        } ?: run {
            parcel.writeInt(0)
        }
        iReceiverId?.let {
            parcel.writeInt(1)
            parcel.writeInt(iReceiverId)
        } ?: run {
            parcel.writeInt(0)
        }
        iSenderId?.let {
            parcel.writeInt(1)
            parcel.writeInt(iSenderId)
        } ?: run {
            parcel.writeInt(0)
        }
        iSurveyId?.let {
            parcel.writeInt(1)
            parcel.writeInt(iSurveyId)
        } ?: run {
            parcel.writeInt(0)
        }
        // This string is written last, so it must stay the last readString in createFromParcel.
        parcel.writeString(surveyAns)
    }

    /**
     * Zero means the contents hold no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery finds it as the class's
     * static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<SurveyAns> {
        override fun createFromParcel(parcel: Parcel): SurveyAns {
            // Each nullable Int is preceded by a presence flag
            return SurveyAns(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<SurveyAns?> {
            return arrayOfNulls(size)
        }
    }
}
