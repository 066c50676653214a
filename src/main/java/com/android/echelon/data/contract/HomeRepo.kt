/*
 * Declares the suspend contract callers use for home data, lessons and levels, clusters,
 * strengths, feedback, incentives, sign-up and profile work, leaving the actual data access to
 * whatever class implements it. Each function is a suspend function, so it must be called from a
 * coroutine. Each returns an Either whose left type is MyException and whose right type is a
 * response model, so failure is part of the return type and callers must handle both sides. Some
 * functions take explicit auth keys and user ids while others take none. Many request and response
 * models are shared by several functions, so changing one model affects all of them.
 */
package com.android.echelon.data.contract

import com.android.echelon.data.Either
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.CompanyPRQ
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
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.UserStatsGraphRS
import com.android.echelon.data.models.UserStatsRS
import com.android.echelon.data.models.ValidateOtpRS
import com.android.echelon.data.models.acceptMasteryChallengePRQ
import com.android.echelon.data.models.acceptRejectClusterRequestPRQ
import com.android.echelon.data.models.acknowledgeEventPRQ
import com.android.echelon.data.models.authKeyPRQ
import com.android.echelon.data.models.authUserIDPRQ
import com.android.echelon.data.models.changenotification.ChangeNotiPRQ
import com.android.echelon.data.models.clustermodel.ClusterRequestRS
import com.android.echelon.data.models.clustermodel.ClusterRespPRQ
import com.android.echelon.data.models.clustermodel.MyClusterLevelwiseRS
import com.android.echelon.data.models.clustermodel.clusterprofilemodel.ClusterProfileRespPRQ
import com.android.echelon.data.models.completeLessonPRQ
import com.android.echelon.data.models.dcalllevelmodel.DcAllLevelPRQ
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryDataRS
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryListRS
import com.android.echelon.data.models.dcalllevelmodel.ImageDataRS
import com.android.echelon.data.models.dcalllevelmodel.LeaderShipListRS
import com.android.echelon.data.models.dcalllevelmodel.LevelDetailRS
import com.android.echelon.data.models.diplinking.SharableLinkPRQ
import com.android.echelon.data.models.faqsmodels.FAQSRespPRQ
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.data.models.getClusterPRQ
import com.android.echelon.data.models.getMasteryConnectionPRQ
import com.android.echelon.data.models.giveSurveyAnsPRQ
import com.android.echelon.data.models.helpStatusUpdateIP2PRQ
import com.android.echelon.data.models.homemodels.HomeDataRS
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.data.models.identitymodel.IdentityRespPRQ
import com.android.echelon.data.models.incentivePRQ
import com.android.echelon.data.models.insertUserAnsAC2PRQ
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.ip1MBStatusUpdatePRQ
import com.android.echelon.data.models.leadermodel.LeaderDataPRQ
import com.android.echelon.data.models.noteViewStatusPRQ
import com.android.echelon.data.models.pb2CompareAnswerPRQ
import com.android.echelon.data.models.readIntroStatusPRQ
import com.android.echelon.data.models.replyKLBFeedbackPRQ
import com.android.echelon.data.models.saveSubscriptionPRQ
import com.android.echelon.data.models.sendAck2NotePRQ
import com.android.echelon.data.models.sendClusterRequestHelpPRQ
import com.android.echelon.data.models.sendClusterRequestPRQ
import com.android.echelon.data.models.sendMasteryFeedbackRequestPRQ
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.data.models.setupProfilePRQ
import com.android.echelon.data.models.signUpPRQ
import com.android.echelon.data.models.signupmodel.CheckCompanyRS
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.data.models.validateOtpPRQ
import com.android.echelon.data.models.viewCommitmentStatusPRQ
import com.android.echelon.data.models.weeklyMissionPRQ
import com.android.echelon.domain.exceptions.MyException
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Declares no default bodies, so adding a member here breaks each implementing class until that
 * class provides it too.
 */
