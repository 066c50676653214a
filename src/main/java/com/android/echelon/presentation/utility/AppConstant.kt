/*
 * Gathers the app's fixed values: Double and Int codes, date-format patterns, string codes and
 * keys, and a few mutable flags, all held in one companion object and one nested object. Callers
 * read them by qualified name, such as AppConstant.LF_CO or
 * AppConstant.DCLevelConstant.CO_TWENTY_NO. Nothing here calls anything else, so no call order
 * applies. Each const is copied into its call sites at compile time. Each var is a single
 * process-wide field that all readers and writers share. Several constants hold the same value, so
 * a comparison against one also matches the other.
 */
package com.android.echelon.presentation.utility

import android.os.Build

/**
 * Because the class is open, code inside a subclass can name the companion's members without the
 * AppConstant prefix; everywhere else they need the prefix.
 */
open class AppConstant {
    /**
     * Const members compile to literals at each use, so editing one only changes callers once they
     * are rebuilt; the var members are the only state here and start from their initializers each
     * time the process starts.
     */
    companion object {

        const val CO1_CARD_PROGRESS = 3.25
        const val CO2_CARD_PROGRESS = 4.35
        const val CO3_CARD_PROGRESS = 3.85
        const val CO4_CARD_PROGRESS = 6.67
        const val CO5_CARD_PROGRESS = 5


        const val PB1_CARD_PROGRESS = 3.71
        const val PB2_CARD_PROGRESS = 4.35
        const val PB3_CARD_PROGRESS = 5

        const val IP1_CARD_PROGRESS = 3.125
        const val IP2_CARD_PROGRESS = 5.885

        const val LI1_CARD_PROGRESS = 5.27
        const val LI2_CARD_PROGRESS = 4.55

        const val ACK1_CARD_PROGRESS = 4.77
        const val ACK2_CARD_PROGRESS = 6.67

        const val DC2_CARD_PROGRESS = 4.762
        const val DC3_CARD_PROGRESS = 4
        const val DC4_CARD_PROGRESS = 6.25
        const val DC5_CARD_PROGRESS = 3.226

        /**
         * Eight distinct Int codes covering 1 through 8, declared out of numeric order (LF_IP is
         * 6, LF_BATCH0 is 7), so a when over them can give each its own branch without overlap.
         */
        const val LF_DC =1
        const val LF_PB =2
        const val LF_LI =3
        const val LF_CO =4
        const val LF_ACK =5
        const val LF_BATCH0 =7
        const val LF_IP= 6
        const val LF_MB = 8

        const val APP_MODE_OPEN = "OPEN"
        const val APP_MODE_ORGANIZATION = "ORGANIZATION"

        /**
         * Key strings whose value is exactly the constant's name, so writer and reader meet on the
         * same key only by using the same constant or the same spelling.
         */
        const val EXTRA_STATUS = "EXTRA_STATUS"
        const val EXTRA_ACTIVITY_DATA = "EXTRA_ACTIVITY_DATA"
        /**
         * Named Int constants whose value is the number in the name.
         */
        const val ELEVEN = 11
        /**
         * SimpleDateFormat-style pattern: hh is the 12-hour hour field and a the AM/PM marker, so
         * 14:05 formats as "02:05 PM" in an English locale; DD_MM_YYYY gives day, month and
         * four-digit year joined by hyphens.
         */
        const val DDMMYYYYHHMMAA1 = "dd-MM-yyyy, hh:mm a"
        const val DD_MM_YYYY="dd-MM-yyyy"
        const val NINE = 9
        const val NINETEEN = 19
        const val SIX = 6
        const val SEVENTEEN = 17
        /**
         * Mutable shared field: a write from any caller replaces the value every later reader
         * sees, and nothing here stores it, so after a process restart it is back to its
         * initializer.
         */
        var API_DATA : String= ""
        /**
         * A Long, so it passes straight to APIs that take Long without conversion;
         * ERROR_CARD_DURATION and ERROR_CARD_DURATION1 below are Longs for the same reason.
         */
        const val VIBRATION_DURATION = 200L

        const val DEVICE_TYPE = "A"
        const val DEVICE_VERSION = "1"
        /**
         * A var, so it can be reassigned at run time; its starting value is the Build.MODEL
         * string, read once when the class is initialized rather than on each access.
         */
        var DEVICE_NAME = Build.MODEL
        /**
         * Lowercase snake_case codes compared by exact string; String equality is case-sensitive,
         * so "Effective_role" would not match.
         */
        const val ECHELON_HELP_EFFECTIVE_ROLE = "effective_role"
        const val ECHELON_HELP_IMPROVE_LEADERSHIP = "improve_leadership"
        const val ECHELON_HELP_HELP_LAND_MY_DREAM_JOB = "help_land_my_dream_job"
        const val ECHELON_HELP_FAST_TRACK_CAREER = "fast_track_career"
        const val ECHELON_HELP_BETTER_WORK_ENVIRONMENT = "better_work_environment"
        const val ECHELON_HELP_BETTER_TEAM = "better_team"
        const val ECHELON_HELP_WORK_BETTER_WITH_CLASSMATES = "work_better_with_classmates"
        const val ECHELON_HELP_DEVELOP_MY_SOFT_SKILL = "develop_my_soft_skill"
        const val ROLE_CODE_EXEC_MANAGER = "exec_manager"
        const val ROLE_CODE_MIDDLE_MANAGER = "middle_manager"
        const val ROLE_CODE_SUPERVISOR = "supervisor"
        const val ROLE_CODE_HRM = "hrm"
        const val ROLE_CODE_WORKER = "worker"
        const val ROLE_CODE_STUDENT = "student"
        const val ROLE_CODE_OTHER = "other"

        /**
         * Badge codes mix styles: single words, and hyphenated words such as "legacy-maker"; the
         * grand-master code is the unhyphenated "grandmaster", and only the exact spelling
         * matches.
         */
        const val BADGE_CODE_NEWBIE = "newbie"
        const val BADGE_CODE_SPROUT = "sprout"
        const val BADGE_CODE_LEADER = "leader"
        const val BADGE_CODE_MASTER = "master"
        const val BADGE_CODE_GRAND_MASTER = "grandmaster"
        const val BADGE_CODE_INSPIRING_COLLEAGUE = "inspiring-colleague"
        const val BADGE_CODE_LEGACY_MAKER = "legacy-maker"
        const val BADGE_CODE_EFFECTIVE_COLLABORATOR = "effective-collaborator"
        const val BADGE_CODE_RELIABLE_TEAM_MEMBER = "reliable-team-member"
        const val BADGE_CODE_GREAT_LEADER = "great-leader"

        /**
         * Star counts 1 to 3 as Ints, so they can be compared or used as loop bounds directly.
         */
        const val BADGE_STAR_1 = 1
        const val BADGE_STAR_2 = 2
        const val BADGE_STAR_3 = 3


        const val BULLET_STYLE_NUMBER = "NUMBER"
        const val BULLET_STYLE_ARROW = "ARROW"


        /**
         * Two of these strings also serve as stat codes: INCENTIVE_GOAL_FEEDBACK_GIVEN equals
         * STAT_CODE_FEEDBACK_GIVEN and INCENTIVE_GOAL_COLLEAGUES_ENGAGED equals
         * STAT_CODE_COLLEAGUES_ENGAGED, so a value from one group passes an equality check against
         * its partner.
         */
        const val INCENTIVE_GOAL_WEEKLY_MISSIONS = "WEEKLY_MISSIONS"
        const val INCENTIVE_GOAL_XP_POINTS = "XP_POINTS"
        const val INCENTIVE_GOAL_BATCH_COMPLETED = "COMPLETE_BATCH"
        const val INCENTIVE_GOAL_FEEDBACK_GIVEN = "FEEDBACK_GIVEN"
        const val INCENTIVE_GOAL_COLLEAGUES_ENGAGED = "COLLEAGUES_ENGAGED"
        /**
         * Sharing targets are coded three separate ways: these Ints 1 to 4, the BADGE_SHARE_TYPE
         * strings and the SEND_SHARE strings; a value from one coding never equals its counterpart
         * in another.
         */
        const val SHARE_LINKEDIN = 1
        const val SHARE_INSTAGRAM = 2
        const val SHARE_FACEBOOK = 3
        const val SHARE_CV = 4


        const val ZERO = 0
        const val THREE = 3
        const val EIGHTEEN = 18
        const val FULL_STUDY = "study"
        const val FULL_WORK = "work"


        const val BADGE_SHARE_TYPE_TWITTER = "BADGE_SHARE_TYPE_TWITTER"
        const val BADGE_SHARE_TYPE_INSTAGRAM = "BADGE_SHARE_TYPE_INSTAGRAM"
        const val BADGE_SHARE_TYPE_FACEBOOK = "BADGE_SHARE_TYPE_FACEBOOK"
        const val BADGE_SHARE_TYPE_LINKEDIN = "BADGE_SHARE_TYPE_LINKEDIN"

        /**
         * Begins with a slash, so appending it to a directory path that has no trailing slash
         * yields exactly one separator: "files" + it gives "files/Badges".
         */
        const val SHARE_BADGE_FOLDER = "/Badges"



        const val TASK_TYPE_DO_ACTIVITY = "DO_ACTIVITY"
        const val TASK_TYPE_COMPLETE_LESSON = "COMPLETE_LESSON"



        /**
         * CONNECT values are capitalized words while RELATION values are all caps, so "Other" and
         * "OTHER" are unequal under case-sensitive equals; mapping between the two groups needs an
         * explicit step or equals with ignoreCase = true.
         */
        const val CONNECT_OTHER = "Other"
        const val CONNECT_SUPERVISOR = "Supervisor"
        const val CONNECT_SUBORDINATE = "Subordinate"

        const val RELATION_TEAM = "TEAM"
        const val RELATION_SUPERVISOR = "SUPERVISOR"
        const val RELATION_SUBORDINATE = "SUBORDINATE"
        const val RELATION_OTHER = "OTHER"

        /**
         * Each level label includes a space and a digit; these strings only match text spelled
         * exactly the same way.
         */
        const val LEVEL_1 = "Level 1"
        const val LEVEL_2 = "Level 2"
        const val LEVEL_3 = "Level 3"
        const val LEVEL_4 = "Level 4"
        const val LEVEL_5 = "Level 5"

        /**
         * MM is month and mm would be minutes, so swapping the case silently changes the field;
         * this pattern prints year, month, day joined by hyphens.
         */
        const val YYYYMMDD = "yyyy-MM-dd"

        const val FIVE = 5
        /**
         * Question ids are kept as Strings, so an Int id must be turned into a string before
         * comparing; 440 == "440" is not even a legal comparison in Kotlin.
         */
        const val PB2_QUE_ID_1 = "440"
        const val PB2_QUE_ID_2 = "441"
        const val PB2_QUE_ID_3 = "442"
        const val PB2_QUE_ID_4 = "443"
        const val PB2_QUE_ID_5 = "444"
        const val PB2_QUE_ID_6 = "445"

        /**
         * Process-wide mutable flags that start false; any screen that sets one changes it for
         * every reader until it is reassigned or the process restarts, and no locking is applied
         * here.
         */
        var firstFluencyEarned: Boolean = false
        var firstKLBCompleted: Boolean = false
        var TEMP_IS_PREMIUM_USER: Boolean = false


        /**
         * SCOPE_CLUSTER holds the same "Cluster" as EXTRAS_ISCLUSTERTYPE, while SCOPE_GLOBAL is
         * all caps; the two scope values differ in case style as well as in word.
         */
        const val SCOPE_CLUSTER = "Cluster"
        const val SCOPE_GLOBAL = "GLOBAL"

        /**
         * HH is the 24-hour hour field, so 14:05:09 prints as "14:05:09", unlike the hh patterns
         * elsewhere in this object.
         */
        const val YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss"

        /**
         * These capitalized statuses differ from the all-caps STATUS_USER_ACTIVE ("ACTIVE") and
         * STATUS_PENDING; "Active" does not equal "ACTIVE" under case-sensitive comparison.
         */
        const val STATUS_ACTIVE = "Active"
        const val STATUS_INVITED = "Invited"
        const val STATUS_INACTIVE = "Inactive"

        /**
         * All-caps lesson states; STATUS_LESSON_COMPLETED equals SURVEY_STATUS_COMPLETED, but not
         * COMPLETED below, which is capitalized.
         */
        const val STATUS_LESSON_AVAILABLE = "AVAILABLE"
        const val STATUS_LESSON_COMPLETED= "COMPLETED"
        const val STATUS_LESSON_PRACTICE= "PRACTICE"
        const val STATUS_LESSON_LESSON= "LESSON"
        const val STATUS_LESSON_LOCKED= "LOCKED"


        const val ONE = 1
        const val TWO = 2
        const val TWENTYONE = 21
        const val TWENTYTWO = 22
        const val TWENTYTHREE = 23

        const val COMPLETED = "Completed"
        const val FOUR = 4

        /**
         * MMMM prints the full month name in the formatter's locale, so output text varies by
         * locale; MMMM_YYYY puts a comma after the month and MMYYYY does not.
         */
        const val MMMM_YYYY = "MMMM, yyyy"
        const val MMYYYY = "MMMM yyyy"
        const val HHMMAA = "hh:mm a"
        const val HHAA_DDMMMYYYY = "hh:mm a, dd MMM, yyyy"
        const val DDMMMYYYY = "dd MMM yyyy"
        /**
         * Two spaces separate date from time, and hh without an a field gives a 12-hour time with
         * no AM/PM, so 14:05 and 02:05 both print "02:05"; HH_MM behaves the same.
         */
        const val DDMMYYYYHHMM = "dd/MM/yyyy  hh:mm"
        const val HH_MM="hh:mm"

        const val MMDDYYYY = "MM/dd/yyyy"
        const val Rating = "Rating"

        /**
         * A Float, so multiplying an Int ratio by it gives a Float: 3f / 4 * HUNDRED yields 75.0f.
         */
        const val HUNDRED = 100f

        const val TWENTY = 20
        const val FOURTEEN = 14

        /**
         * These Doubles are inlined exactly as written; ONEPOINTEIGHTYSIX holds 1.9, so callers
         * receive the literal value, whatever the name reads as.
         */
        const val ONEPOINTEIGHTYSIX = 1.9
        const val EIGHTPOINTTHIRTYFOUR =  8.34
        const val FOURPOINTTHIRTYFIVE = 4.35
        const val SIXPOINTTSIXTYSEVEN = 6.67
        const val TWOPOINTEIGHTYSIX = 2.86


        const val TWOPOINTSEVENTYONE = 2.71
        const val TWOPOINTSEVENTYSIX =  2.76

        const val TWELVE = 12
        const val THIRTEEN = 13

        /**
         * Lowercase key strings whose value matches the name; type here and EXTRAS_TYPE both hold
         * "type", so they address the same entry.
         */
        const val type = "type"
        const val id = "id"
        const val vFullName = "vFullName"
        const val email = "email"
        const val status = "status"

        const val user_prefix = "user_prefix"
        const val first_name = "first_name"
        const val last_name = "last_name"
        const val provider = "provider"



        const val TWENTYFIVE = 25


        /**
         * lastName and last_name hold the same "last_name", as do firstName and first_name, so
         * either constant reads or writes the same entry.
         */
        const val lastName = "last_name"
        const val firstName = "first_name"
        const val relation = "relation"
        const val page = "page"
        const val excludeMyTeam = "excludeMyTeam"
        const val vRequestStatus = "vRequestStatus"
        const val vAppVersion = "vAppVersion"
        /**
         * Key strings spelled with a one-letter prefix; any reader must use the identical
         * spelling, since a key differing only in case is a different key.
         */
        const val vAuthKey = "vAuthKey"
        const val iUserId = "iUserId"
        const val vDeviceToken = "vDeviceToken"
        const val vDeviceUniqueId = "vDeviceUniqueId"
        const val vDeviceName = "vDeviceName"
        const val eDeviceType = "eDeviceType"

        const val LICENSE_KEY="YOUR_LICENSE_KEY"


        /**
         * A product identifier string that only matches when compared character for character with
         * the same text.
         */
        const val SKU_ECHELON_PREMIUM="echelon_premium"




        const val vEmail = "vEmail"
        const val vPassword = "vPassword"
        const val vImage = "vImage"

        const val tFeedback="tFeedback"
        const val tQuestion = "tQuestion"
        const val ans_json = "ans_json"


        /**
         * Same single letters as EXTRA_YES and EXTRA_NO, so a flag written with one pair reads
         * back correctly with the other.
         */
        const val YES="Y"
        const val NO="N"


        const val DEEPLINK_TYPE_INVITATION = "inv"
        const val DEEPLINK_TYPE_HRUSER = "hruser"

        const val TYPE_LESSON = "Lesson"
        /**
         * Single-letter codes, unlike TYPE_LESSON, which is a full capitalized word; each is
         * matched by exact string.
         */
        const val TYPE_MASTERY="M"
        const val TYPE_KLB="K"
        const val user_id = "user_id"
        const val user_email = "user_email"
        const val company_name = "company_name"
        const val certified_peer = "certified_peer"
        const val invId = "invId"
        const val vPt = "vPt"
        const val scope = "scope"

        /**
         * STATUS_USER_ACTIVE equals SURVEY_STATUS_ACTIVE; STATUS_PENDING is the full word, while
         * PENDING and EXTRAS_PENDING are the single letter "P", so the two styles never match each
         * other.
         */
        const val STATUS_USER_ACTIVE ="ACTIVE"
        const val STATUS_PENDING ="PENDING"


        // Event Constants
        const val EVENT_LESSON_COMPLETED = "Lesson.Completed"
        /**
         * Event names are dotted pairs except NegativeFeedbackReceived, which has no dot; matching
         * is by exact string.
         */
        const val EVENT_READING_COMPLETED = "Reading.Completed"
        const val EVENT_FEEDBACK_GIVEN = "Feedback.Given"
        const val EVENT_STREAK_COMPLETED = "Streak.Completed"
        const val EVENT_BATCH_COMPLETED = "Batch.Completed"
        const val EVENT_NEGATIVE_FEEDBACK_RECEIVED = "NegativeFeedbackReceived"
        const val EVENT_ACTIVITY_COMPLETED = "Activity.Completed"
        const val EVENT_WEEKLY_MISSION_COMPLETED = "WeeklyMission.Completed"
        const val EVENT_STRENGTH_SURVEY_COMPLETED = "StrengthSurvey.Completed"



        const val lessonCode = "lessonCode"
        const val ratings_of_current_work_utilization = "ratings_of_current_work_utilization"
        const val ratings_of_senior_mgmt_cares_about_ur_well_being = "ratings_of_senior_mgmt_cares_about_ur_well_being"

        // Notification Types
        const val NOTIFICATION_NEW_COLLEAGUE = "new_colleague"
        /**
         * These strings are matched by value, so the text in quotes, not the constant's name,
         * decides which incoming type a branch handles.
         */
        const val NOTIFICATION_RESPONSE_CLUSTER = "response_cluster"
        const val NOTIFICATION_SEND_CLUSTER = "send_cluster"
        const val NOTIFICATION_SEND_IP1_SURVEY_REQUEST  = "send_cluster_feedback_mastery_survey"
        const val NOTIFICATION_SEND_CLUSTER_COMPLETE_IP2  = "send_cluster_complete_ip_2"
        const val NOTIFICATION_SEND_CLUSTER_HELP_IP2  = "send_cluster_help_ip_2"

        const val NOTIFICATION_SEND_CLUSTER_COMPLETE_PB2  = "send_cluster_complete_pb1"
        const val NOTIFICATION_SEND_CLUSTER_HELP_PB2  = "send_cluster_pb_2"

        const val NOTIFICATION_SEND_CLUSTER_COMPLETE_PB3  = "send_cluster_complete_pb_3"
        const val NOTIFICATION_SEND_CLUSTER_HELP_PB3  = "send_cluster_help_pb_3"

        const val NOTIFICATION_FEEDBACK_READY = "give_cluster_feedback"
        const val NOTIFICATION_FEEDBACK_READY_MASTERY = "give_cluster_feedback_mastery"
        const val NOTIFICATION_FEEDBACK_REQUEST = "send_cluster_feedback"
        const val NOTIFICATION_FEEDBACK_REQUEST_MASTERY = "send_cluster_feedback_mastery"

        const val NOTIFICATION_ENDORSEMENT_RECEIVED = "send_endsorement_feedback"


        const val NOTIFICATION_STRENGTH_SURVEY_RECEIVED = "strength_survey_request_received"

        const val NOTIFICATION_STRENGTH_ENDORSEMENT_RECEIVED = "strength_endorsement_received"

        // strength
        const val iStrengthId = "iStrengthId"
        // MIME TYPE
        const val MIME_IMAGE = "image/*"

        const val IS_NEED_TO_DISPLAY = "IS_NEED_TO_DISPLAY"


        const val SEVEN = 7


        const val TYPE_BADGE_2EASY = "2easy"

        const val EIGHT = 8
        const val TEN = 10
        const val SIXTEEN = 16


        /**
         * Small Int states: 1 and 2 here; elsewhere in this object 0, 1, 2 and 3 are reused with
         * other meanings.
         */
        const val STATUS_READ_INTRO = 1
        const val STATUS_READ_LEVEL = 2


        const val SURVEY_STATUS_ACTIVE = "ACTIVE"
        const val SURVEY_STATUS_ACKNOWLEDGED = "ACKNOWLEDGED"
        const val SURVEY_STATUS_COMPLETED = "COMPLETED"

        /**
         * STATUS_READY_TO_CLAIM is a String while STATUS_SUCCESS and STATUS_ERROR are Ints, so
         * they cannot be held in the same typed field without conversion.
         */
        const val STATUS_READY_TO_CLAIM = "READY_TO_CLAIM"
        const val STATUS_SUCCESS = 3

        const val STATUS_ERROR = 2

        /**
         * STATUS_NOTHING and STATUS_DESELECTED are both 0, so a when listing both sends a 0 to
         * whichever branch comes first.
         */
        const val STATUS_NOTHING = 0
        const val STATUS_SELECTED = 1
        const val STATUS_DESELECTED = 0
        const val ERROR_CARD_DURATION = 500L
        const val ERROR_CARD_DURATION1 = 200L

        const val TWENTYFOUR = 24
        const val TWENTYSIX = 26
        const val TWENTYSEVEN =   27
        const val TWENTYEIGHT = 28
        const val TWENTYNINE = 29
        const val THIRTY = 30
        const val THIRTYONE = 31
        const val THIRTYTWO = 32
        const val THIRTYTHREE = 33
        const val THIRTYFIVE = 35

        // Lesson detail constants
        const val LESSON_VIEW_TYPE_TEXT = "TEXT"
        /**
         * View-type strings compared by exact value; the chips type holds "MY_CORE_VALUES_CHIPS",
         * with the plural, and only that spelling matches.
         */
        const val LESSON_VIEW_TYPE_IMAGE = "IMAGE"
        const val LESSON_VIEW_TYPE_IMAGE_SMALL = "IMAGE_SMALL"
        const val LESSON_VIEW_TYPE_IMAGE_MEDIUM = "IMAGE_MEDIUM"
        const val LESSON_VIEW_TYPE_BULLETS = "BULLETS"
        const val LESSON_VIEW_TYPE_CENTER_TEXT = "CENTER_TEXT"
        const val LESSON_VIEW_TYPE_MY_CORE_VALUE_CHIPS = "MY_CORE_VALUES_CHIPS"

        // Stat ids
        const val STAT_TOTAL_XP_POINT_EARNED = 1
        /**
         * Stat ids run contiguously from 1 to 11 with no repeats, so each id selects exactly one
         * branch of a when.
         */
        const val STAT_KLBS_CARRIED_OUT = 2
        const val STAT_FEEDBACK_RESPONSE_RATE = 3
        const val STAT_AVG_FEEDBACK_RESPONSE_TIME = 4
        const val STAT_FOLLOW_THROUGH_RATE = 5
        const val STAT_CLUSTER_MEMBER_ENGAGED = 6
        const val STAT_TEAM_ENGAGEMENT_RATE = 7
        const val STAT_ENGAGEMENT_IMPROVEMENT_RATE = 8
        const val STAT_LEADERSHIP_FLUENCIES_EARNED = 9
        const val STAT_CLUSTER_ENGAGEMENT_RATE = 10
        const val STAT_CLUSTER_IMPROVE_RATE = 11

        // CONST STAT CODE
        const val STAT_CODE_XP_EARNED = "XP_EARNED"
        /**
         * String counterparts to the numeric stat ids; two of them are shared with INCENTIVE_GOAL
         * values, as noted above.
         */
        const val STAT_CODE_KLBS_CARRIED_OUT = "KLBS_CARRIED_OUT"
        const val STAT_CODE_FEEDBACK_GIVEN = "FEEDBACK_GIVEN"
        const val STAT_CODE_FEEDBACK_RESPONSE_RATE = "FEEDBACK_RESPONSE_RATE"
        const val STAT_CODE_COLLEAGUES_ENGAGED = "COLLEAGUES_ENGAGED"
        const val STAT_CODE_FOLLOW_THROUGH_RATE_MISSIONS = "FOLLOW_THROUGH_RATE_MISSIONS"
        const val STAT_CODE_TEAM_ENGAGEMENT_RATE = "TEAM_ENGAGEMENT_RATE"
        const val STAT_CODE_ENGAGEMENT_IMPROVEMENT_RATE = "ENGAGEMENT_IMPROVEMENT_RATE"


        /**
         * Lowercase period filters; only these exact strings match, so "This_Year" would not.
         */
        const val FILTER_LAST_YEAR = "last_year"
        const val FILTER_THIS_YEAR = "this_year"
        const val FILTER_LAST_QTR = "last_quarter"
        const val FILTER_THIS_QTR = "this_quarter"
        const val FILTER_TTD = "ttd"


        const val HELP_STRENGTH = "HELP_STRENGTH"
        const val HELP_COLLEAGUE = "HELP_COLLEAGUE"
        const val HELP_LESSON = "HELP_LESSON"

        /**
         * The same "a" as the AM/PM field letter used in the time patterns above.
         */
        const val AA = "a"

        const val THIRTYFOUR = 34


        const val FIFTEEN = 15


        const val ImageLink = "ImageLink"

        const val QuestionId = "QuestionId"


        const val DB_NAME= "Echelon_Db"

        /**
         * Most EXTRA keys equal their own names; EXTRA_YES and EXTRA_NO are values rather than
         * keys, and EXTRA_PARAM_PAGE_POSITION is lowercase.
         */
        const val NOTE_AC_2 = "note_ac_2"
        const val EXTRA_NOTIFICATION_DATA = "EXTRA_NOTIFICATION_DATA"
        const val EXTRA_EVENT_LIST_DATA = "EXTRA_EVENT_LIST_DATA"
        const val EXTRA_ONBOARDING_SELECTION = "EXTRA_ONBOARDING_SELECTION"
        const val EXTRA_SETUP_USER = "EXTRA_SETUP_USER"
        const val EXTRA_USER_DATA = "EXTRA_USER_DATA"
        const val EXTRA_IS_LOGIN_FINISH = "EXTRA_IS_LOGIN_FINISH"
        const val EXTRA_YES = "Y"
        const val EXTRA_NO = "N"
        const val EXTRA_LESSON_DETAIL = "EXTRA_LESSON_DETAIL"
        const val EXTRA_LESSON_QUESTION = "EXTRA_LESSON_QUESTION"
        const val EXTRA_FEEDBACK_HISTORY_DATA = "EXTRA_FEEDBACK_HISTORY_DATA"
        const val EXTRA_STAT_DATA = "EXTRA_STAT_DATA"
        const val EXTRA_INVITE_DATA = "EXTRA_INVITE_DATA"
        const val EXTRA_COMPANYNAME = "EXTRA_COMPANYNAME"
        const val EXTRA_EMAILID = "EXTRA_EMAILID"
        const val EXTRA_HELP_SCREEN_TYPE = "EXTRA_HELP_SCREEN_TYPE"
        const val EXTRA_IDENTITYDATA = "EXTRA_IDENTITYDATA"
        const val EXTRA_IS_USER_SELECTION = "EXTRA_IS_USER_SELECTION"
        const val EXTRA_JOURNEY_DATA = "EXTRA_JOURNEY_DATA"
        const val EXTRA_LEVELDATA = "EXTRA_LEVELDATA"
        const val EXTRA_LEVEL_IDS = "EXTRA_LEVEL_IDS"
        const val EXTRA_MY_CONNECTION = "EXTRA_MY_CONNECTION"
        const val EXTRA_POSITIONS = "EXTRA_POSITIONS"
        const val EXTRA_POSITIVE_USER_LIST = "EXTRA_POSITIVE_USER_LIST"
        const val EXTRA_SELECTED_FILTER = "EXTRA_SELECTED_FILTER"
        const val EXTRA_STRENGTH_LIST = "EXTRA_STRENGTH_LIST"
        const val EXTRA_USER_ID = "EXTRA_USER_ID"

        const val EXTRA_CLUSTERUSERID = "EXTRA_CLUSTERUSERID"
        const val EXTRA_USER_NAME = "EXTRA_USER_NAME"

        const val EXTRAS_KLB_ID = "EXTRAS_KLB_ID"
        const val EXTRAS_KLB_NAME = "EXTRAS_KLB_NAME"
        const val EXTRAS_NEED_BACK_PRESS = "EXTRAS_NEED_BACK_PRESS"
        const val EXTRAS_IS_NEED_TO_SHOW_DIALOG = "EXTRAS_IS_NEED_TO_SHOW_DIALOG"
        const val EXTRAS_IS_FROM_LIBRARY = "EXTRAS_IS_FROM_LIBRARY"

        // Notification Intent Data
        const val EXTRAS_IREQUESTID = "iRequestId"
        /**
         * These keys are short lowercase or mixed-case names rather than the EXTRA_ style;
         * EXTRAS_TYPE equals type, and EXTRAS_IREQUESTID equals iRequestId below, so each pair
         * reads the same entry.
         */
        const val EXTRAS_TYPE = "type"
        const val EXTRAS_ISCLUSTERTYPE = "Cluster"
        const val EXTRAS_ISEBDERID = "iSenderid"
        const val EXTRAS_ISREFRELCODE = "referalcode"
        const val EXTRAS_TITLE = "title"
        const val EXTRAS_BODY = "body"
        const val EXTRAS_NOTITITLE = "notification_title"
        const val EXTRAS_NOTIMSG = "message"
        /**
         * EXTRAS_ACCEPT shares "A" with DEVICE_TYPE, and PENDING and EXTRAS_PENDING are both "P";
         * any of them compare equal to their twin.
         */
        const val EXTRAS_REJECT = "R"
        const val EXTRAS_ACCEPT = "A"
        const val PENDING = "P"
        const val EXTRAS_PENDING = "P"
        const val EXTRAS_STUDY = "S"
        const val EXTRAS_WORK = "W"

        const val EXTRA_LEVEL_ID = "EXTRA_LEVEL_ID"
        const val EXTRA_PARAM_PAGE_POSITION = "extra_param_page_position"

        const val EXTRAS_RESUME_LESSON = "EXTRAS_RESUME_LESSON"

        const val EXTRAS_IPRIORITY = "priority"
        const val SEND_SHARE_LINKEDIN = "lnk"
        const val SEND_SHARE_CV = "cv"

        const val isHome = "isHome"


        const val user_ans  = "user_ans"

        /**
         * iSenderId and iSenderid differ only by case, so they are separate keys and a value
         * stored under one is not found under the other.
         */
        const val vIdentityName = "vIdentityName"
        const val iReceiverId = "iReceiverId"
        const val iIdentityId = "iIdentityId"
        const val iSenderId = "iSenderId"
        const val iSenderid = "iSenderid"
        const val iRequestId = "iRequestId"
        const val iLeaderId = "iLeaderId"
        const val iOrganizationId = "iOrganizationId"

        const val requesttype = "requesttype"

        const val endoserment_description = "endoserment_description"

        const val senderImage = "senderImage"
        const val senderName = "senderName"

        const val senderQuestion = "senderQuestion"
        const val senderQuestion2 = "senderQuestion2"
        const val senderQuestion3 = "senderQuestion3"
        const val sender_role = "sender_role"

        const val receiver_role = "receiver_role"
        const val tasks_count = "tasks_count"

        const val data = "data"
        const val note_card = "note_card"
        const val note_type = "note_type"
        const val progress = "progress"

        const val how_can_echelon_help = "how_can_echelon_help"
        const val page_index = "page_index"

        const val level_complete = "level_complete"

        const val iEndsorementId = "iEndsorementId"

        const val survey_ans = "survey_ans"

        const val iActivityId = "iActivityId"
        const val iKlbId = "iKlbId"
        const val iStatId = "iStatId"
        const val iRoleId = "iRoleId"
        const val iHelpId = "iHelpId"

        const val eventId = "eventId"
        const val events = "events"

        // CONST NOTE TYPE
        const val NOTE_PB_3_ENDORSEMENT = "note_pb3_endoserment"

        const val iIncentiveId = "iIncentiveId"
        const val iStrengthSurveyId = "iStrengthSurveyId"
        const val iStrengthSurveyIds = "iStrengthSurveyIds"
        const val iStrengthIds = "iStrengthIds"
        const val iOptionid = "iOptionid"
        const val iBadgeId = "iBadgeId"
        const val iPbId = "iPbId"
        const val iHelpIdPb = "iHelpIdPb"
        const val iNoteId = "iNoteId"
        const val iQuestionId = "iQuestionId"
        const val iUserBadgeId = "iUserBadgeId"
        const val iLevelId = "iLevelId"

        const val iFeedbacklevelId = "iFeedbacklevelId"
        const val iMasteryId = "iMasteryId"
        const val iEndorsementIds = "iEndorsementIds"
        const val receiverAns = "receiverAns"
        const val isReplaceSupervisor= "isReplaceSupervisor"
        const val vRole = "vRole"
        const val vPasswordToken  = "vPasswordToken"
        const val responderUserIds = "responderUserIds"
        const val userImages = "userImages"
        const val totalFluency = "totalFluency"
        const val isPositive = "isPositive"
        const val statCode = "statCode"
        const val opponentId = "opponentId"
        const val search_name = "search_name"
        const val subjectUserId = "subjectUserId"
        const val isLater = "isLater"
        const val pageMyTeam = "pageMyTeam"
        const val pageMyColleagues = "pageMyColleagues"
        const val pageMyInteractions = "pageMyInteractions"
        const val searchTerm = "searchTerm"
        const val stateFilterDate = "stateFilterDate"
        const val active_type = "active_type"

        const val progress_json = "progress_json"
        const val invitation_id = "invitation_id"
        /**
         * Mutable shared flag starting false; it keeps whatever value was last assigned until the
         * process ends.
         */
        var isInviteColleaguePress = false


        /**
         * Key names for purchase fields, each compared by its exact lowercase spelling.
         */
        const val google_order_id = "google_order_id"
        const val google_purchase_token = "google_purchase_token"
        const val auto_renewing = "auto_renewing"
        const val appstore_product_id = "appstore_product_id"

        const val iSLater = "iSLater"

        const val iActivateId = "iActivateId"
        const val pushStatus = "pushStatus"

        const val collegue_name = "collegue_name"
        const val notification_msg = "notification_msg"
        const val notification_title = "notification_title"
        const val otp = "otp"
        const val shareType = "shareType"

        /**
         * Click types that CoLevelAdapter passes to onItemClick. The hosts act on 0 (questions),
         * 2 and 3 (plans), 4 (restart lesson) and 5 (commit); other codes advance the card.
         */
        const val CO_GENERAL_1 = 0
        /**
         * With DCLevelConstant's 10 to 15 and 17, these codes (0, 2 to 5, 8, 9 and 16) never
         * repeat, so one Int can carry a code from either set.
         */
        const val CO_GENERAL_2 = 2
        const val CO_GENERAL_3 = 3
        const val CO_LESSON = 4
        const val CO_GENERAL_4 = 5
        const val CO_START_AGAIN = 8
        const val CO_CONFIRM = 9
        const val CO_GENERAL_5 = 16
    }

    /**
     * A nested object of the class itself, not of the companion, so its members are named
     * AppConstant.DCLevelConstant.X; its values 10 to 15 and 17 stay clear of every CO_ code in
     * the companion.
     */
    object DCLevelConstant {
        const val CO_VALUE_PREVIEW = 10
        const val CO_TWENTY_NO = 11
        const val CO_TWENTY_YES = 12
        const val CO_CONFIRM_LESSON = 13
        const val CO_THIRTY_THREE_FINISH = 14
        const val CO_THIRTY_TWO_START = 15
        const val CO_THIRTY_FIVE_CHOOSE_AGAIN = 17
    }
}
