/*
 * Declares the Retrofit contract for the app's backend. Each suspend method maps to one relative
 * endpoint path, and Retrofit builds the HTTP request from the annotations. Most methods post
 * form-encoded fields. A few post multipart bodies that carry text parts and an image, and several
 * are parameterless GETs. The paths resolve against the base URL of whichever Retrofit instance
 * creates the implementation. Responses are parsed into the data-model classes by that instance's
 * converter. Most calls carry a vAuthKey field alongside their own parameters.
 */
package com.android.echelon.domain.network

import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.CompleteLessonRS
import com.android.echelon.data.models.EventAcknowledgeRS
import com.android.echelon.data.models.GetInvitationRS
import com.android.echelon.data.models.GetJourneyRS
import com.android.echelon.data.models.GetKlbReadStatusRS
import com.android.echelon.data.models.GetMasteryBadgeRS
import com.android.echelon.data.models.GetMySurveyRS
import com.android.echelon.data.models.GetStrengthRS
import com.android.echelon.data.models.GetUserBadgeRS
import com.android.echelon.data.models.GetUserUserRoleRS
import com.android.echelon.data.models.IncentiveListRS
import com.android.echelon.data.models.InviteByEmailRS
import com.android.echelon.data.models.LessonDetailRS
import com.android.echelon.data.models.UserStatsGraphRS
import com.android.echelon.data.models.UserStatsRS
import com.android.echelon.data.models.ValidateOtpRS
import com.android.echelon.data.models.changenotification.ChangeNotiPRQ
import com.android.echelon.data.models.clustermodel.ClusterRequestRS
import com.android.echelon.data.models.clustermodel.ClusterRespPRQ
import com.android.echelon.data.models.clustermodel.MyClusterLevelwiseRS
import com.android.echelon.data.models.clustermodel.clusterprofilemodel.ClusterProfileRespPRQ
import com.android.echelon.data.models.dcalllevelmodel.DcAllLevelPRQ
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryDataRS
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryListRS
import com.android.echelon.data.models.dcalllevelmodel.ImageDataRS
import com.android.echelon.data.models.dcalllevelmodel.LeaderShipListRS
import com.android.echelon.data.models.dcalllevelmodel.LevelDetailRS
import com.android.echelon.data.models.diplinking.SharableLinkPRQ
import com.android.echelon.data.models.faqsmodels.FAQSRespPRQ
import com.android.echelon.data.models.homemodels.HomeDataRS
import com.android.echelon.data.models.identitymodel.IdentityRespPRQ
import com.android.echelon.data.models.leadermodel.LeaderDataPRQ
import com.android.echelon.data.models.signupmodel.CheckCompanyRS
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface HomeApiService {

    /**
     * Sends seven form fields, including the app version, device type, token and unique id.
     * Because every parameter is a non-null String, every field always appears in the body. The
     * nullable return type lets an empty response body come back as null instead of failing, so
     * callers must null-check the result.
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun userLogin(@Field("vEmail") email : String,
                          @Field("vPassword") password : String,
                          @Field("vAppVersion")  version: String,
                          @Field("eDeviceType")  deviceType: String,
                          @Field("vDeviceToken")  deviceToken: String,
                          @Field("vDeviceUniqueId")  deviceUniqueID: String,
                          @Field("vPasswordToken")  vPasswordToken: String
                          ): SignUpRespPRQ?

    @FormUrlEncoded
    @POST("signUp")
    suspend fun signUpData(
        @FieldMap page: Map<String, String>
    ):SignUpRespPRQ?

    @Multipart
    @POST("signUp")
    suspend fun createUserApi (
        @Part("vEmail") vEmail: RequestBody?,
        @Part("vPassword") vPassword: RequestBody?,
        @Part("first_name") first_name: RequestBody?,
        @Part("last_name") last_name: RequestBody?,
        @Part("user_prefix") user_prefix: RequestBody?,
        @Part("vRole") vRole: RequestBody?,
        @Part("iRoleId") iRoleId: RequestBody?,
        @Part("vAppVersion") vAppVersion: RequestBody?,
        @Part("eDeviceType") eDeviceType: RequestBody?,
        @Part("vDeviceToken") vDeviceToken: RequestBody?,
        @Part("vDeviceName") vDeviceName: RequestBody?,
        @Part("vDeviceUniqueId") vDeviceUniqueId: RequestBody?,
        @Part("iLeaderId") iLeaderId: RequestBody?,
        @Part("vFullName") vFullName: RequestBody?,
        @Part("how_can_echelon_help") how_can_echelon_help: RequestBody?,
        @Part("ratings_of_current_work_utilization") ratings_of_current_work_utilization: RequestBody?,
        @Part("ratings_of_senior_mgmt_cares_about_ur_well_being") ratings_of_senior_mgmt_cares_about_ur_well_being: RequestBody?,
        @Part("company_name") company_name: RequestBody?,
        @Part("relation") relation: RequestBody?,
        @Part("invitation_id") invitation_id: RequestBody?,
        @Part vImageBody: MultipartBody.Part?
    ) : SignUpRespPRQ?

    @Multipart
    @POST("setupProfile")
    suspend fun setUpProfileApi (
        @Part("vAuthKey") vAuthKeyBody: RequestBody?,
        @Part("vPassword") vPassword: RequestBody?,
        @Part("first_name") first_name: RequestBody?,
        @Part("last_name") last_name: RequestBody?,
        @Part("user_prefix") user_prefix: RequestBody?,
        @Part("vAppVersion") vAppVersion: RequestBody?,
        @Part("eDeviceType") eDeviceType: RequestBody?,
        @Part("vDeviceToken") vDeviceToken: RequestBody?,
        @Part("vDeviceName") vDeviceName: RequestBody?,
        @Part("vDeviceUniqueId") vDeviceUniqueId: RequestBody?,
        @Part("iRoleId") iRoleId: RequestBody?,
        @Part("vRole") vRole: RequestBody?,
        @Part("how_can_echelon_help") how_can_echelon_help: RequestBody?,
        @Part("ratings_of_current_work_utilization") ratings_of_current_work_utilization: RequestBody?,
        @Part("ratings_of_senior_mgmt_cares_about_ur_well_being") ratings_of_senior_mgmt_cares_about_ur_well_being: RequestBody?,
        @Part vImageBody: MultipartBody.Part?
    ) : SignUpRespPRQ?

 @Multipart
    @POST("createOrganization")
    suspend fun createOrganizationApi (
        @Part("vEmail") vEmail: RequestBody?,
        @Part("vPassword") vPassword: RequestBody?,
        @Part("company_name") company_name: RequestBody?,
        @Part("first_name") first_name: RequestBody?,
        @Part("last_name") last_name: RequestBody?,
        @Part("user_prefix") user_prefix: RequestBody?,
        @Part("vAppVersion") vAppVersion: RequestBody?,
        @Part("eDeviceType") eDeviceType: RequestBody?,
        @Part("vDeviceToken") vDeviceToken: RequestBody?,
        @Part("vDeviceName") vDeviceName: RequestBody?,
        @Part("vDeviceUniqueId") vDeviceUniqueId: RequestBody?,
        @Part("iRoleId") iRoleId: RequestBody?,
        @Part("vRole") vRole: RequestBody?,
        @Part("how_can_echelon_help") how_can_echelon_help: RequestBody?,
        @Part("ratings_of_current_work_utilization") ratings_of_current_work_utilization: RequestBody?,
        @Part("ratings_of_senior_mgmt_cares_about_ur_well_being") ratings_of_senior_mgmt_cares_about_ur_well_being: RequestBody?,
        @Part vImageBody: MultipartBody.Part?
    ) : SignUpRespPRQ?

    @Multipart
    @POST("updateProfilePicture")
    suspend fun updateProfilePicture (
        @Part("vAuthKey") vAuthKeyBody: RequestBody,
        @Part vImageBody: MultipartBody.Part
    ) : SignUpRespPRQ?




 @FormUrlEncoded
    @POST("signUp")
    suspend fun callSignUpApi(
        @Field("vEmail") vEmail: String,
        @Field("vPassword") vPassword: String,
        @Field("first_name") first_name: String,
        @Field("last_name") last_name: String,
        @Field("user_prefix") user_prefix: String,
        @Field("vRole") vRole: String,
        @Field("iRoleId") iRoleId: String,
        @Field("vAppVersion") vAppVersion: String,
        @Field("eDeviceType") eDeviceType: String,
        @Field("vDeviceToken") vDeviceToken: String,
        @Field("vDeviceName") vDeviceName: String,
        @Field("vDeviceUniqueId") vDeviceUniqueId: String,
        @Field("iLeaderId") iLeaderId: String,
        @Field("vFullName") vFullName: String,
        @Field("how_can_echelon_help") how_can_echelon_help: String,
        @Field("ratings_of_current_work_utilization") ratings_of_current_work_utilization: String,
        @Field("ratings_of_senior_mgmt_cares_about_ur_well_being") ratings_of_senior_mgmt_cares_about_ur_well_being: String
    ): SignUpRespPRQ

    /**
     * Sends only the auth key. The nullable return means an empty body yields null rather than an
     * exception.
     */
    @FormUrlEncoded
    @POST("getHome")
    suspend fun getHomeData(@Field("vAuthKey") auth_key: String): HomeDataRS?

    @FormUrlEncoded
    @POST("userWiseKlbActive")
    suspend fun userWiseLevel(
        @Field("vAuthKey") auth_key: String,
        @Field("iKlbId") klbID: String,
        @Field("iLevelId") iLevelId: String,
        @Field("vDeviceUniqueId") vDeviceUniqueId: String,
        @Field("active_type") active_type: String,
        @Field("iBadgeId") iBadgeId: String
    ): BaseResponse

    /**
     * Posts to the userWiseLevel path, while the method named userWiseLevel above posts to
     * userWiseKlbActive. This variant adds a status field and sends no badge id, so the two must
     * not be swapped when routing a level change.
     */
    @FormUrlEncoded
    @POST("userWiseLevel")
    suspend fun userWiseDCLevel1(
        @Field("vAuthKey") auth_key: String,
        @Field("iKlbId") klbID: String,
        @Field("iLevelId") iLevelId: String,
        @Field("vDeviceUniqueId") vDeviceUniqueId: String,
        @Field("status") status: String,
        @Field("active_type") active_type: String
    ): BaseResponse

    /**
     * The page_index Int is turned into text with toString before form encoding, so page 2 is sent
     * as "2". Progress itself is already a String supplied by the caller.
     */
    @FormUrlEncoded
    @POST("userWiseProgress")
    suspend fun setUserProgress(
        @Field("vAuthKey") auth_key: String,
        @Field("iLevelId") iLevelId: String,
        @Field("progress") progress: String,
        @Field("page_index") page_index: Int
    ): BaseResponse

    /**
     * The caller must serialize every level's progress into progress_json beforehand. Retrofit
     * only URL-encodes the text and does not build or check the JSON.
     */
    @FormUrlEncoded
    @POST("userWiseProgressNew")
    suspend fun setAllLevelsProgress(
        @Field("vAuthKey") auth_key: String,
        @Field("progress_json") progress_json: String
    ): BaseResponse

    /**
     * The attempted question is passed as one string in tQuestion. Any structure inside it is the
     * caller's responsibility.
     */
    @FormUrlEncoded
    @POST("userAttemptQuestionInsert")
    suspend fun userAttemptQueInsert(
        @Field("vAuthKey") auth_key: String,
        @Field("iLevelId") iLevelId: String,
        @Field("tQuestion") tQuestion: String
    ): BaseResponse

    /**
     * The device_token parameter is sent under the key vDeviceUniqueId, not vDeviceToken. The
     * value passed must therefore be the device's unique id.
     */
    @FormUrlEncoded
    @POST("logout")
    suspend fun signOut(
        @Field("vAuthKey") auth_key: String,
        @Field("vDeviceUniqueId") device_token: String
    ): BaseResponse

    /**
     * Unlike userLogin, the return type is non-null. An empty body therefore raises an exception
     * instead of yielding null, so callers need exception handling here.
     */
    @FormUrlEncoded
    @POST("autoLogin")
    suspend fun autoLogin(
        @Field("vAuthKey") auth_key: String,
        @Field("vDeviceToken") device_token: String,
        @Field("eDeviceType") device_type: String,
        @Field("vDeviceUniqueId") deviceId: String,
        @Field("vAppVersion") appVersion: String
    ): SignUpRespPRQ

    /**
     * The push status travels as text in pushStatus. The reply is parsed as a full SignUpRespPRQ
     * rather than a BaseResponse.
     */
    @FormUrlEncoded
    @POST("pushNotificationUpdate")
    suspend fun allowNotification(
        @Field("vAuthKey") auth_key: String,
        @Field("pushStatus") pushStatus: String
    ): SignUpRespPRQ

    /**
     * The acc_id parameter is sent under the key iKlbId, alongside the role and auth key.
     */
    @FormUrlEncoded
    @POST("getLevelsKlb")
    suspend fun getAllDcLevel(
        @Field("vRole") role: String,
        @Field("iKlbId") acc_id: String,
        @Field("vAuthKey") authKey: String
    ): DcAllLevelPRQ

    /**
     * All four values are required strings, and they identify the level by both its level id and
     * its KLB id.
     */
    @FormUrlEncoded
    @POST("getLevelDetails")
    suspend fun getLevelDetail(
        @Field("vRole") role: String,
        @Field("iLevelId") levelID: String,
        @Field("iKlbId") klbId: String,
        @Field("vAuthKey") authKey: String
    ): LevelDetailRS

    /**
     * The sender and receiver roles travel as plain strings next to the receiver and organization
     * ids. Any validation of the pair happens on the server.
     */
    @FormUrlEncoded
    @POST("sendClusterRequest")
    suspend fun sendClusterRequest(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("iOrganizationId") iOrganizationId: String,
        @Field("sender_role") sender_role: String,
        @Field("receiver_role") receiver_role: String
    ): BaseResponse

    /**
     * The request status and the isReplaceSupervisor flag are both sent as strings. Callers choose
     * the exact text the server expects.
     */
    @FormUrlEncoded
    @POST("acceptRejectCluster")
    suspend fun acceptRejectClusterRequest(
        @Field("vAuthKey") auth_key: String,
        @Field("vRequestStatus") vRequestStatus: String,
        @Field("iRequestId") iRequestId: String,
        @Field("isReplaceSupervisor") isReplaceSupervisor: String
    ) : BaseResponse

    /**
     * Sends eleven form fields, and each key must match the server character for character,
     * including endoserment_description. Kotlin callers using positional arguments must follow
     * this parameter order, because several adjacent parameters share the String type and a swap
     * would not be caught at compile time.
     */
    @FormUrlEncoded
    @POST("sendClusterFeedback")
    suspend fun sendFeedbackRequ(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("senderQuestion") senderQuestion: String,
        @Field("iLevelId") iLevelId: String,
        @Field("iKlbId") iKlbId: String,
        @Field("senderQuestion2") senderQuestion2: String,
        @Field("iActivateId") iActivateId: String,
        @Field("senderQuestion3") senderQuestion3: String,
        @Field("iIdentityId") iIdentityId: String,
        @Field("endoserment_description") endoserment_description: String,
        @Field("iActivityId") iActivityId: String
    ) : BaseResponse

    /**
     * Rating is keyed with a capital R, and the Positive parameter is sent as isPositive. The
     * reply is parsed as CompleteLessonRS.
     */
    @FormUrlEncoded
    @POST("giveClusterFeedback")
    suspend fun giveFeedbackReqApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("receiverAns") receiverAns: String,
        @Field("iFeedbacklevelId") iFeedbacklevelId: String,
        @Field("Rating") Rating: String,
        @Field("isPositive") Positive: String
    ) : CompleteLessonRS

    /**
     * Uses the same path, keys and response type as giveFeedbackReqApi. The server therefore
     * receives an identical request from either method, and only the call site tells them apart.
     */
    @FormUrlEncoded
    @POST("giveClusterFeedback")
    suspend fun replyKlbFeedbackApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("receiverAns") receiverAns: String,
        @Field("iFeedbacklevelId") iFeedbacklevelId: String,
        @Field("Rating") Rating: String,
        @Field("isPositive") Positive: String
    ) : CompleteLessonRS


    /**
     * Has the same six fields as the two giveClusterFeedback methods but posts to the mastery
     * path. It returns a plain BaseResponse instead of CompleteLessonRS.
     */
    @FormUrlEncoded
    @POST("giveClusterFeedbackMastery")
    suspend fun giveMasteryFeedbackReqApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("receiverAns") receiverAns: String,
        @Field("iFeedbacklevelId") iFeedbacklevelId: String,
        @Field("Rating") Rating: String,
        @Field("isPositive") Positive: String
    ) : BaseResponse

    /**
     * The value passed as iReceiverId is sent under searchTerm, with search_name sent alongside
     * it.
     */
    @FormUrlEncoded
    @POST("getMyCluster")
    suspend fun getMyAllCluster(
        @Field("vAuthKey") auth_key: String,
        @Field("searchTerm") iReceiverId: String,
        @Field("search_name") search_name: String
    ) : ClusterRespPRQ

    /**
     * Fetches history for one level within one KLB. Both ids are required strings.
     */
    @FormUrlEncoded
    @POST("getFeedbackHistory")
    suspend fun getFeedbackHistoryApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iLevelId") iLevelId: String,
        @Field("iKlbId") iKlbId: String
    ) : FeedbackHistoryListRS

    /**
     * Fetches another user's profile by iUserId, with the result shaped as ClusterProfileRespPRQ.
     */
    @FormUrlEncoded
    @POST("getOtherUserProfile")
    suspend fun getClusterUserProfile(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String
    ) : ClusterProfileRespPRQ

    /**
     * The type string selects which connections the server returns for the level. Its accepted
     * values are defined server-side.
     */
    @FormUrlEncoded
    @POST("getLevelWiseUserConnection")
    suspend fun getMyClusterLevelWise(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String,
        @Field("iLevelId") iLevelId: String,
        @Field("type") type: String
    ) : MyClusterLevelwiseRS

     /**
      * Has the same request shape and response type as getMyClusterIp; only the path differs.
      */
     @FormUrlEncoded
    @POST("getMyClusterPb3")
    suspend fun getMyClusterPb3(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String
    ) : MyClusterLevelwiseRS

    /**
     * Sends only the auth key and user id, and the reply is parsed into MyClusterLevelwiseRS.
     */
    @FormUrlEncoded
    @POST("getMyClusterIp")
    suspend fun getMyClusterIp(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String
    ) : MyClusterLevelwiseRS

    /**
     * isLater is sent as a string flag for the given feedback level id.
     */
    @FormUrlEncoded
    @POST("StatusUpdateIp1")
    suspend fun ip1MBLaterStatusApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iFeedbacklevelId") iFeedbacklevelId: String,
        @Field("isLater") isLater: String
    ) : BaseResponse


    /**
     * Sends a help id plus two string flags, isHome and iSLater. The pb2 and pb3 variants below
     * repeat this shape under different id keys.
     */
    @FormUrlEncoded
    @POST("helpStatusUpdateIp2")
    suspend fun ip2HelpStatusUpdateApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iHelpId") iHelpId: String,
        @Field("isHome") isHome: String,
        @Field("iSLater") iSLater: String
    ) : BaseResponse

    /**
     * The parameter named iHelpId is sent under the key iPbId.
     */
    @FormUrlEncoded
    @POST("helpStatusUpdatePB2")
    suspend fun pb2HelpStatusUpdateApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iPbId") iHelpId: String,
        @Field("isHome") isHome: String,
        @Field("iSLater") iSLater: String
    ) : BaseResponse

    /**
     * The parameter named iHelpId is sent under the key iHelpIdPb.
     */
    @FormUrlEncoded
    @POST("helpStatusUpdatePB3")
    suspend fun pb3HelpStatusUpdateApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iHelpIdPb") iHelpId: String,
        @Field("isHome") isHome: String,
        @Field("iSLater") iSLater: String
    ) : BaseResponse

    /**
     * The parameter named iHelpId is sent under iEndsorementId. Unlike the help-status methods, it
     * sends no iSLater field.
     */
    @FormUrlEncoded
    @POST("endosermentStatusUpdatePB3")
    suspend fun pb3EndorsementStatusUpdateApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iEndsorementId") iHelpId: String,
        @Field("isHome") isHome: String
    ) : BaseResponse

    /**
     * Writes the read state that getKlbReadStatusApi later returns for the same user.
     */
    @FormUrlEncoded
    @POST("klbReadStatus")
    suspend fun updateKlbReadStatusApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String,
        @Field("iKlbId") iKlbId: String
    ) : BaseResponse

    /**
     * Sends the badge id under iBadgeId. The GMB variant below sends its id under a different key.
     */
    @FormUrlEncoded
    @POST("badgeViewStatus")
    suspend fun updateBadgeViewStatusApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String,
        @Field("iBadgeId") iBadgeId: String
    ) : BaseResponse
    /**
     * The parameter named iBadgeId is actually sent as iUserBadgeId, so callers must pass the
     * user-badge id, not the badge id.
     */
    @FormUrlEncoded
    @POST("gmbBadgeViewStatus")
    suspend fun updateGMBBadgeViewStatusApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String,
        @Field("iUserBadgeId") iBadgeId: String
    ) : BaseResponse

    /**
     * Returns the badge list for the given user id as GetUserBadgeRS.
     */
    @FormUrlEncoded
    @POST("getUserBadge")
    suspend fun getUserBadgeApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String
    ) : GetUserBadgeRS

    /**
     * Reads the per-user state that updateKlbReadStatusApi writes.
     */
    @FormUrlEncoded
    @POST("getKlbReadStatus")
    suspend fun getKlbReadStatusApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String
    ) : GetKlbReadStatusRS
    /**
     * Identifies the lesson by its lessonCode string rather than a numeric id.
     */
    @FormUrlEncoded
    @POST("completeLesson")
    suspend fun callCompleteLessonApi(
        @Field("vAuthKey") auth_key: String,
        @Field("lessonCode") lessonCode: String
    ) : CompleteLessonRS

    /**
     * Answers arrive pre-serialized in ans_json and are tied to a level id.
     */
    @FormUrlEncoded
    @POST("insertUserAnswer")
    suspend fun addUserOptions(
        @Field("vAuthKey") auth_key: String,
        @Field("ans_json") ans_json: String,
        @Field("iLevelId") iLevelId: String
    ) : BaseResponse

   /**
    * Also sends ans_json, but ties the answers to a question id under iQuestionId rather than to a
    * level.
    */
   @FormUrlEncoded
    @POST("insertUserAnswerAC2")
    suspend fun insertUserAnswerAc2Api(
        @Field("vAuthKey") auth_key: String,
        @Field("ans_json") ans_json: String,
        @Field("iQuestionId") iQuestionId: String
    ) : BaseResponse




    /**
     * Sends the new full name together with the device unique id and auth key.
     */
    @FormUrlEncoded
    @POST("updateName")
    suspend fun updateName(
        @Field("vAuthKey") auth_key: String,
        @Field("vDeviceUniqueId") vDeviceUniqueId: String,
        @Field("vFullName") vFullName: String
    ): BaseResponse

    /**
     * The iOSDeviceId parameter is sent under vDeviceUniqueId, and identity_id is sent as
     * iIdentityId.
     */
    @FormUrlEncoded
    @POST("insertUserIdentity")
    suspend fun setIdentity(
        @Field("vAuthKey") auth_key: String,
        @Field("vDeviceUniqueId") iOSDeviceId: String,
        @Field("iIdentityId") identity_id: String
    ): BaseResponse

    /**
     * The iOSDeviceId parameter is sent as vDeviceUniqueId, next to the chosen strength id.
     */
    @FormUrlEncoded
    @POST("insertUserStrength")
    suspend fun callInsertStrengthApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iStrengthId") iStrengthId: String,
        @Field("vDeviceUniqueId") iOSDeviceId: String
    ): BaseResponse

    /**
     * Sends no auth key. The iSenderId parameter is sent under vEmail, so callers pass an email
     * address.
     */
    @FormUrlEncoded
    @POST("checkCompany")
    suspend fun checkCompanyApi(@Field("vEmail") iSenderId: String) : CheckCompanyRS

    //organisation cluster
    @FormUrlEncoded
    @POST("getMyOrganizationalCluster")
    suspend fun getMyClusterOrganization(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String,
        @Field("excludeMyTeam") excludeMyTeam: String,
        @Field("pageMyTeam") pageMyTeam: String,
        @Field("pageMyInteractions") pageMyInteractions: String,
        @Field("pageMyColleagues") pageMyColleagues: String,
        @Field("searchTerm") searchTerm: String
    ): ClusterRespPRQ

    /**
     * The path is spelled getMasteryChallanges and must stay exactly so for the request to reach
     * its endpoint.
     */
    @FormUrlEncoded
    @POST("getMasteryChallanges")
    suspend fun getMasteryChallengesApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String
    ): GetMasteryBadgeRS

    /**
     * Narrows the connections by level id, badge id and a search_name string.
     */
    @FormUrlEncoded
    @POST("getLevelWiseUserMasteryConnection")
    suspend fun getMasteryConnectionApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String,
        @Field("iLevelId") iLevelId: String,
        @Field("iBadgeId") iBadgeId: String,
        @Field("search_name") search_name: String
    ): MyClusterLevelwiseRS

    /**
     * Sends the note type for the given level. No receiver id is included.
     */
    @FormUrlEncoded
    @POST("sendClusterNote")
    suspend fun sendClusterNoteApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iLevelId") iLevelId: String,
        @Field("note_type") note_type: String
    ): BaseResponse

    /**
     * Posts to giveSurveyAnswer. The survey answers arrive as one caller-built string in
     * survey_ans.
     */
    @FormUrlEncoded
    @POST("giveSurveyAnswer")
    suspend fun giveIP2SurveyApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iKlbId") iKlbId: String,
        @Field("iLevelId") iLevelId: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("survey_ans") survey_ans: String,
        @Field("iFeedbacklevelId") iFeedbacklevelId: String,
    ): BaseResponse

    /**
     * Sends nine form fields. noteCard, noteType and colleagueName are sent as note_card,
     * note_type and collegue_name, so these key strings must match the server exactly.
     */
    @FormUrlEncoded
    @POST("sendClusterFeedbackMastery")
    suspend fun sendMasteryFeedbackApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("note_card") noteCard: String,
        @Field("iKlbId") iKlbId: String,
        @Field("iLevelId") iLevelId: String,
        @Field("iBadgeId") iBadgeId: String,
        @Field("note_type") noteType: String,
        @Field("collegue_name") colleagueName: String,
        @Field("senderQuestion") senderQuestion: String,
        @Field("senderQuestion2") senderQuestion2: String,
    ): BaseResponse


    //FAQ
    @GET("getFaq")
    suspend fun getFAQs(): FAQSRespPRQ

    //identity
    @GET("getIdentity")
    suspend fun getIdentity(): IdentityRespPRQ

    /**
     * A plain GET with no auth key. It shares GetStrengthRS with callGetMyStrengthAPI, so both
     * lists parse through the same model.
     */
    @GET("getStrength")
    suspend fun callGetStrengthApi(): GetStrengthRS

    /**
     * Posts the auth key plus an opponentId and parses the reply as GetStrengthRS.
     */
    @FormUrlEncoded
    @POST("getMyStrengths")
    suspend fun callGetMyStrengthAPI(@Field("vAuthKey") auth_key: String,
                                     @Field("opponentId") opponentId: String
    ): GetStrengthRS


    /**
     * The imageLink parameter is sent under the capitalised key ImageLink, together with a
     * shareType string.
     */
    @FormUrlEncoded
    @POST("sendLnkdnImageMail")
    suspend fun sendImageInMailApi(
        @Field("vAuthKey") auth_key: String,
        @Field("shareType") shareType: String,
        @Field("ImageLink") imageLink: String,
    ): BaseResponse


    /**
     * The path begins with me/ and resolves against the base URL. Several strength ids travel in
     * the single iStrengthIds string, so the caller must join them into one value.
     */
    @FormUrlEncoded
    @POST("me/completeStrengthsSurvey")
    suspend fun completeStrengthSurveyApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iStrengthIds") ids: String,
        @Field("iStrengthSurveyId") surveyid: String
    ): CompleteLessonRS

    //lesson progress
    @FormUrlEncoded
    @POST("me/lessonProgress")
    suspend fun callLessonProgressApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iLevelId") iLevelId: String,
    ): LessonDetailRS

    /**
     * The path is spelled acknowledgeStrenghtsSurvey. The surveyid parameter is sent as
     * iStrengthSurveyIds, which can carry more than one id in one string.
     */
    @FormUrlEncoded
    @POST("me/acknowledgeStrenghtsSurvey")
    suspend fun acknowledgeStrengthSurveyApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iStrengthSurveyIds") surveyid: String
    ): BaseResponse

    /**
     * Sends only the auth key and returns the user's surveys as GetMySurveyRS.
     */
    @FormUrlEncoded
    @POST("me/myStrengthSurveys")
    suspend fun callMyStrengthSurveyApi(@Field("vAuthKey") auth_key: String
    ): GetMySurveyRS

    /**
     * Marks one note as viewed, identified by iNoteId.
     */
    @FormUrlEncoded
    @POST("noteViewStatus")
    suspend fun updateAc1NoteViewStatusApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iNoteId") iNoteId: String
    ): BaseResponse

    /**
     * Identifies the challenge by KLB, level and badge ids, all sent as strings.
     */
    @FormUrlEncoded
    @POST("acceptMasterChallange")
    suspend fun acceptMasteryChallengeApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iKlbId") iKlbId: String,
        @Field("iLevelId") iLevelId: String,
        @Field("iBadgeId") iBadgeId: String
    ): BaseResponse

    /**
     * The iReceiverId parameter is sent as responderUserIds, alongside subjectUserId.
     */
    @FormUrlEncoded
    @POST("me/sendStrengthSurveyRequests")
    suspend fun sendStrengthSurveyRequestApi(
        @Field("vAuthKey") auth_key: String,
        @Field("responderUserIds") iReceiverId: String,
        @Field("subjectUserId") subjectUserId: String
    ): BaseResponse

    /**
     * Returns ImageDataRS. The totalFluency and certifiedPeer values are sent as totalFluency and
     * certified_peer.
     */
    @FormUrlEncoded
    @POST("createCvImage")
    suspend fun createCVImageApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iLevelId") iLevelId: String,
        @Field("iBadgeId") iBadgeId: String,
        @Field("totalFluency") totalFluency: String,
        @Field("certified_peer") certifiedPeer: String
    ):ImageDataRS

    /**
     * Has the same level and badge fields and response type as createCVImageApi, minus the two
     * statistics fields.
     */
    @FormUrlEncoded
    @POST("createLInkdnImage")
    suspend fun createLinkedInImageApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iLevelId") iLevelId: String,
        @Field("iBadgeId") iBadgeId: String
    ):ImageDataRS


    /**
     * A parameterless GET whose reply uses LeaderShipListRS, the same model that getFluenciesApi
     * returns.
     */
    @GET("getKlb")
    suspend fun getKlbApi() : LeaderShipListRS

    /**
     * Sends receiver, KLB and level ids. The PB2 and PB3 variants below share this field set, and
     * PB3 adds requesttype.
     */
    @FormUrlEncoded
    @POST("sendClusterRequestHelp")
    suspend fun sendClusterRequestIP2Help(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("iKlbId") iKlbId: String,
        @Field("iLevelId") iLevelId: String
    ) : BaseResponse

    /**
     * Has the same four fields as the help request above, posted to the Pb2 path.
     */
    @FormUrlEncoded
    @POST("sendClusterRequestPb2")
    suspend fun sendClusterRequestPB2Help(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("iKlbId") iKlbId: String,
        @Field("iLevelId") iLevelId: String
    ) : BaseResponse

    /**
     * Adds the requesttype string to the common four fields.
     */
    @FormUrlEncoded
    @POST("sendClusterRequestHelpPb3")
    suspend fun sendClusterRequestPb3Help(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("iKlbId") iKlbId: String,
        @Field("iLevelId") iLevelId: String,
        @Field("requesttype") requesttype: String,
    ): BaseResponse

    /**
     * Sends only the iEndorsementIds field, with no vAuthKey in the body. Several ids can travel
     * in the single string.
     */
    @FormUrlEncoded
    @POST("acknowledgeStrengthEndorsements")
    suspend fun callAckStrengthEndorsement(
        @Field("iEndorsementIds") ids: String,
    ): BaseResponse

    /**
     * The parameter named iLevelId is sent as iStrengthIds, so callers pass strength ids here.
     */
    @FormUrlEncoded
    @POST("endorseStrengths")
    suspend fun callEndorseStrengthApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("iStrengthIds") iLevelId: String
    ): BaseResponse

    /**
     * The ids parameter is sent as iUserId, and the result is parsed as FeedbackHistoryDataRS.
     */
    @FormUrlEncoded
    @POST("userPb2ComparisonAnswer")
    suspend fun pb2CompareAnswerApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") ids: String,
        @Field("QuestionId") questionId: String,
        @Field("iActivateId") activateId: String
    ): FeedbackHistoryDataRS


    //billing apis

    @FormUrlEncoded
    @POST("registerUserSubscription")
    suspend fun callSaveSubscription(
        @Field("user_id") auth_key: String,
        @Field("provider") provider: String,
        @Field("appstore_product_id") appstore_product_id: String,
        @Field("google_purchase_token") google_purchase_token: String,
        @Field("google_order_id") google_order_id: String,
        @Field("auto_renewing") auto_renewing: Boolean
    ): BaseResponse


    /**
     * Multipart request with three text parts plus an array of image parts. Retrofit adds each
     * array element as its own part and skips null elements, so unused image slots may be left
     * null. Each MultipartBody.Part must carry its own form-data name, because the annotation
     * gives none.
     */
    @Multipart
    @POST("sendFeedback")
    suspend fun sendFeedBack(
        @Part("vAuthKey") vAuthKey: RequestBody,
        @Part("user_email") userEmail: RequestBody,
        @Part("tFeedback") vFeedback: RequestBody,
        @Part imagesParts: Array<MultipartBody.Part?>
    ): BaseResponse

    /**
     * A parameterless GET returning the available roles.
     */
    @GET("getAllRoles")
    suspend fun getAllUserRolesApi(): GetUserUserRoleRS


    /**
     * Marks a commitment as viewed by its feedback level id.
     */
    @FormUrlEncoded
    @POST("commitmentViewStatus")
    suspend fun viewCommitmentStatusApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iFeedbacklevelId") iFeedbacklevelId: String
    ) : BaseResponse

    /**
     * Has the same fields as viewCommitmentStatusApi, posted to the feedbackViewStatus path.
     */
    @FormUrlEncoded
    @POST("feedbackViewStatus")
    suspend fun viewReadyFeedback(
        @Field("vAuthKey") auth_key: String,
        @Field("iFeedbacklevelId") iFeedbacklevelId: String)
    :BaseResponse

    /**
     * Sends only the email address, with no auth key.
     */
    @FormUrlEncoded
    @POST("forgotPassword")
    suspend fun forgotPassword(@Field("vEmail") vEmail: String):BaseResponse

    /**
     * The nullable return yields null on an empty body, so callers must null-check before reading
     * the result.
     */
    @FormUrlEncoded
    @POST("checkEmail")
    suspend fun checkUserEmail(@Field("vEmail") email: String) : SignUpRespPRQ?


    @FormUrlEncoded
    @POST("getInvitation")
    suspend fun getInvitationListApi(@Field("invitation_id") invitation_id: String):GetInvitationRS?

    @FormUrlEncoded
    @POST("userWiseLevelNew")
    suspend fun userAllLevelComplete(
        @Field("vAuthKey") auth_key: String,
        @Field("level_complete") level_complete: String,
        @Field("vDeviceUniqueId") vDeviceUniqueId: String
    ): BaseResponse

    /**
     * Shares the getMyCluster path with getMyAllCluster but sends iUserId and iOrganizationId
     * instead of the search fields.
     */
    @FormUrlEncoded
    @POST("getMyCluster")
    suspend fun getMyCluster(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String,
        @Field("iOrganizationId") organizationId: String
    ): ClusterRespPRQ


    /**
     * Sends both sender and receiver ids and returns a ClusterRequestRS rather than a
     * BaseResponse.
     */
    @FormUrlEncoded
    @POST("sendClusterRequestSocial")
    suspend fun clusterSocialReq(
        @Field("vAuthKey") auth_key: String,
        @Field("iReceiverId") iReceiverId: String,
        @Field("iSenderId") iSenderId: String
    ): ClusterRequestRS

    /**
     * The iSenderId parameter carries the push status under pushStatus, and run_by is sent as
     * type. Together they select which single notification setting changes.
     */
    @FormUrlEncoded
    @POST("singlePushNotificationUpdate")
    suspend fun changeNotiStatus(
        @Field("vAuthKey") auth_key: String,
        @Field("pushStatus") iSenderId: String,
        @Field("type") run_by: String
    ): ChangeNotiPRQ

    /**
     * Returns the same LeaderShipListRS model as getKlbApi, but for a given user id.
     */
    @FormUrlEncoded
    @POST("getFluencies")
    suspend fun getFluenciesApi(@Field("vAuthKey") auth_key: String,
                                @Field("iUserId") iUserId: String
    ): LeaderShipListRS

    /**
     * A parameterless GET returning LeaderDataPRQ.
     */
    @GET("getLeaders")
    suspend fun getLeaderList() : LeaderDataPRQ

    /**
     * Sends seven string fields. stateFilterDate, statCode and scope shape the graph, and their
     * accepted formats are set by the server.
     */
    @FormUrlEncoded
    @POST("getUserStatsGraph")
    suspend fun getStatsGraph(
        @Field("vAuthKey") auth_key: String,
        @Field("iUserId") iUserId: String,
        @Field("iStatId") iStatId: String,
        @Field("stateFilterDate") stateFilterDate: String,
        @Field("iOrganizationId") iOrganizationId: String,
        @Field("statCode") statCode: String,
        @Field("scope") scope: String,
    ): UserStatsGraphRS

    /**
     * Sends the same date filter key as getStatsGraph, without a stat id or scope.
     */
    @FormUrlEncoded
    @POST("getUserStats")
    suspend fun getUserStats(@Field("vAuthKey") auth_key: String,
                             @Field("iUserId") iUserId: String,
                             @Field("stateFilterDate") stateFilterDate: String,
    ): UserStatsRS

    /**
     * The address is sent under the key email, not vEmail as in the other account calls.
     */
    @FormUrlEncoded
    @POST("inviteByEmail")
    suspend fun callInviteByEmail(
        @Field("email") vEmail: String
    ): InviteByEmailRS

    // sharable
    @FormUrlEncoded
    @POST("actionDeeplinkingshare")
    suspend fun getSharableLink(
        @Field("vAuthKey") auth_key: String
    ): SharableLinkPRQ

    //event acknowledgement
    @FormUrlEncoded
    @POST("me/acknowledgeEvent")
    suspend fun callAcknowledgeEventApi(
        @Field("vAuthKey") auth_key: String,
        @Field("eventId") eventId: String
    ): EventAcknowledgeRS

    /**
     * The iReceiverId parameter carries the search text under search_name.
     */
    @FormUrlEncoded
    @POST("searchMyCluster")
    suspend fun searchMyCluster(
        @Field("vAuthKey") auth_key: String,
        @Field("search_name") iReceiverId: String,
        @Field("iOrganizationId") iOrganizationId: String
    ) : ClusterRespPRQ

    /**
     * Searches by name within one level, and the reply is parsed as MyClusterLevelwiseRS.
     */
    @FormUrlEncoded
    @POST("searchMyClusterLevel")
    suspend fun searchMyClusterLevelwise(
        @Field("vAuthKey") auth_key: String,
        @Field("search_name") search_name: String,
        @Field("iLevelId") iLevelId: String
    ) : MyClusterLevelwiseRS

    /**
     * The task count is sent as text, so callers convert any number before passing it.
     */
    @FormUrlEncoded
    @POST("acceptWeeklyMission")
    suspend fun callAcceptWeeklyMissionApi(
        @Field("vAuthKey") auth_key: String,
        @Field("tasks_count") tasks_count: String
    ): BaseResponse

    //Journey
    @FormUrlEncoded
    @POST("me/journey")
    suspend fun getJourneyApi(
        @Field("vAuthKey") auth_key: String,
    ): GetJourneyRS

    //Incentive
    @FormUrlEncoded
    @POST("listActiveIncentives")
    suspend fun callListIncentiveApi(
        @Field("vAuthKey") auth_key: String,
    ): IncentiveListRS

    //Incentive
    @FormUrlEncoded
    @POST("claimIncentive")
    suspend fun callClaimIncentiveApi(
        @Field("vAuthKey") auth_key: String,
        @Field("iIncentiveId") iIncentiveId: String,
    ): BaseResponse

    /**
     * The auth_key parameter actually carries the email under the key email, and iIncentiveId
     * carries the code under otp. No auth key is sent.
     */
    @FormUrlEncoded
    @POST("validateOtp")
    suspend fun callValidateOtpApi(
        @Field("email") auth_key: String,
        @Field("otp") iIncentiveId: String,
    ): ValidateOtpRS

}
