/*
 * Holds one leadership entry that Gson fills from JSON through the @SerializedName keys, and lets
 * it travel between Android components as a Parcelable. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Each nullable number is preceded by an int presence
 * flag, and the nested level list is written as a count followed by each element. CREATOR is what
 * Android calls to rebuild instances from a Parcel.
 */
package com.android.echelon.data.models.dcalllevelmodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and JSON keys that
 * are absent keep these defaults.
 */
data class LeaderShipData(
    @SerializedName("benefit") var benefit: String? = "",
    @SerializedName("dAddedDate") var dAddedDate: String? = "",
    @SerializedName("eStatus") var eStatus: String? = "",
    @SerializedName("iKlbId") var iKlbId: Int = 0,
    @SerializedName("iLevelId") var iLevelId: Int = 0,
    @SerializedName("vKlbDescription") var vKlbDescription: String? = "",
    @SerializedName("vKlbname") var vKlbname: String? = "",
    @SerializedName("vLevelname") var vLevelname: String? = "",
    @SerializedName("levelcount") var levelcount: Int? = 0,
    @SerializedName("total_hr") var totalHr: Float? = 0.toFloat(),
    @SerializedName("tDescription") var tDescription: String? = "",
    @SerializedName("expiryTime") var expiryTime: Long? = 0,
    @SerializedName("dAddedDate_time") var dAddedDate_time: Long? = 0,
    @SerializedName("plusFeedback") var plusFeedback: Int? = 0,
    @SerializedName("iActivateId") var iActivateId: Int? = 0,
    @SerializedName("active_type") var active_type: String = "K",
    @SerializedName("iBadgeId") var iBadgeId: Int = 0,
    @SerializedName("level") var klbsAllLevelData: ArrayList<KlbsAllLevelData> = arrayListOf()
) : Parcelable {

    /**
     * The read order mirrors writeToParcel; a single mismatch would shift every later read. A
     * presence flag of 0 gives null here, not the declared default of 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!,
        parcel.readInt(),
        arrayListOf<KlbsAllLevelData>().apply {
            // The count comes from klbsAllLevelData.size written before the elements, so a count
            // of zero leaves an empty list.
            repeat(parcel.readInt()) {
                // Each element consumes its own bytes from the shared parcel in sequence, so
                // elements must be read in the order they were written.
                add(KlbsAllLevelData.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(benefit)
        parcel.writeString(dAddedDate)
        parcel.writeString(eStatus)
        parcel.writeInt(iKlbId)
        parcel.writeInt(iLevelId)
        parcel.writeString(vKlbDescription)
        parcel.writeString(vKlbname)
        parcel.writeString(vLevelname)
        // Nullable values are written as a presence flag followed by the value
        val levelcount = this.levelcount
        // For example, a levelcount of 5 writes 1 and then 5, while null writes only 0, so the
        // reader skips the value read.
        if (levelcount != null) {
            parcel.writeInt(1)
            parcel.writeInt(levelcount)
        } else {
            parcel.writeInt(0)
        }
        val totalHr = this.totalHr
        if (totalHr != null) {
            parcel.writeInt(1)
            parcel.writeFloat(totalHr)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(tDescription)
        val expiryTime = this.expiryTime
        if (expiryTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(expiryTime)
        } else {
            parcel.writeInt(0)
        }
        val dAddedDate_time = this.dAddedDate_time
        if (dAddedDate_time != null) {
            parcel.writeInt(1)
            parcel.writeLong(dAddedDate_time)
        } else {
            parcel.writeInt(0)
        }
        val plusFeedback = this.plusFeedback
        if (plusFeedback != null) {
            parcel.writeInt(1)
            parcel.writeInt(plusFeedback)
        } else {
            parcel.writeInt(0)
        }
        val iActivateId = this.iActivateId
        if (iActivateId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iActivateId)
        } else {
            parcel.writeInt(0)
        }
        // This is written with no presence flag because the field is non-null, and the constructor
        // reads it back with !!.
        parcel.writeString(active_type)
        parcel.writeInt(iBadgeId)
        parcel.writeInt(klbsAllLevelData.size)
        // Each nested object writes itself into the same parcel right after the count.
        klbsAllLevelData.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives it the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<LeaderShipData> {
        override fun createFromParcel(parcel: Parcel): LeaderShipData {
            return LeaderShipData(parcel)
        }

        override fun newArray(size: Int): Array<LeaderShipData?> {
            return arrayOfNulls(size)
        }
    }
}
