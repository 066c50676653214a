/*
 * Checks the plan purchase screen reached from the settings hub's join button, once with the real
 * billing client and once with a fake store. The fake store is put into the activity by reflection
 * and its connection restarted, so the activity's own purchase listener receives the fake's
 * purchase. Each test signs up, opens the screen through the hub and settles before asserting on
 * text, launches, the saved subscription and the global premium flag. The teardown resets that
 * flag because the paid test sets it and it would otherwise carry into later tests.
 */
package com.android.echelon.presentation.planpurchase

import android.app.Activity
import android.view.View
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.Screens
import com.android.echelon.presentation.utility.AppConstant
import kotlinx.android.synthetic.main.activity_plan_purchase.*
import kotlinx.android.synthetic.main.activity_setting_upgrade.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class PlanPurchaseActivityTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test starts and stops its own
     * backend.
     */
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        // The paid test sets this global to true; resetting it keeps the next test starting as a
        // non-premium user.
        AppConstant.TEMP_IS_PREMIUM_USER = false
        Screens.destroyAll()
        backend.stop()
    }

    private fun openPlan(): PlanPurchaseActivity {
        val hub = Screens.hub()
        // The plan screen is only reached through the hub's join button; the next started screen
        // is cast, so a different target fails the test at once.
        hub.btnJoinEchelon.tap()
        return Screens.next(hub) as PlanPurchaseActivity
    }

    @Test
    fun withNoStoreNoPlanIsOfferedAndNothingIsBought() {
        AppDriver.signUpAndLogIn("pat@example.com", firstName = "Pat")
        val plan = openPlan()
        AppDriver.settle(1000)
        // The title is the formatted string with the signed-up first name, so a change to the name
        // argument shows up here.
        assertEquals(plan.getString(R.string.purchase_plan_title, "Pat"), plan.XTextView14.text.toString())
        assertEquals(View.VISIBLE, plan.cvYes.visibility)
        // The price text is captured before the tap to prove the tap leaves it unchanged when no
        // store answers.
        val price = plan.XTextView16.text.toString()

        plan.btnYes.tap()
        AppDriver.settle(1000)
        assertEquals(price, plan.XTextView16.text.toString())
        // Nothing was launched, no premium flag was set, no subscription reached the backend and
        // the screen stays open: with no store the tap has no effect.
        assertNull(shadowOf(plan).nextStartedActivity)
        assertFalse(AppConstant.TEMP_IS_PREMIUM_USER)
        assertNull(backend.account("pat@example.com")!!.subscription)
        assertFalse(plan.isFinishing)
    }

    /** A store that offers the plan and charges it at once: set in place of the billing client by the test only. */
    private class PaidStore(private val updates: PurchasesUpdatedListener) : BillingClient() {
        /**
         * One OK result is shared by every answer, so each step of the billing flow succeeds.
         */
        private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        /**
         * The offer carries 9990000 micros, which is 9.99, in EUR; the paid test checks the screen
         * splits amount and currency into two views.
         */
        private val sku = SkuDetails("""{"productId":"echelon_premium","type":"subs","price":"EUR 9.99","price_amount_micros":9990000,"price_currency_code":"EUR","title":"Premium","description":"All levels"}""")
        /**
         * Setup finishes synchronously inside the call, so the activity's query for offers runs in
         * the same call chain.
         */
        override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(ok)
        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) = listener.onSkuDetailsResponse(ok, listOf(sku))
        override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) = listener.onQueryPurchasesResponse(ok, emptyList())
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            // The purchase is reported straight into the activity's listener before the flow
            // result returns; it is marked not yet acknowledged, so the activity's acknowledge
            // step is exercised.
            updates.onPurchasesUpdated(ok, listOf(Purchase("""{"orderId":"GPA.1","packageName":"com.android.echelon","productId":"echelon_premium","purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1","autoRenewing":true,"acknowledged":false}""", "sig")))
            return ok
        }
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) = listener.onAcknowledgePurchaseResponse(ok)
        override fun getConnectionState() = BillingClient.ConnectionState.CONNECTED
        override fun isFeatureSupported(feature: String) = ok
        /**
         * Calls the purchase flow must not make throw, so any such call fails the test instead of
         * passing silently.
         */
        override fun queryPurchases(type: String): Purchase.PurchasesResult = throw UnsupportedOperationException()
        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = throw UnsupportedOperationException()
        override fun endConnection() {}
        override fun launchPriceChangeConfirmationFlow(activity: Activity, params: PriceChangeFlowParams, listener: PriceChangeConfirmationListener) = throw UnsupportedOperationException()
        override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
        override fun isReady() = true
    }

    @Test
    fun aPaidPurchaseIsSavedForTheAccount() {
        AppDriver.signUpAndLogIn("pia@example.com")
        val plan = openPlan()
        val type = PlanPurchaseActivity::class.java
        // The listener must be read before the client is replaced, because the fake needs it to
        // report the purchase back to this same activity.
        val updates = type.getDeclaredField("purchaseUpdateListener").apply { isAccessible = true }.get(plan) as PurchasesUpdatedListener
        type.getDeclaredField("billingClient").apply { isAccessible = true }.set(plan, PaidStore(updates))
        // Connecting again only after the swap makes the activity query the fake store rather than
        // the one it built itself.
        type.getDeclaredMethod("startConnection").apply { isAccessible = true }.invoke(plan)
        AppDriver.settle(300)
        assertEquals("9.99", plan.XTextView16.text.toString())
        assertEquals("EUR", plan.txtPriceUnit.text.toString())

        plan.btnYes.tap()
        // The screen finishing marks the end of the purchase flow; only then are the saved
        // subscription and the flag checked.
        assertTrue(AppDriver.settleUntil { plan.isFinishing })
        val saved = backend.account("pia@example.com")!!.subscription!!
        assertEquals("echelon_premium", saved.get("product").asString)
        assertEquals("token-1", saved.get("token").asString)
        assertTrue(AppConstant.TEMP_IS_PREMIUM_USER)
    }
}
