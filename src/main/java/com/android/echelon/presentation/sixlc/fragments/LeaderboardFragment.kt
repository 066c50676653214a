/*
 * Shows a leaderboard with a ranked user list and a bar chart of how users are spread across value
 * ranges. The data comes from the shared HomeViewModel's getStatsGraph call. initView sets up the
 * default stat, the click handlers, the adapter, the chart styling, the observer and the
 * company/global toggle, in that order. callGraphAPI runs on every onResume and after each filter
 * or scope change. Each result returns through the observer: it fills the adapter, groups the
 * graph entries into bars and refreshes the header texts. The isSelected flags on txtCompany and
 * txtGlobal hold the current scope that later requests and texts read.
 */
package com.android.echelon.presentation.sixlc.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.models.GraphData
import com.android.echelon.data.models.StatsData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.presentation.core.BaseFragment
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.home.adapter.ClusterRequestAdapter
import com.android.echelon.presentation.utility.CustomScrollHelper
import com.android.echelon.presentation.utility.KLBValueFormatter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getBoldSpannable
import com.android.echelon.presentation.utility.getSelectedFilterKey
import com.android.echelon.presentation.utility.openDialogForGeneral
import com.android.echelon.presentation.utility.roundOffToUpperValue
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.Fill
import kotlinx.android.synthetic.main.fragment_leaderboard.*
import org.koin.android.viewmodel.ext.android.sharedViewModel

/**
 * Implements View.OnClickListener itself, so the filter, company, global and jump-to-me views all
 * route to the single onClick below.
 */
class LeaderboardFragment : BaseFragment(), View.OnClickListener {

    /**
     * Shared with the host activity, so the live data observed here may also be fed by requests
     * made elsewhere on the same view model.
     */
    private val sixLCViewModel: HomeViewModel by sharedViewModel()

    private var clusterRequestAdapter: ClusterRequestAdapter? = null
    private var statData: StatsData? = null
    private var selectedFilter: String = ""
    private var organizationId: String = ""
    /**
     * Sent as the stat id in each request; kept as a string matching the iStatId of 10 set on
     * statData in initView.
     */
    private var statId = "10"
    private var listFilter: Array<String> = arrayOf()
    /**
     * Serves both as the divisor that decides how many source entries merge into one bar and as
     * the visible x range of the chart.
     */
    private val maxBar = 30

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    /**
     * Runs after onCreateView, so the synthetic view references and viewLifecycleOwner used by
     * initView already exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Builds a local default StatsData so the header texts have values before any response
     * arrives.
     */
    private fun initView() {
        statData = StatsData()
        statData?.iStatId = 10
        statData?.code = "XP_EARNED"
        statData?.vStatName = "Total Experience Points earned"
        statData?.statCarryOut = 0f
        setOnClickListener()
        setupAdapter()
        organizationId = PrefKeys.getOrganizationId()

        listFilter = resources.getStringArray(R.array.stats_filter)
        // Index 4 requires stats_filter to hold at least five entries; that entry is the initial
        // filter.
        selectedFilter = listFilter[4]
        setChartData()
        setObserver()
        // Company scope is the default and must be set before the first callGraphAPI in onResume,
        // which reads the selection to pick the scope flag.
        txtCompany.isSelected = true
        setSelectedView()
        setData()
    }

    override fun onResume() {
        super.onResume()
        // Refetches every time the fragment resumes; the observer set in initView is already
        // attached by then.
        callGraphAPI()
    }

