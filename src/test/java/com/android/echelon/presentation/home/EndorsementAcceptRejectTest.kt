/*
 * Tests how the account BEN answers an endorsement that ANN sent with a feedback request.
 * benOpensTheEndorsement connects the two accounts and sends the request through the view model in
 * ANN's session. It then switches to BEN, opens home and, if asked, the profile screen. Next it
 * hands the service a send_endsorement_feedback push built from the stored request and taps its
 * floating alert to open the sheet. The three tests then accept on home (status "Given",
 * isPositive "Y"), accept over the profile (no further screen started) and reject (still "Pending"
 * until confirmed, then "Given" with "N").
 */
package com.android.echelon.presentation.home

import android.view.View
import android.widget.TextView
import com.android.echelon.App
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.cluster.ProfileDetailActivity
import com.android.echelon.presentation.firebase.MyFireBaseMessagingService
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.ANN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.BEN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.latestDialog
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tap
import com.android.echelon.presentation.utility.PrefKeys
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

/** Job 20: Ben accepts or rejects the endorsement Ann sent with her B3.PB request (push alert, dialog, bottom sheet in HomeActivity). */
@RunWith(RobolectricTestRunner::class)
class EndorsementAcceptRejectTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Ann endorses Ben (as FeedbackRequest2Activity sends B3.PB); Ben, on his home screen or his profile, gets the push and taps its alert. */
    private fun benOpensTheEndorsement(onProfile: Boolean = false): HomeActivity {
        Colleagues.connect(backend)
        Colleagues.switchTo(ANN)
        val vm = Colleagues.viewModel()
        Colleagues.await(vm.sendFeedBackRequestRSLiveData) {
            vm.sendFeedbackRequ(PrefKeys.authKey, backend.userId(BEN).toString(), "", "18", "3", "Courage", "", "", "", "Spoke up for the team", "1801")
        }
        // single() fails unless ANN has exactly one sent request. Its ids fill the push so that
        // the answer updates this request.
        val request = backend.feedbackSentBy(ANN).single()
        Colleagues.switchTo(BEN)
        val home = AppDriver.launch(HomeActivity::class.java)
        AppDriver.settle(1500)
        // A dialog the home screen opened on start, if any, is dismissed so it does not remain
        // over the screen.
        latestDialog()?.dismiss()
        if (onProfile) {
            home.findViewById<View>(R.id.imgProfile).tap()
            AppDriver.next(home) as ProfileDetailActivity
            AppDriver.settle(1500)
        }
        // iFeedbacklevelId carries the stored request's id, and the description must match the
        // text sent in the request.
        val data = JSONObject(mapOf("senderName" to "Ann", "iSenderid" to "${request.senderId}", "notification_title" to "Endorsement received",
            "iReceiverId" to "${request.receiverId}", "type" to "send_endsorement_feedback", "senderImage" to "",
            "notification_msg" to "Ann endorsed you", "iEndsorementId" to "0", "endoserment_description" to "Spoke up for the team",
            "iIdentityId" to "", "vIdentityName" to "Courage", "last_name" to "Tester", "iFeedbacklevelId" to "${request.id}"))
        // The outer data holds only the type and the endorsement JSON as a string.
        val push = RemoteMessage.Builder("app").setData(mapOf("type" to "send_endsorement_feedback", "data" to data.toString())).build()
        Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get().onMessageReceived(push)
        AppDriver.settle(500)
        tap(latestDialog()!!.findViewById(R.id.clFloatingAlert))
        // The sheet opened by the alert tap must show the endorsement description from the push.
        assertEquals("Spoke up for the team", latestDialog()!!.findViewById<TextView>(R.id.txtEndorseDesc3).text.toString())
        return home
    }

    @Test
    fun benAcceptsTheEndorsement() {
        val home = benOpensTheEndorsement()
        tap(latestDialog()!!.findViewById(R.id.txtYesAddToProfile))
        assertTrue(AppDriver.settleUntil { latestDialog()?.findViewById<View>(R.id.txtThanksName) != null })
        assertEquals(home.getString(R.string.endorsement_accepted), latestDialog()!!.findViewById<TextView>(R.id.txtTitle).text.toString())
        val answered = backend.feedbackSentBy(ANN).single()
        assertEquals("Given", answered.status)
        // Accepting marks the request "Given" with isPositive "Y".
        assertEquals("Y", answered.isPositive)
    }

    /** Over his own profile, the sheet shows there and its "take me there" opens no second profile. */
    @Test
    fun benAcceptsTheEndorsementOnHisProfile() {
        val home = benOpensTheEndorsement(onProfile = true)
        tap(latestDialog()!!.findViewById(R.id.txtYesAddToProfile))
        assertTrue(AppDriver.settleUntil { latestDialog()?.findViewById<View>(R.id.txtThanksName) != null })
        // The thanks sheet appears over the profile screen, which is still the current activity.
        assertTrue(App.activityContext is ProfileDetailActivity)
        tap(latestDialog()!!.findViewById(R.id.txtConfirm))
        // No started activity is recorded after confirming, so no second profile screen was
        // opened.
        assertNull(shadowOf(home).nextStartedActivity)
        assertEquals("Given", backend.feedbackSentBy(ANN).single().status)
    }

    /** A rejection is shown first and sent only once confirmed. */
    @Test
    fun benRejectsTheEndorsementAfterConfirming() {
        benOpensTheEndorsement()
        tap(latestDialog()!!.findViewById(R.id.txtNo))
        val sheet = latestDialog()!!
        assertTrue(sheet.findViewById<View>(R.id.txtThanksName) != null)
        // After "No", only the thanks sheet is shown and the backend request is still "Pending".
        assertEquals("Pending", backend.feedbackSentBy(ANN).single().status)
        tap(sheet.findViewById(R.id.txtConfirm))
        assertTrue(AppDriver.settleUntil { backend.feedbackSentBy(ANN).single().status == "Given" })
        // The confirmed rejection is stored as "Given" with isPositive "N".
        assertEquals("N", backend.feedbackSentBy(ANN).single().isPositive)
    }
}