interface HomeRepo {
    /**
     * authKey is passed explicitly here, whereas getKlbApi and getLeadersList take no arguments
     * and must obtain any such value from the implementation's own state.
     */
    suspend fun getHomeData(authKey:String): Either<MyException, HomeDataRS>
    /**
     * Both ids are Strings, so swapping iLevelId and iKlbId still compiles and goes unnoticed;
     * keep the declared order.
     */
    suspend fun getLevelDetail(iLevelId: String, iKlbId:String): Either<MyException,
            LevelDetailRS>
    /**
     * getKlbApi and getFluenciesApi return the same LeaderShipListRS, but only getFluenciesApi
     * receives authKey and userId.
     */
    suspend fun getKlbApi(): Either<MyException, LeaderShipListRS>
    suspend fun getFluenciesApi(authKey: String, userId: String): Either<MyException, LeaderShipListRS>
    suspend fun addUserOptions(authKey: String, user_ans: String, iLevelId: String): Either<MyException, BaseResponse>
    suspend fun userAttemptQueInsert(levelId: String, answer: String): Either<MyException, BaseResponse>
    /**
     * authUserIDPRQ is also the request for getMyClusterPb3 and callGetMyStrengthAPI, and this
     * call and getMyClusterPb3 both yield MyClusterLevelwiseRS, so field changes to either model
     * reach several calls.
     */
    suspend fun getMyClusterIp(requestPRQ: authUserIDPRQ): Either<MyException,MyClusterLevelwiseRS>
    /**
     * Shares its first four String parameters with userWiseDCLevel1; only this variant adds
     * iBadgeId.
     */
    suspend  fun userWiseLevel(klbID: String, level: String, status: String,
                               activeType: String,iBadgeId:String): Either<MyException, BaseResponse>
    suspend fun sendClusterRequest(requestPRQ: sendClusterRequestPRQ): Either<MyException, BaseResponse>
    suspend fun checkCompanyApi(requestPRQ: CompanyPRQ): Either<MyException, CheckCompanyRS>
    /**
     * Fields are given as a read-only String-to-String map, so key names and value formatting are
     * decided by the caller and are not checked by the compiler.
     */
    suspend fun signUpList(map: Map<String,String>): Either<MyException, SignUpRespPRQ>
    /**
     * Returns SignUpRespPRQ like signUpList, checkUserEmail, callSignUpApi and autoLogin, so one
     * response model serves sign-up, login and email checks.
     */
    suspend fun userLogin(email: String, password: String, passwordToken:String): Either<MyException,
            SignUpRespPRQ>
    suspend fun checkUserEmail(email: String): Either<MyException, SignUpRespPRQ>
    suspend fun userWiseDCLevel1(klbID: String, level: String, status: String,
                                 activeType:String): Either<MyException, BaseResponse>
    suspend fun getLeadersList(): Either<MyException, LeaderDataPRQ>
    suspend fun getAllDcLevel(iKlbId: String): Either<MyException, DcAllLevelPRQ>
    /**
     * callCompleteLessonApi and callLessonProgressApi take the same completeLessonPRQ but return
     * different models, CompleteLessonRS and LessonDetailRS.
     */
    suspend fun callCompleteLessonApi(requestPRQ: completeLessonPRQ): Either<MyException, CompleteLessonRS>
    suspend fun callLessonProgressApi(requestPRQ: completeLessonPRQ): Either<MyException, LessonDetailRS>
    suspend fun callSignUpApi(requestPRQ: signUpPRQ):Either<MyException, SignUpRespPRQ>
    suspend fun callValidateOtpApi(requestPRQ: validateOtpPRQ):Either<MyException, ValidateOtpRS>
    suspend fun callInviteByEmail(requestPRQ: inviteEmailPRQ):Either<MyException, InviteByEmailRS>
    suspend fun callListIncentiveApi(requestPRQ: incentivePRQ):Either<MyException, IncentiveListRS>
    /**
     * Shares incentivePRQ with callListIncentiveApi; only the list call returns a data model,
     * while this one returns a BaseResponse.
     */
    suspend fun callClaimIncentiveApi(requestPRQ: incentivePRQ):Either<MyException, BaseResponse>
    suspend fun forgotPassword(email:String):Either<MyException, BaseResponse>
    suspend fun updateName(pushStatus:String):Either<MyException, BaseResponse>
    suspend fun insertUserAnswerAc2Api(requestPRQ: insertUserAnsAC2PRQ):Either<MyException, BaseResponse>
    /**
     * sendStrengthSurveyRequestPRQ is the request for five functions: this one,
     * completeStrengthSurveyApi, callMyStrengthSurveyApi, callEndorseStrengthApi and
     * sendStrengthSurveyRequestApi. Of these, completeStrengthSurveyApi returns CompleteLessonRS
     * and callMyStrengthSurveyApi returns GetMySurveyRS, while the rest return BaseResponse.
     */
    suspend fun acknowledgeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ):Either<MyException, BaseResponse>
    suspend fun updateAc1NoteViewStatusApi(requestPRQ: noteViewStatusPRQ):Either<MyException, BaseResponse>
    suspend fun completeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ):Either<MyException, CompleteLessonRS>
    suspend fun giveIP2SurveyApi(requestPRQ: giveSurveyAnsPRQ):Either<MyException, BaseResponse>
    /**
     * Takes seven String parameters in a fixed order, and nothing in the types stops a caller from
     * passing, for example, statCode in the scope position. Callers must match the order exactly.
     * getUserStats takes a subset of these: authKey, iUserId and stateFilterDate.
     */
    suspend fun getStatsGraph( authKey:String,
                               iUserId:String,
                               iStatId:String,
                               stateFilterDate:String,
                               iOrganizationId:String,
                               statCode:String,
                               scope:String): Either<MyException, UserStatsGraphRS>
    /**
     * Like allowNotification it takes pushStatus, but it also takes a type and returns
     * ChangeNotiPRQ rather than SignUpRespPRQ.
     */
    suspend fun changeNotiStatus(pushStatus:String, type:String):Either<MyException, ChangeNotiPRQ>
    suspend fun allowNotification(pushStatus:String):Either<MyException, SignUpRespPRQ>
    suspend fun ip1MBLaterStatusApi(requestPRQ: ip1MBStatusUpdatePRQ):Either<MyException, BaseResponse>
    /**
     * The three help status updates and pb3EndorsementStatusUpdateApi all take
     * helpStatusUpdateIP2PRQ, so that model must carry whatever fields any of the four calls need.
     */
    suspend fun ip2HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ):Either<MyException, BaseResponse>
    suspend fun pb2HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ):Either<MyException, BaseResponse>
    suspend fun pb3HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ):Either<MyException, BaseResponse>
    suspend fun pb3EndorsementStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ):Either<MyException, BaseResponse>
    suspend fun pb2CompareAnswerApi(requestPRQ: pb2CompareAnswerPRQ):Either<MyException, FeedbackHistoryDataRS>
    suspend fun replyKlbFeedbackApi(requestPRQ: replyKLBFeedbackPRQ):Either<MyException, CompleteLessonRS>
    /**
     * createCVImageApi and createLinkedInImageApi share their first three String parameters and
     * the ImageDataRS result; only the CV variant adds totalFluency and certified_peer.
     */
    suspend fun createCVImageApi(authKey:String, levelId:String, iBadgeId:String, totalFluency:String, certified_peer:String)
    : Either<MyException, ImageDataRS>
    suspend fun createLinkedInImageApi(authKey:String, levelId:String, iBadgeId:String)
    : Either<MyException, ImageDataRS>
    /**
     * Three String parameters with no type distinction, so levelId and klbID can be swapped
     * without a compile error.
     */
    suspend fun getFeedbackHistoryApi(authKey:String, levelId:String, klbID:String):Either<MyException, FeedbackHistoryListRS>
    suspend fun viewReadyFeedback(authKey:String, iFeedbacklevelId:String):Either<MyException, BaseResponse>
    suspend fun getAllUserRolesApi():Either<MyException, GetUserUserRoleRS>
    suspend fun getJourneyApi(requestPRQ: authKeyPRQ): Either<MyException, GetJourneyRS>
    suspend fun getUserBadgeApi(authKey:String, userId:String): Either<MyException, GetUserBadgeRS>
    suspend fun getMasteryChallengesApi(authKey:String, userId:String): Either<MyException, GetMasteryBadgeRS>
    suspend fun getUserStats(authKey:String, iUserId:String, stateFilterDate:String): Either<MyException, UserStatsRS>
    suspend fun callGetStrengthApi(): Either<MyException, GetStrengthRS>
    /**
     * Reading and updating the KLB read status use the same readIntroStatusPRQ, so one request
     * instance can serve both calls.
     */
    suspend fun getKlbReadStatusApi(requestPRQ: readIntroStatusPRQ):Either<MyException, GetKlbReadStatusRS>
    suspend fun updateKlbReadStatusApi(requestPRQ: readIntroStatusPRQ):Either<MyException, BaseResponse>
    suspend fun callAcceptWeeklyMissionApi(requestPRQ: weeklyMissionPRQ):Either<MyException, BaseResponse>
    /**
     * Takes no arguments, so anything the link depends on must come from the implementation.
     */
    suspend fun getSharableLink():Either<MyException, SharableLinkPRQ>
    suspend fun callAcknowledgeEventApi(requestPRQ: acknowledgeEventPRQ): Either<MyException, EventAcknowledgeRS>
    /**
     * setUpProfileApi, createUserApi and createOrganizationApi share both setupProfilePRQ and
     * SignUpRespPRQ and differ only by name here, so which operation runs is decided by the
     * implementation.
     */
    suspend fun setUpProfileApi(requestPRQ: setupProfilePRQ):Either<MyException, SignUpRespPRQ>
    suspend fun createUserApi(requestPRQ: setupProfilePRQ):Either<MyException, SignUpRespPRQ>
    suspend fun createOrganizationApi(requestPRQ: setupProfilePRQ):Either<MyException, SignUpRespPRQ>
    /**
     * Takes a StrengthData model directly rather than a request wrapper, as
     * insertLevelIdentityData does with IdentityData.
     */
    suspend fun insertLevelStrengthData(strengthData: StrengthData): Either<MyException, BaseResponse>
    /**
     * inviteEmailPRQ is also the request for callInviteByEmail and getInvitationListApi.
     */
    suspend fun callAckStrengthEndorsement(requestPRQ: inviteEmailPRQ): Either<MyException,
            BaseResponse>
    /**
     * level_complete_array is a single String, so the caller must already have encoded the array
     * into it; vDeviceUniqueId also appears on callInsertStrengthApi.
     */
    suspend fun userAllLevelComplete(auth_key:String, level_complete_array:String,vDeviceUniqueId:String): Either<MyException, BaseResponse>
    suspend fun callGetMyStrengthAPI(requestPRQ: authUserIDPRQ):Either<MyException, GetStrengthRS>
    suspend fun callMyStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ):Either<MyException, GetMySurveyRS>
    suspend fun callEndorseStrengthApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse>
    suspend fun sendStrengthSurveyRequestApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse>
    suspend fun callInsertStrengthApi(authKey:String, iStrengthId:String,vDeviceUniqueId:String): Either<MyException, BaseResponse>
    /**
     * getMyAllCluster, getMycluster, searchMycluster and getMyClusterOrganization all return
     * ClusterRespPRQ, and the last three also share getClusterPRQ as their request.
     */
    suspend fun getMyAllCluster(requestPRQ: getAllClusterPRQ): Either<MyException, ClusterRespPRQ>
    suspend fun getMycluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ>
    /**
     * Takes only the cluster user's id, with no auth key parameter.
     */
    suspend fun getClusterUserProfile(clusterUserId: String): Either<MyException, ClusterProfileRespPRQ>
    suspend fun searchMycluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ>
    suspend fun acceptRejectClusterRequest(requestPRQ: acceptRejectClusterRequestPRQ):
            Either<MyException, BaseResponse>
    suspend fun sendClusterNoteApi(requestPRQ: sendAck2NotePRQ): Either<MyException, BaseResponse>
    suspend fun getMyClusterOrganization(requestPRQ: getClusterPRQ): Either<MyException,
            ClusterRespPRQ>
    /**
     * The three help requests share sendClusterRequestHelpPRQ and differ only by which function is
     * called.
     */
    suspend fun sendClusterRequestIP2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse>
    suspend fun sendClusterRequestPB2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse>
    suspend fun sendClusterRequestPb3Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse>
    suspend fun insertLevelIdentityData(questionData: IdentityData): Either<MyException, BaseResponse>
    /**
     * Both ids are Strings, so receiver and sender can be swapped without a compile error; the
     * result is the only ClusterRequestRS in this contract.
     */
    suspend fun clusterSocialReq(iReceiverId: String,iSenderId: String): Either<MyException, ClusterRequestRS>

    suspend fun getMyClusterPb3(requestPRQ: authUserIDPRQ): Either<MyException,
            MyClusterLevelwiseRS>

    /**
     * Both level-wise calls return MyClusterLevelwiseRS; the search variant takes
     * clusterPeopleName in place of iUserId and has no type parameter.
     */
    suspend fun getMyClusterLevelWise(iUserId: String,iLevelId: String,type: String): Either<MyException, MyClusterLevelwiseRS>
    suspend fun searchMyClusterLevelwise(clusterPeopleName: String,iLevelId: String): Either<MyException, MyClusterLevelwiseRS>
    suspend fun getInvitationListApi(requestPRQ: inviteEmailPRQ): Either<MyException,
            GetInvitationRS>
    /**
     * page_index is the only Int parameter in this contract, while level and progress are Strings.
     */
    suspend fun setUserProgress(level:String,progress:String,page_index:
        Int
    ): Either<MyException,BaseResponse>
    /**
     * progress_json arrives as one String, so building its content falls to the caller.
     */
    suspend fun setAllLevelsProgress(vAuthKey:String,progress_json:String): Either<MyException,BaseResponse>
    /**
     * autoLogin and signOut take no arguments, so whatever session they act on must be held by the
     * implementation.
     */
    suspend fun autoLogin(): Either<MyException, SignUpRespPRQ>
    suspend fun signOut(): Either<MyException, BaseResponse>
    suspend fun acceptMasteryChallengeApi(acceptMasteryChallengePRQ: acceptMasteryChallengePRQ): Either<MyException,
            BaseResponse>
    /**
     * getMasteryConnectionPRQ is the request for this call, updateGMBBadgeViewStatusApi and
     * getMasteryConnectionApi.
     */
    suspend fun updateBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ):Either<MyException, BaseResponse>
    suspend fun viewCommitmentStatusApi(requestPRQ: viewCommitmentStatusPRQ):Either<MyException, BaseResponse>
    suspend fun getMasteryConnectionApi(getMasteryConnectionPRQ: getMasteryConnectionPRQ): Either<MyException, MyClusterLevelwiseRS>
    /**
     * Every part is an OkHttp RequestBody or MultipartBody.Part, so the caller builds the
     * multipart pieces itself. The images array's element type allows null entries, and its size
     * sets how many image slots are passed.
     */
    suspend fun sendFeedback(authKeys:RequestBody,
                             email:RequestBody,
                             tFeedback:RequestBody,
                             images:Array<MultipartBody.Part?>): Either<MyException, BaseResponse>
    /**
     * Takes eleven String parameters, several with similar names such as senderQuestion,
     * senderQuestion2 and senderQuestion3, or iActivateId and iActivityId. The argument order must
     * therefore be followed exactly.
     */
    suspend fun sendFeedbackRequ(authKey:String, iReceiverId:String, senderQuestion:String,
                                 iLevelId:String, iKlbId:String,
                                 senderQuestion2:String, iActivateId:String,
                                 senderQuestion3:String, iIdentityId:String,
                                 endoserment_description:String,
                                 iActivityId:String): Either<MyException, BaseResponse>
    suspend fun sendMasteryFeedbackApi(sendMasteryFeedbackRequestPRQ: sendMasteryFeedbackRequestPRQ): Either<MyException,
            BaseResponse>
    /**
     * Has the same parameter list as giveMasteryFeedbackReqApi, but this call returns
     * CompleteLessonRS while the mastery variant returns BaseResponse.
     */
    suspend fun giveFeedbackReqApi(authKey:String, iReceiverId:String, receiverAns:String,
                                             iFeedbacklevelId:String,
                                             feedbackAnswer:String,
                                             isPositive:String): Either<MyException,
            CompleteLessonRS>
    suspend fun giveMasteryFeedbackReqApi(authKey:String, iReceiverId:String, receiverAns:String,
                                             iFeedbacklevelId:String, feedbackAnswer:String,
                                             isPositive:String): Either<MyException,BaseResponse>
    /**
     * shareType and feedback_answer are plain Strings, so their allowed values are not enforced
     * here.
     */
    suspend fun sendImageInMailApi(authKey:String, shareType:String, feedback_answer:String):
            Either<MyException,BaseResponse>
    suspend fun getFaq():Either<MyException, FAQSRespPRQ>
    suspend fun callSaveSubscription(requestPRQ: saveSubscriptionPRQ):Either<MyException,
            BaseResponse>

    suspend fun updateGMBBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse>
    /**
     * getIdentity takes no arguments and returns IdentityRespPRQ, while setIdentity sends one
     * String and reports only a BaseResponse.
     */
    suspend fun getIdentity(): Either<MyException, IdentityRespPRQ>
    suspend fun setIdentity(identity:String): Either<MyException,
            BaseResponse>

    /**
     * The result is a SignUpRespPRQ, the same type the login and sign-up calls return.
     */
    suspend fun updateProfilePicture(
        vAuthKeyBody: RequestBody,
        vImageBody: MultipartBody.Part
    ): Either<MyException, SignUpRespPRQ>
}
