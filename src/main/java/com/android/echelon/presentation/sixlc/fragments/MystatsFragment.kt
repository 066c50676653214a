/*
 * Shows the user's stats as a two-column grid and lets the user change a period filter and an
 * organisation filter through pick-one dialogs. initView fills the filters from resources, builds
 * the adapter and makes the first stats request. Results come back through the shared view model's
 * LiveData and replace the adapter's data. Tapping a card opens a bottom sheet with that stat and
 * the current filter. Each resume repeats the request.
 */
package com.android.echelon.presentation.sixlc.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.android.echelon.R
import com.android.echelon.data.models.UserStatsRS
import com.android.echelon.presentation.core.BaseFragment
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.sixlc.adapters.MyStatsAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getBoldSpannable
import com.android.echelon.presentation.utility.getSelectedFilterKey
import com.android.echelon.presentation.utility.openDialogForGeneral
import com.android.echelon.presentation.utility.setanimation

import kotlinx.android.synthetic.main.fragment_my_stats.*

import org.koin.android.viewmodel.ext.android.sharedViewModel

class MystatsFragment : BaseFragment(), View.OnClickListener {
    /**
     * Koin scopes this view model to the host activity, so other fragments of that activity share
     * the same instance and its LiveData.
     */
    private val sixLCViewModel: HomeViewModel by sharedViewModel()
    private var myStatsAdapter: MyStatsAdapter? = null
    private var selectedFilter: String = ""
    private var listFilter: Array<String> = arrayOf()
    private var selectedOrgFilter: String = ""
    private var listOrgFilter: Array<String> = arrayOf()
    var viewScrolled:Float = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_my_stats, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        listFilter = resources.getStringArray(R.array.stats_filter)
        // The default period is the fifth entry, so the stats_filter array needs at least five
        // items or this throws.
        selectedFilter = listFilter[4]

        listOrgFilter = resources.getStringArray(R.array.stats_filter_org)
        selectedOrgFilter = listOrgFilter[0]

        setupAdapter()
        txtFilter.setOnClickListener(this)
        txtOrgFilter.setOnClickListener(this)
        callStatListAPI()
        // The period is part of the bolded span. A missing user makes the template produce
        // "null.".
        val userOrg = "${PrefKeys.getUser()?.companyNameValue}."
        txtDescription.text =
            contexts!!.getBoldSpannable(getString(R.string.my_stat_description, userOrg), userOrg, true)

    }

    /**
     * Both labels are refreshed before the request. The request sends the auth key, the user id
     * and the key mapped from selectedFilter. An empty key is sent when the fragment has no
     * activity.
     */
    private fun callStatListAPI() {
        txtFilter.text = selectedFilter
        txtOrgFilter.text = selectedOrgFilter
        sixLCViewModel.getUserStats(
            PrefKeys.getAuthKey(), PrefKeys.getUserId(), activity?.let {
                getSelectedFilterKey(it, selectedFilter)
            } ?: ""
        )
    }

    /**
     * Each response hides the progress indicator. The adapter changes only when checkStatus
     * accepts the response. status and message are force-unwrapped, so a response missing either
     * throws.
     */
    override fun onObserver() {
        super.onObserver()
        sixLCViewModel.getUserStatsRsLiveData().observe(this, Observer<UserStatsRS> {
            hideProgress()
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                myStatsAdapter?.setData(it.listStats)
            }
        })
    }

    private fun setupAdapter() {
        val gridLayoutManager = GridLayoutManager(activity!!, 2)
        // The click callback builds the detail arguments when the tap happens, so the sheet gets
        // the filter that is selected at that moment.
        myStatsAdapter =
            MyStatsAdapter(contexts!!, 3, ArrayList()) { position, statsData ->
                val bundle = Bundle()
                bundle.putParcelable("EXTRA_STAT_DATA", statsData)
                bundle.putString("EXTRA_SELECTED_FILTER", selectedFilter)
                val bottomSheetStatsDetailFragment =
                    BottomSheetStatsDetailFragment()
                bottomSheetStatsDetailFragment.arguments = bundle
                bottomSheetStatsDetailFragment.show(
                    childFragmentManager, bottomSheetStatsDetailFragment.tag
                )
            }
        rvStats.layoutManager = gridLayoutManager
        rvStats.adapter = myStatsAdapter
    }

    /**
     * Each dialog opens with the current value preselected. The chosen index replaces that value
     * and triggers a new request.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.txtFilter -> openDialogForGeneral(
                contexts!!,
                listFilter,
                (getString(R.string.select_filter_option)),
                selectedFilter
            ) { datePicker: DialogInterface, position: Int ->
                datePicker.dismiss()
                selectedFilter = listFilter[position]
                callStatListAPI()
            }
            com.echelon6.R.id.txtOrgFilter -> openDialogForGeneral(
                contexts!!,
                listOrgFilter,
                (getString(R.string.select_filter_option)),
                selectedOrgFilter
            ) { datePicker: DialogInterface, position: Int ->
                datePicker.dismiss()
                selectedOrgFilter = listOrgFilter[position]
                callStatListAPI()
            }
        }
    }

    /**
     * selectedFilter is empty only until initView has run. Once it is set, every resume refetches,
     * so the first display makes requests from both initView and here.
     */
    override fun onResume() {
        super.onResume()
        setanimation(activity!!, txtDescription)
        if (selectedFilter.isNotEmpty()){
            callStatListAPI()
        }
    }

}
