/*
 * Holds one feedback history record that Gson fills from JSON through the SerializedName keys and
 * that Android can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor have to handle the fields in exactly the same order, because a Parcel is read back
 * position by position. Each nullable number goes out as an int flag (1 present, 0 absent)
 * followed by its value. Strings are written directly, and the nested user list goes out as a
 * count followed by its items. The CREATOR companion rebuilds instances through the Parcel
 * constructor, and getUserName picks a display name from the record.
 */
package com.android.echelon.data.models.dcalllevelmodel

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeedbackHistoryData(
    @SerializedName("dAddedDate")
    var dAddedDate: String? = "",
    @SerializedName("date_formate")
    var dateFormate: String? = "",
    @SerializedName("sender_time")
    var sender_time: String? = "",
    @SerializedName("eStatus")
    var eStatus: String? = "",
    @SerializedName("iFeedbacklevelId")
    var iFeedbacklevelId: Int? = 0,
    @SerializedName("iKlbId")
    var iKlbId: Int? = 0,
    @SerializedName("iLevelId")
    var iLevelId: Int? = 0,
    @SerializedName("lessonCode")
    var lessonCode: String? = "",
    @SerializedName("total_hr")
    var totalHr: Float? = 0.0f,
    @SerializedName("iReceiverId")
    var iReceiverId: Int? = 0,
    @SerializedName("iSenderId")
    var iSenderId: Int? = 0,
    @SerializedName("isPositive")
    var isPositive: String? = "",
    @SerializedName("Rating")
    var rating: String? = "",
    @SerializedName("receiverAns")
    var receiverAns: String? = "",
    @SerializedName("senderQuestion")
    var senderQuestion: String? = "",
    @SerializedName("senderQuestion2")
    var senderQuestion2: String? = "",
    @SerializedName("senderQuestion3")
    var senderQuestion3: String? = "",
    @SerializedName("vFullName")
    var vFullName: String? = "",
    @SerializedName("first_name")
    var first_name: String? = "",
    @SerializedName("last_name")
    var last_name: String? = "",
    @SerializedName("vImage")
    var vImage: String? = "",
    @SerializedName("vKlbname")
    var vKlbname: String? = "",
    @SerializedName("vLevelname")
    var vLevelname: String? = "",
    @SerializedName("plusFeedback")
    var plusFeedback: Int? = 0,
    @SerializedName("tDescription")
    var tDescription: String = "",
    @SerializedName("vKlbDescription")
    var vKlbDescription: String = "",
    @SerializedName("user_prefix")
    var user_prefix: String = "",
    @SerializedName("expiryTime")
    var expiryTime: Long? = 0,
    @SerializedName("active_type")
    var active_type: String = "K",
    @SerializedName("receiver_fname")
    var receiver_fname: String = "",
    @SerializedName("iBadgeId")
    var iBadgeId: Int = 0,
    @SerializedName("iXpPoints")
    var iXpPoints: Int = 0,

    @SerializedName("user")
    var listFeedbackUser: ArrayList<FeedbackUserData> = arrayListOf(),

) : Parcelable {
    // The arguments to the primary constructor are evaluated before this body runs, so the four
    // readString calls here take the first four strings that writeToParcel wrote. The other
    // arguments are placeholders that the body overwrites. A new field needs a placeholder here
    // and a read in the body at the position that matches writeToParcel.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),

        null,
        null,
        null,
        "",
        null,
        null,
        null,
        "",
        "",
        "",
        "",
        "",
        "",
        "",//Full Name
        "",
        "",
        "",
        "",
        "",
        null,
        "",
        "",
        "",

        null,
        "",
        "",

        0,
        0,

        arrayListOf(),
    ) {
        // The flag is read first, and the value is read only when the flag is nonzero. For
        // example, the written pair 1, 42 gives 42, and a lone 0 gives null with nothing more
        // consumed. Reading the value without checking the flag would shift every later field.
        iFeedbacklevelId = if (parcel.readInt() != 0) parcel.readInt() else null
        iKlbId = if (parcel.readInt() != 0) parcel.readInt() else null
        iLevelId = if (parcel.readInt() != 0) parcel.readInt() else null
        lessonCode = parcel.readString()
        // totalHr uses readFloat after its flag to match the writeFloat in writeToParcel.
        totalHr = if (parcel.readInt() != 0) parcel.readFloat() else null
        iReceiverId = if (parcel.readInt() != 0) parcel.readInt() else null
        iSenderId = if (parcel.readInt() != 0) parcel.readInt() else null
        isPositive = parcel.readString()
        rating = parcel.readString()
        receiverAns = parcel.readString()
        senderQuestion = parcel.readString()
        senderQuestion2 = parcel.readString()
        senderQuestion3 = parcel.readString()
        vFullName = parcel.readString()
        first_name = parcel.readString()
        last_name = parcel.readString()
        vImage = parcel.readString()
        vKlbname = parcel.readString()
        vLevelname = parcel.readString()
        plusFeedback = if (parcel.readInt() != 0) parcel.readInt() else null
        // Gson can leave the non-null String properties null when the JSON holds an explicit null,
        // so a null read falls back to an empty string.
        tDescription = parcel.readString() ?: ""
        vKlbDescription = parcel.readString() ?: ""
        user_prefix = parcel.readString() ?: ""
        // expiryTime is stored with writeLong, so it is read back with readLong after its flag;
        // reading an int here would misalign the fields that follow.
        expiryTime = if (parcel.readInt() != 0) parcel.readLong() else null
        active_type = parcel.readString() ?: ""
        receiver_fname = parcel.readString() ?: ""
        // iBadgeId and iXpPoints are non-null, so they are written and read as bare ints with no
        // presence flag.
        iBadgeId = parcel.readInt()
        iXpPoints = parcel.readInt()

        // Item count followed by the items, without per-item null markers
        val size = parcel.readInt()
        // The list is allocated with the written count as its capacity, and a count of 0 leaves it
        // empty.
        listFeedbackUser = ArrayList(size)
        for (i in 0 until size) {
            // parcelableCreator resolves the Parcelable.Creator of FeedbackUserData. Each item
            // reads its own fields straight from the shared parcel, so the items must be written
            // by FeedbackUserData.writeToParcel in the same order.
            listFeedbackUser.add(parcelableCreator<FeedbackUserData>().createFromParcel(parcel))
        }

    }


    // Returns first_name when it is neither null nor empty, and vFullName otherwise. For example,
    // first_name "" with vFullName "A B" gives "A B". Because Kotlin's toString on a null
    // reference yields the text "null", a null vFullName produces that text.
    fun getUserName(): String {
        if (first_name.isNullOrEmpty()) {
            return vFullName.toString()
        } else {
            return first_name.toString()
        }
    }
    // The JvmName annotation names this getter userName on the JVM, which avoids a signature clash
    // with the explicit getUserName function above.
    val userName: String @JvmName("userName") get() = getUserName()


    // The write order here defines the layout that the Parcel constructor reads, so any change
    // must be mirrored there.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dAddedDate)
        parcel.writeString(dateFormate)
        parcel.writeString(sender_time)
        parcel.writeString(eStatus)
        // A present value is written as 1 followed by the value, and a null is written as a single
        // 0.
        iFeedbacklevelId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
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
        parcel.writeString(lessonCode)
        totalHr?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run {
            parcel.writeInt(0)
        }
        iReceiverId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        iSenderId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(isPositive)
        parcel.writeString(rating)
        parcel.writeString(receiverAns)
        parcel.writeString(senderQuestion)
        parcel.writeString(senderQuestion2)
        parcel.writeString(senderQuestion3)
        parcel.writeString(vFullName)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(vImage)
        parcel.writeString(vKlbname)
        parcel.writeString(vLevelname)
        plusFeedback?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(tDescription)
        parcel.writeString(vKlbDescription)
        parcel.writeString(user_prefix)
        expiryTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(active_type)
        parcel.writeString(receiver_fname)
        parcel.writeInt(iBadgeId)
        parcel.writeInt(iXpPoints)
        // The count comes first so the reader knows how many items to rebuild, and each item then
        // writes itself inline.
        parcel.writeInt(listFeedbackUser.size)
        for (data in listFeedbackUser) {
            data.writeToParcel(parcel, 0)
        }
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android's Parcel
    // looks up to unmarshal this type.
    companion object CREATOR : Parcelable.Creator<FeedbackHistoryData> {
        override fun createFromParcel(parcel: Parcel): FeedbackHistoryData {
            return FeedbackHistoryData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<FeedbackHistoryData?> {
            return arrayOfNulls(size)
        }
    }

}
