/*
 * Holds one strength record that Gson fills from JSON, with both a prefixed field set and a
 * snake_case set of counts and endorsements, and moves it between Android parcels by hand.
 * writeToParcel and the CREATOR's createFromParcel must stay in lockstep. Each value is written
 * and read in the same order and width, so changing a field in one method but not the other shifts
 * every later read. Nested endorsements use StrengthEndorsement's generated parcel code.
 */
package com.android.echelon.data.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StrengthData(
    @SerializedName("dAddedDate")
    var dAddedDate: String? = "",
    @SerializedName("eStatus")
    var eStatus: String? = "",
    @SerializedName("iStrengthId")
    var iStrengthId: Int? = 0,
    @SerializedName("vStrengthName")
    var vStrengthName: String? = "",
    var isSelected: Boolean? = false,
    var text_color : String  = "",
    var bg_color : String  = "",
    @SerializedName("iUserId")
    var iUserId: String  = "",
    @SerializedName("count")
    var count: Int  = 0,
    @SerializedName("total_count")
    var totalCount: Int  = 0,
    @SerializedName("unacknowledged_count")
    var unacknowledgedCount: Int  = 0,
    @SerializedName("strength_id")
    var strengthId: Int  = 0,
    @SerializedName("strength_name")
    var strengthName: String  = "",
    @SerializedName("endorsements")
    var listEndorsement: ArrayList<StrengthEndorsement> = ArrayList(),

) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Fields go out in constructor order, and nested endorsements always get flags 0 rather than
     * the caller's flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dAddedDate)
        parcel.writeString(eStatus)
        // Nullable values are prefixed with a presence flag
        val strengthIdValue = iStrengthId
        // For example, iStrengthId = 7 writes the ints 1 then 7, while null writes a single 0.
        if (strengthIdValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(strengthIdValue)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(vStrengthName)
        // isSelected takes two ints when set (true gives 1, 1 and false gives 1, 0) and one int
        // when null.
        val selectedValue = isSelected
        if (selectedValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (selectedValue) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(text_color)
        parcel.writeString(bg_color)
        parcel.writeString(iUserId)
        parcel.writeInt(count)
        parcel.writeInt(totalCount)
        parcel.writeInt(unacknowledgedCount)
        parcel.writeInt(strengthId)
        parcel.writeString(strengthName)
        // The size goes first so the reader knows how many endorsement blocks follow; a list of
        // two writes 2 and then two blocks.
        parcel.writeInt(listEndorsement.size)
        listEndorsement.forEach { item ->  item.writeToParcel(parcel, 0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StrengthData> = object : Parcelable.Creator<StrengthData> {
            override fun createFromParcel(source: Parcel): StrengthData {
                val addedDate = source.readString()
                val status = source.readString()
                // A zero flag means null, and no further int is consumed, which mirrors the
                // writer.
                val strengthIdValue = if (source.readInt() != 0) source.readInt() else null
                val strengthNameValue = source.readString()
                val selected = if (source.readInt() != 0) source.readInt() != 0 else null
                val textColor = source.readString()
                val bgColor = source.readString()
                val userId = source.readString()
                val countValue = source.readInt()
                val totalCountValue = source.readInt()
                val unacknowledgedCountValue = source.readInt()
                val strengthIdInt = source.readInt()
                val strengthNameString = source.readString()
                var endorsementCount = source.readInt()
                val items = ArrayList<StrengthEndorsement>(endorsementCount)
                // Reads exactly as many endorsements as the writer counted, each through the
                // creator that @Parcelize generates.
                while (endorsementCount != 0){
                    items.add( parcelableCreator<StrengthEndorsement>().createFromParcel(source))
                    endorsementCount--
                }

                // These strings were written non-null, so readString returns them non-null when
                // the parcel came from writeToParcel above.
                return StrengthData(
                    addedDate, status, strengthIdValue, strengthNameValue, selected, textColor!!, bgColor!!, userId!!,
                    countValue, totalCountValue, unacknowledgedCountValue, strengthIdInt, strengthNameString!!, items
                )
            }

            // Android uses this typed array when it unparcels arrays of this class, and every slot
            // starts null.
            override fun newArray(size: Int): Array<StrengthData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
