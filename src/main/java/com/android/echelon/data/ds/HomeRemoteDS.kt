/*
 * Implements the home remote data source by forwarding each request to HomeApiService and
 * returning the result as an Either whose left side is a MyException and whose right side is a
 * response model. Every method takes the same two steps: it first overwrites the shared
 * AppConstant.API_DATA string with a tag and the request's data, then runs the service call inside
 * the either helper inherited from BaseDs. Requests arrive either as request objects, whose fields
 * are unpacked into service arguments, or as plain parameters. Several methods read the auth key,
 * user roles or device token from PrefKeys instead of taking them as arguments, so those values
 * must be set before the call. API_DATA holds only the latest call's record, because each method
 * overwrites it and none restores it.
 */
package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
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
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getDeviceUniqueID
import com.android.echelon.presentation.utility.getTextRequestBody
import com.google.gson.Gson
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no state of its own apart from the injected service. The only shared state it touches is
 * the static AppConstant.API_DATA and the PrefKeys values that some methods read.
 */
class HomeRemoteDS(private val homeApiService: HomeApiService) : BaseDs(),
    HomeRemoteDataSource {

    /**
     * with(requestPRQ) lets the four fields be named bare. They reach the service in the order
     * auth key, user id, question id, activate id.
     */
    override suspend fun pb2CompareAnswerApi(requestPRQ: pb2CompareAnswerPRQ): Either<MyException, FeedbackHistoryDataRS> {
        // The record is the tag, a comma, then the Gson JSON of the whole request, as in
        // "userPb2ComparisonAnswer,{...}". It is written before the call starts, so it already
        // holds this request if the call fails.
        AppConstant.API_DATA= "userPb2ComparisonAnswer,"+Gson().toJson(requestPRQ)
        // The value of the either block is the service response, and the declared return type puts
        // MyException on the left side.
        return either {
                with(requestPRQ) {
                    homeApiService.pb2CompareAnswerApi(
                        vAuthKey,
                        iUserId,
                        QuestionId,
                        iActivateId
                    )
                }
        }
    }
    /**
     * sendClusterRequestIP2Help and sendClusterRequestPb3Help also take sendClusterRequestHelpPRQ.
     * They differ from this call in the service method and tag, and for Pb3 in an extra
     * requesttype value.
     */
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
    /**
     * Sends only the auth key, the feedback level id and the isLater flag.
     */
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
    /**
     * survey_ans goes as a single value, together with the KLB, level, receiver and feedback level
     * ids.
     */
    override suspend fun giveIP2SurveyApi(requestPRQ: giveSurveyAnsPRQ): Either<MyException, BaseResponse> {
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
    /**
     * The ip2, pb2 and pb3 help status updates all take helpStatusUpdateIP2PRQ and send the same
     * four fields in the same order. Only the service method and the recorded tag differ.
     */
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

        /**
         * Takes the same request type as the help updates but sends only the auth key, help id and
         * isHome. iSLater is not passed.
         */
        override suspend fun pb3EndorsementStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> {
            // The template only embeds a literal, so the tag comes out plain. The record reads
            // "endosermentStatusUpdatePB3," followed by the request JSON, which is the same shape
            // as the calls above.
            AppConstant.API_DATA = "${"endosermentStatusUpdatePB3"},${Gson().toJson(requestPRQ)}"
            return either {
                homeApiService.pb3EndorsementStatusUpdateApi(requestPRQ.vAuthKey, requestPRQ.iHelpId, requestPRQ.isHome)
            }
        }

        /**
         * The company lookup uses the email alone; no auth key is sent.
         */
        override suspend fun checkCompanyApi(requestPRQ: CompanyPRQ): Either<MyException, CheckCompanyRS> {
            AppConstant.API_DATA = "${"checkCompany"},${Gson().toJson(requestPRQ)}"
            return either {
                homeApiService.checkCompanyApi(requestPRQ.vEmail)
            }
        }

        override suspend fun getAllUserRolesApi(): Either<MyException, GetUserUserRoleRS> {
            // The template holds only a literal, so API_DATA is exactly "getAllRoles" with no
            // request data after it.
            AppConstant.API_DATA = "${"getAllRoles"}"
            return either { homeApiService.getAllUserRolesApi() }
        }

        /**
         * Unlike setUpProfileApi, this call sends the email and company name and no auth key. The
         * remaining profile fields follow in the same order.
         */
        override suspend fun createOrganizationApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ> {
            AppConstant.API_DATA = "${"createOrganization"},${Gson().toJson(requestPRQ)}"
            return either {
                homeApiService.createOrganizationApi(
                    requestPRQ.vEmail, requestPRQ.vPassword, requestPRQ.company_name, requestPRQ.first_name,
                    requestPRQ.last_name, requestPRQ.user_prefix, requestPRQ.vAppVersion,
                    requestPRQ.eDeviceType, requestPRQ.vDeviceToken, requestPRQ.vDeviceName,
                    requestPRQ.vDeviceUniqueId, requestPRQ.iRoleId, requestPRQ.vRole,
                    requestPRQ.how_can_echelon_help, requestPRQ.ratings_of_current_work_utilization,
                    requestPRQ.ratings_of_senior_mgmt_cares_about_ur_well_being, requestPRQ.vImage
                )
            }
        }

        /**
         * Identifies the user by vAuthKey instead of an email. The other fields keep the order
         * used by createOrganizationApi, minus the company name.
         */
        override suspend fun setUpProfileApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ> {
            AppConstant.API_DATA = "${"setupProfile"},${Gson().toJson(requestPRQ)}"
            return either {
                homeApiService.setUpProfileApi(
                    requestPRQ.vAuthKey, requestPRQ.vPassword, requestPRQ.first_name, requestPRQ.last_name,
                    requestPRQ.user_prefix, requestPRQ.vAppVersion, requestPRQ.eDeviceType,
                    requestPRQ.vDeviceToken, requestPRQ.vDeviceName, requestPRQ.vDeviceUniqueId,
                    requestPRQ.iRoleId, requestPRQ.vRole, requestPRQ.how_can_echelon_help,
                    requestPRQ.ratings_of_current_work_utilization,
                    requestPRQ.ratings_of_senior_mgmt_cares_about_ur_well_being, requestPRQ.vImage
                )
            }
        }

        /**
         * Passes seventeen positional values, so the order here must match the service declaration
         * exactly.
         */
        override suspend fun callSignUpApi(requestPRQ: signUpPRQ): Either<MyException, SignUpRespPRQ> {
            AppConstant.API_DATA = "${"signUp"},${Gson().toJson(requestPRQ)}"
            return either {
                homeApiService.callSignUpApi(
                    requestPRQ.vEmail, requestPRQ.vPassword, requestPRQ.first_name, requestPRQ.last_name,
                    requestPRQ.user_prefix, requestPRQ.vRole, requestPRQ.iRoleId, requestPRQ.vAppVersion,
                    requestPRQ.eDeviceType, requestPRQ.vDeviceToken, requestPRQ.vDeviceName,
                    requestPRQ.vDeviceUniqueId, "", requestPRQ.first_name,
                    requestPRQ.how_can_echelon_help, requestPRQ.ratings_of_current_work_utilization,
                    requestPRQ.ratings_of_senior_mgmt_cares_about_ur_well_being
                )
            }
        }

    /**
     * Beyond the sign-up fields, this call also sends company_name, relation, invitationId and
     * vImage. It records under the "signUp" tag, so after it runs, API_DATA cannot be told apart
     * from callSignUpApi by its tag alone.
     */
    override suspend  fun createUserApi(requestPRQ: setupProfilePRQ): Either<MyException,SignUpRespPRQ> {
        //store api data
        AppConstant.API_DATA = "signUp,"+Gson().toJson(requestPRQ)
        // There are twenty-one positional arguments. The empty value in the thirteenth slot is
        // wrapped with getTextRequestBody, whereas callSignUpApi passes a bare empty string in
        // that slot.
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
            getTextRequestBody(""),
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


  /**
   * All the strength survey calls take sendStrengthSurveyRequestPRQ but read different fields.
   * This one sends responderUserIds and subjectUserId; completeStrengthSurveyApi sends
   * iStrengthIds and iStrengthSurveyId; acknowledgeStrengthSurveyApi sends only iStrengthSurveyId;
   * callMyStrengthSurveyApi sends only the auth key.
   */
  override suspend  fun sendStrengthSurveyRequestApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> {
      //store api data
      AppConstant.API_DATA = "me/sendStrengthSurveyRequests,"+Gson().toJson(requestPRQ)
      return either {
          homeApiService.sendStrengthSurveyRequestApi(requestPRQ.vAuthKey,requestPRQ.responderUserIds,requestPRQ.subjectUserId)
      }
  }
   /**
    * Returns CompleteLessonRS, the same response model as callCompleteLessonApi.
    */
   override suspend fun completeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, CompleteLessonRS> {
       //store api data
       AppConstant.API_DATA = "me/completeStrengthsSurvey,"+Gson().toJson(requestPRQ)
      return either {
          homeApiService.completeStrengthSurveyApi(requestPRQ.vAuthKey,requestPRQ.iStrengthIds,requestPRQ.iStrengthSurveyId)
      }
  }
  override suspend  fun  acknowledgeStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> {
      //store api data
      AppConstant.API_DATA = "me/acknowledgeStrenghtsSurvey,"+Gson().toJson(requestPRQ)
    return either {
        homeApiService.acknowledgeStrengthSurveyApi(requestPRQ.vAuthKey,requestPRQ.iStrengthSurveyId)
    }
  }

    /**
     * The whole request is recorded as JSON, although only vAuthKey is sent.
     */
    override suspend fun callMyStrengthSurveyApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, GetMySurveyRS> {
        AppConstant.API_DATA = "me/myStrengthSurveys,"+Gson().toJson(requestPRQ)
        return either {
            homeApiService.callMyStrengthSurveyApi(requestPRQ.vAuthKey)
        }
    }

    /**
     * Sends the lesson code with the auth key. callLessonProgressApi takes the same
     * completeLessonPRQ and the same two fields but returns LessonDetailRS.
     */
    override suspend  fun  callCompleteLessonApi(requestPRQ: completeLessonPRQ): Either<MyException, CompleteLessonRS> {
        //store api data
        AppConstant.API_DATA = "completeLesson,"+Gson().toJson(requestPRQ)
        return either {
            homeApiService.callCompleteLessonApi(requestPRQ.vAuthKey,requestPRQ.lessonCode)
        }
    }

    /**
     * Only the auth key and eventId are sent.
     */
    override suspend fun callAcknowledgeEventApi(requestPRQ: acknowledgeEventPRQ): Either<MyException, EventAcknowledgeRS> {
        //store api data
        AppConstant.API_DATA = "me/acknowledgeEvent,"+Gson().toJson(requestPRQ)
        return either {
            homeApiService.callAcknowledgeEventApi(requestPRQ.vAuthKey,requestPRQ.eventId)
        }
    }

    // Each call records its request data in AppConstant.API_DATA,
    // then runs the API call through the inherited either(block) helper from BaseDs.
    override suspend fun callGetMyStrengthAPI(requestPRQ: authUserIDPRQ): Either<MyException, GetStrengthRS> {

        // Passes both the auth key and iUserId, whereas callGetStrengthApi sends no arguments at
        // all.
        AppConstant.API_DATA = "getMyStrengths,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callGetMyStrengthAPI(requestPRQ.vAuthKey, requestPRQ.iUserId)
        }
    }

    /**
     * Sends responderUserIds together with iStrengthIds under the request's auth key.
     * subjectUserId and iStrengthSurveyId from the same request type are not sent.
     */
    override suspend fun callEndorseStrengthApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA = "endorseStrengths,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callEndorseStrengthApi(requestPRQ.vAuthKey,requestPRQ.responderUserIds, requestPRQ.iStrengthIds )
        }
    }

    override suspend fun callLessonProgressApi(requestPRQ: completeLessonPRQ): Either<MyException, LessonDetailRS> {

        AppConstant.API_DATA = "me/lessonProgress,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callLessonProgressApi(requestPRQ.vAuthKey,requestPRQ.lessonCode)
        }
    }

    /**
     * The list and claim incentive calls share incentivePRQ. Listing sends only the auth key;
     * claiming adds iIncentiveId.
     */
    override suspend fun callListIncentiveApi(requestPRQ: incentivePRQ): Either<MyException, IncentiveListRS> {

        AppConstant.API_DATA = "listActiveIncentives,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callListIncentiveApi(requestPRQ.vAuthKey)
        }
    }

    override suspend fun callClaimIncentiveApi(requestPRQ: incentivePRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA = "claimIncentive,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callClaimIncentiveApi(requestPRQ.vAuthKey,requestPRQ.iIncentiveId)
        }
    }

    /**
     * taskCount is forwarded as given; no range check happens here.
     */
    override suspend fun callAcceptWeeklyMissionApi(requestPRQ: weeklyMissionPRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA = "acceptWeeklyMission,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callAcceptWeeklyMissionApi(requestPRQ.vAuthKey,requestPRQ.taskCount)
        }
    }

    /**
     * inviteByEmail, acknowledgeStrengthEndorsements and getInvitation each pass only the
     * request's email field, with no auth key.
     */
    override suspend fun callInviteByEmail(requestPRQ: inviteEmailPRQ): Either<MyException, InviteByEmailRS> {

        AppConstant.API_DATA = "inviteByEmail,"+Gson().toJson(requestPRQ)

        return either {

            homeApiService.callInviteByEmail(
                requestPRQ.email
            )
        }
    }

    override suspend fun callAckStrengthEndorsement(requestPRQ: inviteEmailPRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA = "acknowledgeStrengthEndorsements,"+Gson().toJson(requestPRQ)

        return either {

            homeApiService.callAckStrengthEndorsement(
                requestPRQ.email
            )
        }
    }

    override suspend fun getInvitationListApi(requestPRQ: inviteEmailPRQ): Either<MyException, GetInvitationRS> {
        AppConstant.API_DATA = "getInvitation,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.getInvitationListApi(requestPRQ.email)
        }
    }

    /**
     * Identifies the account by user_id rather than an auth key. It passes provider, product id,
     * purchase token, order id and auto_renewing, in that order.
     */
    override suspend fun callSaveSubscription(requestPRQ: saveSubscriptionPRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "registerUserSubscription,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.callSaveSubscription(requestPRQ.user_id, requestPRQ.provider, requestPRQ.appstore_product_id, requestPRQ.google_purchase_token, requestPRQ.google_order_id, requestPRQ.auto_renewing)
        }
    }

    /**
     * Sends the email and otp without an auth key.
     */
    override suspend fun callValidateOtpApi(requestPRQ: validateOtpPRQ): Either<MyException, ValidateOtpRS> {
        AppConstant.API_DATA = "validateOtp,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.callValidateOtpApi(requestPRQ.email, requestPRQ.otp)
        }
    }

    override suspend fun sendClusterRequestIP2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterRequestHelp,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.sendClusterRequestIP2Help(requestPRQ.vAuthKey, requestPRQ.iReceiverId, requestPRQ.iKlbId, requestPRQ.iLevelId)
        }
    }

    /**
     * getMyClusterIp and getMyClusterPb3 take the same authUserIDPRQ and both return
     * MyClusterLevelwiseRS. They differ only in the service method and the tag.
     */
    override suspend fun getMyClusterIp(requestPRQ: authUserIDPRQ): Either<MyException, MyClusterLevelwiseRS> {
        AppConstant.API_DATA = "getMyClusterIp,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.getMyClusterIp(requestPRQ.vAuthKey, requestPRQ.iUserId)
        }
    }

    /**
     * Unlike the IP2 and PB2 help requests, this call adds requesttype as a fifth value after the
     * level id.
     */
    override suspend fun sendClusterRequestPb3Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterRequestHelpPb3,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.sendClusterRequestPb3Help(requestPRQ.vAuthKey, requestPRQ.iReceiverId, requestPRQ.iKlbId, requestPRQ.iLevelId, requestPRQ.requesttype)
        }
    }

    override suspend fun getMyClusterPb3(requestPRQ: authUserIDPRQ): Either<MyException, MyClusterLevelwiseRS> {
        AppConstant.API_DATA = "getMyClusterPb3,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.getMyClusterPb3(requestPRQ.vAuthKey, requestPRQ.iUserId)
        }
    }

    /**
     * Passes the level id and note_type under the request's auth key.
     */
    override suspend fun sendClusterNoteApi(requestPRQ: sendAck2NotePRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterNote,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.sendClusterNoteApi(requestPRQ.vAuthKey, requestPRQ.iLevelId, requestPRQ.note_type)
        }
    }

    // Remote calls that send answers, note and badge views, mastery feedback,
    // KLB read status and commitment views to the home API. Each call records its
    // request data and then runs the matching service call through the shared
    // either helper from BaseDs.
 override suspend fun insertUserAnswerAc2Api(requestPRQ: insertUserAnsAC2PRQ): Either<MyException, BaseResponse> {
  // The answers travel as a single ans_json string, passed before the question id.
  AppConstant.API_DATA = "insertUserAnswerAC2," + Gson().toJson(requestPRQ)
  return either {
   homeApiService.insertUserAnswerAc2Api(
    requestPRQ.vAuthKey,requestPRQ.ans_json,requestPRQ.iQuestionId
   )
  }
 }
 /**
  * Only the auth key and the note id are sent.
  */
 override suspend fun updateAc1NoteViewStatusApi(requestPRQ: noteViewStatusPRQ): Either<MyException, BaseResponse> {
  AppConstant.API_DATA = "noteViewStatus," + Gson().toJson(requestPRQ)
  return either {
   homeApiService.updateAc1NoteViewStatusApi(requestPRQ.vAuthKey,
   requestPRQ.iNoteId
   )
  }
 }

 /**
  * Takes plain strings instead of a request object, so the record is built by joining the tag and
  * all six values with commas.
  */
 override suspend fun giveMasteryFeedbackReqApi(
  authKey: String,
  iReceiverId: String, receiverAns: String, iFeedbacklevelId: String, rating: String, isPositive: String
 ): Either<MyException, BaseResponse> {
  // For authKey "k", receiver "5", answer "yes", level "3", rating "4" and isPositive "1", the
  // record is "giveClusterFeedbackMastery,k,5,yes,3,4,1".
  AppConstant.API_DATA = (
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

 /**
  * updateBadgeViewStatusApi and updateGMBBadgeViewStatusApi send the same three fields from
  * getMasteryConnectionPRQ. Only the service method and the tag differ.
  */
 override suspend fun updateBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse> {
  AppConstant.API_DATA = "badgeViewStatus," + Gson().toJson(requestPRQ)
  return either {
   homeApiService.updateBadgeViewStatusApi(
    requestPRQ.vAuthKey,
    requestPRQ.iUserId,
    requestPRQ.iBadgeId
   )
  }
 }

 override suspend fun updateGMBBadgeViewStatusApi(requestPRQ: getMasteryConnectionPRQ): Either<MyException, BaseResponse> {
  AppConstant.API_DATA = "gmbBadgeViewStatus," + Gson().toJson(requestPRQ)
  return either {
   homeApiService.updateGMBBadgeViewStatusApi(requestPRQ.vAuthKey,requestPRQ.iUserId,requestPRQ.iBadgeId)
  }
 }

 /**
  * The read and update KLB status calls both take readIntroStatusPRQ; the update also sends
  * iKlbId.
  */
 override suspend fun getKlbReadStatusApi(requestPRQ: readIntroStatusPRQ): Either<MyException, GetKlbReadStatusRS> {
  AppConstant.API_DATA = "getKlbReadStatus," + Gson().toJson(requestPRQ)
  return either {
   homeApiService.getKlbReadStatusApi(requestPRQ.vAuthKey, requestPRQ.iUserId)
  }
 }

 override suspend fun updateKlbReadStatusApi(requestPRQ: readIntroStatusPRQ): Either<MyException, BaseResponse> {
  AppConstant.API_DATA = "klbReadStatus," + Gson().toJson(requestPRQ)
  return either {
   homeApiService.updateKlbReadStatusApi(requestPRQ.vAuthKey, requestPRQ.iUserId, requestPRQ.iKlbId)
  }
 }

 override suspend fun viewCommitmentStatusApi(requestPRQ: viewCommitmentStatusPRQ): Either<MyException, BaseResponse> {
  AppConstant.API_DATA = "commitmentViewStatus," + Gson().toJson(requestPRQ)
  return either {
   homeApiService.viewCommitmentStatusApi(requestPRQ.vAuthKey,
    requestPRQ.iFeedbacklevelId)
  }
 }

    // Each call stores a description of its request in AppConstant.API_DATA and then runs
    // the matching service call through either().
    override suspend fun acceptMasteryChallengeApi(prq: acceptMasteryChallengePRQ): Either<MyException, BaseResponse> {
        // Sends the KLB, level and badge ids with the auth key. The recorded tag is spelled
        // exactly as written here.
        AppConstant.API_DATA = "acceptMasterChallange,"+Gson().toJson(prq)
        return either {
            homeApiService.acceptMasteryChallengeApi(prq.vAuthKey, prq.iKlbId, prq.iLevelId, prq.iBadgeId)
        }
    }
/**
 * search_name is passed last, after the badge id.
 */
override suspend fun getMasteryConnectionApi(prq: getMasteryConnectionPRQ): Either<MyException, MyClusterLevelwiseRS> {
        AppConstant.API_DATA = "getLevelWiseUserMasteryConnection,"+Gson().toJson(prq)
        return either {
            homeApiService.getMasteryConnectionApi(
                prq.vAuthKey,
                prq.iUserId,
                prq.iLevelId,
                prq.iBadgeId, prq.search_name)
        }
    }
/**
 * Ten positional values are passed. note_card and the two sender questions sit between the ids, so
 * reordering the arguments here changes what the service receives.
 */
override suspend fun sendMasteryFeedbackApi(prq: sendMasteryFeedbackRequestPRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterFeedbackMastery,"+Gson().toJson(prq)
        return either {
            homeApiService.sendMasteryFeedbackApi(
                prq.vAuthKey,
                prq.iReceiverId, prq.note_card, prq.iKlbId,
                prq.iLevelId, prq.iBadgeId, prq.note_type, prq.collegue_name, prq.senderQuestion, prq.senderQuestion2)
        }
    }
/**
 * getUserBadgeApi and getMasteryChallengesApi record the auth key and user id joined by commas.
 * For example, authKey "k" and userId "42" give "getUserBadge,k,42".
 */
override suspend fun getUserBadgeApi(authKey:String,userId:String): Either<MyException, GetUserBadgeRS> {
        AppConstant.API_DATA = "getUserBadge,"+authKey+","+userId
        return either {
            homeApiService.getUserBadgeApi(authKey,userId)
        }
    }
override suspend fun getMasteryChallengesApi(authKey: String,userId:String): Either<MyException, GetMasteryBadgeRS> {
        AppConstant.API_DATA = "getMasteryChallanges,"+authKey+","+userId
        return either {
            homeApiService.getMasteryChallengesApi(authKey,userId)
        }
    }
/**
 * Sends no auth key or user id.
 */
override suspend fun callGetStrengthApi(): Either<MyException, GetStrengthRS> {
        AppConstant.API_DATA = "getStrength"
        return either {
            homeApiService.callGetStrengthApi()
        }
    }
/**
 * Records and sends the auth key, strength id and device id, in the same order.
 */
override suspend fun callInsertStrengthApi(authKey: String,iStrengthId:String,vDeviceUniqueId: String):
            Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "insertUserStrength,"+authKey+","+iStrengthId+","+vDeviceUniqueId
        return either {
            homeApiService.callInsertStrengthApi(authKey,iStrengthId,vDeviceUniqueId)
        }
    }

    /**
     * user_ans is forwarded as one string between the auth key and the level id.
     */
    override suspend fun addUserOptions(authKey:String,user_ans: String, iLevelId:String):Either<MyException, BaseResponse>{
        AppConstant.API_DATA = "insertUserAnswer,"+authKey+","+user_ans+","+iLevelId
        return either {
            homeApiService.addUserOptions(authKey,user_ans,iLevelId)
        }
    }

    // Remote calls for the home feature: feedback status, level details, cluster
    // connections, cluster requests and profiles. Each call stores its request data
    // and then calls the home API.
    override suspend fun viewReadyFeedback(
        authKey: String,
        iFeedbacklevelId: String

    ): Either<MyException, BaseResponse> {
        // For authKey "k" and feedback level "7", the record is "feedbackViewStatus,k,7".
        AppConstant.API_DATA = "feedbackViewStatus,${authKey},${iFeedbacklevelId}";
        return either {
            homeApiService.viewReadyFeedback(authKey, iFeedbacklevelId)
        }
    }

    /**
     * The caller passes only the level and KLB ids. The user roles and auth key come from
     * PrefKeys, so both must be set before this call.
     */
    override suspend fun getLevelDetail(
        iLevelId :String,
        iKlbId :String

    ):
      Either<MyException, LevelDetailRS>{

        AppConstant.API_DATA = "getLevelDetails,${iLevelId},${iKlbId}";

        return either {
            // The argument order is roles, level, KLB, auth key, which puts the auth key last,
            // unlike most calls here.
            homeApiService.getLevelDetail(PrefKeys.userRoles, iLevelId, iKlbId,PrefKeys.authKey)
        }

    }

    /**
     * The auth key is read from PrefKeys at call time.
     */
    override suspend fun getMyClusterLevelWise(
        iUserId: String,
        iLevelId: String,
        type: String

    ): Either<MyException, MyClusterLevelwiseRS> {


        // The record lists the level before the user id, while the service gets the user id first.
        // For user "9", level "2" and type "t", the record is "getLevelWiseUserConnection,2,9,t".
        AppConstant.API_DATA = "getLevelWiseUserConnection,${iLevelId},${iUserId},${type}";
        return either {
            homeApiService.getMyClusterLevelWise(PrefKeys.authKey, iUserId, iLevelId, type)
        }
    }

    /**
     * Sends the receiver and sender ids under the PrefKeys auth key and returns ClusterRequestRS.
     */
    override suspend fun clusterSocialReq(
        iReceiverId: String, iSenderId: String
    ): Either<MyException, ClusterRequestRS> {
        AppConstant.API_DATA = "sendClusterRequestSocial,${iReceiverId},${iSenderId}";
        return either {
            homeApiService.clusterSocialReq(PrefKeys.authKey, iReceiverId, iSenderId)
        }
    }

    /**
     * Takes no arguments; the request carries only the PrefKeys auth key.
     */
    override suspend fun getSharableLink(): Either<MyException, SharableLinkPRQ> {
       AppConstant.API_DATA = "actionDeeplinkingshare";
        return either {
            homeApiService.getSharableLink(PrefKeys.authKey)
        }

    }

    /**
     * isReplaceSupervisor travels with the status and request id, all under the request's own
     * vAuthKey rather than the one in PrefKeys.
     */
    override suspend fun acceptRejectClusterRequest(
        requestPRQ: acceptRejectClusterRequestPRQ
    ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "acceptRejectCluster,${Gson().toJson(requestPRQ)}"
        return either {

            homeApiService.acceptRejectClusterRequest(
              requestPRQ.vAuthKey,
                requestPRQ.vRequestStatus, requestPRQ.iRequestId, requestPRQ.isReplaceSupervisor
            )
        }
    }

    /**
     * Sends the sender and receiver roles alongside the organization id.
     */
    override suspend fun sendClusterRequest(requestPRQ:  sendClusterRequestPRQ
    ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterRequest,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.sendClusterRequest(
                requestPRQ.vAuthKey, requestPRQ.iReceiverId, requestPRQ.iOrganizationId,
                requestPRQ.sender_role, requestPRQ.receiver_role
            )
        }
    }

    /**
     * Only the other user's id is recorded. The auth key is taken from PrefKeys at call time.
     */
    override suspend fun getClusterUserProfile(clusterUserId: String): Either<MyException, ClusterProfileRespPRQ> {
        AppConstant.API_DATA = "getOtherUserProfile,${clusterUserId}"
        return either {
            homeApiService.getClusterUserProfile(PrefKeys.authKey,clusterUserId)
        }
    }

    // Remote data source for the home API. Each call records its request in AppConstant.API_DATA
    // and then delegates to the API service.
    override suspend fun searchMyCluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> {
        // Records the full request as JSON under the searchMyCluster tag.
        AppConstant.API_DATA = "searchMyCluster," + Gson().toJson(requestPRQ)

        return either {
            homeApiService.searchMyCluster(
                auth_key = requestPRQ.vAuthKey,
                iReceiverId = requestPRQ.search_name,
                iOrganizationId = requestPRQ.iOrganizationId
            )
        }
    }

    /**
     * The named arguments make the mapping explicit: the people name becomes search_name, and the
     * auth key comes from PrefKeys.
     */
    override suspend fun searchMyClusterLevelwise(clusterPeopleName: String, iLevelId: String): Either<MyException, MyClusterLevelwiseRS> {
        AppConstant.API_DATA = "searchMyClusterLevel,${clusterPeopleName},${iLevelId}"

        return either {
            homeApiService.searchMyClusterLevelwise(
                auth_key = PrefKeys.authKey,
                search_name = clusterPeopleName,
                iLevelId = iLevelId
            )
        }
    }

    /**
     * getMyCluster and getMyAllCluster write the same "getMyCluster" tag, so only the recorded
     * JSON tells them apart.
     */
    override suspend fun getMyCluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> {
        AppConstant.API_DATA = "getMyCluster," + Gson().toJson(requestPRQ)

        return either {
            homeApiService.getMyCluster(
                auth_key = requestPRQ.vAuthKey,
                iUserId = requestPRQ.iUserId,
                organizationId = requestPRQ.iOrganizationId
            )
        }
    }

    override suspend fun getMyAllCluster(requestPRQ: getAllClusterPRQ): Either<MyException, ClusterRespPRQ> {
        AppConstant.API_DATA = "getMyCluster," + Gson().toJson(requestPRQ)

        return either {
            homeApiService.getMyAllCluster(
                auth_key = requestPRQ.vAuthKey,
                iReceiverId = requestPRQ.search_name,
                search_name = requestPRQ.search_name
            )
        }
    }

    /**
     * Passes three separate page numbers, one each for team, interactions and colleagues, plus
     * excludeMyTeam and the search term. All are given as named arguments.
     */
    override suspend fun getMyClusterOrganization(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> {
        AppConstant.API_DATA = "getMyOrganizationalCluster," + Gson().toJson(requestPRQ)

        return either {
            homeApiService.getMyClusterOrganization(
                auth_key = requestPRQ.vAuthKey,
                iUserId = requestPRQ.iUserId,
                excludeMyTeam = requestPRQ.excludeMyTeam,
                pageMyTeam = requestPRQ.pageMyTeam,
                pageMyInteractions = requestPRQ.pageMyInteractions,
                pageMyColleagues = requestPRQ.pageMyColleagues,
                searchTerm = requestPRQ.search_name
            )
        }
    }

    /**
     * The arguments already arrive as multipart bodies, so only the bare tag is recorded. The part
     * array, whose entries may be null, is handed to the service as it is.
     */
    override suspend fun sendFeedBack(authKeys: RequestBody, email: RequestBody, tFeedback: RequestBody, parts: Array<MultipartBody.Part?>): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendFeedback"

        return either {
            homeApiService.sendFeedBack(
                vAuthKey = authKeys,
                userEmail = email,
                vFeedback = tFeedback,
                imagesParts = parts
            )
        }
    }

    /**
     * Sends no auth key.
     */
    override suspend fun getFAQs(): Either<MyException, FAQSRespPRQ> {
        AppConstant.API_DATA = "getFaq"

        return either {
            homeApiService.getFAQs()
        }
    }

    /**
     * The auth key from PrefKeys and the id from getDeviceUniqueID() are added here. iBadgeId goes
     * last, as a positional argument after the named ones.
     */
    override suspend fun userWiseLevel(klbID: String, level: String, status: String, activeType: String, iBadgeId: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "userWiseKlbActive,${klbID},${level},${activeType},${iBadgeId}"

        return either {
            homeApiService.userWiseLevel(
                auth_key = PrefKeys.authKey,
                klbID = klbID,
                iLevelId = level,
                vDeviceUniqueId = getDeviceUniqueID(),
                active_type = activeType,
                iBadgeId
            )
        }
    }

    // Remote calls for user levels, progress, login, logout, name and notification settings.
    // Each call records its request data in AppConstant.API_DATA and then runs the matching
    // service call through either().
    override suspend fun userWiseDCLevel1(
        klbID: String,
        level: String,
        status: String,
        activeType: String
    ): Either<MyException, BaseResponse> {
        // The record puts activeType before status, while the service receives status before
        // activeType. For klb "1", level "2", status "s" and type "a", the record is
        // "userWiseLevel,1,2,a,s".
        AppConstant.API_DATA = "userWiseLevel,$klbID,$level,$activeType,$status"
        return either {
            homeApiService.userWiseDCLevel1(PrefKeys.authKey, klbID, level, getDeviceUniqueID(), status, activeType)
        }
    }

    /**
     * Unlike userWiseDCLevel1, the caller supplies the auth key and device id here. All completed
     * levels go as one level_complete_array string.
     */
    override suspend fun userAllLevelComplete(
        authKey: String,
        level_complete_array: String,
        vDeviceUniqueId: String
    ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "userWiseLevelNew,$authKey,$level_complete_array,$vDeviceUniqueId"
        return either {
            homeApiService.userAllLevelComplete(authKey, level_complete_array, vDeviceUniqueId)
        }
    }

    /**
     * Only the email is sent, without an auth key.
     */
    override suspend fun forgotPassword(email: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "forgotPassword,$email"
        return either {
            homeApiService.forgotPassword(email)
        }

    }

    /**
     * page_index is an Int, and the string template turns it into text in the record. Level "3",
     * progress "50" and page 2 give "userWiseProgress,3,50,2".
     */
    override suspend fun setUserProgress(
        level: String,
        progress: String,
        page_index: Int
    ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "userWiseProgress,$level,$progress,$page_index"
        return either {
            homeApiService.setUserProgress(PrefKeys.authKey, level, progress, page_index)
        }
    }

    /**
     * The progress for all levels goes as one progress_json string, under the caller's auth key.
     */
    override suspend fun setAllLevelsProgress(
        vAuthKey: String,
        progress_json: String
    ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "userWiseProgressNew,$vAuthKey,$progress_json"
        return either {
            homeApiService.setAllLevelsProgress(vAuthKey, progress_json)
        }
    }

    /**
     * Every value comes either from PrefKeys or from fixed literals, so the stored auth key and
     * device token must be present. The device id is requested with the true flag, as in signOut.
     */
    override suspend fun autoLogin(): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "autoLogin"
        return either {
            homeApiService.autoLogin(
                PrefKeys.authKey,
                PrefKeys.deviceToken,
                "A",
                getDeviceUniqueID(true),
                "1"
            )
        }
    }

    /**
     * Uses the same getDeviceUniqueID(true) form as autoLogin.
     */
    override suspend fun signOut(): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "logout"
        return either { homeApiService.signOut(PrefKeys.authKey, getDeviceUniqueID(true)) }
    }

    /**
     * Sends pushStatus as the third value, after the PrefKeys auth key and the device id.
     */
    override suspend fun updateName(pushStatus: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "updateName,$pushStatus"
        return either {
            homeApiService.updateName(
                PrefKeys.authKey,
                getDeviceUniqueID(),
                pushStatus
            )
        }
    }

    /**
     * Sends a type along with pushStatus, unlike allowNotification, which sends pushStatus alone
     * and returns SignUpRespPRQ.
     */
    override suspend fun changeNotiStatus(
        pushStatus: String,
        type: String
    ): Either<MyException, ChangeNotiPRQ> {
        AppConstant.API_DATA = "singlePushNotificationUpdate,$pushStatus,$type"
        return either {
            homeApiService.changeNotiStatus(PrefKeys.authKey, pushStatus, type)
        }
    }

    // Each call records its request data and then runs through the home API service.
    override suspend fun userAttemptQueInsert(levelId: String, answer: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "userAttemptQuestionInsert,$levelId,$answer"
        return either { homeApiService.userAttemptQueInsert(PrefKeys.authKey, levelId, answer) }
    }

    /**
     * The device id is added alongside the identity value.
     */
    override suspend fun setIdentity(identity: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "insertUserIdentity,$identity"
        return either { homeApiService.setIdentity(PrefKeys.authKey, getDeviceUniqueID(), identity) }
    }

    /**
     * Sends no arguments and no auth key.
     */
    override suspend fun getIdentity(): Either<MyException, IdentityRespPRQ> {
        AppConstant.API_DATA = "getIdentity"
        return either { homeApiService.getIdentity() }
    }

    /**
     * The user roles and auth key come from PrefKeys, in the same roles-first, auth-last order as
     * getLevelDetail.
     */
    override suspend fun getAllDcLevel(iKlbId: String): Either<MyException, DcAllLevelPRQ> {
        AppConstant.API_DATA = "getLevelsKlb,$iKlbId"
        return either { homeApiService.getAllDcLevel(PrefKeys.userRoles, iKlbId, PrefKeys.authKey) }
    }

    override suspend fun allowNotification(pushStatus: String): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "pushNotificationUpdate,$pushStatus"
        return either { homeApiService.allowNotification(PrefKeys.authKey, pushStatus) }
    }

    /**
     * Checks the email without an auth key.
     */
    override suspend fun checkUserEmail(email: String): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "checkEmail,$email"
        return either { homeApiService.checkUserEmail(email) }
    }

    /**
     * Only the email is recorded; password and passwordToken are sent but not written to API_DATA.
     * The device token comes from PrefKeys, and "1" and "A" are fixed literals.
     */
    override suspend fun userLogin(email: String, password: String, passwordToken: String): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "login,$email"
        return either { homeApiService.userLogin(email, password, "1", "A", PrefKeys.deviceToken, getDeviceUniqueID(), passwordToken) }
    }

    override suspend fun getLeaderList(): Either<MyException, LeaderDataPRQ> {
        AppConstant.API_DATA = "getLeaders"
        return either { homeApiService.getLeaderList() }
    }

    /**
     * Only the map's keys are recorded, through the key set's text form. For keys email then name,
     * the record is "signUp,[email, name]". The whole map is sent to signUpData.
     */
    override suspend fun signUpList(userListPRQ: Map<String, String>): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "signUp,${userListPRQ.keys}"
        return either { homeApiService.signUpData(userListPRQ) }
    }

    // Remote calls that record the request in AppConstant's API data and run the service call inside either().
    override suspend fun getKlbApi(): Either<MyException, LeaderShipListRS> {
        // Sends no arguments.
        AppConstant.API_DATA = "getKlb"
        return either {
            homeApiService.getKlbApi()
        }
    }

    override suspend fun getFluenciesApi(
        authKey: String,
        userId: String
    ): Either<MyException, LeaderShipListRS> {
        AppConstant.API_DATA = "getFluencies,$authKey,$userId"
        return either {
            homeApiService.getFluenciesApi(authKey, userId)
        }
    }


    /**
     * The auth key, level id and KLB id are recorded and sent in that order.
     */
    override suspend fun getFeedbackHistoryApi(
        authKey: String,
        levelId: String,
        klbID: String
    ): Either<MyException, FeedbackHistoryListRS> {
        AppConstant.API_DATA = "getFeedbackHistory,$authKey,$levelId,$klbID"
        return either {
            homeApiService.getFeedbackHistoryApi(authKey, levelId, klbID)
        }
    }

    /**
     * Records all five values. totalFluency and certified_peer are passed as text.
     */
    override suspend fun createCVImageApi(
        authKey: String,
        levelId: String,
        iBadgeId: String,
        totalFluency: String,
        certified_peer: String
    ): Either<MyException, ImageDataRS> {
        AppConstant.API_DATA = "createCvImage,$authKey,$levelId,$iBadgeId,$totalFluency,$certified_peer"

        return either {
            homeApiService.createCVImageApi(authKey, levelId, iBadgeId, totalFluency, certified_peer)

        }
    }

    /**
     * Takes the same six values as giveMasteryFeedbackReqApi, but calls a different service method
     * and returns CompleteLessonRS.
     */
    override suspend fun giveFeedbackReqApi(
        authKey: String,
        iReceiverId: String,
        receiverAns: String,
        iFeedbacklevelId: String,
        rating: String,
        isPositive: String
    ): Either<MyException, CompleteLessonRS> {
        AppConstant.API_DATA = "giveClusterFeedback,$authKey,$iReceiverId,$receiverAns,$iFeedbacklevelId,$rating,$isPositive"
        return either {
            homeApiService.giveFeedbackReqApi(
                authKey,
                iReceiverId,
                receiverAns,
                iFeedbacklevelId,
                rating,
                isPositive,
            )
        }
    }

    override suspend fun replyKlbFeedbackApi(
        requestPRQ: replyKLBFeedbackPRQ
    ): Either<MyException, CompleteLessonRS> {
        // Uses the same giveClusterFeedback tag as giveFeedbackReqApi, but records the request
        // JSON rather than comma-joined values.
        AppConstant.API_DATA = "giveClusterFeedback,${Gson().toJson(requestPRQ)}"
        return either {
            // The request's isPositive field is passed as the service's Positive argument; the
            // other arguments keep their names.
            homeApiService.replyKlbFeedbackApi(
                auth_key = requestPRQ.vAuthKey,
                iReceiverId = requestPRQ.iReceiverId,
                receiverAns = requestPRQ.receiverAns,
                iFeedbacklevelId = requestPRQ.iFeedbacklevelId,
                Rating = requestPRQ.Rating,
                Positive = requestPRQ.isPositive,
            )
        }
    }

    /**
     * iActivityId is the only nullable parameter in this method.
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
        iActivityId: String?,
    ): Either<MyException, BaseResponse> {
        // A null iActivityId is written into the record as the text "null", while orEmpty below
        // sends an empty string. For null, the record and the value sent therefore differ.
        AppConstant.API_DATA = "sendClusterFeedback,$authKey,$iReceiverId,$senderQuestion,$iLevelId,$iKlbId,$senderQuestion2,$iActivateId,$senderQuestion3,$iIdentityId,$endoserment_description,$iActivityId"
        return either {
            homeApiService.sendFeedbackRequ(
                auth_key = authKey,
                iReceiverId = iReceiverId,
                senderQuestion = senderQuestion,
                iLevelId = iLevelId,
                iKlbId = iKlbId,
                senderQuestion2 = senderQuestion2,
                iActivateId = iActivateId,
                senderQuestion3 = senderQuestion3,
                iIdentityId = iIdentityId,
                endoserment_description = endoserment_description,
                iActivityId = iActivityId.orEmpty()
            )
        }
    }

    // Each call records its request details and delegates to the home API service
    // through either().
    override suspend fun createLinkedInImageApi(
        authKey: String,
        levelId: String,
        iBadgeId: String
    ): Either<MyException, ImageDataRS> =
        with(AppConstant) { API_DATA = "createLInkdnImage,$authKey,$levelId,$iBadgeId" }
            .run {
                // with assigns API_DATA and yields Unit. run on that Unit then evaluates either,
                // so the assignment finishes before the call and the method returns the result of
                // either.
                either { homeApiService.createLinkedInImageApi(authKey, levelId, iBadgeId) }
            }

    override suspend fun sendImageInMailApi(
        authKey: String,
        shareType: String,
        imageLink: String
    ): Either<MyException, BaseResponse> =
        with(AppConstant) { API_DATA = "sendLnkdnImageMail,$authKey,$shareType,$imageLink" }
            .run {
                // Follows the same with and run pattern, recording the share type and image link.
                either { homeApiService.sendImageInMailApi(authKey, shareType, imageLink) }
            }

    override suspend fun updateProfilePicture(
        vAuthKeyBody: RequestBody,
        vImageBody: MultipartBody.Part
    ): Either<MyException, SignUpRespPRQ> =
        with(AppConstant) { API_DATA = "updateProfilePicture" }.run {
            // Only the tag is recorded, since both arguments are already request bodies.
            either { homeApiService.updateProfilePicture(vAuthKeyBody, vImageBody) }
        }

    //Mark:- Home API
    override suspend fun getHomeData(authKey: String): Either<MyException, HomeDataRS> =
        with(AppConstant) { API_DATA = "getHome" }.run {
            // The auth key is passed in rather than read from PrefKeys, and it is not added to the
            // record.
            either { homeApiService.getHomeData(authKey) }
        }

    override suspend fun getJourneyApi(requestPRQ: authKeyPRQ): Either<MyException, GetJourneyRS> =
        with(AppConstant) { API_DATA = "me/journey,${Gson().toJson(requestPRQ)}" }.run {
            // Records the request JSON, although only vAuthKey is sent.
            either { homeApiService.getJourneyApi(requestPRQ.vAuthKey) }
        }

    override suspend fun getUserStats(
        authKey: String,
        iUserId: String,
        stateFilterDate: String
    ): Either<MyException, UserStatsRS> =
        with(AppConstant) { API_DATA = "getUserStats,$authKey,$iUserId,$stateFilterDate" }.run {
            // The date filter is sent as the caller gives it, as text.
            either { homeApiService.getUserStats(authKey, iUserId, stateFilterDate) }
        }

    override suspend fun getStatsGraph(
        authKey: String, iUserId: String, iStatId: String, stateFilterDate: String,
        iOrganizationId: String, statCode: String, scope: String
    ): Either<MyException, UserStatsGraphRS> =
        with(AppConstant) { API_DATA =
            "getUserStatsGraph,$authKey,$iUserId,$stateFilterDate,$iStatId,$iOrganizationId,$statCode,$scope"
        }.run {
            either {
                // Seven string arguments are passed. The record puts stateFilterDate before
                // iStatId, while the service receives iStatId first.
                homeApiService.getStatsGraph(
                    authKey, iUserId, iStatId, stateFilterDate,
                    iOrganizationId, statCode, scope
                )
            }
        }
}
