/*
 * Shows a help overlay for one area of the previous screen. It reads the help type and that area's
 * bounds from the launching intent, records the help screen as seen, fills one of three preview
 * sections from intent extras, and moves a centre card relative to the bounds. initView must read
 * the extras before setData and changePosition run, because both depend on helpScreenType and
 * rectf. Tapping "got it" closes the screen; tapping the card closes it with RESULT_OK only for
 * the lesson type.
 */
package com.android.echelon.presentation.setting

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.echelon.R
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.MyStrengthAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.makeramen.roundedimageview.RoundedImageView

import kotlinx.android.synthetic.main.activity_showcase.*

import org.koin.android.viewmodel.ext.android.viewModelByClass

class ShowcaseActivity : BaseActivity(), View.OnClickListener {

    private val homeViewModel by viewModelByClass(HomeViewModel::class)

    /**
     * Bounds of the highlighted area; assigned from EXTRA_POSITIONS in initView and read by
     * changePosition.
     */
    private lateinit var rectf: Rect
    /**
     * Stays empty when the extras lack EXTRA_POSITIONS, which sends setData to its else branch.
     */
    private var helpScreenType = ""

    override fun getBaseViewModel(): HomeViewModel = homeViewModel

    private fun attachObserver() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_showcase)

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { // not done on Android 8.0
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        initView()
    }

    private fun initView() {
        if (intent.extras != null && intent.extras!!.containsKey("EXTRA_POSITIONS")) {
            // A missing help type becomes the text "null" through toString, which matches no case
            // in setData and falls to the default description.
            helpScreenType = intent.extras!!.getString("EXTRA_HELP_SCREEN_TYPE").toString()
            rectf = intent.extras!!.getParcelable("EXTRA_POSITIONS")!!
        }

        // Runs whether or not the extras were present, so an empty type is stored as seen too.
        PrefKeys.setHelpScreenSeen(helpScreenType)
        setOnClickListener()
        setData()
        changePosition()
    }

    private fun setData() {
        // All three sections are hidden first so that only the one chosen below becomes visible.
        gone(lnrLesson)
        gone(lnrStrength)
        gone(lnrColleague)
        when (helpScreenType) {
            "HELP_STRENGTH" -> {
                setStrengthData()
            }
            "HELP_COLLEAGUE" -> {
                setColleagueData()
            }
            "HELP_LESSON" -> {
                setLessonData()
            }
            else -> {
                txtDescription.text = getString(R.string.strength_help_screen_desc)
            }
        }
    }

    /**
     * The lesson layout swaps the default description, arrow and "got it" button for their
     * alternate versions.
     */
    private fun setLessonData() {
        visible(lnrLesson)
        gone(txtDescription)
        gone(imgArrow)
        gone(txtGotIt)
        visible(txtDescription1)
        visible(imgArrow1)
        txtDescription1.text = getString(R.string.lesson_help_screen_desc)
    }

    private fun setColleagueData() {
        visible(lnrColleague)
        val user = PrefKeys.getUser()
        txtDescription.text = getString(R.string.colleague_help_screen_desc, user?.firstName.toString(), user?.companyNameValue.toString())
        val myConnections = intent.extras!!.getParcelableArrayList<MyConnection>("EXTRA_MY_CONNECTION")
        // Only three slots exist: index 0 and 1 fill the first two, and every later connection
        // overwrites the third. With five connections, slot three ends up showing the fifth.
        myConnections!!.forEachIndexed { index, myConnection ->
            when (index) {
                0 -> {
                    visible(llColleague1)
                    setUserData(llColleague1,myConnection)
                }
                1 -> {
                    visible(llColleague2)
                    setUserData(llColleague2,myConnection)
                }
                else -> {
                    visible(llColleague3)
                    setUserData(llColleague3,myConnection)
                }
            }
        }
    }

    private fun setUserData(llColleague: View, myConnection: MyConnection) {
        UiHelper.loadImage(llColleague.findViewById<RoundedImageView>(R.id.imgLeaderImages), myConnection.vImage
                ?: "", R.drawable.ic_user_placeholder_square)
        val txtPendingInvite = llColleague.findViewById<AppCompatTextView>(R.id.txtPendingInvite)
        val tvConnectionName = llColleague.findViewById<AppCompatTextView>(R.id.tvConnectionName)
        // Invited connections show their email and the pending tag; any other status, including
        // null, shows first and last name.
        if (myConnection.eStatus.equals("Invited")) {
            visible(txtPendingInvite)
            tvConnectionName.text = myConnection.vEmail
        } else {
            gone(txtPendingInvite)
            tvConnectionName.text = myConnection.first_name + " " + myConnection.last_name
        }
        gone(llColleague.findViewById<AppCompatImageView>(R.id.imgClusterRightArrow))
    }

    private fun setStrengthData() {
        visible(lnrStrength)
        txtDescription.text = getString(R.string.strength_help_screen_desc)
        // Both callbacks are empty, so taps on the strength chips do nothing here.
        val myStrengthAdapter = MyStrengthAdapter(this, 4, ArrayList(), { _, _ ->
        }, {
        })
        // ChipsLayoutManager wraps the strength items into rows.
        val layoutManager = ChipsLayoutManager.newBuilder(this).build()
        rvStrengthOther.layoutManager = layoutManager
        rvStrengthOther.adapter = myStrengthAdapter
        myStrengthAdapter.setUserType(true)
        val myStrengths = intent.extras!!.getParcelableArrayList<StrengthData>("EXTRA_STRENGTH_LIST")
        myStrengthAdapter.setData(myStrengths!!)
    }

    private fun changePosition() {
        val layoutParams = cvCenter.layoutParams as ConstraintLayout.LayoutParams
        // The card's top margin sits one rect height above the rect's top. With top 400 and height
        // 100, the margin is 300; the lesson type adds the _10sdp dimension to that.
        if (helpScreenType == "HELP_LESSON") layoutParams.topMargin = rectf.top - rectf.height() + resources.getDimension(R.dimen._10sdp).toInt()
        else layoutParams.topMargin = rectf.top - rectf.height()
        // The card takes the highlighted area's width.
        layoutParams.width = rectf.width()
        // requestLayout applies the changed margin and width.
        cvCenter.requestLayout()
    }

    private fun setOnClickListener() {
        txtGotIt.setOnClickListener(this)
        cvCenter.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txtGotIt -> {
                finish()
            }
            R.id.cvCenter -> {
                // For every other help type, card taps are ignored and only "got it" closes the
                // screen.
                if (helpScreenType == "HELP_LESSON") {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }
}
