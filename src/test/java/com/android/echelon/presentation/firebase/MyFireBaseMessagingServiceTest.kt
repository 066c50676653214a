/*
 * Tests hand data pushes to MyFireBaseMessagingService the way the platform does: a newly created
 * service for each push, with onMessageReceived run on a worker thread. Each test then checks
 * dialogs, posted notifications, started activities and prefs. Screens opened through inFront are
 * kept as controllers so they can be closed newest first, either mid-test by toBackground or in
 * tearDown. A push carries type, title and message plus an optional "data" JSON string, and
 * sender() builds the common payload. tapNotification empties the started-activity queue before
 * sending a notification's PendingIntent, so the intent read afterwards is the one the tap opened.
 */
package com.android.echelon.presentation.firebase

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.App
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.event.NotificationData
import com.android.echelon.data.models.EventData
import com.android.echelon.presentation.cluster.ProfileDetailActivity
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.my_journey.MyJourneyCompleteActivity
import com.android.echelon.presentation.setting.SettingUpgradeActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.google.firebase.messaging.RemoteMessage
import android.view.View
import com.android.echelon.presentation.loginsignup.LoginActivity
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.activity_login.*
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread
import com.android.echelon.tap

/**
 * Pushes as FCM hands them to the app: the service created by the platform, then each RemoteMessage
 * delivered on a worker thread. "In front" = a screen resumed; "in the background" = none.
 */
@RunWith(RobolectricTestRunner::class)
class MyFireBaseMessagingServiceTest {
    private val backend = AppDriver.startBackend()
    /**
     * Controllers are appended as screens open, so walking the list reversed closes the newest
     * screen first.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // This closes only what is left. toBackground clears the list after closing, so no screen
        // is destroyed twice.
        screens.reversed().forEach { it.pause().stop().destroy() }
        backend.stop()
    }

    private fun <T : Activity> inFront(activityClass: Class<T>, intent: Intent? = null): T {
        // setup() takes the activity through create, start, resume and visible, so the screen
        // counts as in front.
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        screens.add(controller)
        AppDriver.settle(800)
        return controller.get()
    }

    /** Signs up and logs in through LoginActivity (as AppDriver.logIn), keeping the screen to close it later. */
    private fun logIn(email: String) {
        AppDriver.signUp(email)
        val login = inFront(LoginActivity::class.java)
        login.edtLoginEmailAdd.setText(email)
        login.tvLoginNext.tap()
        // The email step must reveal the password section before the password can be typed.
        // settleUntil returns false if that never happens.
        assertTrue(AppDriver.settleUntil { login.consLoginPass.visibility == View.VISIBLE })
        login.edtPassword.setText("secret123")
        login.tvLoginSignIn.tap()
        assertTrue(AppDriver.settleUntil { PrefKeys.isLoggedIn() })
        // Any dialog left open after login is dismissed. latestDialogText then returns null for it
        // because it is no longer showing.
        ShadowDialog.getLatestDialog()?.dismiss()
    }

