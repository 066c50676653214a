/*
 * Holds one lesson entry of a journey, filled from JSON by Gson (two fields take their keys from
 * SerializedName) and passed between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and encoding, because the Parcel
 * has no field names. CREATOR is the entry point the framework uses to rebuild instances through
 * that constructor. Any field added, removed or reordered has to be changed in both places.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MyJourneyData(
    var iKlbId : Int? = 0,
    var lessonCode: String = "",
    var status: String = "",
    var lessonId: Int = 0,
    var progress: Float = 0.0f,
    @SerializedName("page_index") var pageIndex: Int = 0,
    var pos: Int = 0,
    var selectedImage: Int = 0,
    var deselectedImage: Int = 0,
    var xpPoint: Int = 0,
    var name: String = "",
    var topImage : Int = 0,
    var description: String = "",
    var descriptionNotStarted : String? = "",
    var descriptionNotCompleted : String? = "",
    var descriptionCompleted : String? = "",
    var lessonStep1 : String? = "",
    var lessonStep2: String? = "",
    var animationPath: String = "",
    var nextActivityXP : Int = 0,
    var hasPendingFeedbackRequest : Boolean? = false,
    var nextActivityLevel: Int = 0,
    var iUserId: Int? = 0,
    @SerializedName("lesson") var lessonDetailData: LessonDetailData? = null
) : Parcelable {
    /**
     * JvmName gives these getters their own JVM names, so they do not clash with the getters
     * Kotlin generates for the properties of the same names.
     */
    @JvmName("getLessonCodeValue") fun getLessonCode() = lessonCode
    @JvmName("getNextActivityLevelValue") fun getNextActivityLevel() = nextActivityLevel
    @JvmName("getSelectedImageValue") fun getSelectedImage() = selectedImage
    @JvmName("getNameValue") fun getName() = name

    /**
     * Each nullable Int, the Boolean and the nested lesson first read a presence flag and read the
     * value only when that flag is non-zero. For example, iKlbId = 5 arrives as 1 then 5, while
     * null arrives as a lone 0. The !! reads are for non-null String fields, which writeToParcel
     * never writes as null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() != 0) (parcel.readInt() != 0) else null,
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) LessonDetailData.createFromParcel(parcel) else null,
    ) {
    }

    // Nullable values are written behind a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iKlbId?.let { 1 } ?: 0)
        iKlbId?.let {
            parcel.writeInt(it)
        }
        parcel.writeString(lessonCode)
        parcel.writeString(status)
        parcel.writeInt(lessonId)
        parcel.writeFloat(progress)
        parcel.writeInt(pageIndex)
        parcel.writeInt(pos)
        parcel.writeInt(selectedImage)
        parcel.writeInt(deselectedImage)
        parcel.writeInt(xpPoint)
        parcel.writeString(name)
        parcel.writeInt(topImage)
        parcel.writeString(description)
        parcel.writeString(descriptionNotStarted)
        parcel.writeString(descriptionNotCompleted)
        parcel.writeString(descriptionCompleted)
        parcel.writeString(lessonStep1)
        parcel.writeString(lessonStep2)
        parcel.writeString(animationPath)
        parcel.writeInt(nextActivityXP)
        // The Boolean takes two ints: true is written as 1,1, false as 1,0 and null as 0.
        parcel.writeInt(hasPendingFeedbackRequest?.let { 1 } ?: 0)
        hasPendingFeedbackRequest?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
        parcel.writeInt(nextActivityLevel)
        parcel.writeInt(iUserId?.let { 1 } ?: 0)
        iUserId?.let {
            parcel.writeInt(it)
        }
        parcel.writeInt(lessonDetailData?.let { 1 } ?: 0)
        // The nested object writes its own fields right after its flag, and the constructor reads
        // them back with LessonDetailData.createFromParcel.
        lessonDetailData?.writeToParcel(parcel, 0)
    }

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this static CREATOR to turn a Parcel back into an object and to allocate
     * typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<MyJourneyData> {
            override fun createFromParcel(parcel: Parcel): MyJourneyData {
                return MyJourneyData(parcel)
            }

            override fun newArray(size: Int): Array<MyJourneyData?> {
                return arrayOfNulls(size)
            }
        }
}
