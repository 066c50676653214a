/*
 * Implements the HomeRepo contract as a pass-through layer: each override is a suspend function
 * whose body is one call to a data source, and it returns that call's Either<MyException, T> as
 * is, with no mapping, caching, retry or try/catch. Control runs from the caller into
 * HomeRepository, on to the data source and straight back. The two constructor-injected data
 * sources are the only state, and this class never writes to them between calls. No method reads
 * anything another method produces, so no call order is imposed here.
 */
package com.android.echelon.data.repository

import com.android.echelon.data.Either
import com.android.echelon.data.contract.HomeRepo
import com.android.echelon.data.datasource.HomeLocalDataSource
import com.android.echelon.data.datasource.HomeRemoteDataSource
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
 * Holds no mutable fields of its own. Both data sources arrive through the constructor and are
 * kept in private read-only properties, so any state or concurrency behaviour belongs to them, and
 * a test can pass substitutes for either.
 */
class HomeRepository(
    private val homeRemoteDataSource: HomeRemoteDataSource,
    private val homeLocalDataSource: HomeLocalDataSource
) : HomeRepo {
    /**
     * The auth key goes through as a plain String with no emptiness check, so the data source
     * alone decides what an empty key yields.
     */
    override suspend fun getHomeData(authKey: String): Either<MyException, HomeDataRS> =
        homeRemoteDataSource.getHomeData(authKey)

    /**
     * The request object is passed on by reference; nothing here reads or alters it.
     */
    override suspend fun getJourneyApi(requestPRQ: authKeyPRQ): Either<MyException, GetJourneyRS> =
        homeRemoteDataSource.getJourneyApi(requestPRQ)

    /**
     * All three Strings are passed in the same order they arrive. stateFilterDate is not parsed,
     * so its format is whatever the data source expects.
     */
    override suspend fun getUserStats(
        authKey: String,
        iUserId: String,
        stateFilterDate: String
    ): Either<MyException, UserStatsRS> =
        homeRemoteDataSource.getUserStats(authKey, iUserId, stateFilterDate)

    /**
     * Every argument except scope is a non-null String forwarded by position, so the compiler will
     * not catch a reordering against the data source. No default is applied here.
     */
    override suspend fun getStatsGraph(
        authKey: String,
        iUserId: String,
        iStatId: String,
        stateFilterDate: String,
        iOrganizationId: String,
        statCode: String,
        scope: String
    ): Either<MyException, UserStatsGraphRS> =
        homeRemoteDataSource.getStatsGraph(
            authKey,
            iUserId,
            iStatId,
            stateFilterDate,
            iOrganizationId,
            statCode,
            scope
        )

    /**
     * Returns FeedbackHistoryDataRS from the dcalllevelmodel package, which is also where
     * getFeedbackHistoryApi's list type lives.
     */
    override suspend fun pb2CompareAnswerApi(requestPRQ: pb2CompareAnswerPRQ): Either<MyException, FeedbackHistoryDataRS> =
        homeRemoteDataSource.pb2CompareAnswerApi(requestPRQ)

    /**
     * The caller must already have built both OkHttp parts. This layer reads no file and does no
     * encoding. The result is the same SignUpRespPRQ type that login and sign-up return.
     */
    override suspend fun updateProfilePicture(
        vAuthKeyBody: RequestBody,
        vImageBody: MultipartBody.Part
    ): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.updateProfilePicture(vAuthKeyBody, vImageBody)


    /**
     * imagePath is forwarded as a String rather than as file bytes, and shareType is not checked
     * either.
     */
    override suspend fun sendImageInMailApi(
        authKey: String,
        shareType: String,
        imagePath: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendImageInMailApi(authKey, shareType, imagePath)

    /**
     * Takes two more Strings than createLinkedInImageApi but yields the same ImageDataRS.
     * totalFluency is a String, so any number formatting is left to the caller.
     */
    override suspend fun createCVImageApi(
        authKey: String,
        levelId: String,
        iBadgeId: String,
        totalFluency: String,
        certified_peer: String
    ): Either<MyException, ImageDataRS> =
        homeRemoteDataSource.createCVImageApi(
            authKey,
            levelId,
            iBadgeId,
            totalFluency,
            certified_peer
        )

    /**
     * Uses the same first three parameters in the same order as createCVImageApi, so a caller
     * switching between the two only drops the last two arguments.
     */
    override suspend fun createLinkedInImageApi(
        authKey: String,
        levelId: String,
        iBadgeId: String
    ): Either<MyException, ImageDataRS> =
        homeRemoteDataSource.createLinkedInImageApi(authKey, levelId, iBadgeId)

    /**
     * Takes eleven Strings, with the three sender questions interleaved among identifiers:
     * senderQuestion, then iLevelId and iKlbId, then senderQuestion2, and so on. Any two of them
     * can be swapped and the code still compiles, so keep this order exactly in step with the data
     * source.
     */
    override suspend fun sendFeedbackRequ(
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
        iActivityId: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendFeedbackRequ(
            authKey,
            iReceiverId,
            senderQuestion,
            iLevelId,
            iKlbId,
            senderQuestion2,
            iActivateId,
            senderQuestion3,
            iIdentityId,
            endoserment_description,
            iActivityId
        )

    /**
     * Returns CompleteLessonRS rather than BaseResponse, the same result type as
     * giveFeedbackReqApi and callCompleteLessonApi.
     */
    override suspend fun replyKlbFeedbackApi(requestPRQ: replyKLBFeedbackPRQ): Either<MyException, CompleteLessonRS> =
        homeRemoteDataSource.replyKlbFeedbackApi(requestPRQ)

    /**
     * Has the same six parameters in the same order as giveMasteryFeedbackReqApi, but it calls a
     * different data source method and returns CompleteLessonRS instead of BaseResponse.
     * isPositive is a String, so the caller chooses its encoding.
     */
    override suspend fun giveFeedbackReqApi(
        authKey: String,
        iReceiverId: String,
        receiverAns: String,
        iFeedbacklevelId: String,
        iAttemptId: String,
        isPositive: String
    ): Either<MyException, CompleteLessonRS> =
        homeRemoteDataSource.giveFeedbackReqApi(
            authKey,
            iReceiverId,
            receiverAns,
            iFeedbacklevelId,
            iAttemptId,
            isPositive
        )

    /**
     * The three Strings are forwarded in order. No filtering or sorting of the returned history
     * happens here.
     */
    override suspend fun getFeedbackHistoryApi(
        authKey: String,
        levelId: String,
        klbID: String
    ): Either<MyException, FeedbackHistoryListRS> =
        homeRemoteDataSource.getFeedbackHistoryApi(authKey, levelId, klbID)

    /**
     * The map is passed exactly as received. An empty map is forwarded rather than rejected, and
     * its keys must already match what the data source sends.
     */
    override suspend fun signUpList(map: Map<String, String>): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.signUpList(map)

    /**
     * Delegates to getLeaderList, whose name lacks the "s", so a text search for one name will not
     * find the other.
     */
    override suspend fun getLeadersList(): Either<MyException, LeaderDataPRQ> =
        homeRemoteDataSource.getLeaderList()

    /**
     * All three credentials are forwarded unchanged. No trimming, hashing or blank check is done
     * in this layer.
     */
    override suspend fun userLogin(
        email: String,
        password: String,
        passwordToken: String
    ): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.userLogin(email, password, passwordToken)

    /**
     * Returns the same SignUpRespPRQ as userLogin, so the result of the email check is read from
     * the sign-up response model.
     */
    override suspend fun checkUserEmail(email: String): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.checkUserEmail(email)

    /**
     * pushStatus is a String, not a Boolean. changeNotiStatus is the variant that also carries a
     * type.
     */
    override suspend fun allowNotification(pushStatus: String): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.allowNotification(pushStatus)

    override suspend fun getAllDcLevel(iKlbId: String): Either<MyException, DcAllLevelPRQ> =
        homeRemoteDataSource.getAllDcLevel(iKlbId)

    /**
     * Takes no argument, so nothing the caller supplies shapes this request.
     */
    override suspend fun getIdentity(): Either<MyException, IdentityRespPRQ> =
        homeRemoteDataSource.getIdentity()

    /**
     * identity is a plain String here. insertLevelIdentityData takes an IdentityData object
     * instead and is a separate path.
     */
    override suspend fun setIdentity(identity: String): Either<MyException, BaseResponse> =
        homeRemoteDataSource.setIdentity(identity)

    /**
     * levelId comes before answer. Both are Strings, so reversing them still compiles.
     */
    override suspend fun userAttemptQueInsert(
        levelId: String,
        answer: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.userAttemptQueInsert(levelId, answer)

    /**
     * Returns ChangeNotiPRQ. allowNotification shares the pushStatus parameter but returns
     * SignUpRespPRQ.
     */
    override suspend fun changeNotiStatus(
        pushStatus: String,
        type: String
    ): Either<MyException, ChangeNotiPRQ> =
        homeRemoteDataSource.changeNotiStatus(pushStatus, type)

    /**
     * The single String, named pushStatus here, is forwarded unchanged to updateName, so go by its
     * position and not by its name.
     */
    override suspend fun updateName(pushStatus: String): Either<MyException, BaseResponse> =
        homeRemoteDataSource.updateName(pushStatus)

    /**
     * Only the remote call is made. This layer clears nothing on the local data source.
     */
    override suspend fun signOut(): Either<MyException, BaseResponse> =
        homeRemoteDataSource.signOut()

    /**
     * Takes no credentials, unlike userLogin.
     */
    override suspend fun autoLogin(): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.autoLogin()

    /**
     * progress_json is forwarded as a String. The caller does any serialising, and malformed JSON
     * is not caught here.
     */
    override suspend fun setAllLevelsProgress(
        vAuthKey: String,
        progress_json: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.setAllLevelsProgress(vAuthKey, progress_json)

    /**
     * page_index is an Int passed through without a range check, so a negative index reaches the
     * data source unchanged.
     */
    override suspend fun setUserProgress(
        level: String,
        progress: String,
        page_index: Int
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.setUserProgress(level, progress, page_index)

    override suspend fun forgotPassword(email: String): Either<MyException, BaseResponse> =
        homeRemoteDataSource.forgotPassword(email)

    /**
     * The first parameter is named s and is passed first. level_complete_array is a String, so any
     * array must be serialised by the caller.
     */
    override suspend fun userAllLevelComplete(
        s: String,
        level_complete_array: String,
        vDeviceUniqueId: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.userAllLevelComplete(s, level_complete_array, vDeviceUniqueId)

    /**
     * Takes the same four leading parameters as userWiseLevel but has no iBadgeId, and it calls a
     * different data source method.
     */
    override suspend fun userWiseDCLevel1(
        klbID: String,
        level: String,
        status: String,
        activeType: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.userWiseDCLevel1(klbID, level, status, activeType)

    /**
     * Adds iBadgeId as a fifth positional String after the four that userWiseDCLevel1 takes.
     */
    override suspend fun userWiseLevel(
        klbID: String,
        level: String,
        status: String,
        activeType: String,
        iBadgeId: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.userWiseLevel(
            klbID, level, status, activeType, iBadgeId
        )

    /**
     * This and insertLevelIdentityData are the only members backed by homeLocalDataSource, and
     * neither reaches a remote call from this class.
     */
    override suspend fun insertLevelStrengthData(strengthData: StrengthData): Either<MyException, BaseResponse> =
        homeLocalDataSource.insertLevelStrengthData(strengthData)

    /**
     * Takes an object rather than the String that setIdentity uses. Its result comes in the same
     * Either wrapper as the remote calls, so callers handle both kinds alike.
     */
    override suspend fun insertLevelIdentityData(identity: IdentityData): Either<MyException, BaseResponse> =
        homeLocalDataSource.insertLevelIdentityData(identity)

    /**
     * Named getFaq here, but it delegates to getFAQs.
     */
    override suspend fun getFaq(): Either<MyException, FAQSRespPRQ> = homeRemoteDataSource.getFAQs()

    /**
     * The array's elements may be null. They are not filtered or checked here before
     * reaching sendFeedBack.
     */
    override suspend fun sendFeedback(
        authKeys: RequestBody,
        email: RequestBody,
        tFeedback: RequestBody,
        parts: Array<MultipartBody.Part?>
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendFeedBack(authKeys, email, tFeedback, parts)

    /**
     * Delegates to getMyCluster, whose casing differs from the getMycluster name declared in
     * HomeRepo. getClusterPRQ also drives getMyClusterOrganization and searchMycluster.
     */
    override suspend fun getMycluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> =
        homeRemoteDataSource.getMyCluster(requestPRQ)

    /**
     * Uses the same request and response types as getMycluster; only the data source method
     * differs.
     */
    override suspend fun getMyClusterOrganization(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> =
        homeRemoteDataSource.getMyClusterOrganization(requestPRQ)

    /**
     * Takes getAllClusterPRQ instead of getClusterPRQ, yet returns the same ClusterRespPRQ.
     */
    override suspend fun getMyAllCluster(requestPRQ: getAllClusterPRQ): Either<MyException, ClusterRespPRQ> =
        homeRemoteDataSource.getMyAllCluster(requestPRQ)

    /**
     * Any search terms travel inside getClusterPRQ rather than as a separate argument.
     */
    override suspend fun searchMycluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> =
        homeRemoteDataSource.searchMyCluster(requestPRQ)

    /**
     * Takes raw Strings and returns MyClusterLevelwiseRS. The same type comes back from
     * getMyClusterLevelWise, getMasteryConnectionApi, getMyClusterPb3 and getMyClusterIp.
     */
    override suspend fun searchMyClusterLevelwise(
        clusterPeopleName: String,
        iLevelId: String
    ): Either<MyException, MyClusterLevelwiseRS> =
        homeRemoteDataSource.searchMyClusterLevelwise(clusterPeopleName, iLevelId)

    /**
     * The single id String is not checked for emptiness before the remote call.
     */
    override suspend fun getClusterUserProfile(clusterUserId: String): Either<MyException, ClusterProfileRespPRQ> =
        homeRemoteDataSource.getClusterUserProfile(clusterUserId)

    override suspend fun sendClusterRequest(requestPRQ: sendClusterRequestPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendClusterRequest(requestPRQ)

    /**
     * Whatever tells the outcomes apart travels inside the request object; this method adds
     * nothing to it.
     */
    override suspend fun acceptRejectClusterRequest(requestPRQ: acceptRejectClusterRequestPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.acceptRejectClusterRequest(requestPRQ)

    override suspend fun getSharableLink(): Either<MyException, SharableLinkPRQ> =
        homeRemoteDataSource.getSharableLink()

    /**
     * iReceiverId comes before iSenderId. Both are Strings, so a swap compiles and is passed
     * through unnoticed.
     */
    override suspend fun clusterSocialReq(
        iReceiverId: String,
        iSenderId: String
    ): Either<MyException, ClusterRequestRS> =
        homeRemoteDataSource.clusterSocialReq(iReceiverId, iSenderId)

    /**
     * Shares the LeaderShipListRS result with getKlbApi, but this call takes an auth key and a
     * user id while getKlbApi takes none.
     */
    override suspend fun getFluenciesApi(
        authKey: String,
        userId: String
    ): Either<MyException, LeaderShipListRS> =
        homeRemoteDataSource.getFluenciesApi(authKey, userId)

    override suspend fun getKlbApi(): Either<MyException, LeaderShipListRS> =
        homeRemoteDataSource.getKlbApi()

    /**
     * type is a free String passed last. Its accepted values are set beyond this class.
     */
    override suspend fun getMyClusterLevelWise(
        iUserId: String,
        iLevelId: String,
        type: String
    ): Either<MyException, MyClusterLevelwiseRS> =
        homeRemoteDataSource.getMyClusterLevelWise(iUserId, iLevelId, type)

    /**
     * iLevelId comes before iKlbId. Both are Strings, so their order is not checked.
     */
    override suspend fun getLevelDetail(
        iLevelId: String,
        iKlbId: String
    ): Either<MyException, LevelDetailRS> = homeRemoteDataSource.getLevelDetail(iLevelId, iKlbId)

    /**
     * iFeedbacklevelId has the same name as the parameter giveFeedbackReqApi takes.
     */
    override suspend fun viewReadyFeedback(
        authKey: String,
        iFeedbacklevelId: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.viewReadyFeedback(authKey, iFeedbacklevelId)

    /**
     * user_ans comes before iLevelId, the reverse of userAttemptQueInsert where the level id comes
     * first.
     */
    override suspend fun addUserOptions(
        authKey: String,
        user_ans: String,
        iLevelId: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.addUserOptions(authKey, user_ans, iLevelId)

    /**
     * vDeviceUniqueId is also taken by userAllLevelComplete. Both are forwarded without checks.
     */
    override suspend fun callInsertStrengthApi(
        authKey: String,
        iStrengthId: String,
        vDeviceUniqueId: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.callInsertStrengthApi(authKey, iStrengthId, vDeviceUniqueId)

    /**
     * Takes no arguments. callGetMyStrengthAPI returns the same GetStrengthRS but takes an
     * authUserIDPRQ.
     */
    override suspend fun callGetStrengthApi(): Either<MyException, GetStrengthRS> =
        homeRemoteDataSource.callGetStrengthApi()

    /**
     * Takes authKey then userId, the same pair in the same order as getUserBadgeApi and
     * getFluenciesApi.
     */
    override suspend fun getMasteryChallengesApi(
        authKey: String,
        userId: String
    ): Either<MyException, GetMasteryBadgeRS> =
        homeRemoteDataSource.getMasteryChallengesApi(authKey, userId)

    override suspend fun getUserBadgeApi(authKey: String, userId: String): Either<MyException, GetUserBadgeRS> =
        homeRemoteDataSource.getUserBadgeApi(authKey, userId)

    /**
     * The parameter is named prq rather than requestPRQ and is forwarded untouched.
     */
    override suspend fun sendMasteryFeedbackApi(prq: sendMasteryFeedbackRequestPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendMasteryFeedbackApi(prq)

    /**
     * getMasteryConnectionPRQ is also the input of updateBadgeViewStatusApi and
     * updateGMBBadgeViewStatusApi, so one instance can serve all three calls.
     */
    override suspend fun getMasteryConnectionApi(prq: getMasteryConnectionPRQ): Either<MyException, MyClusterLevelwiseRS> =
        homeRemoteDataSource.getMasteryConnectionApi(prq)

    /**
     * Only a BaseResponse comes back; no mastery data is returned.
     */
    override suspend fun acceptMasteryChallengeApi(prq: acceptMasteryChallengePRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.acceptMasteryChallengeApi(prq)

    override suspend fun viewCommitmentStatusApi(requestPRQ: viewCommitmentStatusPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.viewCommitmentStatusApi(requestPRQ)

    /**
     * Uses the same readIntroStatusPRQ that getKlbReadStatusApi takes, so the update and the read
     * share one request shape.
     */
    override suspend fun updateKlbReadStatusApi(requestPRQ: readIntroStatusPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.updateKlbReadStatusApi(requestPRQ)

    /**
     * Returns GetKlbReadStatusRS, the only member that does.
     */
    override suspend fun getKlbReadStatusApi(requestPRQ: readIntroStatusPRQ): Either<MyException, GetKlbReadStatusRS> =
        homeRemoteDataSource.getKlbReadStatusApi(requestPRQ)

    /**
     * This is one of two view-status updates that take getMasteryConnectionPRQ. The other is
     * updateGMBBadgeViewStatusApi, and the two call different data source methods.
     */
    override suspend fun updateBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.updateBadgeViewStatusApi(requestPRQ)

    /**
     * The parameter list matches giveFeedbackReqApi exactly, but the result here is BaseResponse,
     * so a caller switching between them must also change how it reads the result.
     */
    override suspend fun giveMasteryFeedbackReqApi(
        authKey: String,
        iReceiverId: String,
        receiverAns: String,
        iFeedbacklevelId: String,
        iAttemptId: String,
        isPositive: String
    ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.giveMasteryFeedbackReqApi(
            authKey,
            iReceiverId,
            receiverAns,
            iFeedbacklevelId,
            iAttemptId,
            isPositive
        )

    override suspend fun insertUserAnswerAc2Api(requestPRQ: insertUserAnsAC2PRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.insertUserAnswerAc2Api(requestPRQ)

    override suspend fun updateAc1NoteViewStatusApi(requestPRQ: noteViewStatusPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.updateAc1NoteViewStatusApi(requestPRQ)

    /**
     * Takes sendAck2NotePRQ and forwards it unchanged to sendClusterNoteApi.
     */
    override suspend fun sendClusterNoteApi(requestPRQ: sendAck2NotePRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendClusterNoteApi(requestPRQ)

    /**
     * authUserIDPRQ is shared with getMyClusterIp and callGetMyStrengthAPI, so one instance can be
     * reused across them.
     */
    override suspend fun getMyClusterPb3(requestPRQ: authUserIDPRQ): Either<MyException, MyClusterLevelwiseRS> =
        homeRemoteDataSource.getMyClusterPb3(requestPRQ)

    /**
     * sendClusterRequestHelpPRQ is also taken by sendClusterRequestIP2Help and
     * sendClusterRequestPB2Help. The method chosen, not the request, decides which remote call
     * runs.
     */
    override suspend fun sendClusterRequestPb3Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendClusterRequestPb3Help(requestPRQ)

    /**
     * Uses the same input and output types as getMyClusterPb3, so passing a request to the wrong
     * one still compiles.
     */
    override suspend fun getMyClusterIp(requestPRQ: authUserIDPRQ): Either<MyException, MyClusterLevelwiseRS> =
        homeRemoteDataSource.getMyClusterIp(requestPRQ)

    /**
     * This is the IP2 route among the three help-request senders that share one request type.
     */
    override suspend fun sendClusterRequestIP2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendClusterRequestIP2Help(requestPRQ)

    /**
     * setupProfilePRQ also drives createUserApi and createOrganizationApi. All three return
     * SignUpRespPRQ, so only the method chosen selects the remote call.
     */
    override suspend fun setUpProfileApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.setUpProfileApi(requestPRQ)

    /**
     * Returns ValidateOtpRS, the only member that does. The request is not inspected here.
     */
    override suspend fun callValidateOtpApi(requestPRQ: validateOtpPRQ): Either<MyException, ValidateOtpRS> =
        homeRemoteDataSource.callValidateOtpApi(requestPRQ)

    override suspend fun callSaveSubscription(requestPRQ: saveSubscriptionPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.callSaveSubscription(requestPRQ)

    /**
     * inviteEmailPRQ is also the input of callAckStrengthEndorsement and callInviteByEmail. The
     * three return different types: GetInvitationRS here, BaseResponse and InviteByEmailRS there.
     */
    override suspend fun getInvitationListApi(requestPRQ: inviteEmailPRQ): Either<MyException, GetInvitationRS> =
        homeRemoteDataSource.getInvitationListApi(requestPRQ)

    /**
     * Takes an inviteEmailPRQ, so build the request by its type rather than by this method's name.
     */
    override suspend fun callAckStrengthEndorsement(requestPRQ: inviteEmailPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.callAckStrengthEndorsement(requestPRQ)

    override suspend fun callInviteByEmail(requestPRQ: inviteEmailPRQ): Either<MyException, InviteByEmailRS> =
        homeRemoteDataSource.callInviteByEmail(requestPRQ)

    override suspend fun callAcceptWeeklyMissionApi(requestPRQ: weeklyMissionPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.callAcceptWeeklyMissionApi(requestPRQ)

    /**
     * Shares incentivePRQ with callListIncentiveApi. This call returns BaseResponse, while that
     * one returns IncentiveListRS.
     */
    override suspend fun callClaimIncentiveApi(requestPRQ: incentivePRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.callClaimIncentiveApi(requestPRQ)

    override suspend fun callListIncentiveApi(requestPRQ: incentivePRQ): Either<MyException, IncentiveListRS> =
        homeRemoteDataSource.callListIncentiveApi(requestPRQ)

    /**
     * Shares completeLessonPRQ with callCompleteLessonApi. This call returns LessonDetailRS, while
     * that one returns CompleteLessonRS.
     */
    override suspend fun callLessonProgressApi(requestPRQ: completeLessonPRQ): Either<MyException, LessonDetailRS> =
        homeRemoteDataSource.callLessonProgressApi(requestPRQ)

    /**
     * sendStrengthSurveyRequestPRQ is the input of five members: this one,
     * callMyStrengthSurveyApi, acknowledgeStrengthSurveyApi, completeStrengthSurveyApi and
     * sendStrengthSurveyRequestApi. Only the method chosen picks the remote call.
     */
    override suspend fun callEndorseStrengthApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.callEndorseStrengthApi(requestPRQ)

    /**
     * Returns the same GetStrengthRS as callGetStrengthApi, but this one takes an authUserIDPRQ.
     */
    override suspend fun callGetMyStrengthAPI(requestPRQ: authUserIDPRQ): Either<MyException, GetStrengthRS> =
        homeRemoteDataSource.callGetMyStrengthAPI(requestPRQ)

    /**
     * Returns EventAcknowledgeRS, the only member that does.
     */
    override suspend fun callAcknowledgeEventApi(requestPRQ: acknowledgeEventPRQ): Either<MyException, EventAcknowledgeRS> =
        homeRemoteDataSource.callAcknowledgeEventApi(requestPRQ)

    /**
     * Returns CompleteLessonRS, as completeStrengthSurveyApi, replyKlbFeedbackApi and
     * giveFeedbackReqApi also do.
     */
    override suspend fun callCompleteLessonApi(requestPRQ: completeLessonPRQ): Either<MyException, CompleteLessonRS> =
        homeRemoteDataSource.callCompleteLessonApi(requestPRQ)

    /**
     * Returns GetMySurveyRS, the only member of the five strength-survey calls that does.
     */
    override suspend fun callMyStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, GetMySurveyRS> =
        homeRemoteDataSource.callMyStrengthSurveyApi(requestPRQ)

    override suspend fun acknowledgeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.acknowledgeStrengthSurveyApi(requestPRQ)

    /**
     * Returns CompleteLessonRS rather than the BaseResponse its sibling survey calls return.
     */
    override suspend fun completeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, CompleteLessonRS> =
        homeRemoteDataSource.completeStrengthSurveyApi(requestPRQ)

    override suspend fun sendStrengthSurveyRequestApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendStrengthSurveyRequestApi(requestPRQ)

    override suspend fun createUserApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.createUserApi(requestPRQ)

    /**
     * Takes a signUpPRQ, unlike signUpList which sends a raw map. Both return SignUpRespPRQ.
     */
    override suspend fun callSignUpApi(
        requestPRQ: signUpPRQ
    ): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.callSignUpApi(requestPRQ)

    override suspend fun createOrganizationApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ> =
        homeRemoteDataSource.createOrganizationApi(requestPRQ)

    override suspend fun getAllUserRolesApi(): Either<MyException, GetUserUserRoleRS> =
        homeRemoteDataSource.getAllUserRolesApi()

    /**
     * The company request is not checked here. CheckCompanyRS comes back as is.
     */
    override suspend fun checkCompanyApi(requestPRQ: CompanyPRQ): Either<MyException, CheckCompanyRS> =
        homeRemoteDataSource.checkCompanyApi(requestPRQ)

    /**
     * helpStatusUpdateIP2PRQ feeds four status updates: this one, pb2HelpStatusUpdateApi,
     * pb3HelpStatusUpdateApi and ip2HelpStatusUpdateApi. All four return BaseResponse, so passing
     * a request to the wrong one still compiles.
     */
    override suspend fun pb3EndorsementStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.pb3EndorsementStatusUpdateApi(requestPRQ)

    override suspend fun pb2HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.pb2HelpStatusUpdateApi(requestPRQ)

    override suspend fun pb3HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.pb3HelpStatusUpdateApi(requestPRQ)

    /**
     * Despite the shared request type's name, this is just one of the four updates that take it.
     */
    override suspend fun ip2HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.ip2HelpStatusUpdateApi(requestPRQ)

    override suspend fun giveIP2SurveyApi(requestPRQ: giveSurveyAnsPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.giveIP2SurveyApi(requestPRQ)

    override suspend fun ip1MBLaterStatusApi(requestPRQ: ip1MBStatusUpdatePRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.ip1MBLaterStatusApi(requestPRQ)

    /**
     * The counterpart of updateBadgeViewStatusApi: it takes the same request type but calls a
     * different data source method.
     */
    override suspend fun updateGMBBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.updateGMBBadgeViewStatusApi(requestPRQ)

    /**
     * This is the PB2 route among the three help-request senders that share
     * sendClusterRequestHelpPRQ.
     */
    override suspend fun sendClusterRequestPB2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse> =
        homeRemoteDataSource.sendClusterRequestPB2Help(requestPRQ)
}
