/*
 * Loads the signed-in user's incentives through HomeViewModel, shows them in a list, and lets the
 * user open a detail dialog or claim an incentive. initView sets up the adapter, observers and
 * back button before it sends the first list request. A claim sends the incentive id, and a
 * successful claim response triggers a fresh list request so the list is rebuilt from the server.
 * Each request is preceded by showProgress, and each observer calls hideProgress whether or not
 * the status check passes.
 */
package com.android.echelon.presentation.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.IncentiveData
import com.android.echelon.data.models.IncentiveListRS
import com.android.echelon.data.models.incentivePRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.adapter.IncentiveListAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.getSuperScriptSpannble
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.setanimation
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.showIncentiveClaimSuccessDialog
import com.android.echelon.presentation.utility.visible
import org.koin.android.viewmodel.ext.android.viewModel

class IncentiveListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Resolved lazily by Koin and handed to BaseActivity through getBaseViewModel.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * Set once in setAdapter; the observer reaches it with safe calls and treats a null adapter as
     * having zero items.
     */
    private var incentiveListAdapter: IncentiveListAdapter? = null

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incentive_list)
        initView()
    }

    private fun initView() {
        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, R.color.colorScreen),
            ContextCompat.getColor(this, R.color.gray12),
            0.0f,
            findViewById(R.id.lnrMainBg)
        )

        setAdapter()
        attachObserver()
        setOnClickListener()

        // The matching hideProgress is in the list observer in attachObserver.
        showProgress()
        callListIncentiveApi()

        // Puts the user's full name into the description text and bolds the claim-rewards phrase
        // inside it.
        findViewById<AppCompatTextView>(R.id.txtDescription).text =
            getBoldSpannableList(
                this@IncentiveListActivity,
                getString(R.string.incentive_list_top_desc, PrefKeys.fullName),
                arrayListOf(getString(R.string.claim_rewards)),
                false
            )
        setanimation(this, findViewById<AppCompatTextView>(R.id.txtDescription))

        findViewById<AppCompatTextView>(R.id.txtLeftTitle).text = getString(R.string.incentives).toUpperCase()
    }

    private fun callListIncentiveApi() {
        // The list request uses the same request type as a claim but leaves the id field empty;
        // callClaimNowAPI fills that field with the incentive id.
        homeViewModel.callListIncentiveApi(incentivePRQ(PrefKeys.authKey, ""))
    }

    private fun setAdapter() {
        // The adapter starts with an empty list and is filled by the list observer. The first
        // callback opens the detail dialog and the second claims the item; neither uses the Int
        // argument.
        this.incentiveListAdapter =
            IncentiveListAdapter(this@IncentiveListActivity, arrayListOf(), { integer, incentiveData ->
                showIncentiveDetailDialog(incentiveData)
            }, { integer, incentiveData ->
                callClaimNowAPI(incentiveData)
            })
        findViewById<RecyclerView>(R.id.rvIncentives).adapter = incentiveListAdapter
    }

    private fun callClaimNowAPI(incentiveData: IncentiveData) {
        // The claim observer hides this progress indicator.
        showProgress()
        homeViewModel.callClaimIncentiveApi(
            incentivePRQ(
                PrefKeys.authKey, incentiveData.iIncentiveId.toString()
            )
        )
    }

    private fun attachObserver() {
        homeViewModel.listIncentiveRsLiveData.observe(this@IncentiveListActivity,
            Observer<IncentiveListRS> { rs: IncentiveListRS ->
                if (UiHelper.checkStatus(rs.status!!, rs.message!!)) {
                    incentiveListAdapter?.setData(rs.incentiveList)
                    // The choice uses the item count after setData. An empty list hides the
                    // RecyclerView and shows the nothing-to-show card.
                    if ((incentiveListAdapter?.itemCount ?: 0) > 0) {
                        findViewById<RecyclerView>(R.id.rvIncentives).visible()
                        findViewById<CardView>(R.id.cvNothingToShow).gone()
                    } else {
                        findViewById<RecyclerView>(R.id.rvIncentives).gone()
                        findViewById<CardView>(R.id.cvNothingToShow).visible()
                    }
                }
                // Runs on both success and failure, so the progress indicator never stays visible
                // after a response.
                hideProgress()
            })

        homeViewModel.claimIncentiveRsLiveData.observe(this@IncentiveListActivity, Observer<BaseResponse> { rs ->
            if (UiHelper.checkStatus(rs.status!!, rs.message!!)) {
                // Reloads the list after a successful claim. This call does not show progress, and
                // the list observer hides it again when the reload returns.
                callListIncentiveApi()

                showIncentiveClaimSuccessDialog(
                    this@IncentiveListActivity,
                    getString(R.string.congrats_user, PrefKeys.fullName),
                    getString(R.string.incentive_claim_success_desc),
                    getString(R.string.cool)
                ) {
                }
            }
            hideProgress()
        })
    }

    private fun setOnClickListener() {
        findViewById<AppCompatImageView>(R.id.imgTopBack).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Only the back button is registered with this listener.
        when (view?.id) {
            R.id.imgTopBack -> {
                finish()
            }
        }
    }

    private fun showIncentiveDetailDialog(incentiveData: IncentiveData) {
        showCustomDialog(R.layout.dialog_incentive_detail) { mainView, dialog ->
            mainView.findViewById<AppCompatImageView>(R.id.imgIncentive).setImageResource(incentiveData.image)
            mainView.findViewById<AppCompatTextView>(R.id.txtName)
                .setBackgroundColor(ContextCompat.getColor(this, incentiveData.colorBgId))
            mainView.findViewById<AppCompatTextView>(R.id.txtDescription).text = incentiveData.description
            // A null quantity counts as 0, so the limited-quantity label stays hidden.
            val quantities = incentiveData.quantity ?: 0
            // For example, isLimitedQuantity true with quantity 5 shows the label with 5 and adds
            // a superscript asterisk to the name. If the flag is false or null, or the quantity is
            // 0, the plain label is shown.
            if (incentiveData.isLimitedQuantity == true && quantities > 0) {
                mainView.findViewById<AppCompatTextView>(R.id.txtLimited).visible()
                mainView.findViewById<AppCompatTextView>(R.id.txtLimited).text =
                    getString(R.string.quantities_limited, quantities.toString())
                mainView.findViewById<AppCompatTextView>(R.id.txtName).text =
                    getSuperScriptSpannble(this@IncentiveListActivity, "${incentiveData.incentiveLabel}*", "*")
            } else {
                mainView.findViewById<AppCompatTextView>(R.id.txtLimited).gone()
                mainView.findViewById<AppCompatTextView>(R.id.txtName).text = incentiveData.incentiveLabel
            }

            // The close icon only dismisses the dialog and does not refresh the screen.
            mainView.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
                dialog.dismiss()
            }
        }
    }
}
