/*
 * Tests the leaderboard tab, the my-stats grid with its detail sheet, and the mapping of filter
 * labels to server keys. A fixture builds three accounts, connects two, and has one answer the
 * other's feedback request so the home user has XP. Charts are awaited until they hold data, and
 * filters are chosen by clicking the list item whose label matches the resource. The detail sheet
 * lives in the my-stats fragment's child fragment manager and must survive recreation with the
 * same stat.
 */
package com.android.echelon.presentation.sixlc.fragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.home.Screens
import com.android.echelon.presentation.home.fragment.Colleagues
import com.android.echelon.presentation.utility.getSelectedFilterKey
import com.github.mikephil.charting.charts.BarChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.android.echelon.tap

/** Jobs 33 and 35: the leaderboard tab, my stats and the stats detail sheet; the stats filter keys. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardFragmentTest {
    private val backend = AppDriver.startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopBackend() {
        Screens.destroyAll()
        backend.stop()
    }

    /** Alex and Bea are connected, Cara is not; Alex earned XP by answering Bea's feedback request. */
    private fun alexWithXp(): HomeActivity {
        Colleagues.account(backend, "alex@example.com", "Alex")
        // This account's id is kept because the answer below names it as the receiver.
        val beaId = Colleagues.account(backend, "bea@example.com", "Bea")
        Colleagues.account(backend, "cara@example.com", "Cara")
        Colleagues.connect(backend, "alex@example.com", "bea@example.com")
        val alex = Colleagues.token("alex@example.com")
        // The request is sent with the other account's token and names the home user as receiver,
        // so it lands in the home user's feedback requests.
        AppDriver.post("sendClusterFeedback", mapOf("iReceiverId" to backend.account("alex@example.com")!!.id.toString(),
            "senderQuestion" to "How did I do?"), Colleagues.token("bea@example.com"))
        // The first pending request is read from the home data; the answer below uses its level
        // id.
        val request = AppDriver.post("getHome", emptyMap(), alex).getAsJsonObject("data").getAsJsonArray("feedbackRequest")[0].asJsonObject
        AppDriver.post("giveClusterFeedback", mapOf("iFeedbacklevelId" to request.get("iFeedbacklevelId").asString,
            "receiverAns" to "Good", "Rating" to "4", "isPositive" to "N", "iReceiverId" to "$beaId"), alex)
        return Colleagues.logInHome("alex@example.com")
    }

    /**
     * Counts the entries of the chart's first data set, which is one bar per point.
     */
    private fun bars(root: View) = root.findViewById<BarChart>(R.id.chart).data.getDataSetByIndex(0).entries.size
    private fun rows(root: View) = root.findViewById<RecyclerView>(R.id.rvClusterConnection).adapter!!.itemCount
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun chooseFilter(root: View, label: Int) {
        root.findViewById<View>(R.id.txtFilter).tap()
        // The filter opens a list dialog; the item clicked is the one at the label's index in the
        // stats_filter array.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val items = app.resources.getStringArray(R.array.stats_filter)
        // indexOf gives -1 if the label is not in the array, so a renamed label breaks the click
        // rather than picking another item.
        dialog.listView.performItemClick(null, items.indexOf(app.getString(label)), 0)
        AppDriver.settle()
    }

    @Test
    fun leaderboardShowsChartAndRankingAndFollowsFiltersAndScope() {
        val home = alexWithXp()
        home.findViewById<View>(R.id.relMenuStats).tap()
        val board = home.supportFragmentManager.fragments.filterIsInstance<LeaderboardFragment>().single().requireView()
        AppDriver.settleUntil { board.findViewById<BarChart>(R.id.chart).data != null }
        // A second settle after data appears lets the rest of the tab's loading finish before
        // assertions.
        AppDriver.settle()
        assertEquals(app.getString(R.string.ttd), text(board, R.id.txtFilter))
        assertEquals(30, bars(board))
        // The default scope lists only the two connected accounts.
        assertEquals(2, rows(board))
        assertNotEquals("0", text(board, R.id.txtStats))

        chooseFilter(board, R.string.last_year)
        assertEquals(app.getString(R.string.last_year), text(board, R.id.txtFilter))
        // No XP falls in last year, so the total shows 0.
        assertEquals("0", text(board, R.id.txtStats))

        board.findViewById<View>(R.id.txtGlobal).tap()
        // The global scope adds the unconnected third account, giving 3 rows.
        AppDriver.settleUntil { rows(board) == 3 }
        assertEquals(3, rows(board))
    }

    /**
     * My stats' grid, once filled. Nothing in the app shows MystatsFragment: it runs here in the home screen, beside
     * the view model it shares.
     */
    private fun showMyStats(home: HomeActivity): RecyclerView {
        val myStats = MystatsFragment()
        // commitNow makes the fragment's view exist at once, so requireView is safe on the next
        // line.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, myStats).commitNow()
        val grid = myStats.requireView().findViewById<RecyclerView>(R.id.rvStats)
        // The adapter may be absent or empty until data arrives, so a missing adapter counts as 0.
        AppDriver.settleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        return grid
    }

    /**
     * The sheet is a child of the my-stats fragment, so it is found through that fragment's child
     * fragment manager.
     */
    private fun detailSheet(home: HomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<MystatsFragment>().single()
        .childFragmentManager.fragments.filterIsInstance<BottomSheetStatsDetailFragment>().single()

    @Test
    fun myStatsGridOpensTheDetailSheetWithItsGraph() {
        val home = alexWithXp()
        val grid = showMyStats(home)
        // The grid shows six stat tiles, and the first holds 50 from the answered request.
        assertEquals(6, grid.adapter!!.itemCount)
        assertEquals("50", text(Colleagues.row(grid, 0), R.id.txtStats))

        Colleagues.row(grid, 0).tap()
        AppDriver.settle()
        val sheet = detailSheet(home)
        val root = sheet.requireView()
        AppDriver.settleUntil { root.findViewById<BarChart>(R.id.chart).data != null }
        // The tile's name may wrap onto two lines; the sheet shows the same words with the line
        // break replaced by a space.
        assertEquals(text(Colleagues.row(grid, 0), R.id.txtStatName).replace("\n", " "), text(root, R.id.txtName))
        assertEquals(30, bars(root))
        assertEquals("50", text(root, R.id.txtStats))
        chooseFilter(root, R.string.this_year)
        assertEquals(app.getString(R.string.this_year), text(root, R.id.txtFilter))
        // The XP was earned this year, so switching to this year keeps the total at 50.
        assertEquals("50", text(root, R.id.txtStats))
    }

    /** The stats detail sheet is shown again, with its stat, when the screen is made anew. */
    @Test
    fun statsDetailSheetComesBackAfterRecreation() {
        alexWithXp()
        val home = Screens.home()
        val grid = showMyStats(home)
        Colleagues.row(grid, 0).tap()
        AppDriver.settle()
        val again = Screens.recreate(home)
        AppDriver.settle()
        // The old grid still holds the tile's name, which must match the name shown by the sheet
        // in the recreated screen.
        assertEquals(text(Colleagues.row(grid, 0), R.id.txtStatName).replace("\n", " "), text(detailSheet(again).requireView(), R.id.txtName))
    }

    @Test
    fun statsFilterLabelsMapToTheServersKeys() {
        val keys = listOf(R.string.this_year, R.string.this_qtr, R.string.last_year, R.string.last_qtr, R.string.ttd)
            .map { app.getSelectedFilterKey(app.getString(it)) }
        assertEquals(listOf("this_year", "this_quarter", "last_year", "last_quarter", "ttd"), keys)
        // The organisation label also maps to ttd.
        assertEquals("ttd", app.getSelectedFilterKey(app.getString(R.string.my_organisation)))
    }
}
