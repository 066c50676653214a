/*
 * Runs the asking side of lesson feedback under Robolectric, with a backend started for each test.
 * One test walks the whole path: a finished lesson, the instructions page, picking a colleague,
 * the question page, and the receiver's dashboard. Other tests launch a single screen with
 * hand-built intent extras, so that each lesson code's page rules can be checked alone. request2
 * and visiblePages together turn the ten page containers into a list of resource names, so a test
 * can assert which page a lesson shows. The request payload is checked through the fields map the
 * backend keeps for what ANN sent.
 */
package com.android.echelon.presentation.my_journey.feedback_request

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.models.ActivityData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.home.adapter.KLBsWaitingFeedbackAdapter
import com.android.echelon.presentation.my_journey.StartLessonActivity
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.ANN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.BEN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.latestDialog
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.opened
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tap
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tapRow
import com.android.echelon.presentation.utility.PrefKeys
import kotlinx.android.synthetic.main.activity_feedback_request1.*
import kotlinx.android.synthetic.main.activity_feedback_request2.*
import kotlinx.android.synthetic.main.activity_select_colleague.*
import kotlinx.android.synthetic.main.activity_start_lesson.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.android.echelon.tap

/** Job 18: ask a colleague for feedback on a lesson; the rules of the request pages. */
@RunWith(RobolectricTestRunner::class)
class FeedbackRequestTest {
    /**
     * A new test instance, and so a fresh backend, is created for each test; stopBackend shuts it
     * down after the test.
     */
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    private fun journeyOf(home: HomeActivity, code: String): MyJourneyData {
        // The lesson's status in the stored journey data becomes COMPLETED only after the backend
        // answers. The helper polls for that, then reads the data again to return it.
        assertTrue(AppDriver.settleUntil { PrefKeys.getJourneyDataFromLessonCode(home, code).status == "COMPLETED" })
        return PrefKeys.getJourneyDataFromLessonCode(home, code)
    }

    @Test
    fun annAsksBenForFeedbackAndBenSeesTheRequest() {
        Colleagues.connect(backend)
        Colleagues.switchTo(ANN)
        Colleagues.completeLessonsUpTo("B1.PB")
        val home = AppDriver.launch(HomeActivity::class.java)
        val journey = journeyOf(home, "B1.PB")

        // StartLessonActivity reads the lesson from the EXTRA_JOURNEY_DATA extra, so it is
        // launched with the journey found above.
        val start = AppDriver.launch(StartLessonActivity::class.java, Intent(home, StartLessonActivity::class.java).putExtra("EXTRA_JOURNEY_DATA", journey))
        // The lesson is expected to list five activities; the first row opens the instructions
        // page, FeedbackRequest1Activity.
        assertTrue(AppDriver.settleUntil { (start.rvActivity.adapter?.itemCount ?: 0) == 5 })
        tapRow(start.rvActivity, 0)
        val request1 = opened(FeedbackRequest1Activity::class.java)
        tap(request1.cardHowDoIDoThis)
        assertNotNull("the how-do-I-do-this dialog", latestDialog())
        latestDialog()!!.dismiss()
        tap(request1.relDoneIt)

        val select = opened(SelectColleagueActivity::class.java)
        // Only one colleague is connected, so the list holds one row; Confirm stays disabled until
        // that row is picked.
        assertTrue(AppDriver.settleUntil { (select.rcvPeopleKnow.adapter?.itemCount ?: 0) == 1 })
        assertFalse(select.relConfirm.isEnabled)
        tapRow(select.rcvPeopleKnow, 0)
        tap(select.relConfirm)

        val request2 = opened(FeedbackRequest2Activity::class.java)
        // B1.PB opens the request on page 2, its free-text question.
        assertEquals(View.VISIBLE, request2.lnrPage2.visibility)
        request2.edtPage2.setText("Was my first step clear?")
        tap(request2.relSendFeedbackRequest)
        assertTrue(AppDriver.settleUntil { latestDialog() != null })

        val sent = backend.feedbackSentBy(ANN).single()
        assertEquals(backend.userId(BEN), sent.receiverId)
        assertEquals("Was my first step clear?", sent.fields["senderQuestion"])
        // The level id 6 and activity id 601 come from B1.PB's first activity, the row tapped
        // above, and are sent as strings.
        assertEquals("6", sent.fields["iLevelId"])
        assertEquals("601", sent.fields["iActivityId"])

        Colleagues.switchTo(BEN)
        val benHome = AppDriver.launch(HomeActivity::class.java)
        val requests = benHome.findViewById<RecyclerView>(R.id.rcvFeedBackRequest)
        assertTrue(AppDriver.settleUntil { (requests.adapter?.itemCount ?: 0) == 1 })

        // Job 11: Ben answers yes (from his phone); Ann asks him again on B1.PB, and her awaiting-feedback card
        // holds the positive reply she already has on it.
        AppDriver.post("giveClusterFeedback", mapOf("iFeedbacklevelId" to "${sent.id}", "receiverAns" to "Yes",
            "Rating" to "5", "isPositive" to "Y"), PrefKeys.jwtToken)
        Colleagues.switchTo(ANN)
        val vm = Colleagues.viewModel()
        Colleagues.await(vm.sendFeedBackRequestRSLiveData) {
            // The second request is on the same level 6 but on activity 602, the next step of
            // B1.PB.
            vm.sendFeedbackRequ(PrefKeys.authKey, "${backend.userId(BEN)}", "And my second step?", "6", "2", "", "", "", "", "", "602")
        }
        val awaiting = AppDriver.launch(HomeActivity::class.java).findViewById<RecyclerView>(R.id.rcvAwaitingKlb)
        assertTrue(AppDriver.settleUntil { (awaiting.adapter?.itemCount ?: 0) == 1 })
        // plusFeedback on the waiting card counts the positive replies already given, here the
        // single yes sent above.
        assertEquals(1, (awaiting.adapter as KLBsWaitingFeedbackAdapter).getDataList().single().plusFeedback)
    }

