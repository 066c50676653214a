/*
 * Holds one level's data as decoded from JSON through Gson field names, and carries it between
 * Android components as a Parcelable. The secondary constructor rebuilds an instance by reading
 * values in exactly the order writeToParcel writes them, so the two must always change together.
 * Nested Question items are written with a count first and handled by Question's own parcel code.
 * Nullable Int and Boolean fields are written with a presence flag before the value.
 * getDescription chooses which description text to return from the role value held in PrefKeys.
 */
package com.android.echelon.data.models.dcalllevelmodel

import android.os.Parcel
import android.os.Parcelable
import com.android.echelon.presentation.utility.PrefKeys
import com.google.gson.annotations.SerializedName

/**
 * levelProgress and progressuploded have no SerializedName, so Gson matches them by their Kotlin
 * property names.
 */
data class KlbsAllLevelData(
        @SerializedName("dAddedDate")
        var dAddedDate: String = "",

        @SerializedName("eStatus")
        var eStatus: String = "",

        @SerializedName("iKlbId")
        var iKlbId: Int = 0,

        @SerializedName("iLevelId")
        var iLevelId: Int = 0,

        @SerializedName("Question")
        var question: ArrayList<Question> = ArrayList(),

        @SerializedName("tDescription")
        var tDescription: String = "",

        @SerializedName("tDescription_worker")
        var tDescription_worker : String = "",


        @SerializedName("vLevelname")
        var vLevelname: String = "",

        @SerializedName("vKlbname")
        var vKlbname: String? =null,

        @SerializedName("isComplete")
        var isComplete: String? = "" ,

        @SerializedName("isActiveKlb")
        var isActiveKlb: String? = "" ,

        @SerializedName("Progress")
        var progress: Float = 0f,

        var levelProgress:Int = 0,
        var progressuploded:Boolean = true,

        @SerializedName("vRole")
        var vRole: String? = "" ,

        @SerializedName("plusFeedback")
        var plusFeedback: Int = 0,

        @SerializedName("page_index")
        var page_index: Int = 0,

        @SerializedName("iUserId")
        var iUserId: Int? = 0,

        @SerializedName("ActiveKlbCOunt")
        var activeKlbCOunt: Int? = 0,

        @SerializedName("isNoteSend")
        var IsNoteSend: String = "",

        @SerializedName("isLevelUploaded")
        var levelUploaded : Boolean? = true

): Parcelable {
        // Values are read by position only, so reordering or adding a field here without the same
        // change in writeToParcel shifts every later read. The !! reads match properties typed
        // non-null, which writeToParcel cannot write as null.
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                arrayListOf<Question>().apply {
                        // This count comes from the question.size written first in writeToParcel;
                        // a count of zero leaves the list empty.
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                                // Each Question reads from the same parcel in turn, so its reader
                                // must consume exactly what its writeToParcel wrote.
                                add(Question.CREATOR.createFromParcel(parcel) as Question)
                        }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                // Nullable values are written as a presence flag followed by the value
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
        )

        // The write order here is the contract with the parcel constructor. The non-null Boolean
        // progressuploded is stored as an int, 1 or 0.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(dAddedDate)
                parcel.writeString(eStatus)
                parcel.writeInt(iKlbId)
                parcel.writeInt(iLevelId)
                // The length prefix tells the constructor how many Question entries follow. Each
                // entry is written with flags 0.
                parcel.writeInt(question.size)
                question.forEach { it.writeToParcel(parcel, 0) }
                parcel.writeString(tDescription)
                parcel.writeString(tDescription_worker)
                parcel.writeString(vLevelname)
                parcel.writeString(vKlbname)
                parcel.writeString(isComplete)
                parcel.writeString(isActiveKlb)
                parcel.writeFloat(progress)
                parcel.writeInt(levelProgress)
                parcel.writeInt(if (progressuploded) 1 else 0)
                parcel.writeString(vRole)
                parcel.writeInt(plusFeedback)
                parcel.writeInt(page_index)
                // Handling nullable Int
                if (iUserId != null) {
                        // With iUserId = 5 the parcel gets 1 and then 5. With null it gets only 0,
                        // so the constructor yields null and reads no value int.
                        parcel.writeInt(1)  // Indicating non-null
                        parcel.writeInt(iUserId!!)
                } else {
                        parcel.writeInt(0)  // Indicating null
                }
                if (activeKlbCOunt != null) {
                        parcel.writeInt(1)  // Indicating non-null
                        parcel.writeInt(activeKlbCOunt!!)
                } else {
                        parcel.writeInt(0)  // Indicating null
                }
                parcel.writeString(IsNoteSend)

                // Handling nullable Boolean
                if (levelUploaded != null) {
                        parcel.writeInt(1)  // Indicating non-null
                        // Three states survive the round trip: true writes 1,1, false writes 1,0,
                        // and null writes only 0.
                        parcel.writeInt(if (levelUploaded!!) 1 else 0)  // 1 for true, 0 for false
                } else {
                        parcel.writeInt(0)  // Indicating null
                }
        }



        // When PrefKeys.userRoles equals "S", this returns tDescription. For any other role it
        // prefers tDescription_worker, unless that is empty. For example, a role of "W" with a
        // worker text of "" falls back to tDescription.
        fun getDescription(): String {
                if(PrefKeys.userRoles == "S"){
                        return tDescription
                }else{
                        if(tDescription_worker.length != 0){
                                return tDescription_worker
                        }else{
                                return tDescription

                        }

                }
        }
        override fun describeContents(): Int = 0
        // Naming the companion CREATOR gives the class a static field of that name, which the
        // Parcelable mechanism looks up to rebuild instances.
        companion object CREATOR : Parcelable.Creator<KlbsAllLevelData> {
                override fun createFromParcel(parcel: Parcel): KlbsAllLevelData {
                        return KlbsAllLevelData(parcel)
                }

                /**
                 * Returns an array of nulls of the requested size for the caller to fill.
                 */
                override fun newArray(size: Int): Array<KlbsAllLevelData?> {
                        return arrayOfNulls(size)
                }
        }
}
