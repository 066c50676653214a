/*
 * Holds one question record read from JSON through Gson's SerializedName keys and passes it
 * between Android components as a Parcelable. writeToParcel writes the scalar fields in a fixed
 * order, then each list as a count followed by its elements. Creator.createFromParcel reads them
 * back in exactly that order, so a change to either method must be matched in the other. The
 * companion's CREATOR is the static field Android uses to rebuild instances.
 */
package com.android.echelon.data.models.dcalllevelmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * JSON key isGreat maps to great, and isNotGreat maps to notGreat.
 */
data class Question(
    @SerializedName("dAddedDate")
    var dAddedDate: String = "",
        @SerializedName("eStatus")
    var eStatus: String = "",
        @SerializedName("iLevelId")
    var iLevelId: Int = 0,
        @SerializedName("iQuestionId")
    var iQuestionId: Int = 0,
        @SerializedName("isGreat")
    var great: String = "",
        @SerializedName("isNotGreat")
    var notGreat: String = "",
        @SerializedName("tQuestion")
    var tQuestion: String = "",
        @SerializedName("q_title")
    var qTitle: String? = "",
        @SerializedName("right_ans")
    var rightAns: String? = "",
        @SerializedName("option_array")
    var optionArray: ArrayList<OptionData> = arrayListOf(),
        @SerializedName("pb_1_right_ans")
    var pb1RightAns: ArrayList<OptionAnswer> = arrayListOf()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(dAddedDate)
        writeString(eStatus)
        writeInt(iLevelId)
        writeInt(iQuestionId)
        writeString(great)
        writeString(notGreat)
        writeString(tQuestion)
        writeString(qTitle)
        writeString(rightAns)
        // Lists are length-prefixed: for three options this writes 3, then the three OptionData
        // entries, each with flags 0.
        writeInt(optionArray.size)
        optionArray.forEach {
            it.writeToParcel(dest, 0)
        }
        writeInt(pb1RightAns.size)
        pb1RightAns.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = Creator()
    }

    class Creator: Parcelable.Creator<Question> {
        override fun createFromParcel(source: Parcel): Question {
            // Reads must follow writeToParcel's order exactly, or each field would receive another
            // field's bytes.
            val dAddedDate = source.readString()
            val eStatus = source.readString()
            val iLevelId = source.readInt()
            val iQuestionId = source.readInt()
            val Great = source.readString()
            val notGreat = source.readString()
            val tQuestion = source.readString()
            val qTitle = source.readString()
            val rightAns = source.readString()
            val optionArray = source.run {
                val optionArray = arrayListOf<OptionData>()
                // readInt consumes the count prefix; an empty list wrote 0, so repeat runs zero
                // times.
                repeat(readInt()) {
                    optionArray.add(OptionData.CREATOR.createFromParcel(this))
                }
                optionArray
            }
            val pb1RightAns = source.run {
                val pb1RightAns = arrayListOf<OptionAnswer>()
                repeat(readInt()) {
                    pb1RightAns.add(OptionAnswer.CREATOR.createFromParcel(this))
                }
                pb1RightAns
            }
            // The non-null strings were written from non-null properties, so the !! assertions
            // hold for parcels from writeToParcel; qTitle and rightAns are nullable and pass
            // through as read.
            return Question(
                dAddedDate = dAddedDate!!,
                eStatus = eStatus!!,
                iLevelId = iLevelId,
                iQuestionId= iQuestionId,
                notGreat = notGreat!!,
                great = Great!!,
                tQuestion = tQuestion!!,
                qTitle = qTitle,
                rightAns= rightAns,
                optionArray = optionArray,
                pb1RightAns = pb1RightAns,
            )
        }

        override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
    }

}
