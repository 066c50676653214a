/*
 * Shows the premium plan screen and runs a Play Billing subscription purchase for the single
 * product id "echelon_premium". On create, the screen wires its observer and buttons, picks its
 * layout from the shared AppConstant.TEMP_IS_PREMIUM_USER flag, and connects a BillingClient. Once
 * the connection reports OK, it fetches the product's price and any subscriptions the user already
 * owns. Tapping yes launches the billing flow with the fetched SkuDetails, and the result arrives
 * in purchaseUpdateListener. Each purchased item is acknowledged, and its token and order id are
 * then sent through HomeViewModel to the server, and a successful save response closes the screen.
 */
package com.android.echelon.presentation.planpurchase

import android.os.Bundle
import android.util.Log
import android.view.View

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.echelon.R
import com.android.echelon.data.models.saveSubscriptionPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.showCancelSubscription
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible

import kotlinx.android.synthetic.main.activity_plan_purchase.*

import org.koin.android.viewmodel.ext.android.viewModel

class PlanPurchaseActivity : BaseActivity(), View.OnClickListener {

    private val homeViewModel by viewModel<HomeViewModel>()

    private var annualPrice: String = ""

    /**
     * Filled by updateUI once product details arrive and null until then; the yes button starts a
     * purchase only when it is set.
     */
    private var skuDetails: SkuDetails? = null
    private var readyToPurchase = false
    /**
     * Created in setUpBillingClient during onCreate; every billing call uses the ?. operator, so
     * before creation those calls do nothing.
     */
    private var billingClient: BillingClient? = null

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_purchase)

        initView()
    }

    private fun initView() {

        attachObserver()
        setOnClickListener()
        setPremiumUserData()

        // billing client

        setUpBillingClient()
    }

    private fun attachObserver() {
        // Runs on each save-subscription response. It hides the progress shown by
        // callPurchasePlanApi and closes the screen when UiHelper.checkStatus accepts the status
        // and message; otherwise it shows the message as an error toast.
        homeViewModel.saveSubscriptionRsLiveData.observe(this) { response ->
            hideProgress()

            val status = response.status
            val message = response.message

            // Both status and message are forced non-null here, so a response missing either
            // throws instead of reaching the toast branch.
            if (UiHelper.checkStatus(status!!, message!!)) {
                finish()
            } else {
                toastError(response.message.toString())
            }
        }
    }

    private fun callPurchasePlanApi(requestPRQ: saveSubscriptionPRQ) {
        // Sets the shared premium flag as soon as the request starts, before any server response,
        // so every reader of AppConstant already sees the user as premium.
        AppConstant.TEMP_IS_PREMIUM_USER = true
        showProgress()
        homeViewModel.callSaveSubscription(requestPRQ)
    }

    private fun setPremiumUserData() {
        // Premium users get the cancel-plan texts and button row; everyone else gets the purchase
        // title with PrefKeys.fullName and the yes card. handlePurchases calls this again when it
        // finds an owned subscription.
        if (AppConstant.TEMP_IS_PREMIUM_USER) {
            XTextView14.text = getString(R.string.cancel_plan_title)
            XTextView15.text = getString(R.string.we_ll_save_progress)
            cvYes.gone()
            lnrCancelPlan.visible()
            linearLayout2.gone()
        } else {
            XTextView14.text =
                getString(R.string.purchase_plan_title, PrefKeys.fullName)
            XTextView15.text = getString(R.string.join_echelon_premium)
            cvYes.visible()
            lnrCancelPlan.gone()
            linearLayout2.visible()
        }
    }

    private fun setOnClickListener() {
        imgPurchasePlanClose.setOnClickListener(this)
        btnYes.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.echelon6.R.id.imgPurchasePlanClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.btnYes -> {
                // skuDetails is set only after the product query succeeds; while it is null, the
                // elvis branch calls noSKUMessage instead of launching the flow. The purchase
                // outcome is delivered to purchaseUpdateListener, not returned by this call.
                skuDetails?.let { it1 ->
                    val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(it1).build()
                    billingClient?.launchBillingFlow(this, billingFlowParams)?.responseCode
                } ?: noSKUMessage()
            }
            com.echelon6.R.id.btnCancel -> {
                val title = getString(R.string.thank_you, PrefKeys.fullName)
                val desc = getString(R.string.cancel_dialog_desc)
                showCancelSubscription(this, title, desc, R.drawable.ic_clock) {
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }


    // Inapp Purchase

    private fun setUpBillingClient() {
        // purchaseUpdateListener is a property initialised when the activity object is
        // constructed, so it is already set when onCreate reaches here. enablePendingPurchases
        // lets the client report purchases whose payment has not yet completed.
        billingClient = BillingClient.newBuilder(this).setListener(purchaseUpdateListener)
            .enablePendingPurchases()
            .build()
        startConnection()

    }

    private fun startConnection() {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Product and purchase queries run only after setup reports OK; any other code
                // leaves the price empty and skuDetails null, so the yes button has nothing to
                // launch.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.e("TAG_INAPP_1>>>", "Setup Billing Done")
                    // The BillingClient is ready. You can query purchases here.
                    // This doesn't mean that your app is set up correctly in the console -- it just
                    // means that you have a connection to the Billing service.
                    queryAvaliableProducts()
                }
            }

            override fun onBillingServiceDisconnected() {

            }

        })
    }


    private fun queryAvaliableProducts() {
        val skuList = ArrayList<String>()
        // Only this one subscription id is requested, and the same id is sent to the server in
        // handleNonConcumablePurchase.
        skuList.add("echelon_premium")

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient?.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList ->

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (!skuDetailsList.isNullOrEmpty()) {
                    // Each returned item goes through updateUI, which overwrites skuDetails, so
                    // with several results the last one would be the one purchased.
                    for (it: SkuDetails in skuDetailsList) {
                        Log.e("TAG_INAPP_2>>", "skuDetailsList : " + skuDetailsList)
                        updateUI(it)
                    }
                }
            }

        }

        // Restores premium state for a user who already owns the subscription: any returned
        // purchase in PURCHASED state sets the shared flag via handlePurchases. An error code or
        // an empty list changes nothing.
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty()) {
                Log.e("TAG_INAPP_10>>", "purchaseList : " + purchases)
                handlePurchases(purchases)
            }

        }

    }

    /**
     * Handles the purchase
     * @param purchases
     */
    private fun handlePurchases(purchases: List<Purchase>) {
        Log.e("TAG_INAPP_11>>", "purchaseList : " + purchases)
        for (purchase in purchases) {
            Log.e("purchase>>","purchase : "+purchase)
            // Pending and other states are skipped, so only completed purchases mark the user as
            // premium. Unlike the purchase listener, this path neither acknowledges nor sends
            // anything to the server.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                AppConstant.TEMP_IS_PREMIUM_USER = true
                setPremiumUserData()
            }
        }
    }

    private fun updateUI(skuDetails: SkuDetails?) {
        if (skuDetails != null) {
            this.skuDetails = skuDetails
            var price = 0F
            // priceAmountMicros is the price times one million, so 49990000 becomes 49.99; only
            // this number and the currency code are shown, not a formatted price string.
            price = skuDetails.priceAmountMicros.toFloat() / 1000000 //for Annual IN-App Pack

            // The query callback may run off the main thread, so the views are updated through
            // runOnUiThread.
            runOnUiThread {
                XTextView16.text = price.toString()
                txtPriceUnit.text = skuDetails.priceCurrencyCode.toString()
            }

        }

    }

    /**
     * Method to handle consumed purchase
     */
    private fun handleConsumedPurchases(purchase: Purchase) {
        Log.e("TAG_INAPP_4>>", "handleConsumablePurchasesAsync foreach it is $purchase")
        // Consuming by purchase token removes ownership so the item can be bought again; the
        // outcome is only logged.
        val params =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()


        billingClient?.consumeAsync(
            params
        ) { billingResult, purchaseToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Handle the success of the consume operation.
                Log.e("TAG_INAPP_5>>", " Update the appropriate tables/databases to grant user the items")
            } else {
                Log.e("TAG_INAPP_6>>", billingResult.debugMessage)

            }
        }

    }

    /**
     * Method to handle non consumed products
     * @param purchase
     */
    private fun handleNonConcumablePurchase(purchase: Purchase) {
        Log.e("TAG_INAPP_7>>", "handlePurchase : $purchase")
        if (purchase.purchaseState === Purchase.PurchaseState.PURCHASED) {
            // Already acknowledged purchases are skipped entirely, so a purchase reported again
            // after acknowledgement is not sent to the server a second time from here.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build()
                billingClient?.acknowledgePurchase(
                    acknowledgePurchaseParams
                ) { billingResult ->


                    val responseCode = billingResult.responseCode
                    val debugMessage = billingResult.debugMessage
                    Log.e("TAG_INAPP_8>>", "response code: $responseCode")
                    Log.e("TAG_INAPP_9>>", "debugMessage : $debugMessage")

                    // The server save is requested inside the acknowledge callback, after the
                    // response code is logged. Its arguments are the user id, store name, product
                    // id, token, order id and auto-renew flag.
                    callPurchasePlanApi(
                        saveSubscriptionPRQ(
                            PrefKeys.userId,
                            "google",
                            "echelon_premium",
                            purchase.purchaseToken,
                            purchase.orderId,
                            purchase.isAutoRenewing
                        )
                    )

                }
            }
        }
    }

    private val purchaseUpdateListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            Log.e("TAG_INAPP_3>>", "billingResult responseCode : " + billingResult.responseCode)
            // An OK result with a null purchase list falls through to the final else branch. Each
            // purchase in an OK list is acknowledged and then saved.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    handleNonConcumablePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // ITEM_ALREADY_OWNED and USER_CANCELED are only logged; neither the premium flag
                // nor the screen changes here.
                Log.e("already purchase>>", "yes")

            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.e("user cancel purchase>>", "yes")
            } else {
                Log.e("other purchase>>", "yes")
                // Handle any other error codes.
            }
        }

    private fun noSKUMessage() {
    }


}
