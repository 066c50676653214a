/*
 * Exposes home-screen server and local-storage operations to the UI as fire-and-forget calls whose
 * results arrive through observable LiveData holders. Every public method starts a coroutine with
 * launch, awaits one HomeRepo call inside it, and passes the result together with a target holder
 * to BaseViewModel's postValue helper. Nothing is returned to the caller. The only state is the
 * set of public MutableLiveData fields, so a screen sees a result only if it observes the matching
 * field. Some holders are fed by more than one method, and one repository call feeds two holders,
 * so the target field, not the method name, decides which observers are notified.
 */
package com.android.echelon.presentation.home

import androidx.lifecycle.MutableLiveData

import com.android.echelon.data.contract.HomeRepo
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.CompleteLessonRS
import com.android.echelon.data.models.EventAcknowledgeRS
import com.android.echelon.data.models.GetJourneyRS
import com.android.echelon.data.models.GetMySurveyRS
import com.android.echelon.data.models.GetStrengthRS
import com.android.echelon.data.models.IncentiveListRS
import com.android.echelon.data.models.InviteByEmailRS
import com.android.echelon.data.models.LessonDetailRS
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.UserStatsGraphRS
import com.android.echelon.data.models.UserStatsRS
import com.android.echelon.data.models.acceptRejectClusterRequestPRQ
import com.android.echelon.data.models.acknowledgeEventPRQ
import com.android.echelon.data.models.authKeyPRQ
import com.android.echelon.data.models.clustermodel.ClusterRequestRS
import com.android.echelon.data.models.clustermodel.ClusterRespPRQ
import com.android.echelon.data.models.completeLessonPRQ
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.data.models.helpStatusUpdateIP2PRQ
import com.android.echelon.data.models.homemodels.HomeDataRS
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.data.models.identitymodel.IdentityRespPRQ
import com.android.echelon.data.models.incentivePRQ
import com.android.echelon.data.models.insertUserAnsAC2PRQ
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.noteViewStatusPRQ
import com.android.echelon.data.models.replyKLBFeedbackPRQ
import com.android.echelon.data.models.saveSubscriptionPRQ
import com.android.echelon.data.models.sendAck2NotePRQ
import com.android.echelon.data.models.sendClusterRequestPRQ
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.data.models.weeklyMissionPRQ
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getDeviceUniqueID

import kotlinx.coroutines.launch

/**
 * Calling launch from kotlinx.coroutines here means BaseViewModel is a CoroutineScope, so every
 * request runs in that scope rather than on the caller's stack. Calls are not queued or
 * de-duplicated. Two quick calls to the same method start two independent coroutines, and the
 * holder keeps whichever result is posted last.
 */
class HomeViewModel(private val homeRepo: HomeRepo) : BaseViewModel() {

