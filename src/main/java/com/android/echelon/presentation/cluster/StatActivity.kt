/*
 * Shows a chosen user's stats in a two-column grid. The user id and name come from the launching
 * intent's extras: the name sets the title, and the id goes into the stats request. The grid
 * adapter starts empty and is set up before the request is sent. The request also carries the auth
 * key and a selected filter key. The response arrives through the observer on the view model's
 * user-stats LiveData, which hides the progress indicator and fills the grid when the status check
 * passes.
 */
package com.android.echelon.presentation.cluster

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.android.echelon.R
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.sixlc.adapters.MyStatsAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getSelectedFilterKey
import kotlinx.android.synthetic.main.activity_stat.*
import org.koin.android.viewmodel.ext.android.viewModelByClass

class StatActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until setAdapter runs, so the observer uses a safe call on it.
     */
    private var statListAdapter: MyStatsAdapter? = null
    private var userName = ""
    /**
     * Keeps its empty default when the intent has no EXTRA_USER_ID, and the request is then sent
     * with an empty id.
     */
    private var userId = ""
    private val homeViewModel by viewModelByClass(HomeViewModel::class)


    override fun getBaseViewModel(): BaseViewModel? {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stat)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("EXTRA_USER_ID")) {
                userId = intent.extras!!.getString("EXTRA_USER_ID").toString()
            }

            if (intent.extras!!.containsKey("EXTRA_USER_NAME")) {
                userName = intent.extras!!.getString("EXTRA_USER_NAME").toString()
                // The title is only replaced when a name extra is present; otherwise the layout's
                // own title stays.
                txtTitle.text = getString(R.string.user_s_stats, userName)
            }
        }

        imgStatBack.setOnClickListener(this)

        // The adapter is attached before the request so the response has a list to fill.
        setAdapter()

        callStatListAPI()

    }

    private fun setAdapter() {
        // The span count here and the 2 passed to MyStatsAdapter are kept equal.
        val layoutManager = GridLayoutManager(this, 2)
        statListAdapter =
            MyStatsAdapter(this, 2, arrayListOf()) { pos, statsData ->
                //on click
            }
        rcvStatList.layoutManager = layoutManager
        rcvStatList.adapter = statListAdapter
    }

    override fun observer() {
        super.observer()

        homeViewModel.userStatsRsLiveData.observe(this@StatActivity, Observer {
            hideProgress()
            // The response's status and message must be non-null, because the !! operators throw
            // otherwise. Data reaches the grid only when UiHelper.checkStatus accepts them.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                statListAdapter?.setData(it.listStats)
            }
        })
    }

    private fun callStatListAPI() {
        showProgress()
        homeViewModel.getUserStats(
            PrefKeys.authKey,
            userId,
            activity?.getSelectedFilterKey(getString(R.string.ttd)) ?: ""
        )
    }

    /**
     * Only the back image is wired to this listener, and it closes the screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgStatBack -> finish()
        }
    }
}
