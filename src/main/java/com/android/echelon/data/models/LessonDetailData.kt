/*
 * Holds one lesson's details, filled from JSON whose keys are set by the SerializedName
 * annotations, and lets Android pass it between components as a Parcelable. writeToParcel flattens
 * every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order. Adding, removing or reordering a
 * field therefore means changing both together. Each nested list is written as its size followed
 * by each element's own parcel data.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.google.gson.annotations.SerializedName

data class LessonDetailData(
    @SerializedName("batch") val batch: Int? = 0,
    @SerializedName("code") val code: String? = "",
    @SerializedName("dAddedDate") val dAddedDate: String? = "",
    @SerializedName("eStatus") val eStatus: String? = "",
    @SerializedName("iKlbId") val iKlbId: Int? = 0,
    @SerializedName("iLevelId") val iLevelId: Int? = 0,
    @SerializedName("iXpPoints") val iXpPoints: Int? = 0,
    @SerializedName("tDescription") val tDescription: String? = "",
    @SerializedName("tDescription_worker") val tDescriptionWorker: String? = "",
    @SerializedName("userLessonProgressStatus") val userLessonProgressStatus: String? = "",
    @SerializedName("vLessonName") val vLessonName: String? = "",
    @SerializedName("vLevelname") val vLevelname: String? = "",
    @SerializedName("vRole") val vRole: String? = "",
    @SerializedName("activities") val activityList: List<ActivityData> = ArrayList(),
    @SerializedName("positiveFeedbackResponders") val positiveFeedbackUserList: List<String> = ArrayList(),
    @SerializedName("questions") var question: ArrayList<Question> = ArrayList(),
    @SerializedName("my_strengths") var myStrengthList: ArrayList<StrengthData> = ArrayList(),
    @SerializedName("strengths_by_others") var strengthByOtherList: ArrayList<StrengthData> = ArrayList(),
) : Parcelable {
    /**
     * Rebuilds the object by reading values in exactly the sequence writeToParcel wrote them;
     * reading one value out of place shifts every later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ArrayList<ActivityData>().apply {
            // The size written before the list sets how many elements follow; a size of 0 gives an
            // empty list.
            repeat(parcel.readInt()) {
                add(ActivityData.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.createStringArrayList()!!,
        ArrayList<Question>().apply {
            repeat(parcel.readInt()) {
                add(Question.CREATOR.createFromParcel(parcel) as Question)
            }
        },
        ArrayList<StrengthData>().apply {
            repeat(parcel.readInt()) {
                add(StrengthData.CREATOR.createFromParcel(parcel) as StrengthData)
            }
        },
        ArrayList<StrengthData>().apply {
            repeat(parcel.readInt()) {
                add(StrengthData.CREATOR.createFromParcel(parcel) as StrengthData)
            }
        },
    )

    /**
     * Must write in the same order the Parcel constructor reads. The flags argument is not used,
     * and nested items are always written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        batch?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(code)
        parcel.writeString(dAddedDate)
        parcel.writeString(eStatus)
        iKlbId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        iLevelId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        iXpPoints?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(tDescription)
        parcel.writeString(tDescriptionWorker)
        parcel.writeString(userLessonProgressStatus)
        parcel.writeString(vLessonName)
        parcel.writeString(vLevelname)
        parcel.writeString(vRole)
        // Each list is prefixed by its size so the reader knows how many nested objects to create.
        parcel.writeInt(activityList.size)
        activityList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeStringList(positiveFeedbackUserList)
        parcel.writeInt(question.size)
        question.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(myStrengthList.size)
        myStrengthList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(strengthByOtherList.size)
        strengthByOtherList.forEach {
            it.writeToParcel(parcel, 0)
        }

    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild the object from a parcel; newArray only allocates a
     * null-filled array of the given size.
     */
    companion object CREATOR: Parcelable.Creator<LessonDetailData> {
        override fun createFromParcel(parcel: Parcel): LessonDetailData {
            return LessonDetailData(parcel)
        }

        override fun newArray(size: Int): Array<LessonDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
