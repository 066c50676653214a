package com.android.echelon.presentation

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.echelon.AppDriver
import com.android.echelon.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.android.echelon.tap

/** Test helpers of the start jobs (issue 12): calls to the backend stand-in as another device would make them. */
object StartJobs {

    /** Signs in on "another device"; returns the reply (status, data.jwt_token). */
    fun login(email: String, password: String = "secret123") =
        AppDriver.post("login", mapOf("vEmail" to email, "vPassword" to password, "vDeviceUniqueId" to "other-device"))

    /** An account [inviter] (made here, of [company]) invites [email]: the stand-in keeps an inactive account for it. */
    fun invite(email: String, inviter: String = "boss@acme.test", company: String = "") {
        val made = AppDriver.post("signUp", mapOf("vEmail" to inviter, "vPassword" to "secret123", "first_name" to "Bea", "last_name" to "Boss",
            "company_name" to company))
        val token = made.getAsJsonObject("data").get("jwt_token").asString
        check(AppDriver.post("inviteByEmail", mapOf("email" to email), token).get("status").asInt == 1)
    }

    fun Activity.tap(id: Int) = findViewById<View>(id).tap()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Activity.textOf(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.shown(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE

    /** An account made and logged in through LoginActivity, its success dialog closed. */
    fun loggedIn(email: String, firstName: String = "Alex") {
        val login = AppDriver.signUpAndLogIn(email, firstName = firstName)
        dialog(R.id.tvLoginComplete)?.dismiss()
        clearStarted(login)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The last dialog shown and still showing that holds the view [id] (not the progress dialog). */
    fun dialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    fun dialogText(id: Int): String = (dialog(id)!!.findViewById<View>(id) as TextView).text.toString()

    /** Waits for a dialog holding the view [id] and taps that view. */
    fun clickDialog(id: Int) {
        check(AppDriver.settleUntil { dialog(id) != null }) { "no dialog with that view; toast: ${toast()}" }
        dialog(id)!!.findViewById<View>(id).tap()
    }

    /** Forgets the activities started so far (Robolectric keeps one list for the whole app). */
    fun clearStarted(activity: Activity) {
        while (shadowOf(activity).nextStartedActivity != null) Unit
    }

    /** Waits for the next screen the app starts and returns its intent (call clearStarted before the action). */
    fun awaitStarted(activity: Activity, millis: Long = 10000): Intent? {
        AppDriver.settleUntil(millis) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).peekNextStartedActivity()
    }

    fun startedName(activity: Activity): String? = awaitStarted(activity)?.component?.className

    /** Waits for the screen the app starts next and launches it as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun go(activity: Activity): Activity {
        val intent = awaitStarted(activity) ?: error("${activity.javaClass.simpleName} started no screen; toast: ${toast()}")
        clearStarted(activity)
        return AppDriver.launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }
}
