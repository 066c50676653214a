/*
 * Drives HomeActivity and its dashboard fragment under Robolectric against a backend that each
 * test starts fresh, with accounts and data made through AppDriver and Api before the screen
 * opens. Each test first waits with settleUntil for a sign that the home load has reached the
 * views. It then checks the cards, taps them and, where a tap should send something, reads the
 * backend again through Api.home(). The tests cover the dashboard cards and tab menu, choosing,
 * accepting and completing a weekly mission, reading a colleague's AC2 note, the first-run
 * notification dialog, and the dialogs shown for a deactivated account or one signed in elsewhere.
 */
package com.android.echelon.presentation.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.utility.PrefKeys
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * Set up when JUnit builds the test instance, which it does once per test, so each test gets
     * its own backend and stop() ends it.
     */
    private val backend = AppDriver.startBackend()

    /**
     * Runs after every test, passed or failed: screens are torn down first, then the backend they
     * talk to.
     */
    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    /**
     * Gives 0 while no adapter is attached, so settleUntil can poll a list before the fragment has
     * bound it without throwing.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    @Test
    fun dashboardShowsTheCardsOfGetHomeAndTheMenuSwitchesTabs() {
        AppDriver.signUpAndLogIn("ann@example.com", firstName = "Ann")
        // Ben is a second account made outside the app; only his token is needed to act as him.
        val (_, benToken) = Api.colleague("ben@example.com", "Ben")
        // Ben asks Ann to connect. Api.me().first is used as Ann's id here, while Api.me().second
        // is passed as a token elsewhere.
        Api.post("sendClusterRequest", benToken, "iReceiverId" to Api.me().first, "sender_role" to "Peer")

        val home = Screens.home()
        val page = Screens.homeFragment(home)
        // The single request row is the sign that the home data has been bound, so the checks
        // below see loaded cards rather than the layout defaults.
        assertTrue(AppDriver.settleUntil { page.rcvClusterRequest.count() == 1 })

        assertEquals(View.VISIBLE, page.cvStartCard.visibility)
        assertTrue(page.txtStartDesc.text.contains("Ann"))
        assertEquals(View.VISIBLE, page.cvWeeklyMission.visibility)
        // The three mission options show their task counts in the order 3, 5, 7.
        assertEquals(listOf("3", "5", "7"), listOf(page.txtTaskCount3, page.txtTaskCount5, page.txtTaskCount7).map { it.text.toString() })
        assertEquals(View.VISIBLE, page.txtClusterRequest.visibility)
        assertEquals(View.GONE, page.rcvFeedBackRequest.visibility)
        assertEquals(View.GONE, page.rcvAwaitingKlb.visibility)
        assertEquals(View.GONE, page.cvAC2Note.visibility)
        assertEquals(View.GONE, page.cvStrengthSurveyRequests.visibility)
        // The dashboard list holds one row; LeadershipLevelActivityTest taps the level icon inside
        // that row.
        assertEquals(1, page.rvDashboard.count())

        // Each menu item selects a fixed pager page: stats is 2, cluster is 3 and dashboard is 0,
        // with journey as 1 (reached from the start card below).
        home.relMenuStats.tap()
        assertEquals(2, home.viewpagerHome.currentItem)
        assertTrue(home.imgMenuStats.isSelected)
        home.relMenuCluster.tap()
        assertEquals(3, home.viewpagerHome.currentItem)
        home.relMenuDashboard.tap()
        assertEquals(0, home.viewpagerHome.currentItem)
        // The start card opens the journey tab; back returns to the dashboard.
        page.cvStartCard.tap()
        assertEquals(1, home.viewpagerHome.currentItem)
        assertTrue(home.imgMenuJourney.isSelected && !home.imgMenuDashboard.isSelected)
        // Back from the journey page moves the pager to page 0 and reselects the dashboard icon,
        // rather than leaving the screen.
        home.onBackPressed()
        assertEquals(0, home.viewpagerHome.currentItem)
        assertTrue(home.imgMenuDashboard.isSelected)
    }

    @Test
    fun chooseAndAcceptAWeeklyMission() {
        AppDriver.signUpAndLogIn("mia@example.com")
        // A controller is kept rather than a bare activity so the test can drive pause and resume
        // later.
        val controller = Screens.controller(HomeActivity::class.java)
        val page = Screens.homeFragment(controller.get())
        // Option cards carry their task count as a tag once bound, so tag "5" means the mission
        // options have loaded.
        assertTrue(AppDriver.settleUntil { page.cvWeek5.tag == "5" })
        // Accept stays disabled until an option card is selected.
        assertFalse(page.relAcceptMission.isEnabled)

        page.cvWeek5.tap()
        assertTrue(page.cvWeek5.isSelected && page.relAcceptMission.isEnabled)
        page.relAcceptMission.tap()
        assertEquals(View.VISIBLE, page.lnrMissionProgress.visibility)
        assertEquals(View.GONE, page.lnrMissionOption.visibility)

        // Rebuilt on every call, so each settleUntil poll reads the backend's current weekly
        // mission rather than a stale copy.
        val mission = { Api.home().getAsJsonObject("data").getAsJsonObject("weekly_mission") }
        assertTrue(AppDriver.settleUntil { mission().get("status").asString == "PENDING" })
        // The accepted mission's task count matches the card chosen: 5.
        assertEquals(5, mission().getAsJsonObject("progress").get("tasks_count").asInt)

        // Back on the dashboard the mission's tasks are listed.
        controller.pause().resume()
        // Pause and resume make the fragment load again; the five rows match the tasks_count
        // checked above, and the accept button is gone.
        assertTrue(AppDriver.settleUntil { page.rvWeeklyMission.count() == 5 })
        assertEquals(View.VISIBLE, page.rvWeeklyMission.visibility)
        assertEquals(View.GONE, page.relAcceptMission.visibility)
    }

    @Test
    fun missionCardSelectionTogglesAndADoneMissionShowsItsReward() {
        AppDriver.signUpAndLogIn("max@example.com")
        val controller = Screens.controller(HomeActivity::class.java)
        val page = Screens.homeFragment(controller.get())
        assertTrue(AppDriver.settleUntil { page.cvWeek3.tag == "3" })

        // Selection is single: picking 7 clears 3, and tapping the selected card again clears it
        // and disables accept.
        page.cvWeek3.tap()
        page.cvWeek7.tap()
        assertTrue(page.cvWeek7.isSelected && !page.cvWeek3.isSelected)
        page.cvWeek7.tap()
        assertFalse(page.cvWeek7.isSelected)
        assertFalse(page.relAcceptMission.isEnabled)

        page.cvWeek3.tap()
        page.relAcceptMission.tap()
        val mission = { Api.home().getAsJsonObject("data").getAsJsonObject("weekly_mission") }
        assertTrue(AppDriver.settleUntil { mission().get("status").asString == "PENDING" })
        // Three finished lessons meet the 3-task mission. The status is asserted without settling,
        // so the backend is expected to show COMPLETED as soon as completeLessons returns.
        Api.completeLessons(Api.me().second, 3)
        assertEquals("COMPLETED", mission().get("status").asString)

        controller.pause().resume()
        assertTrue(AppDriver.settleUntil { page.lnrMissionCompleted.visibility == View.VISIBLE })
        // After reloading, the completed panel shows the reward through the number_xp string with
        // "100", while the task list and description are hidden.
        assertEquals(controller.get().getString(R.string.number_xp, "100"), page.txtMissionXP.text.toString())
        assertEquals(View.GONE, page.rvWeeklyMission.visibility)
        assertEquals(View.GONE, page.txtWeeklyDesc.visibility)
    }

    @Test
    fun readANoteFromAColleague() {
        AppDriver.signUpAndLogIn("ann@example.com", firstName = "Ann")
        val (benId, benToken) = Api.colleague("ben@example.com", "Ben")
        // Ann and Ben are connected before Ben sends notes.
        Api.connect(benId)
        // Ben's three answers to question 1 are what the note dialog later shows, one per value
        // field, in the same order.
        Api.post("insertUserAnswerAC2", benToken, "iQuestionId" to "1", "ans_json" to
            """[{"iOptionid":1,"user_ans":"Listen first"},{"iOptionid":2,"user_ans":"Ask why"},{"iOptionid":3,"user_ans":"Follow up"}]""")
        // Only AC2 notes are listed; a note of another type is not.
        Api.post("sendClusterNote", benToken, "iLevelId" to "14", "note_type" to "note_pb_2")
        Api.post("sendClusterNote", benToken, "iLevelId" to "11", "note_type" to "note_ac_2")

        val home = Screens.home()
        val page = Screens.homeFragment(home)
        assertTrue(AppDriver.settleUntil { page.cvAC2Note.visibility == View.VISIBLE })
        assertEquals(1, page.rvAC2Note.count())
        // Tapping the row's txtComplete opens the note dialog for Ben's note.
        page.rvAC2Note.getChildAt(0).findViewById<View>(R.id.txtComplete).tap()

        val dialog = Screens.dialog()
        // The sender's full name comes from the backend; sign-up gives the last name Tester.
        assertEquals("Ben Tester", dialog.findViewById<TextView>(R.id.txtUserName).text.toString())
        assertEquals(listOf("Listen first", "Ask why", "Follow up"),
            listOf(R.id.txtValue1, R.id.txtValue2, R.id.txtValue3).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.findViewById<View>(R.id.imgClose).tap()
        // Closing the dialog hides the AC2 card, since its only note has been read.
        assertEquals(View.GONE, page.cvAC2Note.visibility)

        val notes = { Api.home().getAsJsonObject("data").getAsJsonArray("note_card").map { it.asJsonObject.get("note_type").asString } }
        // The backend keeps only the other note type, so closing the dialog also removed the AC2
        // note on the server.
        assertTrue(AppDriver.settleUntil { notes() == listOf("note_pb_2") })
    }

    @Test
    fun firstRunNotificationDialogStoresTheChoiceOnce() {
        AppDriver.signUpAndLogIn("nia@example.com")
        val home = Screens.home()
        val page = Screens.homeFragment(home)
        // The first home opened after sign-up shows the notification choice dialog.
        val dialog = Screens.dialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvCancelNoti).tap()

        // Cancel stores "N" for every push setting of the account on the backend, turns the local
        // preference off and shows the cancelled-notification view.
        assertTrue(AppDriver.settleUntil { backend.account("nia@example.com")!!.push.values.all { it == "N" } })
        assertFalse(PrefKeys.isAllowNotification())
        assertEquals(View.VISIBLE, page.viewNotiCancel.visibility)

        // Opening home a second time must not show the dialog again: the latest dialog stays the
        // same object.
        val latest = ShadowDialog.getLatestDialog()
        Screens.home()
        assertTrue(ShadowDialog.getLatestDialog() === latest)
    }
    @Test
    fun dashboardOfADeactivatedAccountOrOneSignedInElsewhereShowsWhy() {
        AppDriver.signUpAndLogIn("ola@example.com")
        // The account is disabled on the backend after sign-in, so the next home load is refused.
        backend.setAccountEnabled("ola@example.com", false)
        val first = Screens.home()
        assertTrue(AppDriver.settleUntil {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvLogoutHeader)?.text?.toString() == first.getString(R.string.account_deactivate)
        })

        backend.setAccountEnabled("ola@example.com", true)
        // A second login of the same account made outside the app, with no token; after it the
        // app's own session is answered with the switch-device dialog.
        Api.post("login", "", "vEmail" to "ola@example.com", "vPassword" to "secret123")
        val second = Screens.home()
        assertTrue(AppDriver.settleUntil {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDcIdentityComplete)?.text?.toString() == second.getString(R.string.switch_device_login_desc)
        })
        // Nothing of the refused load reaches the cards.
        assertTrue(Screens.homeFragment(second).cvWeek3.tag == null)
    }
}
