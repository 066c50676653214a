/*
 * Carries one activity record, mapped from JSON by Gson through the SerializedName keys, and
 * passes it between Android components as a Parcelable. writeToParcel flattens the fields in
 * declaration order: each nullable Int becomes a presence flag followed by its value, each String
 * is written directly, and the feedback list becomes a count followed by each entry's own parcel
 * form. CREATOR.createFromParcel reads everything back in exactly that order, so adding, removing
 * or reordering a field means changing both methods together.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.google.gson.annotations.SerializedName

data class ActivityData (

 @SerializedName("batch") val batch : Int? = 0,
 @SerializedName("code") val code : String? = "",
 @SerializedName("dAddedDate") val dAddedDate : String? = "",
 @SerializedName("differentTeam") val differentTeam : Int? = 0,
 @SerializedName("eStatus") val eStatus : String? = "",
 @SerializedName("iActivityId") val iActivityId : Int? = 0,
 @SerializedName("iKlbId") var iKlbId : Int? = 0,
 @SerializedName("iLevelId") val iLevelId : Int? = 0,
 @SerializedName("iXpPoints") var iXpPoints : Int? = 0,
 @SerializedName("level_code") val levelCode : String? = "",
 @SerializedName("uniqueUser") val uniqueUser : Int? = 0,
 @SerializedName("vActivityName") val vActivityName : String? = "",
 @SerializedName("withSupervisor") val withSupervisor : Int? = 0,
 @SerializedName("active_feedback_requests") var activeFeedBackList : ArrayList<FeedbackHistoryData>

) : Parcelable{
    /**
     * Named CREATOR so the Android Parcelable framework finds it as this type's factory.
     */
    companion object CREATOR : Parcelable.Creator<ActivityData> {
        override fun createFromParcel(source: Parcel): ActivityData {

            // Each read must match one write in writeToParcel. For a nullable Int the flag is read
            // first and the value only when the flag is non-zero, so a null written as the single
            // int 0 comes back as null.
            return ActivityData(
                batch = if (source.readInt() != 0) source.readInt() else null,
                code = source.readString(),
                dAddedDate = source.readString(),
                differentTeam = if (source.readInt() != 0) source.readInt() else null,
                eStatus = source.readString(),
                iActivityId = if (source.readInt() != 0) source.readInt() else null,
                iKlbId = if (source.readInt() != 0) source.readInt() else null,
                iLevelId = if (source.readInt() != 0) source.readInt() else null,
                iXpPoints = if (source.readInt() != 0) source.readInt() else null,
                levelCode = source.readString(),
                uniqueUser = if (source.readInt() != 0) source.readInt() else null,
                vActivityName = source.readString(),
                withSupervisor = if (source.readInt() != 0) source.readInt() else null,
                activeFeedBackList = ArrayList<FeedbackHistoryData>().apply {
                    // The count written before the entries says how many nested records follow; a
                    // count of zero gives an empty list.
                    repeat(source.readInt()) {
                        // Entries are decoded with FeedbackHistoryData's own creator, which must
                        // read the layout its writeToParcel produces.
                        add(FeedbackHistoryData.CREATOR.createFromParcel(source))
                    }
                })
        }

        override fun newArray(size: Int): Array<ActivityData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 says the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write `0` if `batch` is null, or `1` followed by value if not null
        if (batch != null) {
            parcel.writeInt(1)
            parcel.writeInt(batch)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(code)
        parcel.writeString(dAddedDate)
        if (differentTeam != null) {
            parcel.writeInt(1)
            parcel.writeInt(differentTeam)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(eStatus)
        if (iActivityId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iActivityId)
        } else {
            parcel.writeInt(0)
        }
        // iKlbId is a var, so Kotlin cannot smart-cast the property; copying it to a local val
        // lets the null check narrow it to Int for writeInt.
        val iKlbId = this.iKlbId
        if (iKlbId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iKlbId)
        } else {
            parcel.writeInt(0)
        }
        if (iLevelId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iLevelId)
        } else {
            parcel.writeInt(0)
        }
        // The same local copy is needed for the mutable iXpPoints.
        val iXpPoints = this.iXpPoints
        if (iXpPoints != null) {
            parcel.writeInt(1)
            parcel.writeInt(iXpPoints)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(levelCode)
        if (uniqueUser != null) {
            parcel.writeInt(1)
            parcel.writeInt(uniqueUser)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(vActivityName)
        if (withSupervisor != null) {
            parcel.writeInt(1)
            parcel.writeInt(withSupervisor)
        } else {
            parcel.writeInt(0)
        }

        // Write the size of `activeFeedBackList` and each item
        parcel.writeInt(activeFeedBackList.size)
        // Entries follow the count in list order, matching the repeat loop in createFromParcel.
        activeFeedBackList.forEach { it.writeToParcel(parcel, 0) }
    }
}
