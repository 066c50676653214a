/*
 * Declares the suspending contract for the app's server requests, one method per request. Each
 * method takes either a request model or loose Strings and OkHttp multipart parts. Each returns an
 * Either typed by MyException on one side and the call's response model on the other, so the
 * signature carries failure as a value. Because every method is suspend, it must be called from a
 * coroutine or another suspend function. Several request models are shared by groups of methods,
 * so changing a model's fields touches every method that takes it.
 */
package com.android.echelon.data.datasource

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
 * Nothing here fixes URLs, headers or encoding. Those belong to whatever implements this
 * interface.
 */
interface HomeRemoteDataSource {

    /**
     * Takes the typed signUpPRQ model, while signUpList below sends the same kind of call as a
     * free-form map.
     */
    suspend fun callSignUpApi(requestPRQ: signUpPRQ): Either<MyException, SignUpRespPRQ>

    /**
     * Keys and values are plain Strings, so no field name is checked at compile time; a misspelt
     * key still compiles.
     */
    suspend fun signUpList(userListPRQ: Map<String, String>): Either<MyException, SignUpRespPRQ>

    suspend fun sendClusterRequest(requestPRQ: sendClusterRequestPRQ): Either<MyException, BaseResponse>

    /**
     * Shares completeLessonPRQ with callLessonProgressApi, which returns LessonDetailRS instead of
     * CompleteLessonRS.
     */
    suspend fun callCompleteLessonApi(requestPRQ: completeLessonPRQ): Either<MyException, CompleteLessonRS>

    suspend fun giveIP2SurveyApi(requestPRQ: giveSurveyAnsPRQ): Either<MyException, BaseResponse>

    /**
     * The auth key is passed explicitly here. autoLogin, signOut, getIdentity and other
     * parameterless calls carry no key in their signatures.
     */
    suspend fun getHomeData(authKey: String): Either<MyException, HomeDataRS>

    /**
     * Three plain Strings in fixed order. Swapping password and passwordToken still compiles.
     */
    suspend fun userLogin(email: String, password: String,passwordToken:String): Either<MyException, SignUpRespPRQ>

    /**
     * Takes no parameters, so anything identifying the user has to come from the implementation.
     */
    suspend fun autoLogin(): Either<MyException, SignUpRespPRQ>

    suspend fun signOut(): Either<MyException, BaseResponse>

    suspend fun updateName(pushStatus: String): Either<MyException, BaseResponse>

    /**
     * The caller builds both the auth-key RequestBody and the image MultipartBody.Part with OkHttp
     * before calling. The reply uses the same SignUpRespPRQ model as login.
     */
    suspend fun updateProfilePicture(
        vAuthKeyBody: RequestBody,
        vImageBody: MultipartBody.Part
    ): Either<MyException, SignUpRespPRQ>

    /**
     * Returns the full SignUpRespPRQ, while changeNotiStatus below adds a type argument and
     * returns ChangeNotiPRQ.
     */
    suspend fun allowNotification(pushStatus: String): Either<MyException, SignUpRespPRQ>

    suspend fun changeNotiStatus(
        pushStatus: String,
        type: String
    ): Either<MyException, ChangeNotiPRQ>

    suspend fun forgotPassword(email: String): Either<MyException, BaseResponse>

    suspend fun updateAc1NoteViewStatusApi(requestPRQ: noteViewStatusPRQ): Either<MyException, BaseResponse>

    /**
     * The IP2, PB2 and Pb3 help requests all take sendClusterRequestHelpPRQ and return
     * BaseResponse; only the method chosen tells them apart.
     */
    suspend fun sendClusterRequestIP2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse>

    suspend fun sendClusterRequestPB2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse>

    suspend fun sendClusterRequestPb3Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse>

    /**
     * All seven arguments are Strings, including the ids and the date, so nothing in the type
     * fixes the stateFilterDate format or the order of the values.
     */
    suspend fun getStatsGraph(
        authKey: String,
        iUserId: String,
        iStatId: String,
        stateFilterDate: String,
        iOrganizationId: String,
        statCode: String,
        scope: String
    ): Either<MyException, UserStatsGraphRS>

    /**
     * Takes only the first three values of getStatsGraph and returns the summary UserStatsRS
     * rather than a graph.
     */
    suspend fun getUserStats(
        authKey: String,
        iUserId: String,
        stateFilterDate: String,
    ): Either<MyException, UserStatsRS>

    /**
     * Same request and response types as getMyClusterPb3. MyClusterLevelwiseRS also comes back
     * from getMasteryConnectionApi, getMyClusterLevelWise and searchMyClusterLevelwise.
     */
    suspend fun getMyClusterIp(requestPRQ: authUserIDPRQ): Either<MyException, MyClusterLevelwiseRS>