    /**
     * This property shares its name with the allowNotification(pushStatus) method below. Kotlin
     * allows a property and a function to share a name, and the method posts its result into this
     * holder.
     */
    val allowNotification = MutableLiveData<SignUpRespPRQ>()
    val clusterSocialReqRsLiveData = MutableLiveData<ClusterRequestRS>()
    val acceptRejectClusterRequestRSLiveData = MutableLiveData<BaseResponse>()
    val homeDataRSLiveData = MutableLiveData<HomeDataRS>()
    val getJourneyRSLiveData = MutableLiveData<GetJourneyRS>()
    val sendFeedBackRequestRSLiveData = MutableLiveData<BaseResponse>()
    val giveFeedbackReqListEndorsementRSLiveData = MutableLiveData<BaseResponse>()
    val addUserOptionsRSLiveData = MutableLiveData<BaseResponse>()
    val viewNoteRsLiveData = MutableLiveData<BaseResponse>()
    val userWiseLevelRsLiveData = MutableLiveData<BaseResponse>()
    val pB3EndorsementStatusUpdateRSLiveData = MutableLiveData<BaseResponse>()
    val getIdentityRSLiveData = MutableLiveData<IdentityRespPRQ>()
    /**
     * Two methods post here: insertLevelStrengthData and insertLevelIdentityData. An observer of
     * this holder cannot tell from the holder alone which of the two produced a value.
     */
    val insertLevelIdentityDataRsLocalDs = MutableLiveData<BaseResponse>()
    val setUserCoreValueRSLiveData = MutableLiveData<BaseResponse>()
    val getStrengthRSLiveData = MutableLiveData<GetStrengthRS>()
    val saveUserStrengthRSLiveData = MutableLiveData<BaseResponse>()
    val sendStrengthSurveyRequestRSLiveData = MutableLiveData<BaseResponse>()
    val completeStrengthSurveyRequestRSLiveData = MutableLiveData<CompleteLessonRS>()
    val acknowledgeStrengthSurveyRequestRSLiveData = MutableLiveData<BaseResponse>()
    val getMyStrengthSurveyRSLiveData = MutableLiveData<GetMySurveyRS>()
    val userProgressRsLiveData = MutableLiveData<BaseResponse>()
    val completeLessonRsLiveData = MutableLiveData<CompleteLessonRS>()
    val replyFeedbackRsLiveData = MutableLiveData<CompleteLessonRS>()
    val eventAcknowledgeDataRsLiveData = MutableLiveData<EventAcknowledgeRS>()
    val lessonProgressRsLiveData = MutableLiveData<LessonDetailRS>()
    val listIncentiveRsLiveData = MutableLiveData<IncentiveListRS>()
    val claimIncentiveRsLiveData = MutableLiveData<BaseResponse>()
    val acceptWeeklyMissionRsLiveData = MutableLiveData<BaseResponse>()
    val insertUserAnswerAc2RSLiveData = MutableLiveData<BaseResponse>()
    val sendClusterNoteRSLiveData = MutableLiveData<BaseResponse>()
    val saveSubscriptionRsLiveData = MutableLiveData<BaseResponse>()
    val giveFeedbackReqListRSLiveData = MutableLiveData<BaseResponse>()
    val sendClusterRequestRSLiveData = MutableLiveData<BaseResponse>()
    val myAllClusterRsLiveData = MutableLiveData<ClusterRespPRQ>()
    val inviteByEmailRsLiveData = MutableLiveData<InviteByEmailRS>()
    val userStatsRsLiveData = MutableLiveData<UserStatsRS>()
    val userStatsGraphRsLiveData = MutableLiveData<UserStatsGraphRS>()
    @JvmName("getUserStatsRsLiveDataValue") fun getUserStatsRsLiveData() = userStatsRsLiveData
    @JvmName("getUserStatsGraphRsLiveDataValue") fun getUserStatsGraphRsLiveData() = userStatsGraphRsLiveData
    val acceptRejectRequestClusterRSLiveData = MutableLiveData<BaseResponse>()
    /**
     * Each method from here to the end of the class has the same shape: build nothing locally,
     * await one repository call inside launch, then post the result to one fixed holder.
     */
    fun callSaveSubscription(requestPRQ: saveSubscriptionPRQ){
        launch {
            postValue(homeRepo.callSaveSubscription(requestPRQ), saveSubscriptionRsLiveData)
        }
    }
    fun sendClusterNoteApi(requestPRQ: sendAck2NotePRQ){
        launch {
            postValue(homeRepo.sendClusterNoteApi(requestPRQ), sendClusterNoteRSLiveData)
        }
    }
    fun insertUserAnswerAc2Api(requestPRQ: insertUserAnsAC2PRQ){
        launch {
            postValue(homeRepo.insertUserAnswerAc2Api(requestPRQ), insertUserAnswerAc2RSLiveData)
        }
    }

