package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.GetKlbReadStatusRS
import com.android.echelon.data.models.getMasteryConnectionPRQ
import com.android.echelon.data.models.insertUserAnsAC2PRQ
import com.android.echelon.data.models.noteViewStatusPRQ
import com.android.echelon.data.models.readIntroStatusPRQ
import com.android.echelon.data.models.viewCommitmentStatusPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.google.gson.Gson

// Remote calls that send answers, note and badge views, mastery feedback,
// KLB read status and commitment views to the home API. Each call records its
// request data and then runs the matching service call through the shared
// either helper from BaseDs.
class HomeRemoteDS(private val homeApiService: HomeApiService) : BaseDs(), HomeRemoteDataSource {
 override suspend fun insertUserAnswerAc2Api(requestPRQ: insertUserAnsAC2PRQ): Either<MyException, BaseResponse?>? {
  // The request is recorded before the call starts, so it is recorded even when the call fails.
  // Each record is a tag, a comma, then the Gson JSON of the whole request, for example
  // "insertUserAnswerAC2,{...}".
  AppConstant.setAPI_DATA("insertUserAnswerAC2," + Gson().toJson(requestPRQ))
  return either {
   homeApiService.insertUserAnswerAc2Api(
    requestPRQ.vAuthKey,requestPRQ.ans_json,requestPRQ.iQuestionId
   )
  }
 }
 override suspend fun updateAc1NoteViewStatusApi(requestPRQ: noteViewStatusPRQ): Either<MyException, BaseResponse?>? {
  AppConstant.setAPI_DATA("noteViewStatus," + Gson().toJson(requestPRQ))
  return either {
   homeApiService.updateAc1NoteViewStatusApi(requestPRQ.vAuthKey,
   requestPRQ.iNoteId
   )
  }
 }

 override suspend fun giveMasteryFeedbackReqApi(
  authKey: String,
  iReceiverId: String, receiverAns: String, iFeedbacklevelId: String, rating: String, isPositive: String
 ): Either<MyException, BaseResponse?>? {
  // Unlike the other calls, the arguments are joined with plain commas, not serialized by Gson,
  // and the tag does not match the method name. A comma inside receiverAns would look like an
  // extra field.
  AppConstant.setAPI_DATA(
   "giveClusterFeedbackMastery,"+authKey+","+
           iReceiverId+","+receiverAns+","+ iFeedbacklevelId+","+ rating+","+ isPositive
  )
   return either {
    homeApiService.giveMasteryFeedbackReqApi(
     authKey,
     iReceiverId,
     receiverAns,
     iFeedbacklevelId,
     rating,
     isPositive
    )
   }
 }

 override suspend fun updateBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse?>? {
  AppConstant.setAPI_DATA("badgeViewStatus," + Gson().toJson(requestPRQ))
  return either {
   homeApiService.updateBadgeViewStatusApi(
    requestPRQ.vAuthKey,
    requestPRQ.iUserId,
    requestPRQ.iBadgeId
   )
  }
 }

 /**
  * This call takes the same request type and fields as updateBadgeViewStatusApi; only the tag and
  * the endpoint differ.
  */
 override suspend fun updateGMBBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse?>? {
  AppConstant.setAPI_DATA("gmbBadgeViewStatus," + Gson().toJson(requestPRQ))
  return either {
   homeApiService.updateGMBBadgeViewStatusApi(requestPRQ.vAuthKey,requestPRQ.iUserId,requestPRQ.iBadgeId)
  }
 }

 override suspend fun getKlbReadStatusApi(requestPRQ: readIntroStatusPRQ): Either<MyException, GetKlbReadStatusRS?>? {
  AppConstant.setAPI_DATA("getKlbReadStatus," + Gson().toJson(requestPRQ))
  return either {
   // Only the auth key and the user id are sent. iKlbId still appears in the recorded JSON but is
   // not passed to the service.
   homeApiService.getKlbReadStatusApi(requestPRQ.vAuthKey, requestPRQ.iUserId)
  }
 }

 override suspend fun updateKlbReadStatusApi(requestPRQ: readIntroStatusPRQ): Either<MyException, BaseResponse?>? {
  AppConstant.setAPI_DATA("klbReadStatus," + Gson().toJson(requestPRQ))
  return either {
   homeApiService.updateKlbReadStatusApi(requestPRQ.vAuthKey, requestPRQ.iUserId, requestPRQ.iKlbId)
  }
 }

 override suspend fun viewCommitmentStatusApi(requestPRQ: viewCommitmentStatusPRQ): Either<MyException, BaseResponse?>? {
  AppConstant.setAPI_DATA("commitmentViewStatus," + Gson().toJson(requestPRQ))
  return either {
   homeApiService.viewCommitmentStatusApi(requestPRQ.vAuthKey,
    requestPRQ.iFeedbacklevelId)
  }
 }
}
