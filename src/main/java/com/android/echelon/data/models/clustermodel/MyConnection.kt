/*
 * Holds one connection record (a user's profile, feedback, request and role flags, plus strength
 * and identity lists) as a Gson-mapped data class, and copies it through an Android Parcel by
 * hand. writeToParcel writes every field in a fixed order, and CREATOR.createFromParcel reads them
 * back in exactly that order, so the two methods together define one binary layout. Adding,
 * removing or reordering a field in one method without the other shifts every later read. Nullable
 * Int and Boolean values carry a presence flag, and each list is written as a count followed by
 * its elements.
 */
package com.android.echelon.data.models.clustermodel

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.identitymodel.IdentityData
import com.google.gson.annotations.SerializedName

data class MyConnection(
    val clusterNotificationStatus: String? = "",
    val customer_id: String? = "",
    val dAddedDate: String? = "",
    val dPasswordTokenDate: String? = "",
    val dUpdatedDate: String? = "",
    val eLoginType: String? = "",
    val eStatus: String? = "",
    val feedbackReadyStatus: String? = "",
    val feedbackRequestStatus: String? = "",
    val first_name: String? = "",
    val iLeaderId: Int? = 0,
    val iUserId: Int? = 0,
    val isDownloadSocialMedia: String? = "",
    val isVerify: String? = "",
    val last_name: String? = "",
    val masteryBadgesAwardStatus: String? = "",
    val qrimage: String? = "",
    val referalCode: String? = "",
    val user_prefix: String? = "",
    val vEmail: String? = "",
    val vFullName: String? = "",
    val vImage: String? = "",
    val vMobile: String? = "",
    val vPassword: String? = "",
    val vPasswordToken: String? = "",
    val vRole: String? = "",
    val isFeedback:String? = "",
    val feedbackAnswer:String? = "",
    val vSocialId :String? = "",
    val isFriend:String? = "",
    val iRequestId:String? = "",
    val isHelpRequest:String? = "",
    val isHelpRequestpb3:String? = "",
    val isPb1Answer:String? = "",
    val isPbRequest :String? = "",
    val isPb1KlbCarried:String? = "",
    val isSurvey:String? = "",
    val iSenderId:String? = "",
    val sender_role:String? = "",
    val receiver_role:String? = "",
    val klb_carried:String? = "",
    val isSupervisor:String? = "",
    @SerializedName("is_new_user") val isNewUser: Boolean? = false,
    @SerializedName("strength") val strengthValue: ArrayList<StrengthData> = arrayListOf(),
    @SerializedName("strengths") var strengths: ArrayList<StrengthData> = arrayListOf(),
    @SerializedName("identity") val identityValue: ArrayList<IdentityData> = arrayListOf()

) : Parcelable {

    // Returns 0 because nothing written here is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The flags argument is not used, and nested items are always written with flags 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so null strings survive the round
        // trip with no extra flag.
        parcel.writeString(clusterNotificationStatus)
        parcel.writeString(customer_id)
        parcel.writeString(dAddedDate)
        parcel.writeString(dPasswordTokenDate)
        parcel.writeString(dUpdatedDate)
        parcel.writeString(eLoginType)
        parcel.writeString(eStatus)
        parcel.writeString(feedbackReadyStatus)
        parcel.writeString(feedbackRequestStatus)
        parcel.writeString(first_name)
        // Nullable values are written as a presence flag followed by the value
        if (iLeaderId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iLeaderId)
        } else {
            parcel.writeInt(0)
        }
        if (iUserId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iUserId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(isDownloadSocialMedia)
        parcel.writeString(isVerify)
        parcel.writeString(last_name)
        parcel.writeString(masteryBadgesAwardStatus)
        parcel.writeString(qrimage)
        parcel.writeString(referalCode)
        parcel.writeString(user_prefix)
        parcel.writeString(vEmail)
        parcel.writeString(vFullName)
        parcel.writeString(vImage)
        parcel.writeString(vMobile)
        parcel.writeString(vPassword)
        parcel.writeString(vPasswordToken)
        parcel.writeString(vRole)
        parcel.writeString(isFeedback)
        parcel.writeString(feedbackAnswer)
        parcel.writeString(vSocialId)
        parcel.writeString(isFriend)
        parcel.writeString(iRequestId)
        parcel.writeString(isHelpRequest)
        parcel.writeString(isHelpRequestpb3)
        parcel.writeString(isPb1Answer)
        parcel.writeString(isPbRequest)
        parcel.writeString(isPb1KlbCarried)
        parcel.writeString(isSurvey)
        parcel.writeString(iSenderId)
        parcel.writeString(sender_role)
        parcel.writeString(receiver_role)
        parcel.writeString(klb_carried)
        parcel.writeString(isSupervisor)
        // Booleans use two ints: true writes 1,1, false writes 1,0 and null writes only 0, so all
        // three states are kept apart.
        if (isNewUser != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isNewUser) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // The count goes first so the reader knows how many elements follow. Each element is
        // written through its own writeToParcel rather than writeParcelable, so no class name is
        // stored and the reader must call the matching creator directly.
        parcel.writeInt(strengthValue.size)
        for (item in strengthValue) {
            item.writeToParcel(parcel, 0)
        }

        // Writing the ArrayList for strengths
        parcel.writeInt(strengths.size)
        for (strength in strengths) {
            strength.writeToParcel(parcel, 0)
        }

        // The identity list uses the same count-then-elements layout and is the last thing
        // written, so it must also be the last thing createFromParcel reads.
        parcel.writeInt(identityValue.size)
        for (item in identityValue) {
            item.writeToParcel(parcel, 0)
        }

    }



    // The companion object is named CREATOR because that is the static field Android looks up to
    // rebuild a Parcelable from a Parcel.
    companion object CREATOR : Parcelable.Creator<MyConnection> {
        override fun createFromParcel(parcel: Parcel): MyConnection {
            val clusterNotificationStatus = parcel.readString()
            val customerId = parcel.readString()
            val dAddedDate = parcel.readString()
            val dPasswordTokenDate = parcel.readString()
            val dUpdatedDate = parcel.readString()
            val eLoginType = parcel.readString()
            val eStatus = parcel.readString()
            val feedbackReadyStatus = parcel.readString()
            val feedbackRequestStatus = parcel.readString()
            val firstName = parcel.readString()
            // Kotlin evaluates the condition before the branch, so the flag is read first and the
            // value is read only when the flag is non-zero; a 0 flag consumes one int and yields
            // null.
            val iLeaderId = if (parcel.readInt() != 0) parcel.readInt() else null
            val iUserId = if (parcel.readInt() != 0) parcel.readInt() else null
            val isDownloadSocialMedia = parcel.readString()
            val isVerify = parcel.readString()
            val lastName = parcel.readString()
            val masteryBadgesAwardStatus = parcel.readString()
            val qrimage = parcel.readString()
            val referalCode = parcel.readString()
            val userPrefix = parcel.readString()
            val vEmail = parcel.readString()
            val vFullName = parcel.readString()
            val vImage = parcel.readString()
            val vMobile = parcel.readString()
            val vPassword = parcel.readString()
            val vPasswordToken = parcel.readString()
            val vRole = parcel.readString()
            val isFeedback = parcel.readString()
            val feedbackAnswer = parcel.readString()
            val vSocialId = parcel.readString()
            val isFriend = parcel.readString()
            val iRequestId = parcel.readString()
            val isHelpRequest = parcel.readString()
            val isHelpRequestpb3 = parcel.readString()
            val isPb1Answer = parcel.readString()
            val isPbRequest = parcel.readString()
            val isPb1KlbCarried = parcel.readString()
            val isSurvey = parcel.readString()
            val iSenderId = parcel.readString()
            val senderRole = parcel.readString()
            val receiverRole = parcel.readString()
            val klbCarried = parcel.readString()
            val isSupervisor = parcel.readString()
            // Mirrors the writer: the ints 1,1 give true, 1,0 give false and a lone 0 gives null.
            val isNewUser = if (parcel.readInt() != 0) parcel.readInt() != 0 else null

            // Reading strengthValue ArrayList
            val strengthValueSize = parcel.readInt()
            // The count read above sets the list's initial capacity and the number of loop passes.
            // A count of 0 gives an empty list, and a negative count makes the ArrayList
            // constructor throw IllegalArgumentException.
            val strengthValue = ArrayList<StrengthData>(strengthValueSize).apply {
                for (i in 0 until strengthValueSize) {
                    // Calls StrengthData's creator directly to match the writer, which stored no
                    // class name before each element.
                    add(StrengthData.CREATOR.createFromParcel(parcel) as StrengthData)
                }
            }

            // Reading strengths ArrayList
            val strengthsSize = parcel.readInt()
            // Reads a separate block of StrengthData in the same layout; it must come after
            // strengthValue, because that is the order the writer used.
            val strengths = ArrayList<StrengthData>(strengthsSize).apply {
                for (i in 0 until strengthsSize) {
                    add(StrengthData.CREATOR.createFromParcel(parcel) as StrengthData)
                }
            }

            // Reading identityValue ArrayList
            val identityValueSize = parcel.readInt()
            val identityValue = ArrayList<IdentityData>(identityValueSize).apply {
                for (i in 0 until identityValueSize) {
                    // parcelableCreator from kotlinx.parcelize obtains IdentityData's generated
                    // CREATOR, which reads what item.writeToParcel wrote for each entry.
                    add(parcelableCreator<IdentityData>().createFromParcel(parcel) as IdentityData)
                }
            }

            // Create the object
            return MyConnection(
                clusterNotificationStatus,
                customerId,
                dAddedDate,
                dPasswordTokenDate,
                dUpdatedDate,
                eLoginType,
                eStatus,
                feedbackReadyStatus,
                feedbackRequestStatus,
                firstName,
                iLeaderId,
                iUserId,
                isDownloadSocialMedia,
                isVerify,
                lastName,
                masteryBadgesAwardStatus,
                qrimage,
                referalCode,
                userPrefix,
                vEmail,
                vFullName,
                vImage,
                vMobile,
                vPassword,
                vPasswordToken,
                vRole,
                isFeedback,
                feedbackAnswer,
                vSocialId,
                isFriend,
                iRequestId,
                isHelpRequest,
                isHelpRequestpb3,
                isPb1Answer,
                isPbRequest,
                isPb1KlbCarried,
                isSurvey,
                iSenderId,
                senderRole,
                receiverRole,
                klbCarried,
                isSupervisor,
                isNewUser,
                strengthValue,
                strengths,
                identityValue
            )
        }

        /**
         * Used when a Parcel reads an array of this type: it returns an array of the requested
         * size with every slot null, which the caller then fills.
         */
        override fun newArray(size: Int): Array<MyConnection?> {
            return arrayOfNulls(size)
        }
    }
}
