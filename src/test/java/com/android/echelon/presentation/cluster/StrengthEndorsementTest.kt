/*
 * Runs an endorsement between two connected accounts, using the feedback_request Colleagues
 * helper. Ann opens Ben's profile, picks two strengths from the full list and saves. The test then
 * switches to Ben, opens his own profile and acknowledges one of the endorsements he received.
 * Each step is checked both in the views and in the backend's stored endorsements.
 */
package com.android.echelon.presentation.cluster

import android.content.Intent
import android.view.View
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.ANN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.BEN
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tap
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues.tapRow
import com.android.echelon.presentation.utility.PrefKeys
import kotlinx.android.synthetic.main.activity_profile_detail.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 29: endorse a colleague's strengths on his profile; he acknowledges them on his own. */
@RunWith(RobolectricTestRunner::class)
class StrengthEndorsementTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Each call launches a new activity. It shows the own profile when userId belongs to the
     * logged-in user and a colleague's profile otherwise.
     */
    private fun profileOf(userId: String): ProfileDetailActivity =
        AppDriver.launch(ProfileDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity::class.java).putExtra("EXTRA_CLUSTERUSERID", userId))

    @Test
    fun annEndorsesTwoOfBensStrengthsAndBenAcknowledgesThem() {
        Colleagues.connect(backend)
        Colleagues.switchTo(ANN)
        // The first visit fetches the strengths into the local database; the list is read from it.
        profileOf(backend.userId(BEN).toString())
        AppDriver.settle(1500)
        val profile = profileOf(backend.userId(BEN).toString())
        // Eight strengths are expected in the full list, and the extra settle lets the screen
        // finish loading before the taps.
        assertTrue(AppDriver.settleUntil { (profile.rvStrengthAll.adapter?.itemCount ?: 0) == 8 })
        AppDriver.settle(1200)
        tap(profile.txtAddEndorse)
        assertEquals(View.VISIBLE, profile.cvStrengthAdd.visibility)
        // Save stays disabled until a strength is chosen.
        assertFalse(profile.txtSave.isEnabled)
        tapRow(profile.rvStrengthSelection, 0, R.id.llAddMore)
        assertEquals(View.VISIBLE, profile.rvStrengthAll.visibility)
        tapRow(profile.rvStrengthAll, 0, R.id.llCoreValue)
        tapRow(profile.rvStrengthAll, 2, R.id.llCoreValue)
        assertTrue(profile.txtSave.isEnabled)
        tap(profile.txtSave)
        assertTrue(AppDriver.settleUntil { backend.strengthEndorsementsOf(BEN).size == 2 })
        // In this data, row i carries strength id i + 1, so rows 0 and 2 are stored as ids 1 and
        // 3.
        assertEquals(setOf(1, 3), backend.strengthEndorsementsOf(BEN).map { it.strengthId }.toSet())
        assertEquals(View.VISIBLE, profile.cvStrength.visibility)

        Colleagues.switchTo(BEN)
        // After the switch PrefKeys.userId is Ben's, so this opens his own profile, where received
        // endorsements are listed in rvStrengthOther.
        val own = profileOf(PrefKeys.userId)
        assertTrue(AppDriver.settleUntil { (own.rvStrengthOther.adapter?.itemCount ?: 0) == 2 })
        tapRow(own.rvStrengthOther, 0, R.id.llCoreValue)
        // Tapping one received endorsement acknowledges only that one; the other keeps a null
        // acknowledgedAt.
        assertTrue(AppDriver.settleUntil { backend.strengthEndorsementsOf(BEN).count { it.acknowledgedAt != null } == 1 })
    }
}