    suspend fun getMyClusterPb3(requestPRQ: authUserIDPRQ): Either<MyException, MyClusterLevelwiseRS>

    /**
     * Has the same six String parameters as giveMasteryFeedbackReqApi but returns CompleteLessonRS
     * rather than BaseResponse. isPositive is a String, not a Boolean.
     */
    suspend fun giveFeedbackReqApi(
        authKey: String,
        iReceiverId: String,
        receiverAns: String,
        iFeedbacklevelId: String,
        feedbackAnswer: String,
        isPositive: String
    ): Either<MyException, CompleteLessonRS>

    suspend fun viewReadyFeedback(
        authKey: String,
        iFeedbacklevelId: String
    ): Either<MyException, BaseResponse>

    /**
     * Takes no parameters and returns IdentityRespPRQ. setIdentity sends a single identity String
     * back.
     */
    suspend fun getIdentity(

    ): Either<MyException, IdentityRespPRQ>

    suspend fun setIdentity(identity: String): Either<MyException, BaseResponse>

    /**
     * page_index is the only Int parameter here; level and progress are Strings.
     */
    suspend fun setUserProgress(
        level: String,
        progress: String,
        page_index: Int
    ): Either<MyException, BaseResponse>

    /**
     * The progress for all levels travels as one String, so the caller must serialise it before
     * the call.
     */
    suspend fun setAllLevelsProgress(
        vAuthKey: String,
        progress_json: String
    ): Either<MyException, BaseResponse>

    /**
     * Returns CompleteLessonRS, like the lesson and feedback calls, instead of a bare
     * BaseResponse.
     */
    suspend fun replyKlbFeedbackApi(requestPRQ: replyKLBFeedbackPRQ): Either<MyException, CompleteLessonRS>

