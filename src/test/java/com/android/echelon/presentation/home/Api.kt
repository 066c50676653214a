package com.android.echelon.presentation.home

import android.app.Activity
import android.content.Intent
import com.android.echelon.AppDriver
import com.android.echelon.presentation.utility.PrefKeys
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.android.echelon.tap

/** Calls to the backend stand-in as another user (a colleague) or as the app's user, for setting up and reading state. */
object Api {

    fun post(path: String, token: String, vararg fields: Pair<String, String>): JsonObject = AppDriver.post(path, fields.toMap(), token)

    /** A colleague: signed up and logged in by the backend's own endpoints; returns (user id, token). */
    fun colleague(email: String, firstName: String): Pair<String, String> {
        AppDriver.signUp(email, firstName = firstName)
        val data = post("login", "", "vEmail" to email, "vPassword" to "secret123").getAsJsonObject("data")
        return data.get("iUserId").asString to data.get("jwt_token").asString
    }

    /** The app user's token and id as the app stored them. */
    fun me(): Pair<String, String> = PrefKeys.getUserId() to PrefKeys.getJwtToken()

    /** Connects the colleague with the app's user (the user accepts a request of the colleague). */
    fun connect(colleagueId: String) {
        val request = post("sendClusterRequestSocial", me().second, "iSenderId" to colleagueId, "iReceiverId" to me().first)
        val id = request.getAsJsonObject("data").get("iRequestId").asString
        check(post("acceptRejectCluster", me().second, "iRequestId" to id, "vRequestStatus" to "A").get("status").asInt == 1)
    }

    /** Completes the first [count] lessons of the journey for the holder of [token]. */
    fun completeLessons(token: String, count: Int) {
        listOf("B0.GS", "B0.MV", "B0.MS", "B0.CO", "B1.DC", "B1.PB", "B1.LI", "B1.CO", "B1.AC", "B1.IP").take(count).forEach {
            val reply = post("completeLesson", token, "lessonCode" to it)
            check(reply.get("status").asInt == 1)
            // The rewards are seen (acknowledged), as after the reward screens of a lesson.
            reply.getAsJsonObject("data").getAsJsonArray("events").forEach { event ->
                post("me/acknowledgeEvent", token, "eventId" to event.asJsonObject.get("event_id").asString)
            }
        }
    }

    fun home(token: String = me().second): JsonObject = post("getHome", token)

    fun profile(userId: String = me().first, token: String = me().second): JsonObject =
        post("getOtherUserProfile", token, "iUserId" to userId).getAsJsonObject("data")
}

/**
 * Launches screens as AppDriver does but keeps their controllers, so a test can leave and return to a
 * screen and destroy its screens at the end (their EventBus registrations end with them).
 */
object Screens {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun <T : Activity> controller(activityClass: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(activityClass, intent).setup().also { controllers.add(it) }

    fun <T : Activity> open(activityClass: Class<T>, intent: Intent? = null): T = controller(activityClass, intent).get()

    /** The activity that the given one started last, launched with its intent. */
    @Suppress("UNCHECKED_CAST")
    fun next(activity: Activity): Activity {
        var intent: Intent? = null
        while (true) intent = shadowOf(activity).nextStartedActivity ?: break
        return open(Class.forName(intent!!.component!!.className) as Class<Activity>, intent)
    }

    fun home(): HomeActivity = open(HomeActivity::class.java)

    /** The dialog shown last, once its show listener (where the app fills and wires it) has run. */
    fun dialog(): android.app.Dialog {
        AppDriver.settle(200)
        return org.robolectric.shadows.ShadowDialog.getLatestDialog()
    }

    fun homeFragment(home: HomeActivity) =
        home.supportFragmentManager.fragments.first { it is com.android.echelon.presentation.home.fragment.HomeFragment }
            as com.android.echelon.presentation.home.fragment.HomeFragment

    /** The settings hub as the user opens it: dashboard, then the settings icon. */
    fun hub(): com.android.echelon.presentation.setting.SettingUpgradeActivity {
        val home = home()
        homeFragment(home).requireView().findViewById<android.view.View>(com.android.echelon.R.id.imgSettings).tap()
        return next(home) as com.android.echelon.presentation.setting.SettingUpgradeActivity
    }

    /** The settings screen: hub, then its plan/settings row. */
    fun settings(): com.android.echelon.presentation.setting.SettingActivity {
        val hub = hub()
        hub.findViewById<android.view.View>(com.android.echelon.R.id.consSettingPlan).tap()
        return next(hub) as com.android.echelon.presentation.setting.SettingActivity
    }

    /** The screen made anew, as after a rotation, with its saved state and fragments. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T = (controllers.first { it.get() === activity } as ActivityController<T>).recreate().get()

    fun destroyAll() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }
}
