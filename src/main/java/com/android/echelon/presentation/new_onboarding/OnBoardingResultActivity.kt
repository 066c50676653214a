/*
 * Shows the end of onboarding and hands the user on to profile setup. It reads the invite data and
 * the onboarding selection from the intent extras, picks the top note text by role code, and fills
 * the list from stored onboarding data. It also starts a 15-minute countdown shown as mm:ss. When
 * Register is tapped, it stores the role in Prefs, sends an analytics event and starts profile
 * setup with the same extras passed on. The timer field is shared with onDestroy, which cancels
 * it.
 */
package com.android.echelon.presentation.new_onboarding

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.android.echelon.R
import com.android.echelon.data.models.InvitationData
import com.android.echelon.data.models.OnBoardingUserSelection
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.new_onboarding.adapters.OnBoardingResultAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.startActivityCustom
import com.pixplicity.easyprefs.library.Prefs
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlinx.android.synthetic.main.activity_on_boarding_result.*
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Onboarding result screen.
 */
class OnBoardingResultActivity : BaseActivity(), View.OnClickListener {

    private val homeViewModel by viewModel<HomeViewModel>()
    private var invitationData:InvitationData?=null
    private var onBoardingUserSelection: OnBoardingUserSelection?=null
    private var onBoardingResultAdapter: OnBoardingResultAdapter?=null
    /**
     * Kept so onDestroy can cancel the countdown; otherwise ticks would go on writing to txtTime
     * after the activity is destroyed.
     */
    private var activeTimer: CountDownTimer? = null

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding_result)
        initView()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy, and the field is cleared so the ended timer is not
        // kept by this activity.
        activeTimer?.cancel()
        activeTimer = null
        super.onDestroy()
    }

    private fun initView() {
        // Each extra is read only when the bundle exists and holds the key; a missing extra leaves
        // its field null.
        if(intent.extras!=null&&intent.extras!!.containsKey("EXTRA_INVITE_DATA")){
            invitationData=intent.extras!!.getParcelable("EXTRA_INVITE_DATA")
        }

        if(intent.extras!=null&&intent.extras!!.containsKey("EXTRA_ONBOARDING_SELECTION")){
            onBoardingUserSelection =
                intent.extras!!.getParcelable("EXTRA_ONBOARDING_SELECTION")
        }
        // A null selection, role or code becomes an empty string, so any value other than exactly
        // "student" gets the general note.
        if((onBoardingUserSelection?.userRole?.roleCode?:"")=="student"){
            txtTopNote!!.text = getString(R.string.onboarding_page_desc14_student)
        }
        else{
            txtTopNote!!.text = getString(R.string.onboarding_page_desc14)
        }
        attachObserver()
        setAdapter()
        setOnClickListener()
        setCountDownTimer()
    }

    private fun setCountDownTimer() {
        // The timer runs 900000 ms in all (15 minutes) and ticks every 1000 ms.
        val countDownTimer = object : CountDownTimer(900000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                val f: NumberFormat = DecimalFormat("00")
                // For example, 899000 ms left gives 899000/60000 = 14 minutes and 899 % 60 = 59
                // seconds, shown as "14:59"; the "00" format pads single digits, such as 5
                // becoming "05".
                val min = millisUntilFinished / 60000 % 60
                val sec = millisUntilFinished / 1000 % 60

                txtTime.text = "${f.format(min)}:${f.format(sec)}"
            }
            override fun onFinish() {
                // The end display is written here directly rather than being left to the last
                // tick.
                txtTime.text ="00:00"
            }
        }
        activeTimer = countDownTimer
        countDownTimer.start()
    }

    private fun setAdapter() {
        // The adapter starts with an empty list and is attached before it is filled from the data
        // that PrefKeys stores.
        onBoardingResultAdapter= OnBoardingResultAdapter(this, arrayListOf())
        rvOptions.adapter = onBoardingResultAdapter
        onBoardingResultAdapter?.setData(
            PrefKeys.getOnBoardingData()
        )
    }

    private fun setOnClickListener() {
        txtRegister.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txtRegister -> {
                val bundle = Bundle()
                // The selection is passed on even when it is null.
                bundle.putParcelable("EXTRA_ONBOARDING_SELECTION", onBoardingUserSelection);
                // This uses the same student check as initView: "student" stores USERROLE "S", and
                // anything else, null included, stores "W".
                if((onBoardingUserSelection?.userRole?.roleCode?:"")== "student"){
                    Prefs.putString("USERROLE", "S")
                }else{
                    Prefs.putString("USERROLE", "W")
                }
                // The invite data is added only when it was received.
                invitationData?.let { bundle.putParcelable("EXTRA_INVITE_DATA", it) }
                // The event name is "onboarding_" plus the page code for 15 plus "_completed".
                AnalyticTracker.sendTrackEvent("onboarding_"+AnalyticTracker.getPageEventCode(15)+"_completed","","")

                // The bundle's extras are added to the profile setup intent before it starts.
                val intent =
                    IntentHelper.getNewSetUpProfileIntent(this, true).putExtras(bundle)
                startActivityCustom(intent)
            }
        }
    }

    private fun attachObserver() {

    }
}
