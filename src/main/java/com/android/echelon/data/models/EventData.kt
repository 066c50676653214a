/*
 * Carries one event record that Gson fills from snake_case JSON keys, and lets it travel through
 * an Android Parcel. writeToParcel and the Parcel constructor must keep the same field order: four
 * strings, six optional ints, the optional payload, then three more strings. Each optional int and
 * the payload are preceded by a presence flag of 1 or 0, so null values survive the round trip.
 * Parcel rebuilds instances through the CREATOR companion.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EventData(
    @SerializedName("description")
    val description: String? = "",
    @SerializedName("event_id")
    val eventId: String? = "",
    @SerializedName("event_time")
    val eventTime: String? = "",
    @SerializedName("event_type")
    val eventType: String? = "",
    @SerializedName("klb_id")
    val klbId: Int? = 0,
    @SerializedName("lesson_id")
    val lessonId: Int? = 0,
    @SerializedName("level_id")
    val levelId: Int? = 0,
    @SerializedName("user_id")
    val userId: Int? = 0,
    @SerializedName("xp_received")
    val xpReceived: Int? = 0,
    @SerializedName("batch")
    val batch: Int? = 0,
    @SerializedName("payload")
    val payload: Payload? = null,
    @SerializedName("responderPrefix")
    val responderPrefix: String? = "",
    @SerializedName("responderName")
    val responderName: String? = "",
    @SerializedName("responderImage")
    val responderImage: String? = ""
) : Parcelable {
    /**
     * Reads values back in the order writeToParcel wrote them, and reordering either side shifts
     * every later value. Each flag int is read before its value, so a stored 0 flag uses up one
     * int and gives null rather than the default 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else null,
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else null,
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else null,
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else null,
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else null,
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else null,
        if (parcel.readInt() != 0) {
            // Payload must read exactly what its own writeToParcel wrote, or the three trailing
            // strings are misread.
            Payload.CREATOR.createFromParcel(parcel)
        } else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * For example, klbId = 5 writes the ints 1 and 5, while a null klbId writes a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(eventId)
        parcel.writeString(eventTime)
        parcel.writeString(eventType)
        if (klbId != null) {
            parcel.writeInt(1)
            parcel.writeInt(klbId)
        } else {
            parcel.writeInt(0)
        }

        if (lessonId != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonId)
        } else {
            parcel.writeInt(0)
        }

        if (levelId != null) {
            parcel.writeInt(1)
            parcel.writeInt(levelId)
        } else {
            parcel.writeInt(0)
        }

        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeInt(userId)
        } else {
            parcel.writeInt(0)
        }

        if (xpReceived != null) {
            parcel.writeInt(1)
            parcel.writeInt(xpReceived)
        } else {
            parcel.writeInt(0)
        }

        if (batch != null) {
            parcel.writeInt(1)
            parcel.writeInt(batch)
        } else {
            parcel.writeInt(0)
        }

        if (payload != null) {
            parcel.writeInt(1)
            // Passes 0 as flags rather than forwarding the flags argument.
            payload.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(responderPrefix)
        parcel.writeString(responderName)
        parcel.writeString(responderImage)
    }

    /**
     * Zero means there are no file descriptors among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this companion to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<EventData> {
        override fun createFromParcel(parcel: Parcel): EventData {
            return EventData(parcel)
        }

        override fun newArray(size: Int): Array<EventData?> {
            return arrayOfNulls(size)
        }
    }
}
