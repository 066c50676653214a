/*
 * Holds one user's record as Gson reads it from the server's JSON. Each @SerializedName maps a
 * JSON key to a property, so a property name can differ from its key, as supervisorData does from
 * "supervisorName". The computed getters at the end give callers fallback values when the server
 * sends a null or empty field. Callers that read these getters don't need their own null checks.
 */
package com.android.echelon.data.models.signupmodel

import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.data.models.identitymodel.IdentityData
import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever JSON type the server sends, such as a string, number, object
 * or array, so callers must check the type before casting. Properties with no default must be
 * supplied whenever the class is built in Kotlin code.
 */
data class SignUpData(
    @SerializedName("clusterNotificationStatus")
    var clusterNotificationStatus: String = "",
    @SerializedName("dAddedDate")
    var dAddedDate: String = "",
    @SerializedName("dPasswordTokenDate")
    var dPasswordTokenDate: Any,
    @SerializedName("dUpdatedDate")
    var dUpdatedDate: String = "",
    @SerializedName("supervisorName")
    var supervisorData: SupervisorData?,
    @SerializedName("eLoginType")
    var eLoginType: String = "",
    @SerializedName("app_mode")
    var appMode: String = "",
    @SerializedName("eStatus")
    var eStatus: String = "",
    @SerializedName("isProfileCompleted")
    var isProfileCompleted: Int = 0,
    @SerializedName("feedbackReadyStatus")
    var feedbackReadyStatus: String = "",
    @SerializedName("feedbackRequestStatus")
    var feedbackRequestStatus: String = "",
    @SerializedName("first_name")
    var firstName: String = "",
    @SerializedName("iUserId")
    var iUserId: Int = 0,
    @SerializedName("isVerify")
    var isVerify: String = "",
    @SerializedName("last_name")
    var lastName: String = "",
    @SerializedName("masteryBadgesAwardStatus")
    var masteryBadgesAwardStatus: String,
    @SerializedName("user_prefix")
    var userPrefix: String = "",
    @SerializedName("vEmail")
    var vEmail: String = "",
    @SerializedName("vFullName")
    var vFullName: String = "",
    @SerializedName("vImage")
    var vImage: Any = "",
    @SerializedName("image")
    var image: String = "",
    @SerializedName("vMobile")
    var vMobile: Any = "",
    @SerializedName("vPassword")
    var vPassword: String = "",
    @SerializedName("vPasswordToken")
    var vPasswordToken: String = "",
    @SerializedName("vRole")
    var vRole: String = "",
    @SerializedName("vSocialId")
    var vSocialId: Any = "",
    @SerializedName("isFriend")
    var isFriend:Any = "",
    @SerializedName("iSenderId")
    val iSenderId: String? = "",
    @SerializedName("sender_role")
    val sender_role: String? = "",
    @SerializedName("receiver_role")
    val receiver_role: String? = "",

    @SerializedName("company_name")
    var companyName: String? = "",
    @SerializedName("reg_company_name")
    var regCompanyName: String? = "",
    @SerializedName("departmentName")
    var departmentName: String = "",
    @SerializedName("iOrganizationId")
    var iOrganizationId: String = "",
    @SerializedName("Level")
    var level: ArrayList<KlbsAllLevelData>? = ArrayList(),
    @SerializedName("impact_history")
    var listFeedback: List<FeedbackHistoryData> = ArrayList(),
    @SerializedName("coreValue")
    val coreValue: ArrayList<IdentityData> = ArrayList(),
    @SerializedName("strengthValue")
    val strengthValue: ArrayList<StrengthData>? = ArrayList(),
    @SerializedName("strengthsByOthers")
    val strengthByOther: ArrayList<StrengthData>? = ArrayList(),
    @SerializedName("customer_id")
    val customer_id: String,
    @SerializedName("isDownloadSocialMedia")
    val isDownloadSocialMedia: String,
    @SerializedName("qrimage")
    val qrimage: String,
    @SerializedName("referalCode")
    val referalCode: String,
    @SerializedName("flunciesCount")
    val flunciesCount: Int,
    @SerializedName("clusterMemberCount")
    val clusterMemberCount: Int,
    @SerializedName("masteryBadgesCount")
    val masteryBadgesCount: Int,
    @SerializedName("isCompleteDc")
    val isCompleteDc: String,
    @SerializedName("isCommitted")
    val isCommitted: String,
    @SerializedName("how_can_echelon_help")
    val how_can_echelon_help: String,
    @SerializedName("role_type")
    val role_type: String,
    @SerializedName("role_code")
    val role_code: String,
    @SerializedName("leadership_level")
    val leadership_level: String,

    @SerializedName("xp_points")
    val xp_points: String,
    @SerializedName("user_rank")
    val user_rank: Int? = 0,
    @SerializedName("jwt_token")
    var jwtToken: String? = "",
    @SerializedName("hr_role")
    val hrRole: String? = "",
    @SerializedName("activationStatus")
    val activationStatus : String? = ""

    ){

    // Returns strengthValue when it is present. Otherwise it returns a new empty list on each
    // call, so items added to that list are not kept when strengthValue is null.
    val strengthList: ArrayList<StrengthData> get() {
        return strengthValue ?: ArrayList()
    }
    // Prefers companyName when it has text and falls back to regCompanyName otherwise. For
    // example, companyName "" with regCompanyName "Acme" gives "Acme".
    val companyNameValue: String get() {
        if (!companyName.isNullOrEmpty()){
            return companyName.toString()
        }
        return regCompanyName.toString()
    }
    // Without a role code from the server, the role is derived from vRole
    val roleCode: String get() {
        // Uses a null check even though role_code is typed non-null. Gson can leave a missing key
        // null, because it builds this class without running its constructor defaults.
        if(role_code.isNullOrEmpty()){
            // For example, an empty role_code with vRole "W" gives "other". An empty role_code
            // with any other vRole, including an empty one, gives "student".
            if(vRole == "W"){
                return "other"
            }
            return "student"
        }
        // When role_code has text, it is returned unchanged and vRole is not read.
        return role_code
    }
    val howEchelonCanHelp: String get() {
        // Treats a missing or empty answer the same way and falls back to "effective_role".
        // Callers therefore always get a non-empty value.
        if(how_can_echelon_help.isNullOrEmpty()){
            return "effective_role"
        }
        // Any non-empty answer from the server is passed through as is, with no check against
        // known values.
        return how_can_echelon_help
    }
}