    fun callAcceptWeeklyMissionApi(requestPRQ: weeklyMissionPRQ){
        launch {
            postValue(homeRepo.callAcceptWeeklyMissionApi(requestPRQ), acceptWeeklyMissionRsLiveData)
        }
    }
    fun callClaimIncentiveApi(requestPRQ: incentivePRQ){
        launch {
            postValue(homeRepo.callClaimIncentiveApi(requestPRQ), claimIncentiveRsLiveData)
        }
    }
    fun callListIncentiveApi(requestPRQ: incentivePRQ){
        launch {
            postValue(homeRepo.callListIncentiveApi(requestPRQ), listIncentiveRsLiveData)
        }
    }
    fun callCompleteLessonApi(requestPRQ: completeLessonPRQ){
        launch {
            postValue(homeRepo.callCompleteLessonApi(requestPRQ), completeLessonRsLiveData)
        }
    }
    fun replyKlbFeedbackApi(requestPRQ: replyKLBFeedbackPRQ){
        launch {
            postValue(homeRepo.replyKlbFeedbackApi(requestPRQ), replyFeedbackRsLiveData)
        }
    }
    /**
     * Takes the same request type as callCompleteLessonApi but calls a different repository
     * method. Its result goes to lessonProgressRsLiveData, not completeLessonRsLiveData.
     */
    fun callLessonProgressApi(requestPRQ: completeLessonPRQ){
        launch {
            postValue(homeRepo.callLessonProgressApi(requestPRQ), lessonProgressRsLiveData)
        }
    }
    fun callAcknowledgeEventApi(requestPRQ: acknowledgeEventPRQ){
        launch {
            postValue(homeRepo.callAcknowledgeEventApi(requestPRQ), eventAcknowledgeDataRsLiveData)
        }
    }
    /**
     * The three arguments are forwarded unchanged to the repository in the same order. No
     * validation happens here, so an empty level or progress string reaches HomeRepo as-is.
     */
    fun setUserProgress(level:String,progress:String,page_index:Int){
        launch {
            postValue(homeRepo.setUserProgress(level,progress,page_index), userProgressRsLiveData)
        }
    }
    /**
     * This method and the three after it all take a sendStrengthSurveyRequestPRQ. Each calls a
     * different repository method and posts to its own holder, so the same request object can
     * drive any of the four steps.
     */
    fun callMyStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ){
        launch {
            postValue(homeRepo.callMyStrengthSurveyApi(requestPRQ), getMyStrengthSurveyRSLiveData)
        }
    }
    fun sendStrengthSurveyRequestApi(requestPRQ: sendStrengthSurveyRequestPRQ){
        launch {
            postValue(homeRepo.sendStrengthSurveyRequestApi(requestPRQ), sendStrengthSurveyRequestRSLiveData)
        }
    }
    fun completeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ){
        launch {
            postValue(homeRepo.completeStrengthSurveyApi(requestPRQ), completeStrengthSurveyRequestRSLiveData)
        }
    }
    fun acknowledgeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ){
        launch {
            postValue(homeRepo.acknowledgeStrengthSurveyApi(requestPRQ), acknowledgeStrengthSurveyRequestRSLiveData)
        }
    }
    fun callSaveUserStrengthApi(strengthId:String){
        launch {
            // PrefKeys.getAuthKey() and getDeviceUniqueID() are evaluated inside the coroutine
            // when it runs, not when the method is called. A key changed between the call and the
            // coroutine start is therefore picked up.
            postValue(homeRepo.callInsertStrengthApi(PrefKeys.getAuthKey(),strengthId,getDeviceUniqueID()), saveUserStrengthRSLiveData)
        }
    }
    fun callGetStrengthApi(){
        launch {
            postValue(homeRepo.callGetStrengthApi(), getStrengthRSLiveData)
        }
    }
    /**
     * Posts into insertLevelIdentityDataRsLocalDs, the same holder used by insertLevelIdentityData
     * below, not into a strength-specific field.
     */
    fun insertLevelStrengthData(strengthData: StrengthData){
        launch {
            postValue(homeRepo.insertLevelStrengthData(strengthData), insertLevelIdentityDataRsLocalDs)
        }
    }
    fun getIdentity(){
        launch {
            postValue(homeRepo.getIdentity(), getIdentityRSLiveData)
        }
    }

    /**
     * Sends the identity string through homeRepo.setIdentity. The result lands in
     * setUserCoreValueRSLiveData, not in getIdentityRSLiveData.
     */
    fun setUserCorevalueApi(identity:String){
        launch {
            postValue(homeRepo.setIdentity(identity), setUserCoreValueRSLiveData)
        }
    }
    fun insertLevelIdentityData(identity: IdentityData){
        launch {
            postValue(homeRepo.insertLevelIdentityData(identity), insertLevelIdentityDataRsLocalDs)
        }
    }
    /**
     * All five ids are forwarded positionally. Swapping two String arguments compiles without
     * error but sends the wrong values, so keep the order klbID, iLevelId, status, activeType,
     * iBadgeId.
     */
    fun userWiseLevel(klbID:String,iLevelId:String,status:String,activeType:String,iBadgeId:String){
        launch {
            postValue(homeRepo.userWiseLevel(klbID, iLevelId,status,activeType,iBadgeId), userWiseLevelRsLiveData)
        }
    }
    fun updateAc1NoteViewStatusApi(prq : noteViewStatusPRQ){
        launch {
            postValue(homeRepo.updateAc1NoteViewStatusApi(prq), viewNoteRsLiveData)
        }
    }
    /**
     * Both branches make the identical repository call; isForEndorsement only picks the holder.
     * For example, a call with isForEndorsement = true notifies
     * giveFeedbackReqListEndorsementRSLiveData, while the default false notifies
     * giveFeedbackReqListRSLiveData.
     */
    fun giveFeedbackReqApi(authKey: String,iReceiverId:String,receiverAns:String,iFeedbacklevelId:String,Rating:String, isPositive:String,isForEndorsement:Boolean = false){
        // The branch is chosen before launch, so the target holder is fixed at call time even if
        // the coroutine runs later.
        if (isForEndorsement)
            launch {
                postValue(homeRepo.giveFeedbackReqApi(authKey, iReceiverId,receiverAns, iFeedbacklevelId,Rating, isPositive),
                    giveFeedbackReqListEndorsementRSLiveData)
            }
        else
            launch {
                postValue(homeRepo.giveFeedbackReqApi(authKey, iReceiverId,receiverAns, iFeedbacklevelId,Rating, isPositive),
                    giveFeedbackReqListRSLiveData)
            }
    }
    fun allowNotification(pushStatus:String){
        launch {
            postValue(homeRepo.allowNotification(pushStatus), allowNotification)
        }
    }
    fun clusterSocialReq(iReceiverId:String,iSenderId:String) {
        launch {
            postValue(homeRepo.clusterSocialReq(iReceiverId,iSenderId), clusterSocialReqRsLiveData)
        }
    }

     /**
      * Same repository call as acceptRejectRequestCluster further down, but the result goes to
      * acceptRejectClusterRequestRSLiveData. Observers of one holder do not receive results
      * started through the other method.
      */
     fun acceptRejectRequest(requestPRQ: acceptRejectClusterRequestPRQ){
        launch {
            postValue(homeRepo.acceptRejectClusterRequest(requestPRQ), acceptRejectClusterRequestRSLiveData)
        }
    }
    /**
     * Here the caller supplies authKey, whereas callSaveUserStrengthApi reads it from PrefKeys. A
     * caller must pass a current key, because this method does not look one up.
     */
    fun getHomeData(authKey: String) {
        launch {
            postValue(homeRepo.getHomeData(authKey), homeDataRSLiveData)
        }
    }
    fun getJourneyApi(requestPRQ: authKeyPRQ){
        launch {
            postValue(homeRepo.getJourneyApi(requestPRQ), getJourneyRSLiveData)
        }
    }
    /**
     * Eleven positional String parameters are forwarded in the same order to sendFeedbackRequ.
     * Because every parameter is a String, a misordered argument still compiles, so match the
     * repository's order when editing either side.
     */
    fun sendFeedbackRequ(authKey: String,iReceiverId:String,senderQuestion:String,iLevelId:String,iKlbId:String, senderQuestion2:String
                         ,iActivateId:String, senderQuestion3:String,iIdentityId:String,endoserment_description:String,iActivityId: String) {
        launch {
            postValue(homeRepo.sendFeedbackRequ(authKey, iReceiverId,senderQuestion, iLevelId,iKlbId,senderQuestion2,iActivateId,senderQuestion3,iIdentityId,endoserment_description,iActivityId),
                sendFeedBackRequestRSLiveData)
        }
    }

    fun pb3EndorsementStatusUpdateApi(prq:helpStatusUpdateIP2PRQ){
        launch {
            postValue(homeRepo.pb3EndorsementStatusUpdateApi(prq), pB3EndorsementStatusUpdateRSLiveData)
        }
    }

    fun sendClusterRequest(requestPRQ: sendClusterRequestPRQ){
        launch {
            postValue(homeRepo.sendClusterRequest(requestPRQ), sendClusterRequestRSLiveData)
        }
    }

    fun getMyAllCluster(requestPRQ: getAllClusterPRQ){
        launch {
            postValue(homeRepo.getMyAllCluster(requestPRQ),myAllClusterRsLiveData)
        }
    }
    fun callInviteByEmail(requestPRQ: inviteEmailPRQ){
        launch {
            postValue(homeRepo.callInviteByEmail(requestPRQ), inviteByEmailRsLiveData)
        }
    }

    /**
     * stateFilterDate is passed through untouched. Any formatting it needs is left to HomeRepo or
     * the caller.
     */
    fun getUserStats(authKey: String, iUserId: String,stateFilterDate:String) {
        launch {
            postValue(homeRepo.getUserStats(authKey, iUserId,stateFilterDate), userStatsRsLiveData)
        }
    }

    /**
     * The seven arguments go to getStatsGraph in the same positional order, and the result feeds
     * userStatsGraphRsLiveData. Kotlin callers can also reach that holder through
     * getUserStatsGraphRsLiveData().
     */
    fun getStatsGraph(authKey: String, iUserId: String, iStatId: String, stateFilterDate:String, iOrganizationId:String, statCode:String,scope: String) {
        launch {
            postValue(homeRepo.getStatsGraph(authKey, iUserId, iStatId,stateFilterDate, iOrganizationId,statCode,scope), userStatsGraphRsLiveData)
        }
    }
    /**
     * Mirrors acceptRejectRequest with an identical repository call but a separate holder,
     * acceptRejectRequestClusterRSLiveData, so each observer gets its own stream.
     */
    fun acceptRejectRequestCluster(requestPRQ: acceptRejectClusterRequestPRQ){
        launch {
            postValue(homeRepo.acceptRejectClusterRequest(requestPRQ), acceptRejectRequestClusterRSLiveData)
        }
    }
    /**
     * Callers that omit iLevelId send the string "0". Pass the level explicitly when one applies.
     */
    fun addUserOptions(authKey: String,userAns:String,iLevelId:String = "0") {
        launch {
            postValue(homeRepo.addUserOptions(authKey, userAns, iLevelId), addUserOptionsRSLiveData)
        }
    }
}