    /**
     * Note: observer will get result for following API
     * API -> getStatsGraph
     */
    private fun setObserver() {
        // The fragment's view is the lifecycle owner, so the observer goes away with the view.
        // Every getStatsGraph result arrives here, including those requested from onResume.
        sixLCViewModel.getUserStatsGraphRsLiveData().observe(viewLifecycleOwner, Observer {
            it?.let {
                // Both status and message are asserted non-null before UiHelper judges the
                // response; only a passing status updates the UI.
                if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                    it.userStatsGraphList?.let {
                        val clusterRequestList: MutableList<MyConnection> = mutableListOf()
                        clusterRequestList.addAll(it.listUserRank ?: listOf())
                        clusterRequestAdapter?.setData(clusterRequestList)
                        statData?.code
                        setGraphData(it.listGraphs ?: listOf(), it.statCarryOut)
                        // The header text depends on the current scope, so a response that lands
                        // after a scope switch is worded for the new scope.
                        setYourValue("${it.percentageOfOtherUser}%")
                        statData?.statCarryOut = it.statCarryOut
                        setData()
                    }
                }
            }
        })
    }

    /**
     * Builds the text in two passes: the first spannable bolds the value, and the second call gets
     * it as its last argument and styles the xp_points string on top of it.
     */
    private fun setYourValue(value: String) {
        var txtStat: String
        if (txtCompany.isSelected) {
            txtStat = getString(R.string.stat_graph_desc_leaderboard_cluster, value)
        } else {
            txtStat = getString(R.string.stat_graph_desc_leaderboard_global, value)
        }
        val boldSpanned = getContexts()!!.getBoldSpannable(
            txtStat, value, true, R.color.colorDeepCeries, true
        )
        txtKLBratio.text = getContexts()!!.getBoldSpannable(
            txtStat, getString(R.string.xp_points), false, R.color.colorDeepCeries, true, boldSpanned
        )
    }

    private fun setOnClickListener() {
        txtFilter.setOnClickListener(this)
        txtCompany.setOnClickListener(this)
        txtGlobal.setOnClickListener(this)
        txtJumpToMe.setOnClickListener(this)
    }

    /**
     * Pushes statData's code to the adapter and shows its name and carry-out value truncated to an
     * int, e.g. 123.7 shows as 123.
     */
    private fun setData() {
        clusterRequestAdapter?.setStatUnitValue(statData?.code.toString())
        txtName.text = statData?.vStatName.toString()
        txtXAXis.text = statData?.vStatName.toString()
        txtStats.text = statData?.statCarryOut?.toInt().toString()
    }

    private fun setupAdapter() {
        // Both item callbacks are empty, so tapping a row does nothing here.
        clusterRequestAdapter =
            ClusterRequestAdapter(getContexts()!!, false, 6, mutableListOf(), { position, myConnection ->

            }, { position, myConnection ->

            })
        rvClusterConnection.adapter = clusterRequestAdapter
    }

    /**
     * Only repaints the two toggle views from their isSelected flags; the caller must set the
     * flags first.
     */
    private fun setSelectedView() {
        val colorWhite = ContextCompat.getColor(activity!!, R.color.white)
        val colorGray = ContextCompat.getColor(activity!!, R.color.colorBermundaGrey)
        if (txtCompany.isSelected) {
            txtCompany.setTextColor(colorWhite)
            txtGlobal.setTextColor(colorGray)
            txtCompany.setBackgroundResource(R.drawable.background_gredient_deepblue_deepdarkblue)
            txtGlobal.setBackgroundColor(colorWhite)

        } else {
            txtCompany.setTextColor(colorGray)
            txtGlobal.setTextColor(colorWhite)
            txtGlobal.setBackgroundResource(R.drawable.background_gredient_deepblue_deepdarkblue)
            txtCompany.setBackgroundColor(colorWhite)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Picking an item updates the label and the stored filter and then refetches; the
            // selection is kept only in memory.
            com.echelon6.R.id.txtFilter -> {
                openDialogForGeneral(
                    getContexts()!!, listFilter,
                    getString(R.string.select_filter_option), selectedFilter, { dialog, i ->
                        dialog.dismiss()
                        txtFilter.text = listFilter[i]
                        selectedFilter = listFilter[i]
                        callGraphAPI()
                    })
            }
            com.echelon6.R.id.txtCompany -> {
                // The guard skips the request when the tapped scope is already active.
                if (!txtCompany.isSelected) {
                    txtCompany.isSelected = true
                    txtGlobal.isSelected = false
                    setSelectedView()
                    callGraphAPI()
                }
            }
            com.echelon6.R.id.txtGlobal -> {
                if (!txtGlobal.isSelected) {
                    txtGlobal.isSelected = true
                    txtCompany.isSelected = false
                    setSelectedView()
                    callGraphAPI()
                }
            }
            com.echelon6.R.id.txtJumpToMe -> {
                // -1 means the logged-in user is not in the list; otherwise the RecyclerView child
                // at that index is scrolled into view inside nestedScrollView.
                val pos = clusterRequestAdapter?.getLoginUserIdPos()
                if (pos != -1) {
                    val view =
                        rvClusterConnection.getChildAt(pos ?: 0)
                    CustomScrollHelper.scrollToView(
                        nestedScrollView,
                        view
                    )
                }
            }
        }
    }

    private fun callGraphAPI() {
        // Global selection sends "GLOBAL", any other state sends "Cluster".
        var clusterFlag = if (txtGlobal.isSelected) "GLOBAL" else "Cluster"
        txtFilter.text = selectedFilter
        sixLCViewModel.getStatsGraph(
            PrefKeys.getAuthKey(),
            PrefKeys.getUserId(),
            statId,
            activity?.let { getSelectedFilterKey(it, selectedFilter) } ?: "",
            organizationId,
            "XP_EARNED",
            clusterFlag
        )
    }

    /**
     * Makes the chart display-only: touch, highlighting, zoom and drag are off, the right axis and
     * legend are hidden, and the y axis starts at 0 with exactly 4 labels.
     */
    private fun setChartData() {
        chart.setDrawValueAboveBar(false)
        chart.description.isEnabled = false
        chart.setHighlightPerTapEnabled(false)
        chart.setHighlightPerDragEnabled(false)
        chart.setHighlightFullBarEnabled(false)
        chart.setDrawBarShadow(false)
        chart.setDrawGridBackground(false)
        chart.setPinchZoom(false)
        chart.isAutoScaleMinMaxEnabled = false
        chart.isClickable = false
        chart.isFocusable = true
        chart.isDoubleTapToZoomEnabled = false
        chart.setPinchZoom(false)
        chart.setTouchEnabled(false)
        chart.isDragXEnabled = false
        chart.isScaleYEnabled = false
        chart.isScaleXEnabled = false
        // Typeface.createFromAsset throws if this font file is not in the app's assets.
        val tf = Typeface.createFromAsset(getContexts()?.assets, "montserrat_medium.ttf")

        val l = chart.xAxis
        l.position = XAxis.XAxisPosition.BOTTOM
        l?.setDrawGridLines(false)
        l?.setTypeface(tf)
        l?.setAxisLineColor(Color.TRANSPARENT)
        l?.setTextColor(ContextCompat.getColor(activity!!, R.color.ColorGothic))


        val leftAxis = chart.axisLeft
        leftAxis.setDrawGridLines(false)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val yAxis = chart.axisLeft
        yAxis?.setTypeface(tf)
        yAxis?.setDrawTopYLabelEntry(true)
        yAxis.setLabelCount(4, true)
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis?.axisMinimum = 0f
        yAxis?.setAxisLineColor(Color.TRANSPARENT)
        yAxis?.setTextColor(ContextCompat.getColor(activity!!, R.color.ColorGothic))


        val leg: Legend = chart.legend
        leg.isEnabled = false

    }

    /**
     * Fixes the top of the left axis so every bar is scaled against the rounded maximum chosen in
     * setGroupData.
     */
    private fun setYAxisMaxValue(value: Float) {
        val yAxis = chart.axisLeft
        yAxis.axisMaximum = value
    }

    /**
     * Merges consecutive entries into bars by adding their percentage, userTotal and statCarryOut.
     * The x axis formatter gets the group size and the overall range taken from the first entry's
     * min and the last entry's max, so the list is expected in ascending range order.
     */
    private fun setGraphData(listGraphs: List<GraphData>, statCarryOut: Float?) {
        val listGroup = mutableListOf<GraphData>()
        var groupData: GraphData? = null
        if (listGraphs.isEmpty()) return
        // number of source entries merged into one bar
        val groupCount = (listGraphs.size / maxBar).coerceAtLeast(1)
        val axisMinVale = listGraphs[0].min
        val axisMaxValue = listGraphs[listGraphs.size - 1].max
        chart.xAxis.valueFormatter = KLBValueFormatter(groupCount, 2, axisMinVale, axisMaxValue)

        listGraphs.forEachIndexed { index, graphData ->
            if (groupData == null) {
                groupData = GraphData()
            }
            groupData?.percentage = groupData?.percentage?.plus(graphData.percentage)!!
            groupData?.userTotal = groupData?.userTotal?.plus(graphData.userTotal)!!
            groupData?.statCarryOut = (groupData?.statCarryOut)?.plus(graphData.statCarryOut)!!

            // A missing carry-out becomes 0, so the user's value is then matched against the range
            // that contains 0.
            val statCarryOutInt = statCarryOut?.toInt() ?: 0

            // Bounds are inclusive: a value of 42 marks an entry with min 40 and max 49, and the
            // whole group it falls into is then marked.
            if (statCarryOutInt >= graphData.min && statCarryOutInt <= graphData.max) {
                groupData?.isMyStat = true
            }


            // A group is closed after every groupCount entries, e.g. with groupCount 3 at indices
            // 2, 5 and 8, and the last entry closes any partial group.
            if ((index + 1) % groupCount == 0 || index == listGraphs.size - 1) {
                listGroup.add(groupData!!)
                groupData = null
            }
        }
        setGroupData(listGroup)
    }

    /**
     * Gives each bar an x position equal to its group index, a height equal to the summed
     * percentage, and a fill at the same index: pink for the user's group and blue for the rest.
     */
    private fun setGroupData(listGroup: MutableList<GraphData>) {
        val values = ArrayList<BarEntry>()
        var maxYAxisValue = 0f
        val gradientFills: MutableList<Fill> = ArrayList()
        listGroup.forEachIndexed { index, groupData ->
            if (groupData.isMyStat)
                gradientFills.add(Fill(resources.getDrawable(R.drawable.background_gredient_graphpink)))
            else
                gradientFills.add(Fill(resources.getDrawable(R.drawable.background_gredient_graphblue)))
            values.add(BarEntry(index * 1f, groupData.percentage))
            if (groupData.percentage > maxYAxisValue) {
                maxYAxisValue = groupData.percentage
            }
        }
        // The tallest bar, rounded up by roundOffToUpperValue, becomes the axis maximum.
        setYAxisMaxValue(roundOffToUpperValue(maxYAxisValue))
        updateGraphData(values, gradientFills)
    }

    @SuppressLint("RestrictedApi")
    private fun updateGraphData(values: ArrayList<BarEntry>, listLineColor: MutableList<Fill>) {
        val set1: BarDataSet
        if (chart.data != null && chart.data.dataSetCount > 0) {
            set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            set1.entries = values
            set1.fills = listLineColor
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            set1 = BarDataSet(values, "Data Set")
            set1.setDrawValues(false)
            set1.fills = listLineColor
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.barWidth = 0.9f
            chart.data = data
            chart.setFitBars(true)
        }
        // Shows at most maxBar x units at once and forces 7 axis labels whatever the bar count,
        // then redraws and animates the bars upward over 1500 ms.
        chart.setVisibleXRange(0f, maxBar.toFloat())
        chart.xAxis.setLabelCount(7, true)

        chart.invalidate()
        chart.animateY(1500)
    }
}
