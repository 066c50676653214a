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
        scrollToPosition(position)
        AppDriver.settle(200)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun statuses() = Api.post("listActiveIncentives", Api.me().second).getAsJsonArray("data")
        .map { it.asJsonObject.get("status").asString }

    private fun openIncentives(): Pair<IncentiveListActivity, RecyclerView> {
        // The dashboard's incentives icon (imgSubScription) is hidden by the app whatever the mode,
        // so the screen opens from the intent that icon would send.
        val screen = Screens.open(IncentiveListActivity::class.java,
            IntentHelper.getIncentiveListIntent(RuntimeEnvironment.getApplication(), false))
        val list = screen.findViewById<RecyclerView>(R.id.rvIncentives)
        assertTrue(AppDriver.settleUntil { (list.adapter?.itemCount ?: 0) == 3 })
        return screen to list
    }

    @Test
    fun seeTheDetailOfAnIncentiveAndClaimIt() {
        AppDriver.signUpAndLogIn("ivy@example.com", firstName = "Ivy")
        Api.completeLessons(Api.me().second, 5)
        val (screen, list) = openIncentives()

        list.row(1).tap()
        val detail = Screens.dialog()
        assertEquals("Book of your choice*", detail.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.txtLimited).visibility)
        detail.findViewById<View>(R.id.imgClose).tap()

        list.row(1).findViewById<View>(R.id.txtClaimNow).tap()
        assertTrue(AppDriver.settleUntil { statuses()[1] == "CLAIMED" })
        assertTrue(AppDriver.settleUntil {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtCongrats)?.text?.toString() ==
                screen.getString(R.string.congrats_user, "Ivy")
        })
        // The list is loaded again and shows the claimed state.
        assertTrue(AppDriver.settleUntil { (list.adapter as IncentiveListAdapter).list.map(IncentiveData::status)[1] == "CLAIMED" })
    }

    @Test
    fun anIncentiveNotReachedCannotBeClaimedAndAnUnlimitedOneHasNoLimitLine() {
        AppDriver.signUpAndLogIn("ike@example.com")
        val (_, list) = openIncentives()

        list.row(0).findViewById<View>(R.id.txtClaimNow).tap()
        AppDriver.settle(1000)
        assertEquals(listOf("PENDING", "PENDING", "PENDING"), statuses())

        list.row(2).tap()
        val detail = Screens.dialog()
        assertEquals("Team lunch", detail.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.txtLimited).visibility)
    }
}
