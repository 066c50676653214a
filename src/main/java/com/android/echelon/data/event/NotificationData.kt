/*
 * Notification payload made Parcelable by hand: the secondary constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor. Adding, removing or reordering a field means changing both methods together, or
 * later strings end up in the wrong properties.
 */
package com.android.echelon.data.event

import android.os.Parcel
import android.os.Parcelable

class NotificationData(
    val senderName: String,
    val iSenderid: String,
    val notification_title: String,
    val iReceiverId: String,
    var type: String,
    val senderImage: String,
    val notification_msg: String,
    val iRequestId: String,
    var iKlbId: String,
    var iLevelId: String = "0",
    val activeType: String = "K",
    val userImages: ArrayList<String> = ArrayList<String>(),
    val userPrefix: String = "",
    var requestType: String = "",
    var endoserment_description: String = "",
    var iIdentityId :String = "",
    var vIdentityName: String = "",
    var last_name: String = "",
    var iFeedbacklevelId: String = "",
    var sender_role: String = "",
    var receiver_role: String = "",
) : android.os.Parcelable {
    /**
     * Each readString is force-unwrapped, so a null in any slot makes reading throw; because every
     * String property is non-null, writeToParcel never writes such a null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        // element count followed by that many strings
        parcel.readInt().let { count ->
            ArrayList<String>(count).apply { repeat(count) { add(parcel.readString()!!) } }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(senderName)
    parcel.writeString(iSenderid)
    parcel.writeString(notification_title)
    parcel.writeString(iReceiverId)
    parcel.writeString(type)
    parcel.writeString(senderImage)
    parcel.writeString(notification_msg)
    parcel.writeString(iRequestId)
    parcel.writeString(iKlbId)
    parcel.writeString(iLevelId)
    parcel.writeString(activeType)
    // The list goes out as its size and then each element, so two images become writeInt(2)
    // followed by two writeString calls, which the count-driven read in the constructor mirrors.
    with(parcel) {
        writeInt(userImages.size)
        userImages.forEach { elem -> writeString(elem) }
    }
    parcel.writeString(userPrefix)
    parcel.writeString(requestType)
    parcel.writeString(endoserment_description)
    parcel.writeString(iIdentityId)
    parcel.writeString(vIdentityName)
    parcel.writeString(last_name)
    parcel.writeString(iFeedbacklevelId)
    parcel.writeString(sender_role)
    parcel.writeString(receiver_role)
}

/**
 * Returns 0 because no field holds a file descriptor.
 */
override fun describeContents(): Int {
    return 0
}

/**
 * The companion object is named CREATOR because the Parcelable contract looks up the factory under
 * that name.
 */
companion object CREATOR : Parcelable.Creator<NotificationData> {
    override fun createFromParcel(parcel: Parcel): NotificationData {
        return NotificationData(parcel)
    }

    override fun newArray(size: Int): Array<NotificationData?> {
        return arrayOfNulls(size)
    }
}
}