    /** The user leaves the app: every screen closed, as when FCM starts the process for a push. */
    private fun toBackground() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        screens.clear()
        // With every screen destroyed, the app must report no activity context, so the following
        // pushes take the background path.
        assertNull(App.activityContext)
    }

    private fun drainStarted() {
        // Each call removes one started intent, and the loop ends at the first null. Unit is just
        // the empty loop body.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }

    private fun push(type: String, data: JSONObject? = null, title: String = "Echelon", message: String = "You have news") {
        val fields = hashMapOf("type" to type, "notification_title" to title, "message" to message)
        // RemoteMessage data values are strings, so the JSON object is sent as text under "data",
        // and only when one is given.
        if (data != null) fields["data"] = data.toString()
        // A new service is built for each push, as the platform may create one for every message.
        val service = Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get()
        val remoteMessage = RemoteMessage.Builder("123456@fcm.googleapis.com").setData(fields).build()
        var failure: Throwable? = null
        // onMessageReceived runs off the main thread as under FCM, and join waits for it to
        // finish. An exception on that thread would not reach the test, so it is captured and
        // rethrown here.
        thread { try { service.onMessageReceived(remoteMessage) } catch (t: Throwable) { failure = t } }.join()
        failure?.let { throw it }
        AppDriver.settle(500)
    }

    /**
     * Ids are sent as strings, and the inner "type" repeats the outer push type.
     */
    private fun sender(type: String) = JSONObject()
        .put("senderName", "Jordan").put("iSenderid", "77").put("notification_title", "From Jordan")
        .put("iReceiverId", "1").put("type", type).put("senderImage", "").put("notification_msg", "Hello")
        .put("iRequestId", "501")

    private fun notifications(): List<Notification> =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    /** Taps the only notification; returns the intent of the screen it opens. */
    private fun tapNotification(): Intent {
        val posted = notifications()
        // The tap helper needs exactly one posted notification and fails otherwise.
        assertEquals(1, posted.size)
        // This empties the queue first, so the read below returns the activity started by the tap
        // and not one from login or setup.
        drainStarted()
        // Sending the content PendingIntent starts its activity, and Robolectric records that
        // start on the application.
        posted[0].contentIntent.send()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    private fun latestDialogText(id: Int): String? =
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun clusterRequestWithHomeInFrontOpensAcceptDialogAndPostsNotification() {
        logIn("push-cluster@example.com")
        inFront(HomeActivity::class.java)
        push("send_cluster", sender("send_cluster"), title = "New cluster request")

        assertEquals("Jordan", latestDialogText(R.id.tvClusterReqName))
        // single() also proves the push posted exactly one notification while the accept dialog is
        // shown.
        assertEquals("New cluster request", notifications().single().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(HomeActivity::class.java.name, tapNotification().component!!.className)
    }

    @Test
    fun clusterResponseToSupervisorStoresSupervisorAndShowsAccepted() {
        logIn("push-response@example.com")
        inFront(HomeActivity::class.java)
        // The role "Supervisor" is capitalised. The last test sends "supervisor" in lower case and
        // the stored supervisor name stays empty.
        push("response_cluster", sender("response_cluster").put("receiver_role", "Supervisor"))

        assertEquals("Jordan", PrefKeys.getSupervisorName())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cluster_request_accepted),
            latestDialogText(R.id.txtClusterRequestTitle))
    }

    @Test
    fun feedbackRequestOnAnotherScreenShowsFloatingAlert() {
        logIn("push-feedback@example.com")
        inFront(SettingUpgradeActivity::class.java)
        // Off the home screen, a feedback request shows a floating popup and also posts one
        // notification.
        push("send_cluster_feedback_mastery", sender("send_cluster_feedback_mastery"))

        assertEquals("Feedback request", latestDialogText(R.id.txtPopupTitle))
        assertEquals(1, notifications().size)
    }

    @Test
    fun feedbackSurveyInBackgroundOpensHomeWithTheRequest() {
        // Nothing is logged in and no screen is open, so this push is handled in the background.
        push("send_cluster_feedback_mastery_survey",
            sender("send_cluster_feedback_mastery_survey").put("iKlbId", "3").put("iLevelId", "2"))

        val opened = tapNotification()
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        // The tapped notification carries the push data as a NotificationData parcelable, and the
        // !! fails if it is missing.
        val data = opened.getParcelableExtra<NotificationData>("EXTRA_NOTIFICATION_DATA")!!
        assertEquals("3", data.iKlbId)
        assertEquals("2", data.iLevelId)
        // "501" is the iRequestId set in sender().
        assertEquals("501", data.iRequestId)
    }

    @Test
    fun feedbackReadyOpensJourneyCompleteWithItsEvents() {
        logIn("push-ready@example.com")
        val screen = inFront(SettingUpgradeActivity::class.java)
        // The queue is emptied before the push, so the next started activity read below is the one
        // the push opened.
        drainStarted()
        // The events travel as a JSON array string inside "data". The opened screen must receive
        // them as EventData in the same order, e1 then e2.
        val events = JSONArray().put(JSONObject().put("event_id", "e1").put("xp_received", 20))
            .put(JSONObject().put("event_id", "e2").put("xp_received", 5))
        push("give_cluster_feedback", sender("give_cluster_feedback").put("iKlbId", "1").put("events", events.toString()))

        val started = shadowOf(screen).nextStartedActivity
        assertEquals(MyJourneyCompleteActivity::class.java.name, started.component!!.className)
        val list = started.getParcelableArrayListExtra<EventData>("EXTRA_EVENT_LIST_DATA")!!
        assertEquals(listOf("e1", "e2"), list.map { it.eventId })
        assertEquals(1, notifications().size)
    }

    @Test
    fun helpAndCompleteTypesOnlyPostTheNotification() {
        logIn("push-help@example.com")
        inFront(SettingUpgradeActivity::class.java)
        // The dialog reference is taken before the push. The === check below proves that no new
        // dialog was created, not merely an equal one.
        val dialogBefore = ShadowDialog.getLatestDialog()
        push("send_cluster_help_ip_2", title = "Jordan needs help", message = "Open the app")

        assertTrue(ShadowDialog.getLatestDialog() === dialogBefore)
        val posted = notifications().single()
        assertEquals("Jordan needs help", posted.extras.getString(Notification.EXTRA_TITLE))
        // The notification text is stored as a CharSequence, so it is read with getCharSequence
        // and turned into a String.
        assertEquals("Open the app", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(HomeActivity::class.java.name, tapNotification().component!!.className)
    }

    @Test
    fun endorsementFeedbackShowsAlertWithItsTitleAndMessage() {
        logIn("push-endorse@example.com")
        inFront(SettingUpgradeActivity::class.java)
        push("send_endsorement_feedback", sender("send_endsorement_feedback").put("iEndsorementId", "9")
            .put("endoserment_description", "Great listener").put("iIdentityId", "4").put("vIdentityName", "Health")
            .put("last_name", "Lee").put("iFeedbacklevelId", "2"))

        assertEquals("From Jordan", latestDialogText(R.id.txtPopupTitle))
        assertEquals("Hello", latestDialogText(R.id.txtPopupDescription))
    }

    @Test
    fun strengthSurveyRequestOnAnotherScreenShowsRequestDialog() {
        logIn("push-survey@example.com")
        inFront(SettingUpgradeActivity::class.java)
        push("strength_survey_request_received", sender("strength_survey_request_received"))

        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        // The request dialog lists exactly one received request, the one from this push.
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.rvRequestReceived).adapter!!.itemCount)
    }

    @Test
    fun strengthEndorsementTapOpensOwnProfile() {
        logIn("push-strength@example.com")
        toBackground()
        // This push has no data object, yet its tap must still open the user's own profile,
        // matched against the stored user id.
        push("strength_endorsement_received")

        val opened = tapNotification()
        assertEquals(ProfileDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(PrefKeys.getUserId(), opened.getStringExtra("EXTRA_CLUSTERUSERID"))
    }

    @Test
    fun newColleagueTapOpensClusterTab() {
        logIn("push-colleague@example.com")
        toBackground()
        push("new_colleague", JSONObject().put("type", "new_colleague"))

        // The notification's intent is delivered to a new HomeActivity, whose creation must select
        // page 3 of its pager.
        val home = inFront(HomeActivity::class.java, tapNotification())
        assertEquals(3, home.viewpagerHome.currentItem)
    }

    // region rules: which type goes where

    @Test
    fun onHomeNoFloatingAlertOrSurveyDialogCoversTheDashboard() {
        logIn("push-home-rules@example.com")
        inFront(HomeActivity::class.java)
        // This is a precondition: the dashboard fragment must be current, or the rule under test
        // does not apply.
        assertTrue(App.isHomeFragment())
        val dialogBefore = ShadowDialog.getLatestDialog()
        push("send_cluster_feedback", sender("send_cluster_feedback"))
        push("strength_survey_request_received", sender("strength_survey_request_received"))

        // Neither push created a dialog over the dashboard, yet both posted notifications.
        assertTrue(ShadowDialog.getLatestDialog() === dialogBefore)
        assertEquals(2, notifications().size)
    }

    @Test
    fun inBackgroundNoScreenOpensAndEveryTypeStillNotifies() {
        // "[]" sends an empty event list.
        push("give_cluster_feedback", sender("give_cluster_feedback").put("iKlbId", "1").put("events", "[]"))
        push("send_cluster_feedback", sender("send_cluster_feedback"))
        push("send_cluster_pb_2")
        // An unrecognised type is handled without throwing and still posts a notification.
        push("some_future_type")

        assertNull(App.activityContext)
        assertNull(ShadowDialog.getLatestDialog())
        // peekNextStartedActivity reads without removing, so this only checks that no push started
        // a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // Four pushes give four notifications, so no push replaced an earlier one.
        assertEquals(4, notifications().size)
    }

    @Test
    fun eachNotificationKeepsItsOwnTapAfterAnotherWasTapped() {
        push("send_cluster_complete_pb_3", title = "Done")
        push("new_colleague", JSONObject().put("type", "new_colleague"), title = "New colleague")
        // partition puts the notifications titled "Done" first and all the others second.
        val (done, colleague) = notifications().partition { it.extras.getString(Notification.EXTRA_TITLE) == "Done" }

        drainStarted()
        done.single().contentIntent.send()
        // The first tap must not carry notification data, and the second must still carry its own
        // type. This fails if the two notifications ended up sharing one PendingIntent's extras.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.hasExtra("EXTRA_NOTIFICATION_DATA"))
        colleague.single().contentIntent.send()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("new_colleague", opened.getParcelableExtra<NotificationData>("EXTRA_NOTIFICATION_DATA")!!.type)
    }

    @Test
    fun clusterResponseToOtherRoleKeepsTheSupervisor() {
        logIn("push-role@example.com")
        // "supervisor" in lower case does not match the role that stores the supervisor.
        push("response_cluster", sender("response_cluster").put("receiver_role", "supervisor"))

        // An empty string means no supervisor name was stored.
        assertEquals("", PrefKeys.getSupervisorName())
    }

    // endregion
}