    /** [screen] opened on lesson [code]'s first activity, with no colleague picked before. */
    private fun <T : android.app.Activity> openOnLesson(screen: Class<T>, code: String): T =
        AppDriver.launch(screen, Intent(RuntimeEnvironment.getApplication(), screen)
            .putExtra("EXTRA_JOURNEY_DATA", MyJourneyData(lessonCode = code, lessonId = 6, name = code))
            .putExtra("EXTRA_ACTIVITY_DATA", ActivityData(iActivityId = 601, iLevelId = 6, iKlbId = 4, activeFeedBackList = arrayListOf()))
            .putStringArrayListExtra("EXTRA_POSITIVE_USER_LIST", arrayListOf()))

    /** B3.AC: the first Confirm keeps the one colleague picked and turns to page 2, where Confirm waits for three picks. */
    @Test
    fun threeColleagueLessonWaitsForThreePicksAfterTheFirst() {
        Colleagues.connect(backend)
        Colleagues.switchTo(ANN)
        val select = openOnLesson(SelectColleagueActivity::class.java, "B3.AC")
        assertTrue(AppDriver.settleUntil { (select.rcvPeopleKnow.adapter?.itemCount ?: 0) == 1 })
        tapRow(select.rcvPeopleKnow, 0)
        tap(select.relConfirm)
        // After the first pick the progress bar appears and Confirm turns disabled again, because
        // this lesson needs three picks.
        assertEquals(View.VISIBLE, select.relProgress.visibility)
        assertFalse(select.relConfirm.isEnabled)
    }

    /** Ben is Ann's supervisor: on B2.IP's supervisor activity, Ann goes straight to the request page, addressed to Ben. */
    @Test
    fun supervisorActivitySkipsColleagueSelection() {
        // The Supervisor role makes BEN ANN's supervisor, so on B2.IP no colleague list is shown.
        Colleagues.connect(backend, role = "Supervisor")
        Colleagues.switchTo(ANN)
        Colleagues.completeLessonsUpTo("B2.IP")
        val home = AppDriver.launch(HomeActivity::class.java)
        val journey = journeyOf(home, "B2.IP")
        val start = AppDriver.launch(StartLessonActivity::class.java, Intent(home, StartLessonActivity::class.java).putExtra("EXTRA_JOURNEY_DATA", journey))
        assertTrue(AppDriver.settleUntil { (start.rvActivity.adapter?.itemCount ?: 0) == 5 })
        tapRow(start.rvActivity, 0)
        val request1 = opened(FeedbackRequest1Activity::class.java)
        tap(request1.relDoneIt)
        // The title names the receiver, which shows the request is already addressed to BEN.
        assertTrue(opened(FeedbackRequest2Activity::class.java).txtPage2Title.text.contains("Ben"))
    }

    /** B3.CO's instructions are its own, not B4.PB's. */
    @Test
    fun eachLessonShowsItsOwnInstructions() {
        // No backend login is needed here: the instructions come from the lesson code in the
        // intent, and the joined texts serve as the failure message.
        val texts = listOf("B3.CO", "B4.PB").map { code ->
            openOnLesson(FeedbackRequest1Activity::class.java, code).findViewById<android.widget.TextView>(R.id.txtDescription1).text.toString()
        }
        assertTrue(texts.toString(), texts[0] != texts[1])
    }

