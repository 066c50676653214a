/*
 * Binds identity rows that show a name, an endorsement count and a highlighted or plain
 * background. The count and the highlight come from each row's endorsement list. A tap reports the
 * row's data and position through the constructor callback.
 */
package com.android.echelon.presentation.cluster.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.item_strength_with_count.view.*

open class ClusterProfileCoreValueAdapter(
    mContext: Context,
    val isLoginUser: Boolean,
    val onCoreValueClick: (identityData: IdentityData, position: Int) -> Unit
) : BaseRecyclerViewAdapter<IdentityData>(mContext) {

    // These two drawables are the only backgrounds a row can get, chosen in bindData.
    private var grayBackGround = R.drawable.drawable_rounded_curved_solitude
    private var orangeBackGround = R.drawable.background_gredient_orange

    override fun getView(): Int {
        return R.layout.item_strength_with_count
    }

    override fun setData(viewHolder: RecyclerView.ViewHolder, mData: IdentityData, position: Int) {
        val holder = viewHolder as CustomViewHolder
        holder.bindData(position, mData)
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mData: IdentityData? = null
        var position: Int? = 0

        open fun bindData(position: Int, mData: IdentityData) {
            this.mData = mData
            this.position = position
            itemView.txtName.text = this.mData?.vIdentityName
            var endorsementCount = 0
            var isLoginUserEndorsed = false
            // A single pass over the endorsements splits them by status: entries not equal to "P"
            // are counted, and any "P" entry sets the endorsed flag. For statuses A, P, A the
            // count is 2 and the flag is true.
            mData.endorsement.forEach {
                if (!it.ens_status.equals("P")) {
                    endorsementCount++
                }
                if (it.ens_status.equals("P")) {
                    isLoginUserEndorsed = true
                }
            }
            // Both branches set the background because rows are recycled, so a stale orange would
            // otherwise remain. Orange needs both the isLoginUser constructor flag and at least
            // one "P" entry.
            if (isLoginUser && isLoginUserEndorsed) {
                itemView.llCoreValue.setBackgroundResource(orangeBackGround)
            } else {
                itemView.llCoreValue.setBackgroundResource(grayBackGround)
            }

            // A zero count is shown as a dash rather than 0, including when the list is empty.
            if (endorsementCount == 0) itemView.txtCount.text = "-"
            else itemView.txtCount.text = endorsementCount.toString()

            itemView.setOnClickListener {
                // The listener captures the data and position given at bind time.
                onCoreValueClick.invoke(mData, position)
            }
        }
    }
}
