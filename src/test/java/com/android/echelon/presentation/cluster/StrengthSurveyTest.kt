/*
 * Runs the strength survey between two connected accounts. annAsksBen has Ann send a survey
 * request from her own profile to Ben and ends on Ben's home screen, where answerSurvey fills in
 * and confirms the survey dialog. One test then has Ann view and acknowledge the results from her
 * journey screen. The other postpones the request with Later and answers it from the dashboard
 * card, checking the backend survey's status after each step.
 */
package com.android.echelon.presentation.cluster

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.my_journey.MyJourneyCompleteActivity
import com.android.echelon.presentation.my_journey.MyJourneyStartActivity
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.ANN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.BEN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.latestDialog
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tap
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tapRow
import com.android.echelon.presentation.utility.PrefKeys
import kotlinx.android.synthetic.main.activity_my_journey_start.*
import kotlinx.android.synthetic.main.activity_profile_detail.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 30-32: ask colleagues to survey my strengths, answer a survey (or later), see the results. */
@RunWith(RobolectricTestRunner::class)
class StrengthSurveyTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Ann picks Ben in her own profile's survey dialog and sends; ends logged in as Ben on his home screen. */
    private fun annAsksBen(): HomeActivity {
        Colleagues.connect(backend)
        Colleagues.switchTo(ANN)
        val own = AppDriver.launch(ProfileDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity::class.java).putExtra("EXTRA_CLUSTERUSERID", PrefKeys.userId))
        AppDriver.settle(1500)
        // On one's own profile this button opens the survey dialog with the team list instead of
        // the endorsement panel.
        tap(own.txtAddEndorse)
        val dialog = latestDialog()!!
        val team = dialog.findViewById<RecyclerView>(R.id.rcvOpenTeam)
        assertTrue(AppDriver.settleUntil { (team.adapter?.itemCount ?: 0) >= 1 })
        val send = dialog.findViewById<View>(R.id.txtSendSurvey)
        // Send stays disabled until a colleague is picked, and the responder check below confirms
        // that row 0 is Ben.
        assertFalse(send.isEnabled)
        tapRow(team, 0)
        assertTrue(send.isEnabled)
        tap(send)
        assertTrue(AppDriver.settleUntil { backend.surveysAbout(ANN).isNotEmpty() })
        assertEquals(backend.userId(BEN), backend.surveysAbout(ANN).single().responderId)

        Colleagues.switchTo(BEN)
        // Ben's home is expected to open his received request in a dialog, which both tests wait
        // for.
        return AppDriver.launch(HomeActivity::class.java)
    }

    /** Ben picks three strengths in the survey dialog; a fourth is refused until one is dropped. */
    private fun answerSurvey(home: HomeActivity) {
        assertTrue(AppDriver.settleUntil { latestDialog()?.findViewById<View>(R.id.rcvStrength) != null })
        val dialog = latestDialog()!!
        val strengths = dialog.findViewById<RecyclerView>(R.id.rcvStrength)
        assertTrue(AppDriver.settleUntil { (strengths.adapter?.itemCount ?: 0) == 8 })
        val confirm = dialog.findViewById<View>(R.id.txtConfirm)
        // Rows 0 to 3 are tapped, but only three strengths are kept. The fourth tap is refused, so
        // the survey stores ids 1, 2 and 3, since row i is id i + 1 here.
        for (i in 0..3) tapRow(strengths, i, R.id.llCoreValue)
        assertTrue(confirm.isEnabled)
        tap(confirm)
        // Confirming starts MyJourneyCompleteActivity from home, and next then takes it.
        assertTrue(AppDriver.settleUntil { shadowOf(home).peekNextStartedActivity() != null })
        assertTrue(AppDriver.next(home) is MyJourneyCompleteActivity)
    }

    @Test
    fun benAnswersAnnsSurveyAndAnnSeesTheResults() {
        val home = annAsksBen()
        assertTrue(AppDriver.settleUntil { latestDialog()?.findViewById<View>(R.id.rvRequestReceived) != null })
        // Tapping the request opens the survey dialog that answerSurvey waits for.
        tapRow(latestDialog()!!.findViewById(R.id.rvRequestReceived), 0)
        answerSurvey(home)
        val survey = backend.surveysAbout(ANN).single()
        assertEquals("COMPLETED", survey.status)
        assertEquals(listOf(1, 2, 3), survey.strengthIds)

        Colleagues.switchTo(ANN)
        val annHome = AppDriver.launch(HomeActivity::class.java)
        // The journey data for lesson code "B0.MS" is read from prefs after home loads. The wait
        // makes sure it holds lessonId 3 before it is passed to MyJourneyStartActivity.
        AppDriver.settleUntil { PrefKeys.getJourneyDataFromLessonCode(annHome, "B0.MS").lessonId == 3 }
        val start = AppDriver.launch(MyJourneyStartActivity::class.java, Intent(annHome, MyJourneyStartActivity::class.java)
            .putExtra("EXTRA_JOURNEY_DATA", PrefKeys.getJourneyDataFromLessonCode(annHome, "B0.MS")))
        assertTrue(AppDriver.settleUntil { start.txtViewResults.visibility == View.VISIBLE })
        tap(start.txtViewResults)
        val results = latestDialog()!!.findViewById<RecyclerView>(R.id.rcvStrength)
        // There is one row for each strength Ben chose.
        assertEquals(3, results.adapter!!.itemCount)
        tap(latestDialog()!!.findViewById(R.id.imgClose))
        // Closing the results dialog marks the survey acknowledged in the backend and hides the
        // feedback request card.
        assertTrue(AppDriver.settleUntil { backend.surveysAbout(ANN).single().acknowledged })
        assertEquals(View.GONE, start.cardFeedBackRequest.visibility)
    }

    /** "Later" moves the request to the dashboard card, from which Ben can still answer it. */
    @Test
    fun laterKeepsTheRequestOnTheDashboard() {
        val home = annAsksBen()
        assertTrue(AppDriver.settleUntil { latestDialog()?.findViewById<View>(R.id.txtLater) != null })
        // Later closes the dialog without answering, so the survey stays ACTIVE and is listed on
        // home's survey request card.
        tap(latestDialog()!!.findViewById(R.id.txtLater))
        val card = home.findViewById<View>(R.id.cvStrengthSurveyRequests)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("ACTIVE", backend.surveysAbout(ANN).single().status)
        // txtComplete on the card's first row reopens the same survey dialog, which is then
        // answered as in the first test.
        tapRow(home.findViewById(R.id.rvStrengthSurveyRequest), 0, R.id.txtComplete)
        answerSurvey(home)
        assertEquals("COMPLETED", backend.surveysAbout(ANN).single().status)
    }
}
