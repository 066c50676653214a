/*
 * Checks the incentive list screen against a fresh backend per test. The screen is opened straight
 * from its intent, and each check waits for the three incentives the backend lists. Rows are
 * checked for the section each goal type shows and for the claim label, which depends on whether
 * the goal is reached. Tapping a row opens a detail dialog; tapping the claim label sends a claim,
 * which the test confirms through the backend statuses and through the reloaded adapter list.
 */
package com.android.echelon.presentation.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.models.IncentiveData
import com.android.echelon.presentation.home.adapter.IncentiveListAdapter
import com.android.echelon.presentation.utility.IntentHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class IncentiveListActivityTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    private fun RecyclerView.row(position: Int): View {
        // Scroll first so the row is bound, then give layout time to run; the !! fails the test if
        // the position still has no view holder.
        scrollToPosition(position)
        AppDriver.settle(200)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * One status per active incentive, in the backend's order, read with the signed-in user's
     * token; index 1 below is the batch incentive.
     */
    private fun statuses() = Api.post("listActiveIncentives", Api.me().second).getAsJsonArray("data")
        .map { it.asJsonObject.get("status").asString }

    /**
     * The dashboard's incentives icon (imgSubScription), which starts this screen, is never shown (gone in
     * fragment_home.xml and set gone by HomeFragment), so the screen opens from the intent that icon starts.
     */
    private fun openIncentives(): Pair<IncentiveListActivity, RecyclerView> {
        val screen = Screens.open(IncentiveListActivity::class.java, IntentHelper.getIncentiveListIntent(RuntimeEnvironment.getApplication()))
        val list = screen.findViewById<RecyclerView>(R.id.rvIncentives)
        // The list is ready once its adapter holds all three incentives.
        assertTrue(AppDriver.settleUntil { (list.adapter?.itemCount ?: 0) == 3 })
        return screen to list
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun seeTheDetailOfAnIncentiveAndClaimIt() {
        AppDriver.signUpAndLogIn("ivy@example.com", firstName = "Ivy")
        // Ten finished lessons are enough for the batch incentive in row 1 to be claimable.
        Api.completeLessons(Api.me().second, 10)
        val (screen, list) = openIncentives()
        // Each goal in its own section: XP, a batch to complete, feedback given.
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.lnrXP).visibility)
        assertEquals("200", list.row(0).text(R.id.txtXP))
        assertEquals(View.VISIBLE, list.row(1).findViewById<View>(R.id.lnrBatch).visibility)
        assertEquals(screen.getString(R.string.batch_number, "1"), list.row(1).text(R.id.txtBatchTitle))
        assertEquals(screen.getString(R.string.feedbacks_given), list.row(2).text(R.id.txtColleagueTitle))
        assertEquals(screen.getString(R.string.claim_now), list.row(1).text(R.id.txtClaimNow))

        // Tapping the row itself, not its label, opens the detail dialog; this incentive shows the
        // limited-quantity line.
        list.row(1).tap()
        val detail = Screens.dialog()
        assertEquals("Book of your choice*", detail.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.txtLimited).visibility)
        detail.findViewById<View>(R.id.imgClose).tap()

        // Tapping the claim label sends the claim; the backend moves that incentive to PENDING and
        // a congratulations dialog names the user by first name.
        list.row(1).findViewById<View>(R.id.txtClaimNow).tap()
        assertTrue(AppDriver.settleUntil { statuses()[1] == "PENDING" })
        assertTrue(AppDriver.settleUntil {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtCongrats)?.text?.toString() ==
                screen.getString(R.string.congrats_user, "Ivy")
        })
        // The list is loaded again and shows the claimed reward as on its way.
        assertTrue(AppDriver.settleUntil { (list.adapter as IncentiveListAdapter).list.map(IncentiveData::status)[1] == "PENDING" })
        // A PENDING incentive labels its row "on the way" instead of "claim now".
        assertEquals(screen.getString(R.string.on_the_way_to_you), list.row(1).text(R.id.txtClaimNow))
    }

    @Test
    fun anIncentiveNotReachedCannotBeClaimedAndAnUnlimitedOneHasNoLimitLine() {
        // A fresh account with no finished lessons, so no incentive is reached.
        AppDriver.signUpAndLogIn("ike@example.com")
        val (_, list) = openIncentives()

        // Not reached: the progress bar, and no claim (nor "on the way") label to tap.
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.progressReward).visibility)
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.txtClaimNow).visibility)
        assertEquals(listOf("IN_PROGRESS", "IN_PROGRESS", "IN_PROGRESS"), statuses())

        // Row 2's detail has no limit line, unlike the limited reward checked in the other test.
        list.row(2).tap()
        val detail = Screens.dialog()
        assertEquals("Team lunch", detail.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.txtLimited).visibility)
    }
}
