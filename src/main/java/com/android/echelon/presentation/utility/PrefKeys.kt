/*
 * Keeps the app's saved state in shared preferences through the Prefs library, storing lists and
 * user records as Gson JSON. All members sit in the companion object of PrefKeys: string constants
 * name the keys, and getter functions read them, with matching properties that forward to those
 * functions. The signed-in user is one SignUpData JSON under USERDATA. Mutators such as
 * setSupervisorName and setUploadedLevelProgressFlag read it with getUser, change the object and
 * write it back through setUser, which also stores the token, name, role, app mode and DC level-1
 * status. The journey list is cached together with the app version that saved it, so after a
 * version change it is rebuilt from LessonCardData.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import com.android.echelon.App
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.data.models.signupmodel.SupervisorData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pixplicity.easyprefs.library.Prefs
import java.lang.reflect.Type

class PrefKeys {
    companion object {
        const val TEMP_USERDATA = "TEMP_USERDATA"
        const val USERROLE = "USERROLE"
        const val USERDATA = "USERDATA"
        const val DEVICE_TOKEN = "DEVICE_TOKEN"
        const val LAST_APP_VERSION = "LAST_APP_VERSION"
        const val DEVICE_UNIQUE_ID = "DEVICE_UNIQUE_ID"
        const val ONBOARDING_DATA = "ONBOARDING_DATA"
        const val STRENGTH_SURVEY_LATER = "STRENGTH_SURVEY_LATER"
        const val AUTHKEY = "AUTHKEY"
        const val FULLNAME = "FULLNAME"
        const val JWT_TOKEN = "JWT_TOKEN"
        const val ISLOGGEDIN = "ISLOGGEDIN"
        const val ISENDERID = "iSenderid"
        const val ISNEWUSER = "ISNEWUSER"
        const val HR_INVITE_EMAIL ="HR_INVITE_EMAIL"
        const val EXISTING_EMAIL ="EXISTING_EMAIL"
        const val ORDERED_IDENTITY_DATA ="ORDERED_IDENTITY_DATA"
        const val IDENTITYDATA = "IdentityData"
        const val STRENGTH_DATA = "STRENGTH_DATA"
        const val STRENGTH_DATA_SELECTED = "STRENGTH_DATA_SELECTED"
        const val ECHELON_INTRO_SEEN = "ECHELON_INTRO_SEEN"
        /**
         * Used as a prefix: the screen name is appended, so screen "X" is stored under
         * "HELP_SCREEN_X" with one boolean per screen.
         */
        const val HELP_SCREEN = "HELP_SCREEN_"
        const val CLUSTER_DEEP_LINK = "CLUSTER_DEEP_LINK"
        const val APP_MODE = "APP_MODE"
        const val CAN_INVITE = "CAN_INVITE"
        const val ISMASTERNOTIACITVATED = "ISMASTERNOTIACITVATED "
        const val ISCLUSTERNOTIACITVATED = "ISCLUSTERNOTIACITVATED"
        const val ISFEEDBACKREQUESTNOTIACITVATED = "ISFEEDBACKREQUESTNOTIACITVATED"
        const val ISFEEDBACKREADYNOTIACITVATED = "ISFEEDBACKREADYNOTIACITVATED"
        const val ISALLOWNOTI = "ISALLOWNOTI"
        const val IS_COLLEAGUE_INVITED = "IS_COLLEAGUE_INVITED"
        const val IS_DC_LEVEL_COMPLETED = "IS_DC_LEVEL_COMPLETED"
        const val TEMP_JOURNEY_DATA = "TEMP_JOURNEY_DATA"


        /**
         * An empty code falls back to "B1.DC"; when no entry matches, a fresh MyJourneyData is
         * returned instead of null, so callers never see a missing journey.
         */
        fun getJourneyDataFromLessonCode(contexts: Context, code1: String): MyJourneyData {
            var lessonCode = code1
            val defaultData = MyJourneyData()
            if (lessonCode.isEmpty()) {
                lessonCode = "B1.DC"
            }

            // Each call goes through getJourneyData, which parses or rebuilds the whole list; find
            // keeps the first entry whose lessonCode matches.
            val myData = getJourneyData(contexts).find {
                it.lessonCode == lessonCode
            }
            return myData ?: defaultData
        }

        /**
         * The list built by LessonCardData serves as the default. The stored JSON replaces it only
         * when it is non-empty and tagged with the running app's version; otherwise the default is
         * saved and returned.
         */
        fun getJourneyData(contexts: Context): ArrayList<MyJourneyData> {
            var myJourneyData = LessonCardData.getMyJourneyData(contexts)
            val myData = Prefs.getString(TEMP_JOURNEY_DATA, "")
            val myType: Type = object : TypeToken<ArrayList<MyJourneyData?>?>() {}.type

            val lastSavedJourneyVersion = Prefs.getString(LAST_APP_VERSION, "")
            // Null when App.context is null; a null here never equals a saved non-null version
            // string, so the cache is then rebuilt.
            val currentJourneyVersion = App.context?.let { getVersionName(it) }

            // The cached journey is only reused when it was saved by the current app version
            return if (myData.isNotEmpty() && (lastSavedJourneyVersion == currentJourneyVersion))
                try {
                    myJourneyData = Gson().fromJson(myData, myType)
                    myJourneyData
                } catch (e: Exception) {
                    e.printStackTrace()
                    sendExceptionEvent(e)
                    showTechnicalErrorDialog(contexts)
                    // On a parse failure the built list is returned without being saved, so the
                    // same stored JSON is parsed again on the next call.
                    myJourneyData
                }
            else {
                // First run or a version change: storing the built list with the current version
                // lets later calls read the cache instead.
                saveJourneyListData(myJourneyData)
                myJourneyData
            }
        }

        /**
         * Replaces by list index, not by lesson code: pos 3 overwrites the fourth entry, and a pos
         * outside the list makes ArrayList.set throw before anything is saved.
         */
        fun updateJourneyData(contexts: Context, myJourneyData: MyJourneyData) {
            val journeyData = getJourneyData(contexts)
            journeyData[myJourneyData.pos] = myJourneyData
            saveJourneyListData(journeyData)
        }


        fun saveJourneyListData(list: ArrayList<MyJourneyData>) {
            Prefs.putString(TEMP_JOURNEY_DATA, Gson().toJson(list))
            // Writing the version next to the list is what lets getJourneyData accept this cache
            // on later reads.
            Prefs.putString(LAST_APP_VERSION, App.context?.let { getVersionName(it) })
        }


        /**
         * Returns a new empty mutable list when nothing is stored, so saveStrengthSurveyLater can
         * add to it directly.
         */
        fun getAllStrengthSurveyLater(): ArrayList<String> {
            val myData = Prefs.getString(STRENGTH_SURVEY_LATER, "")
            if (myData.isEmpty()) {
                return ArrayList<String>()
            }
            val myType: Type = object : TypeToken<ArrayList<String?>?>() {}.type
            return Gson().fromJson(myData, myType)
        }

        /**
         * Appends without a duplicate check; saving the same id twice stores it twice, and
         * checkIsStrengthLaterSaved still reports true.
         */
        fun saveStrengthSurveyLater(iStrengthSurveyId: String) {
            val data = getAllStrengthSurveyLater()
            data.add(iStrengthSurveyId)
            Prefs.putString(STRENGTH_SURVEY_LATER, Gson().toJson(data))
        }

        fun checkIsStrengthLaterSaved(iStrengthSurveyId: String): Boolean {
            val data = getAllStrengthSurveyLater()
            return data.contains(iStrengthSurveyId)
        }


        fun saveOnBoardingData(list: ArrayList<String>) {
            Prefs.putString(ONBOARDING_DATA, Gson().toJson(list))
        }

        fun getOnBoardingData(): ArrayList<String> {
            val myData = Prefs.getString(ONBOARDING_DATA, "")
            if (myData.isEmpty()) {
                return ArrayList()
            }
            val myType: Type = object : TypeToken<ArrayList<String?>?>() {}.type
            return Gson().fromJson(myData, myType)
        }


        /**
         * A reordered list under ORDERED_IDENTITY_DATA wins over the user's own coreValue; with
         * neither a stored order nor a user coreValue this throws NullPointerException.
         */
        fun getCoreValue(): ArrayList<IdentityData> {
            val myData = Prefs.getString(ORDERED_IDENTITY_DATA, "")
            val questionDatas: ArrayList<IdentityData> = ArrayList()
            return if (myData.isNotEmpty()) {
                val myType: Type = object : TypeToken<ArrayList<IdentityData?>?>() {}.type
                Gson().fromJson(myData, myType)
            } else {
                getUser()?.coreValue ?: throw NullPointerException()
            }
        }
        /**
         * Setting this stores the ordered list, so every later read returns it instead of the
         * user's coreValue.
         */
        var coreValue: ArrayList<IdentityData>
            @JvmName("coreValueValue") get() = getCoreValue()
            set(value) = Prefs.putString(ORDERED_IDENTITY_DATA, Gson().toJson(value))

        /**
         * Same precedence as getCoreValue: the STRENGTH_DATA JSON first, then the user's
         * strengthList, else NullPointerException.
         */
        fun getStrengthValue(): ArrayList<StrengthData> {
            val questionDatas: ArrayList<StrengthData> = ArrayList()
            val myData = Prefs.getString(STRENGTH_DATA, "")
            return if (myData.isNotEmpty()) {
                val myType: Type = object : TypeToken<ArrayList<StrengthData?>?>() {}.type
                Gson().fromJson(myData, myType)
            } else {
                getUser()?.strengthList ?: throw NullPointerException()
            }
        }
        @get:JvmName("strengthValueValue") val strengthValue: ArrayList<StrengthData> get() = getStrengthValue()

        fun isEchelonIntroSeen(): Boolean {
            return Prefs.getBoolean(ECHELON_INTRO_SEEN, false)
        }

        fun isHelpScreenSeen(helpScreen: String): Boolean {
            return Prefs.getBoolean(HELP_SCREEN + helpScreen, false)
        }

        fun setHelpScreenSeen(helpScreen: String) = Prefs.putBoolean(HELP_SCREEN + helpScreen, true)

        fun isAppOpenMode(): Boolean {
            // The default "OPEN" makes an unset mode count as open; any other stored string means
            // not open.
            if (Prefs.getString(APP_MODE, "OPEN") == "OPEN")
                return true
            return false
        }
        @get:JvmName("isAppOpenModeValue") val isAppOpenMode: Boolean get() = isAppOpenMode()

        fun setAppMode(appMode: String) {
            Prefs.putString(APP_MODE, appMode)
        }

        fun isCanInvite(): Boolean {
            return Prefs.getBoolean(CAN_INVITE, false)
        }
        @get:JvmName("isCanInviteValue") val isCanInvite: Boolean get() = isCanInvite()

        fun setCanInvite(canInvite: Boolean) = Prefs.putBoolean(CAN_INVITE, canInvite)

        fun getHrInvitedEmail() = Prefs.getString(HR_INVITE_EMAIL, "")
        @get:JvmName("hrInvitedEmailValue") val hrInvitedEmail: String get() = getHrInvitedEmail()

        fun isLoggedIn(): Boolean {
            return Prefs.getBoolean(ISLOGGEDIN, false)
        }
        @get:JvmName("isLoggedInValue") val isLoggedIn: Boolean get() = isLoggedIn()


        /**
         * A null user is ignored. The temp user's jwtToken is stored too, so getJwtToken returns
         * it before setUser runs; a serialization error is printed and swallowed.
         */
        fun setTempUser(user: SignUpData?) {
            if (user == null) return
            try {
                val setUser = Gson().toJson(user)
                setJwtToken(user.jwtToken)
                Prefs.putString(TEMP_USERDATA, setUser)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns null both when the stored text fails StringUtils.isValid and when Gson cannot
         * parse it.
         */
        fun getTempUser(): SignUpData? {
            val data = Prefs.getString(TEMP_USERDATA, "")
            if (!StringUtils.isValid(data)) {
                return null
            }
            return try {
                Gson().fromJson(data, SignUpData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        var tempUser: SignUpData?
            @JvmName("tempUserValue") get() = getTempUser()
            @JvmName("tempUserValueSet") set(value) = setTempUser(value)

        fun clearTempUser() {
            Prefs.putString(TEMP_USERDATA, "")
        }

        /**
         * Order matters: the temp user is cleared, the DC level status is updated from the level
         * list, the user JSON is written, then token, name, role and mode. An exception midway is
         * swallowed and leaves the earlier writes in place.
         */
        fun setUser(user: SignUpData?) {
            if (user == null) return
            try {
                clearTempUser()
                user.level?.let { setLevelsData(it) }
                val setUser = Gson().toJson(user)
                Prefs.putString(USERDATA, setUser)


                // setJwtToken skips a null or empty token, so the previous token survives a user
                // without one.
                setJwtToken(user.jwtToken)
                Prefs.putString(FULLNAME, user.vFullName)
                Prefs.putString(USERROLE, user.vRole)
                // An empty appMode leaves the previously stored mode unchanged.
                if (user.appMode.isNotEmpty())
                    setAppMode(user.appMode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getUser(): SignUpData? {
            val data = Prefs.getString(USERDATA, "")
            if (!StringUtils.isValid(data)) {
                return null
            }
            return try {
                Gson().fromJson(data, SignUpData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        var user: SignUpData?
            @JvmName("userValue") get() = getUser()
            @JvmName("userValueSet") set(value) = setUser(value)

        // Marks the DC level 1 as completed when the user's first level is already complete
        fun setLevelsData(klbsAllLevels: ArrayList<KlbsAllLevelData>) {
            try {
                if (klbsAllLevels.find { it.iKlbId == 1 && it.vLevelname == "Level 1" && it.isComplete == "Y" } != null) {
                    // Status moves only from 0 to 2; a nonzero stored status is left as is.
                    // Example: an entry with iKlbId 1, "Level 1" and isComplete "Y" with stored
                    // status 0 writes 2.
                    if (getDClevel1CompletedStatus() == 0) {
                        setDClevel1CompletedStatus(2)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Null or empty tokens are ignored, so this never blanks the stored token.
         */
        fun setJwtToken(token: String?) {
            if (!token.isNullOrEmpty()) {
                Prefs.putString(JWT_TOKEN, token);
            }
        }

        fun getJwtToken() = Prefs.getString(JWT_TOKEN, "")
        @get:JvmName("jwtTokenValue") val jwtToken: String get() = getJwtToken()

        fun getUserId(): String {
            val userData = getUser()
            // toString on a null receiver gives the text "null", so with no stored user this
            // returns "null" rather than an empty string.
            return userData?.iUserId.toString()
        }
        @get:JvmName("userIdValue") val userId: String get() = getUserId()

        fun clearSupervisorData() {
            // With no stored user, setUser(null) returns at once and nothing is written.
            val user = getUser()
            user?.supervisorData = null
            setUser(user)
        }

        fun setSupervisorName(name: String, id: String) {
            val user = getUser()
            user?.supervisorData = SupervisorData(name, id)
            setUser(user)
        }

        fun getSupervisorName(): String {
            return getUser()?.supervisorData?.first_name ?: ""
        }
        @get:JvmName("supervisorNameValue") val supervisorName: String get() = getSupervisorName()

        fun getOrganizationId(): String {
            // An id of 0 maps to ""; with no user toString yields "null", which is returned as is.
            // getUser parses the JSON twice here.
            return if (getUser()?.iOrganizationId.toString() == "0")
                ""
            else getUser()?.iOrganizationId.toString()
        }
        @get:JvmName("organizationIdValue") val organizationId: String get() = getOrganizationId()

        fun getDeviceToken() = Prefs.getString(DEVICE_TOKEN, "")
        @get:JvmName("deviceTokenValue") val deviceToken: String get() = getDeviceToken()

        fun getAuthKey() = ""
        @get:JvmName("authKeyValue") val authKey: String get() = getAuthKey()

        fun getIsenderId() = Prefs.getString(ISENDERID, "")
        @get:JvmName("isenderIdValue") val isenderId: String get() = getIsenderId()

        fun getFullName(): String {
            // When logged in with a stored user, the first name comes from the user JSON;
            // otherwise the FULLNAME value written by setUser is used.
            return if (isLoggedIn() && getUser()!=null) {
                getUser()!!.firstName
            } else {
                Prefs.getString(FULLNAME, "")
            }
        }
        @get:JvmName("fullNameValue") val fullName: String get() = getFullName()

        fun getUserRoles() = Prefs.getString(USERROLE, "")
        @get:JvmName("userRolesValue") val userRoles: String get() = getUserRoles()

        /**
         * The default true means a missing value counts as a new user.
         */
        fun getIsNewUser() = Prefs.getBoolean(ISNEWUSER, true)

        fun isAllowNotification() = Prefs.getBoolean(ISALLOWNOTI, false)
        @get:JvmName("isAllowNotificationValue") val isAllowNotification: Boolean get() = isAllowNotification()

        fun isClusterNotiActivated() = Prefs.getBoolean(ISCLUSTERNOTIACITVATED, false)

        fun isFeedbackRequestNotiActivated() =
            Prefs.getBoolean(ISFEEDBACKREQUESTNOTIACITVATED, false)

        fun isFeedbackReadyNotiActivated() = Prefs.getBoolean(ISFEEDBACKREADYNOTIACITVATED, false)

        fun isMasterNotiActivated() = Prefs.getBoolean(ISMASTERNOTIACITVATED, false)

        /**
         * 0 is the default when nothing was stored; setLevelsData only ever writes 2 here.
         */
        fun getDClevel1CompletedStatus() = Prefs.getInt(IS_DC_LEVEL_COMPLETED, 0)

        fun setDClevel1CompletedStatus(status: Int) = Prefs.putInt(IS_DC_LEVEL_COMPLETED, status)

        fun setIsNeedToUpload(isNeedToUpload: Boolean){
        }

        /**
         * An empty levelID sets the flag on every level; otherwise levels match when
         * iLevelId.toString() equals levelID, so 5 matches "5". Nothing is saved when there is no
         * user or no level list, and a missing id just re-saves the user.
         */
        fun setUploadedLevelProgressFlag(levelID: String, isUploaded: Boolean) {
            val userData = getUser()
            if (userData != null && userData.level != null) {
                if (levelID.isEmpty()) {
                    userData.level?.forEach {
                        it.progressuploded = isUploaded
                    }
                } else {
                    val levelData = userData.level?.find { it.iLevelId.toString() == levelID }
                    levelData?.progressuploded = isUploaded
                }
                // Re-saving goes through setUser, which also reruns setLevelsData and rewrites
                // token, name, role and mode.
                setUser(userData)
            }
        }

        /**
         * Same matching rules as setUploadedLevelProgressFlag, applied to levelUploaded instead of
         * progressuploded.
         */
        fun setUploadedUserwiseLevelFlag(levelID: String, isUploaded: Boolean) {
            val userData = getUser()
            if (userData != null && userData.level != null) {
                if (levelID.isEmpty()) {
                    userData.level?.forEach {
                        it.levelUploaded = isUploaded
                    }
                } else {
                    val levelData = userData.level?.find { it.iLevelId.toString() == levelID }
                    levelData?.levelUploaded = isUploaded
                }
                setUser(userData)
            }
        }

        // Clears all preferences but keeps the device token, device id and last used e-mail
        fun clearAllData() {
            // Resets the in-memory flag as well, since Prefs.clear only touches stored values.
            AppConstant.firstFluencyEarned = false
            val token = getDeviceToken()
            // Falls back to getAndroidID when no id is stored; if App.context is null that
            // fallback is null.
            val deviceId = Prefs.getString(
                DEVICE_UNIQUE_ID,
                App.context?.let { getAndroidID(it) })
            val email = getUser()?.vEmail ?: ""
            // The token, device id and e-mail must be read before this call, because clear removes
            // them along with everything else.
            Prefs.clear()

            // Only a non-empty e-mail is kept, under EXISTING_EMAIL rather than inside a user
            // record.
            if (email.isNotEmpty()) {
                Prefs.putString(EXISTING_EMAIL, email)
            }

            Prefs.putString(DEVICE_TOKEN, token)
            Prefs.putString(DEVICE_UNIQUE_ID, deviceId)
        }
    }
}