    /**
     * colleagueId defaults to 2 when the test never sends the request; the commitment test passes
     * BEN's real id because it does send one.
     */
    private fun request2(code: String, colleagueId: Int = 2): FeedbackRequest2Activity {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, FeedbackRequest2Activity::class.java)
            .putExtra("EXTRA_JOURNEY_DATA", MyJourneyData(lessonCode = code, lessonId = 6, name = code))
            .putExtra("EXTRA_ACTIVITY_DATA", ActivityData(iActivityId = 601, iLevelId = 6, iKlbId = 4, activeFeedBackList = arrayListOf()))
            .putExtra("EXTRA_USER_DATA", MyConnection(iUserId = colleagueId, first_name = "Ben", last_name = "Tester"))
        return AppDriver.launch(FeedbackRequest2Activity::class.java, intent)
    }

    /**
     * Each visible container is reported by its resource entry name, such as lnrPage2. A lesson
     * that shows none of the ten gives an empty list, as B4.IP does.
     */
    private fun visiblePages(activity: FeedbackRequest2Activity): List<String> =
        listOf(activity.lnrPage1, activity.lnrPage2, activity.lnrPage3, activity.lnrPage4, activity.lnrPage5, activity.lnrPage6,
            activity.lnrPage7, activity.lnrPage8, activity.lnrPage9, activity.lnrPage10)
            .filter { it.visibility == View.VISIBLE }.map { it.resources.getResourceEntryName(it.id) }

    @Test
    fun eachLessonCodeOpensItsOwnFirstPage() {
        val expected = mapOf("B1.DC" to listOf("lnrPage1"), "B1.PB" to listOf("lnrPage2"), "B1.LI" to listOf("lnrPage3"),
            "B2.CO" to listOf("lnrPage6"), "B3.AC" to listOf("lnrPage5"), "B4.IP" to emptyList())
        // The lesson code is the failure message, so a mismatch names the lesson that opened the
        // wrong page.
        for ((code, pages) in expected) assertEquals(code, pages, visiblePages(request2(code)))
    }

    @Test
    fun sendButtonFollowsTheTypedTextAndTwoPageLessonsGoOnFirst() {
        val pb = request2("B1.PB")
        assertFalse(pb.relSendFeedbackRequest.isEnabled)
        // Spaces alone keep Send disabled, and clearing the text disables it again, so the button
        // follows the trimmed text, not just any input.
        pb.edtPage2.setText("   ")
        assertFalse(pb.relSendFeedbackRequest.isEnabled)
        pb.edtPage2.setText("Did I listen?")
        assertTrue(pb.relSendFeedbackRequest.isEnabled)
        pb.edtPage2.setText("")
        assertFalse(pb.relSendFeedbackRequest.isEnabled)

        // B1.CO asks two questions on the same page: the first tap keeps the answer and clears the field.
        val co = request2("B1.CO")
        co.edtPage2.setText("What I will commit to")
        AppDriver.settle(1200)
        tap(co.relSendFeedbackRequest)
        // After the first tap B1.CO stays on page 2 with the field cleared, ready for its second
        // question; nothing reaches the backend yet.
        assertEquals(listOf("lnrPage2"), visiblePages(co))
        assertEquals("", co.edtPage2.text.toString())
        assertTrue(backend.feedbackSentBy(ANN).isEmpty())
    }

    /** B4.CO: text, then yes/no, then the date and time of the follow-up, sent as the third answer (31 Dec 2029 lies in week 1 of 2030). */
    @Test
    fun commitmentRequestCarriesThePickedDateAndTime() {
        // Both accounts are signed up so that BEN has a real user id to receive the request and
        // ANN has one to send it from.
        AppDriver.signUp(BEN, firstName = "Ben")
        AppDriver.signUp(ANN, firstName = "Ann")
        Colleagues.switchTo(ANN)
        val co = request2("B4.CO", backend.userId(BEN)!!)
        AppDriver.settle(1200)
        co.edtPage2.setText("Weekly review")
        tap(co.relSendFeedbackRequest)
        // After the text, B4.CO turns to page 9, its yes/no question; Send stays disabled until an
        // option is picked, and option 1 is sent as "Y".
        assertEquals(listOf("lnrPage9"), visiblePages(co))
        assertFalse(co.relSendFeedbackRequest.isEnabled)
        tap(co.lnrPage9Option1)
        tap(co.relSendFeedbackRequest)
        assertEquals(View.VISIBLE, co.lnrDate.visibility)

        tap(co.lnrDate)
        (latestDialog() as DatePickerDialog).apply { updateDate(2029, 11, 31); getButton(DialogInterface.BUTTON_POSITIVE).tap() }
        AppDriver.settle(300)
        tap(co.lnrTime)
        (latestDialog() as TimePickerDialog).apply { updateTime(14, 30); getButton(DialogInterface.BUTTON_POSITIVE).tap() }
        AppDriver.settle(300)
        assertEquals("31-12-2029", co.txtDate.text.toString())
        // updateTime takes a 24-hour value: 14:30 is shown as 02:30 with PM. The suffix is
        // upper-cased so that the check does not depend on the locale's case.
        assertEquals("02:30", co.txtTime.text.toString())
        assertEquals("PM", co.txtAmPm.text.toString().uppercase())
        tap(co.relSendFeedbackRequest)
        assertTrue(AppDriver.settleUntil { backend.feedbackSentBy(ANN).isNotEmpty() })
        val sent = backend.feedbackSentBy(ANN).single()
        assertEquals("Weekly review", sent.fields["senderQuestion"])
        assertEquals("Y", sent.fields["senderQuestion2"])
        // The third answer joins the date and time text as "date, time AM/PM"; it is upper-cased
        // for the same reason as txtAmPm.
        assertEquals("31-12-2029, 02:30 PM", sent.fields["senderQuestion3"]!!.uppercase())
    }
}
