/*
 * Runs the reply side of a feedback request under Robolectric, against a backend started for each
 * test. ANN sends a request through the view model, BEN opens it from his home screen, and each
 * test then taps through the reply pages. Each test checks both what the screen shows and the
 * record the backend holds, through its status, isPositive and rating fields. benOpensRequest must
 * run first in every test, because it connects the two colleagues and leaves BEN signed in on the
 * reply screen.
 */
package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.my_journey.MyJourneyCompleteActivity
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.ANN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.BEN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.latestDialog
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tap
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tapRow
import com.android.echelon.presentation.utility.PrefKeys
import kotlinx.android.synthetic.main.activity_feedback_reply.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 19: answer a colleague's feedback request from the dashboard; the reply pages' rules. */
@RunWith(RobolectricTestRunner::class)
class FeedbackReplyTest {
    /**
     * JUnit builds a new instance of the class for each test, so every test gets its own backend,
     * and stopBackend shuts it down afterwards.
     */
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Ann asks Ben about lesson [code] (as FeedbackRequest2Activity sends it); Ben opens the request from his dashboard. */
    private fun benOpensRequest(level: Int, klb: Int, activity: Int): FeedbackReplyActivity {
        // The order matters: the colleagues are connected before the switch to ANN, and the
        // request is sent before the switch to BEN. Without this, BEN's dashboard would have no
        // row to open.
        Colleagues.connect(backend)
        Colleagues.switchTo(ANN)
        val vm = Colleagues.viewModel()
        val sent = Colleagues.await(vm.sendFeedBackRequestRSLiveData) {
            // Every value is passed as a string, including the receiver's numeric user id and the
            // level, KLB and activity numbers; the five empty strings fill the positions between
            // the KLB and the activity.
            vm.sendFeedbackRequ(PrefKeys.authKey, backend.userId(BEN).toString(), "Was my first step clear?", "$level", "$klb", "", "", "", "", "", "$activity")
        }
        // The backend's message is used as the failure text, so a refused request shows why; a
        // status of 1 means the request was accepted.
        assertEquals(sent.message, 1, sent.status)
        Colleagues.switchTo(BEN)
        val home = AppDriver.launch(HomeActivity::class.java)
        val requests = home.findViewById<RecyclerView>(R.id.rcvFeedBackRequest)
        // The adapter is null until the dashboard has loaded, so ?: 0 treats that as an empty list
        // and the poll keeps waiting for exactly one row.
        assertTrue(AppDriver.settleUntil { (requests.adapter?.itemCount ?: 0) == 1 })
        tapRow(requests, 0)
        return (AppDriver.next(home) as FeedbackReplyActivity).also { AppDriver.settle(1200) }
    }

    @Test
    fun benRepliesYesThroughThePagesAndSeesHisRewards() {
        // The first page only explains; Next leads to the yes/no question, where Confirm stays
        // disabled until an answer is picked.
        val reply = benOpensRequest(6, 2, 601) // B1.PB
        assertEquals(View.VISIBLE, reply.lnrPage1.visibility)
        tap(reply.lnrNext)
        assertEquals(View.VISIBLE, reply.lnrYesNo.visibility)
        assertFalse(reply.relConfirm.isEnabled)
        tap(reply.cvYes)
        tap(reply.relConfirm)
        assertEquals(View.VISIBLE, reply.lnrPage4.visibility)
        // Page 4 shows back to BEN the exact question ANN typed when she sent the request.
        assertEquals("Was my first step clear?", reply.txtPage4Desc3.text.toString())
        tap(reply.lnrNext)
        tap(reply.cvYes)
        tap(reply.relConfirm)

        // The dialog is the sign that the reply was submitted; single() also fails if more than
        // one request exists.
        assertTrue(AppDriver.settleUntil { latestDialog() != null })
        val answered = backend.feedbackSentBy(ANN).single()
        assertEquals("Given", answered.status)
        assertEquals("Y", answered.isPositive)
        // The dialog's home button leads to the rewards screen and finishes the reply screen. The
        // class of whatever opened goes into the failure message.
        tap(latestDialog()!!.findViewById(R.id.lnrHome))
        val rewards = AppDriver.next(reply)
        assertTrue("opened ${rewards?.javaClass}", rewards is MyJourneyCompleteActivity)
        assertTrue(reply.isFinishing)
    }

    /** A "no" on the first question ends the reply at once, as a negative answer. */
    @Test
    fun noOnTheFirstQuestionSendsANegativeReply() {
        val reply = benOpensRequest(6, 2, 601)
        tap(reply.lnrNext)
        tap(reply.cvNo)
        tap(reply.relConfirm)
        // single() inside the poll expects exactly one request from ANN; the loop waits until its
        // status turns to Given.
        assertTrue(AppDriver.settleUntil { backend.feedbackSentBy(ANN).single().status == "Given" })
        assertEquals("N", backend.feedbackSentBy(ANN).single().isPositive)
    }

    /** B1.DC: a yes is positive only with a rating of 5 or more. */
    @Test
    fun doConnectionYesNeedsARatingOfFive() {
        val reply = benOpensRequest(5, 1, 501)
        tap(reply.lnrNext)
        tap(reply.cvYes)
        tap(reply.relConfirm)
        tap(reply.cvYes)
        tap(reply.relConfirm)
        // Two yeses on this lesson lead to the rating page, where Confirm stays disabled until a
        // rating is set.
        assertEquals(View.VISIBLE, reply.lnrPage3.visibility)
        assertFalse(reply.relConfirm.isEnabled)
        reply.seekbarRating.progress = 4
        // Setting progress in code does not call onStopTrackingTouch, so the test calls the
        // listener the screen registered, as lifting a finger would.
        shadowOf(reply.seekbarRating).onSeekBarChangeListener.onStopTrackingTouch(reply.seekbarRating)
        tap(reply.relConfirm)
        AppDriver.settle(1500)
        val answered = backend.feedbackSentBy(ANN).single()
        assertEquals("Given", answered.status)
        // The rating is stored as a string: progress 4 arrives as "4", and being below 5 it turns
        // the yes into isPositive "N".
        assertEquals("4", answered.rating)
        assertEquals("N", answered.isPositive)
    }
}
