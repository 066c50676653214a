/*
 * Shows a list of MyConnection records in one of ten row layouts. A single viewType chosen for the
 * whole adapter picks the layout. onCreateViewHolder inflates a layout for that type, and
 * onBindViewHolder casts the holder and hands it to the matching bind method. The bind methods
 * read shared flags and the selection state in listSelected and selectedUserId, then set text,
 * badges, colors and alpha. Taps reach the caller through onItemClick or onConnectClick, and the
 * selection rows also change listSelected or selectedUserId in place before refreshing. Only
 * setData, setSelectedId and setStatUnitValue refresh on their own, so the other setters should
 * run before rows are bound.
 */
package com.android.echelon.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import com.makeramen.roundedimageview.RoundedImageView

/**
 * isShowArrow only affects view type 1 rows. viewType is returned for every position, so one
 * adapter instance never mixes layouts. Both callbacks receive the adapter position and the
 * MyConnection at that position.
 */
class ClusterRequestAdapter(
    val context: Context,
    var isShowArrow: Boolean,
    var viewType: Int,
    var list: MutableList<MyConnection> = ArrayList(),
    val onItemClick: (Int, MyConnection) -> Unit,
    val onConnectClick: (Int, MyConnection) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Forwards its arguments unchanged: isShowChkBox becomes isShowArrow, viewHolderType becomes
     * viewType, action becomes onItemClick and erroAction becomes onConnectClick.
     */
    constructor(
        context: Context, isShowChkBox: Boolean, viewHolderType: Int, listData: ArrayList<MyConnection>,
        action: (Int, MyConnection) -> Unit, erroAction: (Int, MyConnection) -> Unit
    ) : this(context, isShowChkBox, viewHolderType, list = listData, onItemClick = action, onConnectClick = erroAction)

    /**
     * In type 7 rows this flag lets a tap select a member even when the list has three or fewer
     * rows.
     */
    private var isFromProfile = false
    /**
     * When true, rows of types 8, 9 and 10 whose strengths are empty are dimmed, and a tap on them
     * goes to onConnectClick instead of selecting.
     */
    private var isStrengthNeedToCheck = false
    /**
     * Same rule as isStrengthNeedToCheck, applied to identityValue.
     */
    private var isCoreValueNeedToCheck = false
    /**
     * Switches the tap handling of types 8 to 10 from one choice in selectedUserId to several
     * choices in listSelected, capped at three. setMultiSelectColleague only ever sets it to true.
     */
    private var isMultiselectColleague = false
    /**
     * Holds user id strings. In type 7 a row whose id is here is dimmed and ignores taps.
     * isUserSelectable also rejects non-supervisors whose id is here.
     */
    private var listPositiveUser: ArrayList<String> = ArrayList()
    /**
     * Only type 8 rows read this flag; while it is true every type 8 row is dimmed and every tap
     * goes to onConnectClick.
     */
    var isDifferentTeam = false
    /**
     * Read only by isUserSelectable, where it makes every non-supervisor row unselectable.
     */
    var isForSupervisor = false
    /**
     * Decides in isUserSelectable whether rows counted as supervisors can be picked.
     */
    var isSupervisorSelectable = false
    /**
     * Read from PrefKeys once, when the adapter is built; compared with iUserId as a string to
     * find and highlight the signed-in user.
     */
    var loginUserId = PrefKeys.userId
    /**
     * A snapshot taken at construction that only controls the divider in type 6 rows; type 7 taps
     * read PrefKeys.isAppOpenMode directly at tap time instead.
     */
    private var isOpenMode = PrefKeys.isAppOpenMode
    /**
     * The single chosen id for types 8 to 10 when multi-select is off; tapping the chosen row
     * again clears it.
     */
    var selectedUserId = ""
    /**
     * Set by setData from App.supervisorData; a row whose iUserId string matches gets the
     * supervisor badge and counts as a supervisor even if its isSupervisor flag is not "Y".
     */
    var supervisorId = ""
    /**
     * Appended after klb_carried in type 6 rows; also decides whether the stat icon is shown
     * there.
     */
    var statUnit = ""


    /**
     * One row per entry in list, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every position reports the same type, so RecyclerView hands this value to onCreateViewHolder
     * and back through holder.itemViewType in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * Types 1 and 3 share one layout and holder, as do types 2 and 5; types 8 and 9 share a layout
     * but get different holder classes. Any other number falls back to CustomViewHolder, which
     * matches the fallback cast in onBindViewHolder.
     */
    override fun onCreateViewHolder(container: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            1 -> CustomViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_clustor_request, container, false)
            )

            2 -> MyConnectionHorizontalViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_my_connection_horizontal, container, false)
            )

            3 -> CustomViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_clustor_request, container, false)
            )

            4 -> {
                ConnectionVerticalViewHolder(
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.item_cluster_connection_vertical, container, false)
                )
            }

            5 -> MyConnectionHorizontalViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_my_connection_horizontal, container, false)
            )

            6 -> UserStatRankingViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_user_stat_ranking, container, false)
            )

            7 -> VerticalTeamMemberViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_cluster_team_selection, container, false)
            )

            8 -> SelectTeamHorizontalViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_select_team_horizontal, container, false)
            )

            9 -> SelectNetworkHorizontalViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_select_team_horizontal, container, false)
            )

            10 -> SelectColleagueVerticalViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_select_colleague_vertical, container, false)
            )

            else -> CustomViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_clustor_request, container, false)
            )
        }
    }

    /**
     * Dispatching on holder.itemViewType keeps each cast in step with the holder class created for
     * that type; a mismatch between the two when blocks would throw a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> bindCustomViewHolder(holder as CustomViewHolder, position)
            2 -> bindConnectionHorizontalViewHolder(
                holder as MyConnectionHorizontalViewHolder,
                position
            )

            // Type 3 reuses CustomViewHolder but binds the colleague variant, which shows invite
            // state and hides the arrow and connect strip.
            3 -> bindColleagueViewHolder(
                holder as CustomViewHolder,
                position
            )

            4 -> {
                bindConnectionVerticalViewHolder(holder as ConnectionVerticalViewHolder, position)
            }

            // Types 2 and 5 are bound identically.
            5 -> bindConnectionHorizontalViewHolder(
                holder as MyConnectionHorizontalViewHolder,
                position
            )

            6 -> bindUserStatRankingViewHolder(
                holder as UserStatRankingViewHolder,
                position
            )

            7 -> bindVerticalTeamMemberViewHolder(
                holder as VerticalTeamMemberViewHolder,
                position
            )

            8 -> bindSelectTeamHorizontalViewHolder(
                holder as SelectTeamHorizontalViewHolder,
                position
            )

            9 -> bindSelectNetworkHorizontalViewHolder(
                holder as SelectNetworkHorizontalViewHolder,
                position
            )

            10 -> bindSelectColleagueVerticalViewHolder(
                holder as SelectColleagueVerticalViewHolder,
                position
            )

            else -> bindCustomViewHolder(holder as CustomViewHolder, position)
        }
    }

    /**
     * No method sets the flag back to false, so multi-select stays on for the life of the adapter.
     */
    fun setMultiSelectColleague() {
        isMultiselectColleague = true
    }

    /**
     * Like the other flag setters below, this does not refresh rows; rows already bound keep their
     * old look until they are bound again.
     */
    fun setFromProfile(isCheck: Boolean) {
        isFromProfile = isCheck
    }

    fun setStrengthCheck(isCheck: Boolean) {
        isStrengthNeedToCheck = isCheck
    }

    fun setCoreValueCheck(isCheck: Boolean) {
        isCoreValueNeedToCheck = isCheck
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show on the
     * next bind.
     */
    fun setInActiveUserData(list: ArrayList<String>) {
        listPositiveUser = list
    }

    fun setDifferentTeam() {
        isDifferentTeam = true
    }

    fun setSupervisorSelectable() {
        isSupervisorSelectable = true
    }

    fun setForSupervisor() {
        isForSupervisor = true
    }

    /**
     * Maps a stat code to a unit label; for example "XP_EARNED" makes type 6 rows read
     * "<klb_carried> " followed by the xp string, and any unknown code leaves no unit. The whole
     * list refreshes because every row shows the unit.
     */
    fun setStatUnitValue(code: String) {
        statUnit = if (code == "KLBS_CARRIED_OUT") {
            context.getString(R.string.klbs_)
        } else if (code == "XP_EARNED") {
            context.getString(R.string.xp)
        } else {
            ""
        }
        notifyDataSetChanged()
    }

    /**
     * User id strings picked in types 7 to 10; the click handlers add and remove entries directly.
     */
    var listSelected = ArrayList<String>()

    /**
     * Stores the caller's list object, so taps inside the adapter change that same list; rows are
     * not refreshed here.
     */
    fun setSelected(listSelectedData: ArrayList<String>) {
        listSelected = listSelectedData
    }

    /**
     * Returns the live list that the click handlers change, not a snapshot.
     */
    fun getSelected(): ArrayList<String> {
        return listSelected
    }

    var selected: ArrayList<String>
        @JvmName("selectedList") get() = getSelected()
        @JvmName("selectedList") set(value) = setSelected(value)

    /**
     * A full refresh is needed so that both the previously chosen row and the new one redraw.
     */
    fun setSelectedId(selectedUserId: String) {
        this.selectedUserId = selectedUserId
        notifyDataSetChanged()
    }

    fun getSelectedId(): String {
        return selectedUserId
    }

    /**
     * Renamed on the JVM for the same reason as selected, since getSelectedId already exists.
     */
    val selectedId: String
        @JvmName("selectedIdValue") get() = getSelectedId()

    /**
     * A non-empty input becomes the backing list itself; an empty input is replaced by a new
     * ArrayList. supervisorId changes only when App.supervisorData is non-null, otherwise the
     * previous value stays. All rows then rebind.
     */
    fun setData(mList: List<MyConnection>) {
        if (mList.isNotEmpty()) {
            list = mList as MutableList<MyConnection>
        } else {
            list = ArrayList<MyConnection>()
        }
        if (App.supervisorData != null) {
            supervisorId = App.supervisorData?.iUserId.toString()
        }
        notifyDataSetChanged()
    }

    /**
     * Compares each iUserId as a string with loginUserId and returns the index of the last match,
     * or -1 when no row matches.
     */
    fun getLoginUserIdPos(): Int {
        return list.indexOfLast { it.iUserId.toString() == loginUserId }
    }

    /**
     * Linear scan that stops at the first row whose iUserId string equals userId; returns null
     * when none match, including for an empty list.
     */
    fun getConnectDataFromId(userId: String): MyConnection? {
        var connection: MyConnection? = null
        for (it in list) {
            if (it.iUserId.toString() == userId) {
                connection = it
                break
            }
        }
        return connection
    }

    /**
     * Hands out the backing list itself, so callers see later setData replacements only by calling
     * again.
     */
    fun getConnectionList(): List<MyConnection> {
        return list
    }

    /**
     * Renamed on the JVM so it does not clash with getConnectionList.
     */
    val connectionList: List<MyConnection>
        @JvmName("connectionListValue") get() = getConnectionList()

    /**
     * Used for types 1 and 3 and for unknown types. Listeners are attached once when the holder is
     * created and read layoutPosition when tapped, so they report the row's current position even
     * after the holder is reused. The layout must contain txtConnect for the second listener.
     */
    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { onItemClick.invoke(layoutPosition, list[layoutPosition]) }
            itemView.findViewById<AppCompatTextView>(R.id.txtConnect).apply {
                setOnClickListener {
                    onConnectClick.invoke(
                        layoutPosition,
                        list[layoutPosition]
                    )
                }
            }
        }
    }

    /**
     * Forwards a tap on the whole row to onItemClick with the row's position at tap time.
     */
    inner class PeopleMayKnowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { onItemClick.invoke(layoutPosition, list[layoutPosition]) }
        }
    }

    /**
     * Binds types 2 and 5: photo, first name only and a supervisor badge. A null vImage is passed
     * as an empty string. The tap listener comes from the holder, not from here.
     */
    private fun bindConnectionHorizontalViewHolder(
        holder: MyConnectionHorizontalViewHolder,
        position: Int
    ) {
        val connection = list[position]

        holder.itemView.apply {
            findViewById<RoundedImageView>(R.id.imgClusterPeopleImages).also {
                UiHelper.loadImage(it, connection.vImage ?: "")
            }
            findViewById<AppCompatTextView>(R.id.tvClusterPepopleName).also {
                it.text = connection.first_name
            }
            // Either a "Y" flag or a match with supervisorId shows the badge. Otherwise it is made
            // invisible rather than gone, which keeps its space in the layout; both branches set
            // visibility because recycled rows keep the previous row's state.
            if (connection.isSupervisor.equals("Y") || connection.iUserId.toString() == supervisorId) {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.visible()
                    findViewById<AppCompatImageView>(R.id.imgConnectType).also { type ->
                        type.setImageResource(R.drawable.ic_supervisor)
                    }
                }
            } else {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.invisible()
                }
            }
        }
    }

    /**
     * Binds type 1: photo, "first last" name and the right arrow, which is shown or removed
     * according to isShowArrow.
     */
    private fun bindCustomViewHolder(holder: CustomViewHolder, position: Int) {
        val connection = list[position]

        holder.itemView.apply {
            findViewById<RoundedImageView>(R.id.imgLeaderImages).also {
                UiHelper.loadImage(it, connection.vImage ?: "")
            }
            findViewById<AppCompatTextView>(R.id.tvConnectionName).also {
                it.text = "${connection.first_name} ${connection.last_name}"
            }
            if (isShowArrow) {
                findViewById<AppCompatImageView>(R.id.imgClusterRightArrow).also {
                    it.visible()
                }
            } else {
                findViewById<AppCompatImageView>(R.id.imgClusterRightArrow).also {
                    it.gone()
                }
            }
        }
    }

    /**
     * Binds type 3. An invited row shows its email with a pending tag, and any other row shows
     * "first last". The arrow and connect strip are always removed, whatever isShowArrow says, and
     * a placeholder image is passed for missing photos.
     */
    private fun bindColleagueViewHolder(holder: CustomViewHolder, position: Int) {
        val connection = list[position]

        holder.itemView.apply {
            findViewById<RoundedImageView>(R.id.imgLeaderImages).also {
                UiHelper.loadImage(it, connection.vImage ?: "", R.drawable.ic_user_placeholder_square)
            }
            // Only the exact status "Invited" counts as pending.
            if (connection.eStatus.equals("Invited")) {
                findViewById<AppCompatTextView>(R.id.txtPendingInvite).also {
                    it.visible()
                }
                findViewById<AppCompatTextView>(R.id.tvConnectionName).also {
                    it.text = connection.vEmail
                }
            } else {
                findViewById<AppCompatTextView>(R.id.txtPendingInvite).also {
                    it.gone()
                }
                findViewById<AppCompatTextView>(R.id.tvConnectionName).also {
                    it.text = "${connection.first_name} ${connection.last_name}"
                }
            }

            findViewById<AppCompatImageView>(R.id.imgClusterRightArrow).also {
                it.gone()
            }
            findViewById<LinearLayout>(R.id.lnrConnect).also {
                it.gone()
            }

            // The same supervisor test as the other layouts, badge shown or made invisible.
            if ((connection.isSupervisor.equals("Y") || connection.iUserId.toString() == supervisorId)) {
                findViewById<AppCompatImageView>(R.id.imgConnectType).let {
                    it.visible()
                    findViewById<AppCompatImageView>(R.id.imgConnectType).also { type ->
                        type.setImageResource(R.drawable.ic_supervisor)
                    }
                }
            } else {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.invisible()
                }
            }
            // isNewUser must be non-null here, since the !! throws for null.
            if (connection.isNewUser!!) {
                findViewById<AppCompatImageView>(R.id.imgNewUser).also {
                    it.visible()
                }
            } else {
                findViewById<AppCompatImageView>(R.id.imgNewUser).also {
                    it.gone()
                }
            }
        }
    }

    /**
     * Tap forwarding for types 2 and 5, using the position at tap time.
     */
    inner class MyConnectionHorizontalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { onItemClick.invoke(layoutPosition, list[layoutPosition]) }
        }
    }

    /**
     * Tap forwarding for type 4, using the position at tap time.
     */
    inner class ConnectionVerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { onItemClick.invoke(layoutPosition, list[layoutPosition]) }
        }
    }

    /**
     * Binds type 4 and labels the row by role. If the row's own user is the sender, sender_role is
     * used, otherwise receiver_role: with iUserId 12 and iSenderId "12" the sender role applies.
     * "Supervisor" gives a green strip and "Subordinate" an orange one, and any other role hides
     * the strip.
     */
    private fun bindConnectionVerticalViewHolder(
        holder: ConnectionVerticalViewHolder,
        position: Int
    ) {
        val connection = list[position]

        holder.itemView.apply {
            findViewById<RoundedImageView>(R.id.imgLeaderImages).also {
                UiHelper.loadImage(it, connection.vImage ?: "")
            }
            findViewById<AppCompatTextView>(R.id.tvConnectionName).also {
                it.text = "${connection.first_name} ${connection.last_name}"
            }
            val role = if (connection.iUserId.toString() == connection.iSenderId) {
                connection.sender_role.toString()
            } else {
                connection.receiver_role.toString()
            }
            // Each branch sets icon, text, background and text color, so a recycled row never
            // keeps the other role's colors.
            if (role == "Supervisor") {
                findViewById<LinearLayout>(R.id.lnrConnect).also {
                    it.visible()
                }
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.setImageResource(R.drawable.ic_supervisor)
                }
                findViewById<AppCompatTextView>(R.id.txtType).also {
                    it.text = "Supervisor"
                }
                findViewById<LinearLayout>(R.id.lnrConnect).also {
                    it.setBackgroundResource(R.drawable.drawable_right_rounded_corner_light_green_rect)
                }
                findViewById<AppCompatTextView>(R.id.txtType).also {
                    it.setTextColor(ContextCompat.getColor(context, R.color.green_2))
                }
            } else if (role == "Subordinate") {
                findViewById<LinearLayout>(R.id.lnrConnect).also {
                    it.visible()
                }
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.setImageResource(R.drawable.ic_subordinate)
                }
                findViewById<AppCompatTextView>(R.id.txtType).also {
                    it.text = "Subordinate"
                }
                findViewById<LinearLayout>(R.id.lnrConnect).also {
                    it.setBackgroundResource(R.drawable.drawable_right_rounded_corner_light_orange_rect)
                }
                findViewById<AppCompatTextView>(R.id.txtType).also {
                    it.setTextColor(ContextCompat.getColor(context, R.color.orange_1))
                }
            } else {
                findViewById<LinearLayout>(R.id.lnrConnect).also {
                    it.gone()
                }
            }
        }
    }

    /**
     * Tap forwarding for type 6, using the position at tap time.
     */
    inner class UserStatRankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { onItemClick.invoke(layoutPosition, list[layoutPosition]) }
        }
    }

    /**
     * Binds type 6. The rank shown is position + 1, so the list must already be in ranking order:
     * the first entry shows "1". The stat is klb_carried followed by statUnit. The signed-in
     * user's row gets its own background and colors.
     */
    private fun bindUserStatRankingViewHolder(holder: UserStatRankingViewHolder, position: Int) {
        val connection = list[position]

        holder.itemView.apply {
            findViewById<RoundedImageView>(R.id.imgLeaderImages).also {
                UiHelper.loadImage(it, connection.vImage ?: "")
            }
            findViewById<AppCompatTextView>(R.id.tvConnectionName).also {
                it.text = connection.vFullName
            }
            findViewById<AppCompatTextView>(R.id.txtSrNo).also {
                it.text = (position + 1).toString()
            }
            findViewById<AppCompatTextView>(R.id.txtStatNumber).also {
                it.text = "${connection.klb_carried} $statUnit"
            }
            // Both branches set every color, background and icon explicitly because a recycled row
            // may have been the signed-in user's row before.
            if (connection.iUserId.toString().equals(loginUserId)) {
                findViewById<AppCompatTextView>(R.id.txtSrNo).also {
                    it.setTextColor(ContextCompat.getColor(context, R.color.colorSheplaBlue))
                }
                findViewById<LinearLayout>(R.id.lnrMain).also {
                    it.setBackgroundResource(R.drawable.ic_my_stat_rank_bg)
                }
                // The stat icon appears only when statUnit holds the klbs_ string, which happens
                // after setStatUnitValue("KLBS_CARRIED_OUT").
                if (statUnit.equals(context.getString(R.string.klbs_))) {
                    findViewById<AppCompatImageView>(R.id.imgStatType).also {
                        it.visible()
                        it.setImageResource(R.drawable.ic_stat_number_pink)
                    }
                } else {
                    findViewById<AppCompatImageView>(R.id.imgStatType).also {
                        it.gone()
                    }
                }
                findViewById<AppCompatTextView>(R.id.txtStatNumber).also {
                    it.setTextColor(ContextCompat.getColor(context, R.color.colorhollywoodceries))
                }
            } else {
                findViewById<AppCompatTextView>(R.id.txtSrNo).also {
                    it.setTextColor(ContextCompat.getColor(context, R.color.colorgainsboro))
                }
                findViewById<LinearLayout>(R.id.lnrMain).also {
                    it.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
                if (statUnit.equals(context.getString(R.string.klbs_))) {
                    findViewById<AppCompatImageView>(R.id.imgStatType).also {
                        it.visible()
                        it.setImageResource(R.drawable.ic_stat_number_gray)
                    }
                } else {
                    findViewById<AppCompatImageView>(R.id.imgStatType).also {
                        it.gone()
                    }
                }
                findViewById<AppCompatTextView>(R.id.txtStatNumber).also {
                    it.setTextColor(ContextCompat.getColor(context, R.color.colorSheplaBlue))
                }
            }
            // Reads the construction-time snapshot, so a later change to PrefKeys.isAppOpenMode
            // does not affect this divider.
            if (!isOpenMode) {
                findViewById<View>(R.id.viewDivider).visible()
            } else {
                findViewById<View>(R.id.viewDivider).gone()
            }
        }
    }

    /**
     * No listener here; the bind method attaches a new one on every bind.
     */
    inner class VerticalTeamMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Binds type 7, a member tile selected through listSelected. A selected tile gets elevation 20
     * and a check mark, an unselected one elevation 0 and a hidden check. Ids in listPositiveUser
     * are drawn at 0.4 alpha.
     */
    private fun bindVerticalTeamMemberViewHolder(
        holder: VerticalTeamMemberViewHolder,
        position: Int
    ) {
        val mData = list[position]

        holder.itemView.apply {
            findViewById<RoundedImageView>(R.id.imgLeaderImages).also {
                UiHelper.loadImage(it, mData.vImage ?: "", R.drawable.ic_user_placeholder_square)
            }
            if (mData.eStatus.equals("Invited")) {
                findViewById<AppCompatTextView>(R.id.tvConnectionName).also {
                    it.text = mData.vEmail
                }
            } else {
                findViewById<AppCompatTextView>(R.id.tvConnectionName).also {
                    it.text = "${mData.first_name} ${mData.last_name}"
                }
            }
            // Selection is shown only from listSelected; selectedUserId plays no part in this
            // layout.
            if (listSelected.contains(mData.iUserId.toString())) {
                findViewById<CardView>(R.id.cvMain).also {
                    it.cardElevation = 20f
                }
                findViewById<AppCompatImageView>(R.id.imgSelection).also {
                    it.visible()
                }
            } else {
                findViewById<CardView>(R.id.cvMain).also {
                    it.cardElevation = 0f
                }
                findViewById<AppCompatImageView>(R.id.imgSelection).also {
                    it.invisible()
                }
            }
            if (listPositiveUser.contains(mData.iUserId.toString())) {
                findViewById<CardView>(R.id.cvMain).also {
                    it.alpha = 0.4f
                }
            } else {
                findViewById<CardView>(R.id.cvMain).also {
                    it.alpha = 1f
                }
            }

            // The listener captures position and mData from this bind. A tap does nothing when the
            // id is in listPositiveUser, or when the list has three or fewer rows unless open mode
            // or isFromProfile holds. For example, a three-row list outside open mode and not from
            // profile ignores every tap.
            setOnClickListener {
                if (!listPositiveUser.contains(mData.iUserId.toString()) && (list.size > 3 || PrefKeys.isAppOpenMode || isFromProfile)) {
                    if (listSelected.contains(mData.iUserId.toString())) {
                        (listSelected.remove(mData.iUserId.toString()))
                    } else if (listSelected.size == 5) {
                        context.getString(R.string.you_can_select_max_5_member_for_survey)
                            .toastError()
                    } else {
                        listSelected.add(mData.iUserId.toString())
                    }
                    // Only this row changed, so a single-item refresh is enough here.
                    notifyItemChanged(position)
                    onItemClick.invoke(position, mData)
                }
            }
        }
    }

    /**
     * No listener here; the bind method attaches a new one on every bind.
     */
    inner class SelectTeamHorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Binds type 8. Both the selected and the unselected image views are loaded, so a change of
     * selection only swaps which container is visible. A row counts as selected if its id is in
     * listSelected or equals selectedUserId.
     */
    private fun bindSelectTeamHorizontalViewHolder(
        holder: SelectTeamHorizontalViewHolder,
        position: Int
    ) {
        val mData = list[position]

        holder.itemView.apply {
            findViewById<AppCompatImageView>(R.id.imgProfileSelected).also {
                UiHelper.loadImage(it, mData.vImage ?: "")
            }
            findViewById<AppCompatImageView>(R.id.imgProfileNotSelected).also {
                UiHelper.loadImage(it, mData.vImage ?: "")
            }
            if (listSelected.contains(mData.iUserId.toString()) || selectedUserId == mData.iUserId.toString()) {
                findViewById<LinearLayout>(R.id.lnrSelected).also {
                    it.visible()
                }
                findViewById<LinearLayout>(R.id.lnrNotSelected).also {
                    it.gone()
                }
                findViewById<AppCompatImageView>(R.id.imgSelect).also {
                    it.visible()
                }
            } else {
                findViewById<LinearLayout>(R.id.lnrSelected).also {
                    it.gone()
                }
                findViewById<LinearLayout>(R.id.lnrNotSelected).also {
                    it.visible()
                }
                findViewById<AppCompatImageView>(R.id.imgSelect).also {
                    it.gone()
                }
            }
            findViewById<AppCompatTextView>(R.id.tvClusterPepopleName).also {
                it.text = mData.first_name
            }
            if (mData.isSupervisor.equals("Y") || mData.iUserId.toString() == supervisorId) {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.visible()
                    findViewById<AppCompatImageView>(R.id.imgConnectType).also { type ->
                        type.setImageResource(R.drawable.ic_supervisor)
                    }
                }
            } else {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.invisible()
                }
            }
            // The row is fully opaque only if isUserSelectable passes, isDifferentTeam is false,
            // and each enabled check finds data. With isStrengthNeedToCheck on and empty
            // strengths, for example, alpha drops to 0.4.
            if (isUserSelectable(mData) && !isDifferentTeam && (!isStrengthNeedToCheck || (isStrengthNeedToCheck && mData.strengths.isNotEmpty())) && (!isCoreValueNeedToCheck || (isCoreValueNeedToCheck && mData.identityValue.isNotEmpty()))) {
                findViewById<ConstraintLayout>(R.id.clmain).also {
                    it.alpha = 1f
                }
            } else {
                findViewById<ConstraintLayout>(R.id.clmain).also {
                    it.alpha = 0.4f
                }
            }
            // The tap repeats the opacity test, so a dimmed row sends onConnectClick while an
            // active row changes selection. A full refresh follows because another row's selected
            // look may have to clear.
            setOnClickListener {
                if (isUserSelectable(mData) && !isDifferentTeam && (!isStrengthNeedToCheck || (isStrengthNeedToCheck && mData.strengths.isNotEmpty())) && (!isCoreValueNeedToCheck || (isCoreValueNeedToCheck && mData.identityValue.isNotEmpty()))) {
                    if (isMultiselectColleague) {
                        if (listSelected.contains(mData.iUserId.toString())) {
                            listSelected.remove(mData.iUserId.toString())
                            onItemClick.invoke(position, mData)
                            notifyDataSetChanged()
                        } else if (listSelected.size == 3) {
                            context.getString(R.string.maximum_3_colleague_can_be_selected)
                                .toastError()
                        } else {
                            listSelected.add(mData.iUserId.toString())
                            onItemClick.invoke(position, mData)
                            notifyDataSetChanged()
                        }
                    } else {
                        // Tapping the chosen row again unselects it; tapping another row moves the
                        // single selection there.
                        if (selectedUserId == mData.iUserId.toString()) {
                            selectedUserId = ""
                        } else {
                            selectedUserId = mData.iUserId.toString()
                        }
                        onItemClick.invoke(position, mData)
                        notifyDataSetChanged()
                    }
                } else {
                    onConnectClick.invoke(position, mData)
                }
            }
        }
    }

    // Supervisors are selectable only when enabled; in supervisor mode no one else is,
    // otherwise anyone not in the inactive list is.
    private fun isUserSelectable(mData: MyConnection): Boolean {
        // The same test the badge uses, so a row matching supervisorId counts as a supervisor even
        // when its flag is not "Y".
        val isSupervisor =
            mData.isSupervisor.equals("Y") || mData.iUserId.toString() == supervisorId

        // Example: with supervisorId "7", a row with iUserId 7 is a supervisor and is selectable
        // only after setSupervisorSelectable. This branch ignores listPositiveUser.
        return if (isSupervisor) {
            isSupervisorSelectable
        } else {
            // This branch only runs for non-supervisors, where isSupervisor is false, so
            // supervisor mode returns false here.
            if (isForSupervisor) {
                isSupervisor
            } else {
                !listPositiveUser.contains(mData.iUserId.toString())
            }
        }
    }

    /**
     * No listener here; the bind method attaches a new one on every bind.
     */
    inner class SelectNetworkHorizontalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Binds type 9 like type 8, except that isDifferentTeam is not checked, either for opacity or
     * for taps.
     */
    private fun bindSelectNetworkHorizontalViewHolder(
        holder: SelectNetworkHorizontalViewHolder,
        position: Int
    ) {
        val mData = list[position]

        holder.itemView.apply {
            findViewById<AppCompatImageView>(R.id.imgProfileSelected).also {
                UiHelper.loadImage(it, mData.vImage ?: "")
            }
            findViewById<AppCompatImageView>(R.id.imgProfileNotSelected).also {
                UiHelper.loadImage(it, mData.vImage ?: "")
            }
            if (mData.isSupervisor.equals("Y") || mData.iUserId.toString() == supervisorId) {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.visible()
                    findViewById<AppCompatImageView>(R.id.imgConnectType).also { type ->
                        type.setImageResource(R.drawable.ic_supervisor)
                    }
                }
            } else {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.invisible()
                }
            }
            if (listSelected.contains(mData.iUserId.toString()) || selectedUserId == mData.iUserId.toString()) {
                findViewById<LinearLayout>(R.id.lnrSelected).also {
                    it.visible()
                }
                findViewById<LinearLayout>(R.id.lnrNotSelected).also {
                    it.gone()
                }
                findViewById<AppCompatImageView>(R.id.imgSelect).also {
                    it.visible()
                }
            } else {
                findViewById<LinearLayout>(R.id.lnrSelected).also {
                    it.gone()
                }
                findViewById<LinearLayout>(R.id.lnrNotSelected).also {
                    it.visible()
                }
                findViewById<AppCompatImageView>(R.id.imgSelect).also {
                    it.gone()
                }
            }
            findViewById<AppCompatTextView>(R.id.tvClusterPepopleName).also {
                it.text = mData.first_name
            }

            // Active only if isUserSelectable passes and the enabled strength and core-value
            // checks find data.
            if (isUserSelectable(mData) && (!isStrengthNeedToCheck || (isStrengthNeedToCheck && mData.strengths.isNotEmpty())) && (!isCoreValueNeedToCheck || (isCoreValueNeedToCheck && mData.identityValue.isNotEmpty()))) {
                findViewById<ConstraintLayout>(R.id.clmain).also {
                    it.alpha = 1f
                }
            } else {
                findViewById<ConstraintLayout>(R.id.clmain).also {
                    it.alpha = 0.4f
                }
            }
            // A dimmed row sends onConnectClick. An active row toggles listSelected, capped at
            // three, when multi-select is on, and otherwise toggles selectedUserId; a full refresh
            // follows.
            setOnClickListener {
                if (isUserSelectable(mData) && (!isStrengthNeedToCheck || (isStrengthNeedToCheck && mData.strengths.isNotEmpty())) && (!isCoreValueNeedToCheck || (isCoreValueNeedToCheck && mData.identityValue.isNotEmpty()))) {
                    if (isMultiselectColleague) {
                        if (listSelected.contains(mData.iUserId.toString())) {
                            listSelected.remove(mData.iUserId.toString())
                            onItemClick.invoke(position, mData)
                            notifyDataSetChanged()
                        } else if (listSelected.size == 3) {
                            context.getString(R.string.maximum_3_colleague_can_be_selected)
                                .toastError()
                        } else {
                            listSelected.add(mData.iUserId.toString())
                            onItemClick.invoke(position, mData)
                            notifyDataSetChanged()
                        }
                    } else {
                        if (selectedUserId == mData.iUserId.toString()) {
                            selectedUserId = ""
                        } else {
                            selectedUserId = mData.iUserId.toString()
                        }
                        onItemClick.invoke(position, mData)
                        notifyDataSetChanged()
                    }
                } else {
                    onConnectClick.invoke(position, mData)
                }
            }
        }
    }

    /**
     * No listener here; the bind method attaches a new one on every bind.
     */
    inner class SelectColleagueVerticalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Binds type 10, a vertical row with "first last" name. A selected row gets a visible check
     * and a pink border, and any other row an invisible check and the divider-colored border. The
     * dimming is applied to lnrMain rather than to the whole item.
     */
    private fun bindSelectColleagueVerticalViewHolder(
        holder: SelectColleagueVerticalViewHolder,
        position: Int
    ) {
        val mData = list[position]

        holder.itemView.apply {
            findViewById<AppCompatImageView>(R.id.imgProfile).also {
                UiHelper.loadImage(it, mData.vImage ?: "")
            }
            findViewById<AppCompatTextView>(R.id.tvConnectionName).also {
                it.text = "${mData.first_name} ${mData.last_name}"
            }
            if (mData.isSupervisor.equals("Y") || mData.iUserId.toString() == supervisorId) {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.visible()
                    findViewById<AppCompatImageView>(R.id.imgConnectType).also { type ->
                        type.setImageResource(R.drawable.ic_supervisor)
                    }
                }
            } else {
                findViewById<AppCompatImageView>(R.id.imgConnectType).also {
                    it.invisible()
                }
            }
            if (listSelected.contains(mData.iUserId.toString()) || selectedUserId == mData.iUserId.toString()) {
                findViewById<AppCompatImageView>(R.id.imgSelect).also {
                    it.visible()
                }
                findViewById<LinearLayout>(R.id.lnrMain).also {
                    it.setBackgroundResource(R.drawable.rounded_corner_pink_color_border_transparent_rect)
                }
            } else {
                findViewById<AppCompatImageView>(R.id.imgSelect).also {
                    it.invisible()
                }
                findViewById<LinearLayout>(R.id.lnrMain).also {
                    it.setBackgroundResource(R.drawable.rounded_corner_divider_color_border_white_rect)
                }
            }

            // The same opacity rule as type 9, without the isDifferentTeam test.
            if (isUserSelectable(mData) && (!isStrengthNeedToCheck || (isStrengthNeedToCheck && mData.strengths.isNotEmpty())) && (!isCoreValueNeedToCheck || (isCoreValueNeedToCheck && mData.identityValue.isNotEmpty()))) {
                findViewById<LinearLayout>(R.id.lnrMain).also {
                    it.alpha = 1f
                }
            } else {
                findViewById<LinearLayout>(R.id.lnrMain).also {
                    it.alpha = 0.4f
                }
            }
            // Same tap flow as types 8 and 9: a dimmed row goes to onConnectClick, a multi-select
            // tap toggles listSelected up to three ids, and otherwise selectedUserId is toggled,
            // followed by a full refresh.
            setOnClickListener {
                if (isUserSelectable(mData) && (!isStrengthNeedToCheck || (isStrengthNeedToCheck && mData.strengths.isNotEmpty())) && (!isCoreValueNeedToCheck || (isCoreValueNeedToCheck && mData.identityValue.isNotEmpty()))) {
                    if (isMultiselectColleague) {
                        if (listSelected.contains(mData.iUserId.toString())) {
                            listSelected.remove(mData.iUserId.toString())
                            onItemClick.invoke(position, mData)
                            notifyDataSetChanged()
                        } else if (listSelected.size == 3) {
                            context.getString(R.string.maximum_3_colleague_can_be_selected)
                                .toastError()
                        } else {
                            listSelected.add(mData.iUserId.toString())
                            onItemClick.invoke(position, mData)
                            notifyDataSetChanged()
                        }
                    } else {
                        if (selectedUserId == mData.iUserId.toString()) {
                            selectedUserId = ""
                        } else {
                            selectedUserId = mData.iUserId.toString()
                        }
                        onItemClick.invoke(position, mData)
                        notifyDataSetChanged()
                    }
                } else {
                    onConnectClick.invoke(position, mData)
                }
            }
        }
    }
}
