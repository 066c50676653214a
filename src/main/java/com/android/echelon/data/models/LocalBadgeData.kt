/*
 * Holds display data for one badge or level and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the nineteen properties into a Parcel in declaration order.
 * CREATOR.createFromParcel rebuilds an instance by reading them back in that same order through
 * the primary constructor. The secondary constructor fills only the level fields and leaves the
 * rest at their defaults.
 */
package com.android.echelon.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Every String property is non-null with an empty default, which the readString()!! calls in
 * createFromParcel rely on. typeOfBadge and colorId are the only properties that can be
 * reassigned.
 */
data class LocalBadgeData(
        var typeOfBadge: String = "",
        val klbId: Int = 0,
        val levelName: String = "",
        val image: Int = 0,
        val badgeName: String = "",
        val badgeBg: Int = 0,
        val lockedImage: Int = 0,
        val badgeDescription: String = "",
        val challengeDescription: String = "",
        val challengeName: String = "",
        val shortDesc: String = "",
        val startDesc: String = "",
        val socialDesc: String = "",
        val homeDesc: String = "",
        val iDesc: String = "",
        val starType: Int = 0,
        val code: String = "",
        val pos: Int = 0,
        var colorId: Int = 0
) : Parcelable {

        /**
         * The names getBadgeList builds each level with: points is the XP range text and order
         * the level's position.
         */
        constructor(
                name: String, iconRes: Int, iconOutlineRes: Int, points: String, code: String,
                order: Int, iconTextColor: Int
        ) : this(
                levelName = name, image = iconRes, lockedImage = iconOutlineRes,
                badgeDescription = points, code = code, pos = order, colorId = iconTextColor
        )

        /**
         * Properties are written by position, with no keys, so this order is the format. Moving
         * writeInt(pos) ahead of writeString(code), for example, would make createFromParcel read
         * pos's int where it expects code's string. A new constructor property must be written
         * here and read at the same position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(typeOfBadge)
                parcel.writeInt(klbId)
                parcel.writeString(levelName)
                parcel.writeInt(image)
                parcel.writeString(badgeName)
                parcel.writeInt(badgeBg)
                parcel.writeInt(lockedImage)
                parcel.writeString(badgeDescription)
                parcel.writeString(challengeDescription)
                parcel.writeString(challengeName)
                parcel.writeString(shortDesc)
                parcel.writeString(startDesc)
                parcel.writeString(socialDesc)
                parcel.writeString(homeDesc)
                parcel.writeString(iDesc)
                parcel.writeInt(starType)
                parcel.writeString(code)
                parcel.writeInt(pos)
                parcel.writeInt(colorId)
        }

        /**
         * Returns 0 because no property is a file descriptor.
         */
        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<LocalBadgeData> {
                /**
                 * Reads are passed by position to the primary constructor, so each one must match
                 * both the write order and the parameter order. A readString()!! throws if that
                 * slot holds a null string.
                 */
                override fun createFromParcel(parcel: Parcel): LocalBadgeData {
                        return LocalBadgeData(
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readInt()
                        )
                }

                /**
                 * Returns an array of nulls for the Parcelable framework to fill.
                 */
                override fun newArray(size: Int): Array<LocalBadgeData?> {
                        return arrayOfNulls(size)
                }
        }
}