    /**
     * getClusterPRQ is shared with getMyCluster and searchMyCluster. All three return
     * ClusterRespPRQ.
     */
    suspend fun getMyClusterOrganization(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ>

    /**
     * Checking an email returns the full SignUpRespPRQ model, not a yes/no value.
     */
    suspend fun checkUserEmail(email: String): Either<MyException, SignUpRespPRQ>

    suspend fun giveMasteryFeedbackReqApi(
        authKey: String,
        iReceiverId: String,
        receiverAns: String,
        iFeedbacklevelId: String,
        feedbackAnswer: String,
        isPositive: String
    ): Either<MyException, BaseResponse>

    /**
     * Takes authUserIDPRQ, while callGetStrengthApi takes nothing; both return GetStrengthRS.
     */
    suspend fun callGetMyStrengthAPI(requestPRQ: authUserIDPRQ): Either<MyException, GetStrengthRS>

    /**
     * Each text field arrives as an OkHttp RequestBody. The files array allows null elements, so
     * implementations must skip or handle empty slots.
     */
    suspend fun sendFeedBack(
        authKeys: RequestBody,
        email: RequestBody,
        tFeedback: RequestBody,
        files: Array<MultipartBody.Part?>
    ): Either<MyException, BaseResponse>

    suspend fun getJourneyApi(requestPRQ: authKeyPRQ): Either<MyException, GetJourneyRS>

    /**
     * helpStatusUpdateIP2PRQ is also taken by pb2HelpStatusUpdateApi, pb3HelpStatusUpdateApi and
     * pb3EndorsementStatusUpdateApi, all returning BaseResponse.
     */
    suspend fun ip2HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse>

    suspend fun checkCompanyApi(requestPRQ: CompanyPRQ): Either<MyException, CheckCompanyRS>

    suspend fun getMyCluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ>

    /**
     * Differs from getMyCluster only in taking getAllClusterPRQ; the response type is the same
     * ClusterRespPRQ.
     */
    suspend fun getMyAllCluster(requestPRQ: getAllClusterPRQ): Either<MyException, ClusterRespPRQ>

    suspend fun callLessonProgressApi(requestPRQ: completeLessonPRQ): Either<MyException, LessonDetailRS>

    /**
     * Both ids are Strings in receiver-then-sender order. Reversing them compiles, so call with
     * named arguments.
     */
    suspend fun clusterSocialReq(
        iReceiverId: String,
        iSenderId: String,
    ): Either<MyException, ClusterRequestRS>

    /**
     * Level id comes before KLB id, both Strings, so a swap goes unnoticed by the compiler.
     */
    suspend fun getLevelDetail(
        iLevelId: String,
        iKlbId: String,
    ): Either<MyException, LevelDetailRS>

    /**
     * Takes no parameters. It returns LeaderShipListRS, the same type getFluenciesApi returns for
     * a given user.
     */
    suspend fun getKlbApi(): Either<MyException, LeaderShipListRS>

    /**
     * Takes eleven parameters; iActivityId is the only nullable one and every other is a required
     * String. Named arguments keep the three senderQuestion values and the ids from being
     * misplaced.
     */
    suspend fun sendFeedbackRequ(
        authKey: String,
        iReceiverId: String,
        senderQuestion: String,
        iLevelId: String,
        iKlbId: String,
        senderQuestion2: String,
        iActivateId: String,
        senderQuestion3: String,
        iIdentityId: String,
        endoserment_description: String,
        iActivityId: String?,
    ): Either<MyException, BaseResponse>

    /**
     * Returns a list model, while pb2CompareAnswerApi returns a single FeedbackHistoryDataRS.
     */
    suspend fun getFeedbackHistoryApi(
        authKey: String,
        levelId: String,
        klbID: String
    ): Either<MyException, FeedbackHistoryListRS>

    suspend fun getFluenciesApi(authKey: String, userId: String): Either<MyException, LeaderShipListRS>

    /**
     * inviteEmailPRQ is shared with callInviteByEmail and getInvitationListApi, which return
     * InviteByEmailRS and GetInvitationRS.
     */
    suspend fun callAckStrengthEndorsement(requestPRQ: inviteEmailPRQ): Either<MyException, BaseResponse>

    /**
     * The five strength-survey calls all take sendStrengthSurveyRequestPRQ. Only this one returns
     * GetMySurveyRS, completeStrengthSurveyApi returns CompleteLessonRS, and the rest return
     * BaseResponse.
     */
    suspend fun callMyStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, GetMySurveyRS>

    suspend fun callEndorseStrengthApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse>

    suspend fun sendStrengthSurveyRequestApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse>

    suspend fun acknowledgeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse>

    suspend fun completeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, CompleteLessonRS>

    suspend fun callGetStrengthApi(): Either<MyException, GetStrengthRS>

    /**
     * Takes the auth key, strength id and device id as separate Strings rather than a request
     * model.
     */
    suspend fun callInsertStrengthApi(authKey: String,iStrengthId:String,vDeviceUniqueId:String): Either<MyException, BaseResponse>

    suspend fun getClusterUserProfile(clusterUserId: String): Either<MyException, ClusterProfileRespPRQ>

    suspend fun callInviteByEmail(requestPRQ: inviteEmailPRQ): Either<MyException, InviteByEmailRS>

    suspend fun callValidateOtpApi(requestPRQ: validateOtpPRQ): Either<MyException, ValidateOtpRS>

    /**
     * Shares incentivePRQ with callListIncentiveApi. Claiming returns BaseResponse, while listing
     * returns IncentiveListRS.
     */
    suspend fun callClaimIncentiveApi(requestPRQ: incentivePRQ): Either<MyException, BaseResponse>

    suspend fun callListIncentiveApi(requestPRQ: incentivePRQ): Either<MyException, IncentiveListRS>

    suspend fun sendClusterNoteApi(requestPRQ: sendAck2NotePRQ): Either<MyException, BaseResponse>

    suspend fun callAcknowledgeEventApi(requestPRQ: acknowledgeEventPRQ): Either<MyException, EventAcknowledgeRS>

    /**
     * setupProfilePRQ is shared with setUpProfileApi and createOrganizationApi; all three return
     * SignUpRespPRQ.
     */
    suspend fun createUserApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ>

    /**
     * level_complete_array is one String, so any array must be serialised by the caller. The
     * device id is sent alongside it.
     */
    suspend fun userAllLevelComplete(
        vAuthKey: String,
        level_complete_array: String,
        vDeviceUniqueId: String
    ): Either<MyException, BaseResponse>

    /**
     * The parameter carries the same name as its type, sendMasteryFeedbackRequestPRQ.
     */
    suspend fun sendMasteryFeedbackApi(sendMasteryFeedbackRequestPRQ: sendMasteryFeedbackRequestPRQ): Either<MyException, BaseResponse>

    suspend fun callAcceptWeeklyMissionApi(requestPRQ: weeklyMissionPRQ): Either<MyException, BaseResponse>

    suspend fun pb3HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse>

    suspend fun pb3EndorsementStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse>

    suspend fun ip1MBLaterStatusApi(requestPRQ: ip1MBStatusUpdatePRQ): Either<MyException, BaseResponse>

    /**
     * Shares readIntroStatusPRQ with getKlbReadStatusApi; the update returns BaseResponse and the
     * read returns GetKlbReadStatusRS.
     */
    suspend fun updateKlbReadStatusApi(requestPRQ: readIntroStatusPRQ): Either<MyException, BaseResponse>

    suspend fun getKlbReadStatusApi(requestPRQ: readIntroStatusPRQ): Either<MyException, GetKlbReadStatusRS>

    /**
     * Has no auth-key parameter, unlike addUserOptions, which also takes a level id and an answer
     * but adds authKey.
     */
    suspend fun userAttemptQueInsert(levelId: String, answer: String) : Either<MyException, BaseResponse>

    suspend fun insertUserAnswerAc2Api(requestPRQ: insertUserAnsAC2PRQ): Either<MyException, BaseResponse>

    suspend fun getUserBadgeApi(
        authKey: String,
        userId: String
    ): Either<MyException, GetUserBadgeRS>

    suspend fun setUpProfileApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ>

    suspend fun createOrganizationApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ>

    suspend fun callSaveSubscription(requestPRQ: saveSubscriptionPRQ): Either<MyException, BaseResponse>

    /**
     * Returns a single FeedbackHistoryDataRS, not the list model from getFeedbackHistoryApi.
     */
    suspend fun pb2CompareAnswerApi(requestPRQ: pb2CompareAnswerPRQ): Either<MyException, FeedbackHistoryDataRS>

    suspend fun viewCommitmentStatusApi(requestPRQ: viewCommitmentStatusPRQ): Either<MyException, BaseResponse>

    /**
     * getMasteryConnectionPRQ is shared with updateGMBBadgeViewStatusApi and
     * getMasteryConnectionApi. The two view-status updates return BaseResponse.
     */
    suspend fun updateBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse>

    suspend fun updateGMBBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse>

    /**
     * Keyed only by the KLB id, returning DcAllLevelPRQ.
     */
    suspend fun getAllDcLevel(iKlbId: String): Either<MyException, DcAllLevelPRQ>

    suspend fun acceptMasteryChallengeApi(acceptMasteryChallengePRQ: acceptMasteryChallengePRQ): Either<MyException, BaseResponse>

    suspend fun getMasteryConnectionApi(getMasteryConnectionPRQ: getMasteryConnectionPRQ): Either<MyException, MyClusterLevelwiseRS>

    suspend fun addUserOptions(authKey: String,user_ans:String,iLevelId:String): Either<MyException, BaseResponse>

    suspend fun getSharableLink(): Either<MyException, SharableLinkPRQ>

    /**
     * userWiseDCLevel1 takes the same Strings minus iBadgeId.
     */
    suspend fun userWiseLevel(klbID: String,level:String,status:String,activeType:String,iBadgeId:String) : Either<MyException, BaseResponse>

    suspend fun userWiseDCLevel1(klbID: String,level:String,status:String,activeType:String) : Either<MyException, BaseResponse>
    /**
     * createCVImageApi returns the same ImageDataRS but adds totalFluency and certified_peer.
     */
    suspend fun createLinkedInImageApi(
        authKey: String,
        levelId: String,
        iBadgeId: String
    ): Either<MyException, ImageDataRS>

    suspend fun createCVImageApi(
        authKey: String,
        levelId: String,
        iBadgeId: String,
        totalFluency: String,
        certified_peer: String
    ): Either<MyException, ImageDataRS>

    suspend fun acceptRejectClusterRequest(requestPRQ: acceptRejectClusterRequestPRQ): Either<MyException, BaseResponse>

    /**
     * shareType and vShareValue are free Strings; the type does not restrict which share kinds are
     * accepted.
     */
    suspend fun sendImageInMailApi(authKey: String,
                                   shareType: String,
                                   vShareValue: String
    ): Either<MyException, BaseResponse>

    /**
     * getLeaderList, getAllUserRolesApi and getFAQs take no parameters.
     */
    suspend fun getLeaderList(): Either<MyException, LeaderDataPRQ>

    suspend fun getAllUserRolesApi(): Either<MyException, GetUserUserRoleRS>

    /**
     * The user id, level id and type are all Strings in that order.
     */
    suspend fun getMyClusterLevelWise(iUserId: String,
                                      iLevelId: String,
                                      type: String): Either<MyException, MyClusterLevelwiseRS>

    suspend fun getFAQs(): Either<MyException, FAQSRespPRQ>

    suspend fun pb2HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse>

    suspend fun getMasteryChallengesApi(
        authKey: String,
        userId: String
    ): Either<MyException, GetMasteryBadgeRS>

    /**
     * Searches by a person's name within one level and returns the same MyClusterLevelwiseRS as
     * the unfiltered level-wise call.
     */
    suspend fun searchMyClusterLevelwise(
        clusterPeopleName: String,
        iLevelId: String
    ): Either<MyException, MyClusterLevelwiseRS>

    suspend fun getInvitationListApi(requestPRQ: inviteEmailPRQ): Either<MyException, GetInvitationRS>

    /**
     * Uses the same getClusterPRQ and ClusterRespPRQ as getMyCluster, so both are shaped by one
     * model.
     */
    suspend fun searchMyCluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ>
}
