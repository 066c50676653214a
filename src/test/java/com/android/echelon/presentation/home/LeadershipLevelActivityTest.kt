/*
 * Opens the leadership levels screen from the dashboard row's level icon after five finished
 * lessons, once the app's XP shows 120. It checks the XP, level name, user name and the ten-level
 * list. It also checks that the named level's badge description gives a range holding 120, then
 * that back finishes the screen.
 */
package com.android.echelon.presentation.home

import android.view.View
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.utility.getBadgeList
import kotlinx.android.synthetic.main.activity_leadership_level.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class LeadershipLevelActivityTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    @Test
    fun dashboardCardOpensTheLevelsWithMyBadge() {
        AppDriver.signUpAndLogIn("lee@example.com", firstName = "Lee")
        Api.completeLessons(Api.me().second, 5)

        val home = Screens.home()
        val page = Screens.homeFragment(home)
        // Both conditions are needed: the XP is read from App.userXPData and the icon lives in the
        // dashboard row, so the tap must wait for both.
        assertTrue(AppDriver.settleUntil { com.android.echelon.App.userXPData?.xpPoints == 120 && page.rvDashboard.childCount == 1 })
        page.rvDashboard.getChildAt(0).findViewById<View>(R.id.imgLeaderShipLevel).tap()

        // Screens.next(home) gives the activity that home started, cast to the levels screen.
        val levels = Screens.next(home) as LeadershipLevelActivity
        assertEquals("120 XP", levels.txtXP.text.toString())
        assertEquals(levels.getString(R.string.level_newbie), levels.txtLevelName.text.toString())
        // The level named is the one whose listed range holds my XP.
        val points = getBadgeList(levels).single { it.levelName == levels.txtLevelName.text.toString() }.badgeDescription
        // Takes every number in the description and drops thousands separators, so a text holding
        // "1,000" yields 1000.
        val range = Regex("[\\d,]+").findAll(points).map { it.value.replace(",", "").toInt() }.toList()
        // With one number the level has only a lower bound; with two, 120 must lie between them,
        // ends included.
        assertTrue(points, 120 >= range[0] && (range.size == 1 || 120 <= range[1]))
        assertEquals("Lee Tester", levels.txtUserName.text.toString())
        assertEquals(10, levels.rvLevels.adapter!!.itemCount)
        levels.imgTopBack.tap()
        assertTrue(levels.isFinishing)
    }
}
