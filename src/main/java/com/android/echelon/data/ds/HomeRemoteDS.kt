package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryDataRS
import com.android.echelon.data.models.giveSurveyAnsPRQ
import com.android.echelon.data.models.helpStatusUpdateIP2PRQ
import com.android.echelon.data.models.ip1MBStatusUpdatePRQ
import com.android.echelon.data.models.pb2CompareAnswerPRQ
import com.android.echelon.data.models.sendClusterRequestHelpPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.google.gson.Gson

/**
 * Remote data source for the home screen's calls. Each method stores a tag and the request in
 * AppConstant.API_DATA, then runs the HomeApiService call inside either so the caller gets an
 * Either of MyException or the response.
 */
class HomeRemoteDS(private val homeApiService: HomeApiService) : BaseDs(),
    HomeRemoteDataSource {

    override suspend fun pb2CompareAnswerApi(requestPRQ: pb2CompareAnswerPRQ): Either<MyException, FeedbackHistoryDataRS> {
        // API_DATA holds "<tag>,<request as JSON>". The tag ends at the first comma. It is written
        // before the call and replaced by whichever method runs next, so it only reflects the
        // latest request.
        AppConstant.API_DATA= "userPb2ComparisonAnswer,"+Gson().toJson(requestPRQ)
        return either {
                with(requestPRQ) {
                    // Fields are passed by position, so they must stay in the order HomeApiService
                    // declares them.
                    homeApiService.pb2CompareAnswerApi(
                        vAuthKey,
                        iUserId,
                        questionId,
                        iActivateId
                    )
                }
        }
    }
    override suspend fun sendClusterRequestPB2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA= "sendClusterRequestPb2,"+Gson().toJson(requestPRQ)
        return either {
                with(requestPRQ) {
                    homeApiService.sendClusterRequestPB2Help(
                        vAuthKey,
                        iReceiverId,
                        iKlbId,
                        iLevelId
                    )
                }

        }
    }
    override suspend fun ip1MBLaterStatusApi(requestPRQ: ip1MBStatusUpdatePRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA= "StatusUpdateIp1,"+Gson().toJson(requestPRQ)
        return either {
            with(requestPRQ) {
                homeApiService.ip1MBLaterStatusApi(
                    vAuthKey,
                    iFeedbacklevelId,
                    isLater
                )
            }
        }
    }
    override suspend fun giveIP2SurveyApi(requestPRQ: giveSurveyAnsPRQ): Either<MyException, BaseResponse> {
        // The tag here is "giveSurveyAnswer", not the method name. Tags do not always match the
        // method names.
        AppConstant.API_DATA= "giveSurveyAnswer,"+Gson().toJson(requestPRQ)
        return either {
            with(requestPRQ) {
                homeApiService.giveIP2SurveyApi(
                    vAuthKey,
                    iKlbId,
                    iLevelId,
                    iReceiverId,
                    survey_ans,
                    iFeedbacklevelId
                )
            }
        }
    }
    override suspend fun ip2HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA= "helpStatusUpdateIp2,"+Gson().toJson(requestPRQ)
            return either {
                with(requestPRQ) {
                    homeApiService.ip2HelpStatusUpdateApi(
                        vAuthKey,
                        iHelpId,
                        isHome,
                        iSLater
                    )
                }
            }
    }
    /**
     * The ip2, pb2 and pb3 status updates take the same request type and fields. They differ only
     * in the endpoint called and the tag stored.
     */
    override suspend fun pb3HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA= "helpStatusUpdatePB3," + Gson().toJson(requestPRQ)
            return either {
                with(requestPRQ) {
                    homeApiService.pb3HelpStatusUpdateApi(
                        vAuthKey,
                        iHelpId,
                        isHome,
                        iSLater
                    )
                }
            }
    }
    override suspend fun pb2HelpStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA= "helpStatusUpdatePB2,"+Gson().toJson(requestPRQ)
            return either {
                    with(requestPRQ) {
                        homeApiService.pb2HelpStatusUpdateApi(
                            vAuthKey,
                            iHelpId,
                            isHome,
                            iSLater
                        )
                    }
            }
    }
}
