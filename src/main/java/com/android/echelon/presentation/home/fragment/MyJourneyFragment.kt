/*
 * Shows the user's learning journey as a list that is first filled from journey data kept in
 * PrefKeys, then refreshed through the shared HomeViewModel each time the fragment resumes.
 * onResume starts the journey request, and the LiveData observer handles the reply: it hands the
 * batch status and the merged lessons to the adapter, updates the app-wide cached XP, and writes
 * the points into the header. The description bubble is shown only while the first journey entry
 * is not completed, and that choice is remembered for the next resume. List taps and XP taps share
 * one timestamp, so a fast tap on either is dropped.
 */
package com.android.echelon.presentation.home.fragment

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.authKeyPRQ
import com.android.echelon.presentation.core.BaseFragment
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.home.adapter.MyJourneyAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getBoldSpannable
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.isButtonRapidClick
import com.android.echelon.presentation.utility.mergeJourneyArray
import com.android.echelon.presentation.utility.setanimation
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.showIncentiveClaimSuccessDialog
import kotlinx.android.synthetic.main.fragment_my_journey.*
import org.koin.android.viewmodel.ext.android.sharedViewModel

class MyJourneyFragment : BaseFragment(), View.OnClickListener {
    private val homeViewModel: HomeViewModel by sharedViewModel()
    private var myJourneyAdapter: MyJourneyAdapter? = null
    /**
     * Set only by setJourneyData and read in onResume, which scrolls to the top and animates the
     * description only when this is true.
     */
    private var isChatBubbleVisible = false
    /**
     * Shared by the adapter's item callback and onClick, so a tap on a list item also holds back a
     * quick tap on the XP views, and the other way round.
     */
    private var mLastClickTime: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_journey, container, false)
    }

    /**
     * initView reaches the views through synthetic references, so it has to run after onCreateView
     * has inflated the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        var fullName = PrefKeys.fullName
        // The formatted description, which includes the stored full name, and the getting_started
        // text are both passed to getBoldSpannable; getContexts() must not be null here.
        txtDescription.text = getContexts()!!.getBoldSpannable(
            getString(R.string.my_journey_top_desc, fullName),
            getString(R.string.getting_started)
        )
        setOnClickListener()
        // setupAdapter fills the list from stored journey data, so entries appear before the
        // network reply arrives.
        setupAdapter()
    }

    private fun setOnClickListener() {
        txtXPTitle.setOnClickListener(this)
        txtXp.setOnClickListener(this)
    }

    private fun setTotalXPData() {
        if (App.userXPData != null) {
            txtXp.text =
                String.format("%s", App.userXPData?.xpPoints)
        }
    }

    override fun onObserver() {
        super.onObserver()
        homeViewModel.getJourneyRSLiveData.observe(this, Observer { mData ->
            hideProgress()
            val mStatus = mData.status
            val mMessage = mData.message
            // Status and message are asserted non-null, so a reply missing either one throws
            // before checkStatus runs.
            if (UiHelper.checkStatus(mStatus!!, mMessage!!)) {
                Log.e("size>>",mData.journeyRs?.journey?.lessons?.size.toString())
                // refresh the cached total XP data
                if (App.userXPData != null) {
                    // When XP is already cached, the object is updated in place for points and
                    // leadership level, so its other fields stay as they were; otherwise the
                    // reply's object is stored as it is.
                    App.userXPData?.let {
                        it.xpPoints = mData.journeyRs?.userTotalXPData?.xpPoints
                    }
                    App.userXPData?.let {
                        it.leadershipLevel =
                            mData.journeyRs?.userTotalXPData?.leadershipLevel
                    }
                } else {
                    App.userXPData = mData.journeyRs?.userTotalXPData
                }
                // A reply without journeyRs or journey throws here; the batch status reaches the
                // adapter before setJourneyData passes it the merged lessons.
                myJourneyAdapter?.setBatchStatusData(mData.journeyRs!!.journey!!.listJourneyBatchData)
                val journeyWithLesson = activity!!.mergeJourneyArray(mData.journeyRs!!.journey!!.lessons!!)

                setJourneyData(journeyWithLesson)

                // Runs after the cache update, so the header shows the points from this reply.
                setTotalXPData()
            }
        })
    }

    private fun setJourneyData(data: ArrayList<MyJourneyData>) {
        myJourneyAdapter?.setData(data)
        // Only the first entry decides. If it is "COMPLETED", the bubble is hidden; if its status
        // is "LOCKED", another value, or the list is empty, the else branch shows the bubble.
        if (data.size > 0 && data[0].status.equals("COMPLETED")) {
            txtDescription.gone()
            isChatBubbleVisible = false
        } else {
            txtDescription.visible()
            isChatBubbleVisible = true
            // The scroll to the top is posted 100 ms later on a Handler bound to the calling
            // thread's looper.
            Handler().postDelayed({
                nestedScrollView.scrollTo(0, 0)
            }, 100)
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume, this flag comes from the stored data applied in setupAdapter,
        // because onActivityCreated runs before onResume.
        if (isChatBubbleVisible) {
            nestedScrollView.scrollTo(0, 0)
            Handler().postDelayed({
                activity!!.setanimation(txtDescription)
            }, 100)
        }
        // The result comes back through the observer registered in onObserver; meanwhile
        // setTotalXPData shows any XP that is already cached.
        callJourneyApi()
        setTotalXPData()
    }

    private fun callJourneyApi() {
        homeViewModel.getJourneyApi(authKeyPRQ(PrefKeys.authKey))
    }

    private fun goToNextScreen(journeyData: MyJourneyData) {
        val code = journeyData.lessonCode
        // A locked lesson does not open a screen; it shows a dialog whose callback does nothing.
        if (journeyData.status != "LOCKED") {
            // These four lesson codes open the journey start screen, and every other code opens
            // the lesson start screen; both attach the item as a parcelable under
            // EXTRA_JOURNEY_DATA.
            when (code) {
                "B0.GS", "B0.MV", "B0.MS", "B0.CO" -> {
                    Bundle().apply {
                        this.putParcelable("EXTRA_JOURNEY_DATA", journeyData)
                    }.also { bundle ->
                        activity.let {
                            it?.startActivityCustom(
                                IntentHelper.getMyJourneyStartIntent(requireActivity()).also {
                                    it.putExtras(bundle)
                                }
                            )
                        }
                    }
                }
                else -> {
                    Bundle().apply {
                        this.putParcelable("EXTRA_JOURNEY_DATA", journeyData)
                    }.also { bundle ->
                        activity.let {
                            it?.startActivityCustom(
                                IntentHelper.getStartLessonIntent(requireActivity()).also {
                                    it.putExtras(bundle)
                                }
                            )
                        }
                    }
                }
            }
        } else {
            activity?.let {
                it.showIncentiveClaimSuccessDialog(getString(R.string.lesson_unavailable),
                    getString(R.string.lesson_unavailable_desc),
                    getString(R.string.continue_str),
                    { })
            }

        }
    }

    /**
     * setup journey data in adapter
     */

    private fun setupAdapter() {
        myJourneyAdapter =
            MyJourneyAdapter(getContexts()!!, arrayListOf(), { _, journeyData ->
                if (!isButtonRapidClick(mLastClickTime)) {
                    mLastClickTime = SystemClock.elapsedRealtime()
                    goToNextScreen(journeyData)
                }
            })
        rvJourney.adapter = myJourneyAdapter
        setJourneyData(PrefKeys.getJourneyData(activity!!))

    }

    override fun onClick(v: View?) {
        // The same guard as the list taps, checked against the same timestamp.
        if (isButtonRapidClick(mLastClickTime)) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            // The XP title and the XP value both open the same profile screen, passing the stored
            // user id under EXTRA_CLUSTERUSERID and false to getUserProfileIntent.
            com.echelon6.R.id.txtXPTitle -> {
                Bundle().apply {
                    putString("EXTRA_CLUSTERUSERID", PrefKeys.userId)
                }.also { bundle ->
                    startActivityCustom(
                        IntentHelper.getUserProfileIntent(requireActivity(), false).also {
                            it.putExtras(bundle)
                        }
                    )
                }
            }
            com.echelon6.R.id.txtXp -> {
                Bundle().apply {
                    putString("EXTRA_CLUSTERUSERID", PrefKeys.userId)
                }.also { bundle ->
                    startActivityCustom(
                        IntentHelper.getUserProfileIntent(requireActivity(), false).also {
                            it.putExtras(bundle)
                        }
                    )
                }
            }
        }
    }
}
