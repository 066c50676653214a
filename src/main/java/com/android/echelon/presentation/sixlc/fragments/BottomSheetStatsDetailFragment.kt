/*
 * Shows a bottom sheet with the details of one stat passed in the arguments: its name, the user's
 * value, a bar chart of how users spread across value buckets, and a ranked list of users.
 * initView sets up the chart, subscribes to userStatsGraphRsLiveData on the shared HomeViewModel,
 * builds the list adapter, then reads the arguments and requests graph data. Each accepted
 * response fills the list, merges the buckets into at most about maxBar bars through setGraphData,
 * setGroupData and updateGraphData, and refreshes the header texts. Picking a filter stores it and
 * requests again, so the same observer redraws. Dismissing posts null to the shared LiveData,
 * which the observer ignores.
 */
package com.android.echelon.presentation.sixlc.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.GraphData
import com.android.echelon.data.models.StatsData
import com.android.echelon.data.models.UserStatsGraphRS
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
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.Fill
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.viewmodel.ext.android.sharedViewModel

/**
 * Acts as the click listener for both the filter label and the jump-to-me label, and onClick tells
 * them apart by view id.
 */
class BottomSheetStatsDetailFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Uses requireContext, so reading it before the fragment is attached or after it is detached
     * throws.
     */
    val contexts: Context get() = requireContext()
    /**
     * sharedViewModel takes the HomeViewModel from the host activity's scope, so values posted to
     * its LiveData outlive this sheet, and onDismiss clears the graph result for that reason.
     */
    val sixLCViewModel: HomeViewModel by sharedViewModel()

    /**
     * Assigned in onCreateDialog, which runs before onStart reads it in setExpandedByDefault.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private var clusterRequestAdapter: ClusterRequestAdapter? = null
    /**
     * Stays null when the arguments lack "EXTRA_STAT_DATA". In that case no request is sent and
     * the header texts keep their layout values.
     */
    private var statData: StatsData? = null
    /**
     * Holds the readable filter label shown in txtFilter. callGraphAPI turns it into a request key
     * through getSelectedFilterKey.
     */
    private var selectedFilter: String = ""
    /**
     * Limits how many bars setGraphData aims to draw and how wide a range updateGraphData lets the
     * chart show.
     */
    private val maxBar = 30
    /**
     * Read from PrefKeys in initView before callGraphAPI uses it.
     */
    private var organizationId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog = dialog
        return bottomSheetDialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stats_detail_bottom_sheet, container, false)
    }

    /**
     * Runs after onCreateView has returned the inflated layout, so every requireView lookup in
     * initView finds its views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()


    }

    /**
     * The order matters. The chart is set up before any data can reach it, and setAdapter must run
     * before setData, because setData calls setStatUnitValue through a nullable adapter and that
     * call is skipped while the adapter is null.
     */
    private fun initView() {
        setChartData()
        setObserver()
        organizationId = PrefKeys.organizationId
        requireView().findViewById<AppCompatTextView>(R.id.txtFilter).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txtJumpToMe).setOnClickListener(this)

        setAdapter()

        val extras = arguments
        if (extras != null && extras.containsKey("EXTRA_STAT_DATA")) {
            statData = extras.getParcelable("EXTRA_STAT_DATA")
            // A missing filter string becomes the text "null" through toString rather than staying
            // null.
            selectedFilter = extras.getString("EXTRA_SELECTED_FILTER").toString()

            callGraphAPI()
            setData()
        }
    }

    private fun setAdapter() {
        // Starts with an empty list, which the observer later replaces with the ranked users. Both
        // click callbacks do nothing.
        clusterRequestAdapter = ClusterRequestAdapter(
                contexts, false, 6,
                ArrayList(), { _, _ ->
        }
        ) { _, _ ->
        }

        val rvClusterConnection = requireView().findViewById<RecyclerView>(R.id.rvClusterConnection)
        rvClusterConnection.adapter = clusterRequestAdapter
    }

    override fun onStart() {
        super.onStart()
        setExpandedByDefault()
    }

    /**
     * Opens the sheet fully expanded each time the fragment starts, instead of at its collapsed
     * height.
     */
    fun setExpandedByDefault() {
        val behavior = bottomSheetDialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun callGraphAPI() {
        requireView().findViewById<AppCompatTextView>(R.id.txtFilter).text = selectedFilter
        // Returns nothing directly. The response arrives through userStatsGraphRsLiveData, which
        // setObserver handles. A null statData sends the text "null" for the id and the code. When
        // no activity is attached, an empty filter key is sent.
        sixLCViewModel.getStatsGraph(
                PrefKeys.authKey,
                PrefKeys.userId,
                statData?.iStatId.toString(),
                activity?.let { getSelectedFilterKey(it, selectedFilter) } ?: "",
                organizationId,
                statData?.code.toString(),
                "Cluster"
        )
    }

    /**
     * toInt cuts off the fraction, so a value of 12.7 shows as "12". A null value shows as "null".
     * The stat name appears on one line in both the title and the x-axis caption.
     */
    private fun setData() {
        clusterRequestAdapter?.setStatUnitValue(statData?.code.toString())
        requireView().findViewById<AppCompatTextView>(R.id.txtName).text =
                statData?.vStatName.toString().replace("\n", " ")
        requireView().findViewById<AppCompatTextView>(R.id.txtXAXis).text =
                statData?.vStatName.toString().replace("\n", " ")

        requireView().findViewById<AppCompatTextView>(R.id.txtStats)
                .text = statData?.statCarryOut?.toInt().toString()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // postValue delivers the null later on the main thread. Because the view model is shared,
        // this stops the last result from staying cached in the LiveData.
        sixLCViewModel.userStatsGraphRsLiveData.postValue(null)
        super.onDismiss(dialog)
    }

    private fun setObserver() {
        sixLCViewModel.userStatsGraphRsLiveData.observe(
                this
        ) { value: UserStatsGraphRS? ->
            if (value != null && UiHelper.checkStatus(value.status!!, value.message!!)) {
                if (value.userStatsGraphList != null) {
                    clusterRequestAdapter?.setData(value.userStatsGraphList?.listUserRank ?: emptyList())

                    statData?.code?.let {
                    }

                    // Passes the response's own statCarryOut so the bar that contains the user's
                    // value can be marked.
                    setGraphData(value.userStatsGraphList?.listGraphs ?: emptyList(),value.userStatsGraphList?.statCarryOut)
                    setYourValue(value.userStatsGraphList?.percentageOfOtherUser.toString() + "%")
                    // Copies the fresh value into statData so that the setData call below shows it
                    // in txtStats.
                    statData?.statCarryOut = value.userStatsGraphList?.statCarryOut?:null
                    setData()

                }
            }
        }
    }

    /**
     * Picks the description template for the stat code and puts the value into it. Unknown codes,
     * and the text "null" from a missing statData, use the KLB template.
     */
    private fun getTitleString(value: String): String {
        return when (statData?.code.toString()) {
            "XP_EARNED" -> getString(R.string.stat_graph_desc_xp, value)
            "FEEDBACK_GIVEN" -> getString(R.string.stat_graph_desc_feedback_given, value)
            "ENGAGEMENT_IMPROVEMENT_RATE" -> getString(R.string.stat_graph_desc_engagement_improve_rate, value)
            "FEEDBACK_RESPONSE_RATE" -> getString(R.string.stat_graph_desc_feedback_response_rate, value)
            "TEAM_ENGAGEMENT_RATE" -> getString(R.string.stat_graph_desc_team_engage_rate, value)
            "COLLEAGUES_ENGAGED" -> getString(R.string.stat_graph_desc_cluster_member_engaged, value)
            "FOLLOW_THROUGH_RATE_MISSIONS" -> getString(R.string.stat_graph_desc_follow_through_rate, value)
            "KLBS_CARRIED_OUT" -> getString(R.string.stat_graph_desc_klb, value)
            else -> getString(R.string.stat_graph_desc_klb, value)
        }
    }

    private fun setYourValue(value: String) {
        val titleDescription = getTitleString(value)
        // The value is placed inside the description and is also passed on its own to
        // getBoldSpannable, together with a colour resource.
        val spannable = contexts.getBoldSpannable(
                titleDescription,
                value,
                true,
                R.color.colorDeepCeries,
                true
        )
        requireView().findViewById<AppCompatTextView>(R.id.txtKLBratio)
                .text = spannable
    }

    /**
     * Sets up a static chart. Touch, drag, zoom, highlight, legend and the right axis are all off.
     * The left axis starts at zero and has exactly 4 labels, and its maximum is set later for each
     * response by setYAxisMaxValue.
     */
    private fun setChartData() {
        val chart = requireView().findViewById<BarChart>(R.id.chart)

        chart.setDrawValueAboveBar(false)
        chart.description.isEnabled = false

        chart.setHighlightPerTapEnabled(false)
        chart.setHighlightPerDragEnabled(false)
        chart.isHighlightFullBarEnabled = false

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

        val tf = Typeface.createFromAsset(contexts.assets, "montserrat_medium.ttf")

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.typeface = tf
        xAxis.axisLineColor = Color.TRANSPARENT
        xAxis.textColor = ContextCompat.getColor(contexts, R.color.ColorGothic)


        val leftAxis = chart.axisLeft
        leftAxis.setDrawGridLines(false)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false
        // This is the same YAxis object as leftAxis, so the settings below add to the grid-line
        // setting above.
        val custom = chart.axisLeft

        custom.typeface = tf
        custom.setDrawTopYLabelEntry(true)
        custom.setLabelCount(4, true)
        custom.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        custom.axisMinimum = 0f
        custom.axisLineColor = Color.TRANSPARENT
        custom.textColor = ContextCompat.getColor(contexts, R.color.ColorGothic)

        val l = chart.legend
        l.isEnabled = false

    }

    /**
     * Does not redraw by itself. updateGraphData calls invalidate after this, and that draws the
     * new scale.
     */
    private fun setYAxisMaxValue(yValue: Float) {
        val chart = requireView().findViewById<BarChart>(R.id.chart)

        val leftAxis = chart.axisLeft
        leftAxis.axisMaximum = yValue
    }

    private fun setGraphData(listGraphs: List<GraphData>,statCarryOut: Float?) {
        // One bar per groupSize consecutive buckets, so that at most maxBar bars are drawn.
        // Example: 90 buckets give groupSize 3 and 30 bars, and buckets 0 to 2 form bar 0. An
        // empty list draws nothing, because the first and last buckets are read directly.
        if (listGraphs.isEmpty()) return
        val groupSize = (listGraphs.size / maxBar).coerceAtLeast(1)
        val minValue = listGraphs[0].min
        val maxValue = listGraphs[listGraphs.size - 1].max
        val chart = requireView().findViewById<BarChart>(R.id.chart)
        val xAxis = chart.xAxis
        // define a custom value formatter for the x-axis
        xAxis?.valueFormatter = KLBValueFormatter(
                groupSize,
                2,
                minValue, maxValue
        )

        var graphData: GraphData? = null
        val listGroup: MutableList<GraphData> = ArrayList()
        // sum every groupSize consecutive buckets into one bar
        listGraphs.forEachIndexed { index, graph ->
            if (graphData == null) {
                // Each group starts from a fresh GraphData. The !! reads below require its
                // percentage, userTotal and statCarryOut to start non-null.
                graphData = GraphData()
            }
            graphData?.percentage = graphData?.percentage!! + graph.percentage
            graphData?.userTotal = graphData?.userTotal!! + graph.userTotal
            graphData?.statCarryOut = graphData?.statCarryOut!! + graph.statCarryOut

            // A null user value counts as 0, and a fractional one is cut to an Int first. For
            // example, 17.6 becomes 17, which falls in a bucket with min 15 and max 20, so that
            // group is marked. Both bounds are inclusive, so a value equal to a shared edge marks
            // both neighbouring groups.
            if ((statCarryOut?.toInt()?:0 >= graph.min) && (statCarryOut?.toInt()?:0 <= graph.max)) {
                graphData?.isMyStat = true
            }
            // A group is emitted when it is full, and the last bucket closes any partial group:
            // with 95 buckets and groupSize 3, the last 2 form bar 31.
            if ((index + 1) % groupSize == 0 || index == listGraphs.size - 1) {
                // Resetting to null makes the next bucket start a new group.
                listGroup.add(graphData!!)
                graphData = null
            }
        }
        setGroupData(listGroup)

    }

    /**
     * Builds one entry per group, with the group index as x and the summed percentage as y, plus a
     * matching fill list: pink for the group with the user's value and blue otherwise. The largest
     * percentage is rounded up by roundOffToUpperValue to become the y-axis maximum. An empty list
     * leaves that maximum at the rounded value of 0.
     */
    private fun setGroupData(listGroup: List<GraphData>) {
        val values = ArrayList<BarEntry>()
        val listFills = ArrayList<Fill>()
        var maxValue = 0f
        listGroup.forEachIndexed { index, graph ->

            if (graph.isMyStat == true) {
                listFills.add(Fill(resources.getDrawable(R.drawable.background_gredient_graphpink)))
            } else {
                listFills.add(Fill(resources.getDrawable(R.drawable.background_gredient_graphblue)))
            }
            values.add(BarEntry(index.toFloat(), graph.percentage))

            if (graph.percentage > maxValue) {
                maxValue = graph.percentage
            }
        }
        val updatedMaxValue: Float = roundOffToUpperValue(maxValue)

        setYAxisMaxValue(updatedMaxValue)
        updateGraphData(values, listFills)
    }

    private fun updateGraphData(
        values: ArrayList<BarEntry>,
        gradientFills: List<Fill>
    ) {
        val chart = requireView().findViewById<BarChart>(R.id.chart)

        // On later responses, such as after a filter change, the existing data set gets new
        // entries and fills. The data is told first and then the chart, so the axis bounds are
        // worked out again before drawing.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            set1.setEntries(values)
            set1.fills = gradientFills

            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()

        } else {
            // Only the first response builds the data set. Bars take 0.9 of each x slot, which
            // leaves gaps between them.
            val set1 = BarDataSet(values, "Data Set")
            set1.setDrawValues(false)
            set1.fills = gradientFills

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.barWidth = 0.9f
            chart.data = data
            chart.isFitBars = true
        }

        // Limits the visible x range to maxBar units from the start, so a result with more bars
        // than that, such as the 32 bars from 95 buckets, does not fit in view at once.
        chart.setVisibleXRange(
                0f,
                maxBar.toFloat()
        )
        chart.xAxis.setLabelCount(7, true)
        chart.invalidate()

        // Replays the vertical grow animation on every update, including each filter change.
        chart.animateY(1500)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.txtFilter -> {
                val arrStatsFilter = resources.getStringArray(R.array.stats_filter)
                // The picker starts on the current filter. Choosing one closes the dialog, shows
                // and stores the new label, and sends a new request that the observer draws.
                openDialogForGeneral(contexts, arrStatsFilter, getString(R.string.select_filter_option), selectedFilter, { dialog, index ->
                    dialog.dismiss()
                    requireView().findViewById<AppCompatTextView>(R.id.txtFilter)
                            .text = arrStatsFilter[index]
                    selectedFilter = arrStatsFilter[index]


                    callGraphAPI()

                })

            }
            com.echelon6.R.id.txtJumpToMe -> {
                // A position of -1 means no scroll. Otherwise the row is taken with getChildAt,
                // which indexes the RecyclerView's attached child views, and CustomScrollHelper
                // scrolls the outer NestedScrollView to it.
                val position = clusterRequestAdapter?.getLoginUserIdPos()
                if (position != -1) {
                    val view = requireView().findViewById<RecyclerView>(R.id.rvClusterConnection).getChildAt(position ?: 0)
                    val nestedScrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                    CustomScrollHelper.scrollToView(nestedScrollView, view)
                }
            }
        }
    }


}
