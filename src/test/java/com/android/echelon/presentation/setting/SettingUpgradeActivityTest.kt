/*
 * Tests the settings hub: the profile and plan state it shows, the screen each row starts, and the
 * results it takes and returns. Each row tap is followed by taking the next started intent, so
 * every check sees only that tap's launch. A result of 1 from settings hides the notification-off
 * indicator, and Done finishes the hub with result code 2.
 */
package com.android.echelon.presentation.setting

import android.content.Intent
import android.view.View
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.Screens
import com.android.echelon.presentation.planpurchase.PlanPurchaseActivity
import kotlinx.android.synthetic.main.activity_setting_upgrade.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class SettingUpgradeActivityTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    private fun started(hub: SettingUpgradeActivity, row: View): Intent {
        row.tap()
        // Taking the next started intent removes it, so the following tap's check does not see an
        // earlier launch.
        return shadowOf(hub).nextStartedActivity
    }

    @Test
    fun settingsHubShowsMeAndOpensItsScreens() {
        AppDriver.signUpAndLogIn("ann@example.com", firstName = "Ann")
        val hub = Screens.hub()

        assertEquals("A", hub.tvAdminSymbol.text.toString())
        assertEquals("Ann", hub.tvSettingInfoUserName.text.toString())
        // Notifications were never turned on in this test, so the off indicator shows.
        assertEquals(View.VISIBLE, hub.imgNotiNotActive.visibility)
        assertEquals(hub.getString(R.string.upgrade), hub.tvUpgradePlan.text.toString())
        assertEquals(View.VISIBLE, hub.btnJoinPremium.visibility)

        assertEquals(HelpAndFeedBackActivity::class.java.name, started(hub, hub.tvHelpAndFeedback).component!!.className)
        assertEquals(PlanPurchaseActivity::class.java.name, started(hub, hub.btnJoinEchelon).component!!.className)
        // Both the join button and the upgrade row start the plan purchase screen.
        assertEquals(PlanPurchaseActivity::class.java.name, started(hub, hub.tvUpgradePlan).component!!.className)
        val settings = started(hub, hub.consSettingPlan)
        assertEquals(SettingActivity::class.java.name, settings.component!!.className)

        // Settings answer 1 when notifications are on: the hub's off-indicator goes.
        shadowOf(hub).receiveResult(settings, 1, Intent())
        assertEquals(View.GONE, hub.imgNotiNotActive.visibility)
        hub.tvSettingUpgDone.tap()
        assertEquals(2, shadowOf(hub).resultCode)
        // Done finishes the hub and returns result code 2.
        assertTrue(hub.isFinishing)
    }
}
