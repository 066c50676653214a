/*
 * Shows the signed-in user's leadership level screen: name, profile image, XP, current badge, and
 * a list of every badge level. onCreate inflates the layout, then initView wires the back button,
 * paints the background gradient, fills the badge list and reads the user and XP data.
 * setupAdapter must run before the badge position is set, because the adapter is null until then
 * and the safe call would silently skip it.
 */
package com.android.echelon.presentation.home

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.adapter.LeadershipLevelAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getBadgeList
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.getMyBadgeData
import com.android.echelon.presentation.utility.loadImage

import kotlinx.android.synthetic.main.activity_leadership_level.*

import org.koin.android.viewmodel.ext.android.viewModel

class LeadershipLevelActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays null until setupAdapter creates it, so every use goes through a safe call.
     */
    private var leadershipLeveAdapter: LeadershipLevelAdapter? = null

    private val homeViewModel: HomeViewModel by viewModel()
    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leadership_level)
        initView()
    }

    private fun initView() {
        attachObserver()
        setOnClickListener()
        // Draws a top-to-bottom gradient from colorScreen to gray12 onto lnrMain.
        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, R.color.colorScreen),
            ContextCompat.getColor(this, R.color.gray12), 0f, lnrMain
        )
        (setupAdapter())
        val user: SignUpData? = PrefKeys.user
        // With no stored user, the templates render the text "null null".
        txtUserName.text = "${user?.firstName} ${user?.lastName}"
        imgProfile.loadImage("${user?.vImage}")

        // XP, level name, badge image and highlighted row are set only when XP data exists;
        // otherwise those views keep their layout defaults.
        if (App.userXPData != null) {
            txtXP.text = "${App.userXPData?.xpPoints} XP"
            val localBadgeData =
                getMyBadgeData(this, "${App.userXPData?.leadershipLevel}")
            imgLeaderShipLevel.setImageResource(localBadgeData.image)
            txtLevelName.text = localBadgeData.levelName
            // Marks the list row that matches the user's current badge.
            leadershipLeveAdapter?.setCurrentBadgePosition(localBadgeData.pos)
        }
    }

    private fun setupAdapter() {
        // Starts empty and is attached before the full badge list arrives through setData.
        leadershipLeveAdapter = LeadershipLevelAdapter(this, mutableListOf())
        rvLevels.adapter = leadershipLeveAdapter
        leadershipLeveAdapter?.setData(getBadgeList(this))
    }

    private fun attachObserver() {

    }

    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.echelon6.R.id.imgTopBack -> {
                finish()
            }
        }
    }
}
