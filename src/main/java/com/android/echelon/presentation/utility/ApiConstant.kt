/*
 * Holds the string names used for the app's API calls as compile-time constants in a single
 * companion object, so callers read them as ApiConstant.NAME without creating an instance. Nothing
 * here is computed or shared at run time: each entry is a fixed string that the Kotlin compiler
 * inlines wherever it is read. Most values are a single word, while a few carry a "me/" prefix and
 * so form a two-part path.
 */
package com.android.echelon.presentation.utility

/**
 * The class declares no instance members of its own; every value lives in the companion, so an
 * ApiConstant instance gives access to nothing extra.
 */
class  ApiConstant {

    /**
     * Because every entry is a const val, its text is copied into the bytecode of each reader, so
     * a changed value reaches other compiled modules only after they are rebuilt.
     */
    companion object {
        /**
         * API CONST
         */
        const val LEADERSLIST = "getLeaders"
        const val API_DEEPLINKING = "actionDeeplinkingshare"
        const val API_SEARCHMYCLUSTER = "searchMyCluster"
        const val API_SEARCHMYCLUSTER_LEVEL = "searchMyClusterLevel"

        /**
         * From here on some entries state the String type and some leave it inferred; both forms
         * produce the same compile-time String constant.
         */
        const val API_LOGIN: String = "login"
        const val API_INVITE_BY_EMAIL: String = "inviteByEmail"
        const val API_GET_HOME: String = "getHome"
        const val API_USERATTEMPTQUESTIONINSERT: String = "userAttemptQuestionInsert"
        /**
         * The value starts with an uppercase letter, unlike its neighbours, and is used exactly as
         * written, so any case-sensitive comparison against it must match that spelling.
         */
        const val API_IP1_MB_LATER_STATUS_UPDATE: String = "StatusUpdateIp1"
        const val API_SENDFEEDBACK: String = "sendFeedback"
        const val API_CHECK_COMPANY: String = "checkCompany"
        const val API_FAQSLIST: String = "getFaq"
        const val API_FORGOTPASSWORD: String = "forgotPassword"
        const val API_VALIDATE_OTP: String = "validateOtp"
        const val API_SIGNUP: String = "signUp"
        const val API_AUTOLOGIN: String = "autoLogin"
        const val API_USERCHECKEMAIL: String = "checkEmail"
        const val API_UPDATENAME: String = "updateName"
        /**
         * The value is "logout" although the name says sign out; callers receive the value, so the
         * string must stay as it is when the constant is renamed.
         */
        const val API_SIGNOUT: String = "logout"
        const val API_SETIDENTITY: String = "insertUserIdentity"
        const val API_GETIDENTITY: String = "getIdentity"
        /**
         * The value does not repeat the constant name, and this entry and API_USERWISELEVELNEW
         * below hold two distinct strings, so one cannot stand in for the other.
         */
        const val API_USERWISELEVEL: String = "userWiseKlbActive"
        const val API_USERWISELEVELNEW: String = "userWiseLevelNew"
        const val API_SEND_CLUSTER_REQUEST: String = "sendClusterRequest"
        const val API_SENDCLUSTERREQUESTSOCIAL: String = "sendClusterRequestSocial"
        const val API_SEND_CLUSTER_REQUEST_PB2: String = "sendClusterRequestPb2"
        const val API_SEND_CLUSTER_REQUEST_HELP: String = "sendClusterRequestHelp"
        const val API_SEND_CLUSTER_REQUEST_HELP_PB3: String = "sendClusterRequestHelpPb3"
        const val API_GETMYCLUSTER: String = "getMyCluster"
        const val API_GETOTHERUSERPROFILE: String = "getOtherUserProfile"
        const val API_GIVE_CLUSTER_FEEDBACK: String = "giveClusterFeedback"
        const val API_GIVE_CLUSTER_FEEDBACK_MASTERY: String = "giveClusterFeedbackMastery"
        const val API_ACCEPTREJECTCLUSTERREQ = "acceptRejectCluster"
        const val API_INSERT_USER_ANSWER: String = "insertUserAnswer"
        const val API_INSERT_USER_ANSWER_AC2: String = "insertUserAnswerAC2"
        const val API_USER_PB2_COMPARISION_ANSWER: String = "userPb2ComparisonAnswer"
        const val API_PUSHNOTIFICATIONUPDATE: String = "pushNotificationUpdate"
        const val API_SIGNLEPUSHNOTIUPDATE: String = "singlePushNotificationUpdate"
        const val API_PB2_HELP_STATUS_UPDATE: String = "helpStatusUpdatePB2"
        const val API_PB3_HELP_STATUS_UPDATE: String = "helpStatusUpdatePB3"
        const val API_PB3_ENDORSEMENT_STATUS_UPDATE: String = "endosermentStatusUpdatePB3"
        const val API_IP2_HELP_STATUS_UPDATE: String = "helpStatusUpdateIp2"
        const val API_GIVE_IP2_SURVEY_ANSWER: String = "giveSurveyAnswer"
        const val API_GETMYCLUSTER_LEVELWISE: String = "getLevelWiseUserConnection"
        const val API_GET_STRENGTH: String = "getStrength"
        const val API_INSERT_STRENGTH: String = "insertUserStrength"
        const val API_USERWISE_DC_LEVEL1 = "userWiseLevel"
        const val API_SUBSCRIPTION: String = "registerUserSubscription"
        const val API_USERPROGRESS = "userWiseProgress"
        /**
         * This entry lacks the API_ prefix and is written in camel case; code refers to it by this
         * exact name, so a rename must also update every reference.
         */
        const val userWiseProgressNew = "userWiseProgressNew"
        const val API_LIST_INCENTIVES: String = "listActiveIncentives"
        const val API_CLAIM_INCENTIVE: String = "claimIncentive"
        const val API_SET_UP_PROFILE: String = "setupProfile"
        const val API_UPDATE_PROFILE_PICTURE: String = "updateProfilePicture"
        /**
         * This value and the other "me/" entries below contain a slash, so anything that joins
         * them onto a base path gets two path segments rather than one.
         */
        const val API_MY_STRENGTH_SURVEY = "me/myStrengthSurveys"
        const val API_GET_MY_STRENGTH = "getMyStrengths"
        const val API_SEND_STRENGTH_SURVEY_REQUEST = "me/sendStrengthSurveyRequests"
        const val API_ENDORSE_STRENGTH = "endorseStrengths"
        const val API_ACK_STRENGTH_ENDORSEMENT = "acknowledgeStrengthEndorsements"
        const val API_COMPLETE_STRENGTH_SURVEY = "me/completeStrengthsSurvey"
        const val API_ACKNOWLEDGE_STRENGTH_SURVEY = "me/acknowledgeStrenghtsSurvey"
        const val API_GET_LEVEL_DETAIL = "getLevelDetails"
        const val API_VIEW_READY_FEEDBACK: String = "feedbackViewStatus"
        const val API_GET_FEEDBACK_HISTORY: String = "getFeedbackHistory"
        const val API_NOTE_VIEW_STATUS: String = "noteViewStatus"
        const val API_ACCEPT_MASTERY_CHALLENGE: String = "acceptMasterChallange"
        const val API_GET_MYCLUSTER_ORGANIZATION: String = "getMyOrganizationalCluster"
        const val API_SEND_CLUSTER_FEEDBACK: String = "sendClusterFeedback"
        const val API_SEND_CLUSTER_FEEDBACK_MASTERY: String = "sendClusterFeedbackMastery"
        const val API_SEND_CLUSTER_NOTE: String = "sendClusterNote"
        const val API_CREATE_CV_IMAGE: String = "createCvImage"
        const val API_CREATE_LINKEDIN_IMAGE: String = "createLInkdnImage"
        const val API_SEND_IMAGE_IN_MAIL: String = "sendLnkdnImageMail"
        const val API_GET_KLB_READ_STATUS: String = "getKlbReadStatus"
        const val API_GET_KLB: String = "getKlb"
        const val API_UPDATE_KLB_READ_STATUS: String = "klbReadStatus"
        const val API_GET_JOURNEY = "me/journey"
        const val API_GET_FLUENCIES = "getFluencies"
        const val API_ACKNOWLEDGE_EVENT = "me/acknowledgeEvent"
        const val API_GET_MY_CLUSTER_PB3 = "getMyClusterPb3"
        const val API_GET_MY_CLUSTER_IP = "getMyClusterIp"
        const val API_GET_USER_BADGE: String = "getUserBadge"
        const val API_UPDATE_BADGE_VIEW_STATUS: String = "badgeViewStatus"
        const val API_UPDATE_GMB_BADGE_VIEW_STATUS: String = "gmbBadgeViewStatus"
        const val API_GET_USER_GRAPH = "getUserStatsGraph"
        const val API_GET_USER_STATS = "getUserStats"
        const val API_GET_LEADERSHIP_LEVELS = "getLevelsKlb"
        const val API_GET_MASTERY_CONNECTIONS = "getLevelWiseUserMasteryConnection"
        const val API_GET_MASTERY_CHALLENGES = "getMasteryChallanges"
        const val API_ACCEPT_WEEKLY_MISSION: String = "acceptWeeklyMission"
        const val API_CREATE_ORGANIZATION: String = "createOrganization"
        const val API_GET_ALL_ROLES: String = "getAllRoles"
        const val API_GET_INVITATION: String = "getInvitation"
        const val API_COMPLETE_LESSON = "completeLesson"
        const val API_LESSON_PROGRESS = "me/lessonProgress"
        /**
         * Last entry in the companion; a name added after it becomes reachable as ApiConstant.NAME
         * in the same way as the rest.
         */
        const val API_COMMITMENT_VIEW_STATUS = "commitmentViewStatus"

    }

}
