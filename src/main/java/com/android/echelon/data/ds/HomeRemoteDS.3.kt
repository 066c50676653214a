package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.CompleteLessonRS
import com.android.echelon.data.models.EventAcknowledgeRS
import com.android.echelon.data.models.GetMySurveyRS
import com.android.echelon.data.models.acknowledgeEventPRQ
import com.android.echelon.data.models.completeLessonPRQ
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.data.models.setupProfilePRQ
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.getTextRequestBody
import com.google.gson.Gson

/**
 * Each call records its endpoint name and request in the shared AppConstant.API_DATA, then hands
 * the service result back as an Either typed with MyException on the left.
 */
class HomeRemoteDS  constructor(
    private val homeApiService: HomeApiService
) : HomeRemoteDataSource, BaseDs() {
    override suspend  fun createUserApi(requestPRQ: setupProfilePRQ): Either<MyException,SignUpRespPRQ> {
        //store api data
        AppConstant.API_DATA = "signUp,"+Gson().toJson(requestPRQ)
        // Arguments are positional, so their order must match HomeApiService.createUserApi. The
        // empty text body and the second first_name fill fixed slots in that list.
        return either {  homeApiService.createUserApi(requestPRQ.vEmail,
            requestPRQ.vPassword,
            requestPRQ.first_name,
            requestPRQ.last_name,
            requestPRQ.user_prefix,
            requestPRQ.vRole,
            requestPRQ.iRoleId,
            requestPRQ.vAppVersion,
            requestPRQ.eDeviceType,
            requestPRQ.vDeviceToken,
            requestPRQ.vDeviceName,
            requestPRQ.vDeviceUniqueId,
            "".getTextRequestBody(),
            requestPRQ.first_name,
            requestPRQ.how_can_echelon_help,
            requestPRQ.ratings_of_current_work_utilization,
            requestPRQ.ratings_of_senior_mgmt_cares_about_ur_well_being,
            requestPRQ.company_name,
            requestPRQ.relation,
            requestPRQ.invitationId,
            requestPRQ.vImage,

        )

        }
    }


  override suspend  fun sendStrengthSurveyRequestApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> {
      //store api data
      AppConstant.API_DATA = "me/sendStrengthSurveyRequests,"+Gson().toJson(requestPRQ)
      return either {
          homeApiService.sendStrengthSurveyRequestApi(requestPRQ.vAuthKey,requestPRQ.responderUserIds,requestPRQ.subjectUserId)
      }
  }
   /**
    * The same request type serves all four strength-survey calls. This one reads only vAuthKey,
    * iStrengthIds and iStrengthSurveyId.
    */
   override suspend fun completeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, CompleteLessonRS> {
       //store api data
       AppConstant.API_DATA = "me/completeStrengthsSurvey,"+Gson().toJson(requestPRQ)
      return either {
          homeApiService.completeStrengthSurveyApi(requestPRQ.vAuthKey,requestPRQ.iStrengthIds,requestPRQ.iStrengthSurveyId)
      }
  }
  /**
   * Only vAuthKey and iStrengthSurveyId are sent. The recorded label is kept exactly as written.
   */
  override suspend  fun  acknowledgeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> {
      //store api data
      AppConstant.API_DATA = "me/acknowledgeStrenghtsSurvey,"+Gson().toJson(requestPRQ)
    return either {
        homeApiService.acknowledgeStrengthSurveyApi(requestPRQ.vAuthKey,requestPRQ.iStrengthSurveyId)
    }
  }

    /**
     * Only vAuthKey goes to the service, though API_DATA still records the whole request.
     */
    override suspend fun callMyStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, GetMySurveyRS> {
        AppConstant.API_DATA = "me/myStrengthSurveys,"+Gson().toJson(requestPRQ)
        return either {
            homeApiService.callMyStrengthSurveyApi(requestPRQ.vAuthKey)
        }
    }

    override suspend  fun  callCompleteLessonApi(requestPRQ: completeLessonPRQ): Either<MyException, CompleteLessonRS> {
        //store api data
        AppConstant.API_DATA = "completeLesson,"+Gson().toJson(requestPRQ)
        return either {
            homeApiService.callCompleteLessonApi(requestPRQ.vAuthKey,requestPRQ.lessonCode)
        }
    }

    override suspend fun callAcknowledgeEventApi(requestPRQ: acknowledgeEventPRQ): Either<MyException, EventAcknowledgeRS> {
        //store api data
        AppConstant.API_DATA = "me/acknowledgeEvent,"+Gson().toJson(requestPRQ)
        return either {
            homeApiService.callAcknowledgeEventApi(requestPRQ.vAuthKey,requestPRQ.eventId)
        }
    }
}
