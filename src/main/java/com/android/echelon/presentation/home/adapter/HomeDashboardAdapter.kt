/*
 * Renders a horizontal-style dashboard of user cards in a RecyclerView, one card per entry in
 * list, though the string values themselves are never read; only the count matters. Every card
 * shows the same signed-in user, taken from the cached userData field and from App.userXPData at
 * bind time. Binding sizes the card from screenWidth, fills the name, avatar, XP, badge, rank and
 * activity counts, then lays out up to three colleague avatars. Taps on the avatar or the badge
 * report the card's position through onItemClick.
 */
package com.android.echelon.presentation.home.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.getOrdinalSuffix
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.loadImage
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.getMyBadgeData
import kotlinx.android.synthetic.main.item_user_dashboard.view.*

open class HomeDashboardAdapter(
    val contexts: Context,
    var screenWidth: Int,
    var list: List<String> = ArrayList(),
    val onItemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Read once when the adapter is created, so later changes to the stored user are not shown
    // until updateUserData runs.
    private var userData: SignUpData? = PrefKeys.user

    // Re-reads the stored user and rebinds every row, because all cards draw from this one field.
    fun updateUserData(){
        userData = PrefKeys.user
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Every view type inflates the same item_user_dashboard layout into the same holder, so both
    // branches build identical rows.
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(container.context).inflate(
                    R.layout.item_user_dashboard,
                    container, false
                )
                UserDashboardViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(container.context).inflate(
                    R.layout.item_user_dashboard, container,
                    false
                )
                UserDashboardViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                val viewHolder = holder as UserDashboardViewHolder
                bindUserDashboardViewHolder(viewHolder, position)
            }

            else -> {
                val viewHolder = holder as UserDashboardViewHolder
                bindUserDashboardViewHolder(viewHolder, position)
            }
        }
    }

    // Each position gets its own view type number, which onCreateViewHolder and onBindViewHolder
    // route to their else branch from position 1 on.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class UserDashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)



    private fun bindUserDashboardViewHolder(holder: UserDashboardViewHolder, position: Int) {
        // With several cards each one is narrower than the screen; a single card fills it minus a margin
        if(list.size>1){
            // Worked example: a screenWidth of 1080 gives 1080 - 135 = 945, so the card is seven
            // eighths of the screen.
            val width = screenWidth-(screenWidth/8)
            Log.e("screen width>>",screenWidth.toString())
            Log.e("itemWidth width>>",width.toString())
            val layoutParams = holder.itemView.lnrMain.layoutParams
            layoutParams.height = layoutParams.height
            layoutParams.width = width
            holder.itemView.lnrMain.layoutParams= layoutParams
        }else{
            // A single card takes the whole screen width minus one _20sdp dimension, converted
            // from pixels to an Int.
            val margin = contexts.resources.getDimension(R.dimen._20sdp).toInt()
            val width = screenWidth-margin
            val layoutParams = holder.itemView.lnrMain.layoutParams
            layoutParams.height = layoutParams.height
            layoutParams.width = width
            holder.itemView.lnrMain.layoutParams= layoutParams
        }

        holder.itemView.txtUserName.text = "${userData?.firstName} ${userData?.lastName}"

        holder.itemView.imgProfile.loadImage(userData?.vImage.toString())


         /**
          * When no XP data is loaded, this whole block is skipped and the XP, badge, rank and
          * colleague views keep whatever the layout already holds.
          */
         if (App.userXPData != null){

             holder.itemView.txtXP.text = "${App.userXPData?.xpPoints} XP"
             // The leadership level is passed as text, and the returned badge supplies both the
             // icon and the top colour of the background gradient, which fades to white.
             val myBadgeData = getMyBadgeData(contexts,"${App.userXPData?.leadershipLevel}")
             holder.itemView.imgLeaderShipLevel.setImageResource(myBadgeData.image)
             holder.itemView.lnrBg.background = getCustomTopToBottomGradient(
                 ContextCompat.getColor(contexts, myBadgeData.colorId),
                 ContextCompat.getColor(contexts, R.color.white),
                 0.0f
             )
             // A null rank still gets a suffix, computed as if the rank were 0.
             holder.itemView.txtRank.text = "${App.userXPData?.userRank}${getOrdinalSuffix(App.userXPData?.userRank ?: 0)}"
             holder.itemView.txtActivityCount.text = "${App.userXPData?.activities_count}"
             holder.itemView.txtColleagueCount.text = "${App.userXPData?.colleagues_engaged_count}"

             val someData = App.userXPData?.listColleagueEngaged!!
             // Everything is hidden first, so each branch below only has to reveal its own views
             // and nothing stays visible from an earlier bind.
             holder.itemView.imgProfile1.gone()
             holder.itemView.imgProfile2.gone()
             holder.itemView.imgProfile3.gone()
             holder.itemView.txtColleagueCount.gone()
             holder.itemView.txtColleagueCount1.gone()

             // With no colleagues, only the separate txtColleagueCount1 view is shown, holding
             // "0".
             if (someData.isEmpty()) {
                 holder.itemView.txtColleagueCount1.visible()
                 holder.itemView.txtColleagueCount1.text = "0"
             } else if (someData.size > 3) {
                 // Beyond three colleagues, the first three avatars are shown and the remainder is
                 // counted, for example 5 colleagues give "+2".
                 holder.itemView.txtColleagueCount.visible()
                 holder.itemView.imgProfile1.visible()
                 holder.itemView.imgProfile2.visible()
                 holder.itemView.imgProfile3.visible()
                 holder.itemView.imgProfile1.loadImage(someData[0].image)
                 holder.itemView.imgProfile2.loadImage(someData[1].image)
                 holder.itemView.imgProfile3.loadImage(someData[2].image)
                 holder.itemView.txtColleagueCount.text = "+" + (someData.size - 3).toString()
             } else if (someData.size == 3) {
                 holder.itemView.imgProfile1.visible()
                 holder.itemView.imgProfile2.visible()
                 holder.itemView.imgProfile3.visible()
                 holder.itemView.imgProfile1.loadImage(someData[0].image)
                 holder.itemView.imgProfile2.loadImage(someData[1].image)
                 holder.itemView.imgProfile3.loadImage(someData[2].image)
             } else if (someData.size == 2) {
                 holder.itemView.imgProfile1.visible()
                 holder.itemView.imgProfile2.visible()
                 holder.itemView.imgProfile1.loadImage(someData[0].image)
                 holder.itemView.imgProfile2.loadImage(someData[1].image)
             } else {
                 // Reached only when exactly one colleague is present, since the empty and larger
                 // cases are handled above.
                 holder.itemView.imgProfile1.visible()
                 holder.itemView.imgProfile1.loadImage(someData[0].image)
             }

         }


        /**
         * The position captured here is the one from this bind, and it is passed unchanged to
         * onItemClick.
         */
        holder.itemView.imgProfile.setOnClickListener{
            onItemClick(position)
        }

        holder.itemView.imgLeaderShipLevel.setOnClickListener{
            onItemClick(position)
        }
    }
}
