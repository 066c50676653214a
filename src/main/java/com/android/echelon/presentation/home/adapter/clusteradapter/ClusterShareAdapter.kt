/*
 * Binds a list of ShareModel items into item_share rows, each showing the item's icon in the
 * imgShare ImageView. The base adapter takes the layout from getView, builds holders with
 * getViewHolder and hands each row to setData. Each holder remembers the position it was last
 * bound to and sends taps to onItemClick with that position; subclasses override onItemClick to
 * act on them.
 */
package com.android.echelon.presentation.home.adapter.clusteradapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.ShareModel
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter
import com.android.echelon.presentation.utility.Logger
import java.lang.reflect.InvocationTargetException

open class ClusterShareAdapter(val context: Context) : BaseRecyclerViewAdapter<ShareModel>(context) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder = CustomViewHolder(view)

    /**
     * The cast relies on the holder having been created by getViewHolder, which only ever builds a
     * CustomViewHolder.
     */
    override fun setData(holder: RecyclerView.ViewHolder, data: ShareModel, position: Int) {

        (holder as CustomViewHolder).bindData(position, data)

    }

    override fun getView(): Int = R.layout.item_share


    open fun onItemClick(position: Int) {
    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var mData: ShareModel? = null
        /**
         * Starts at 0 and is replaced on every bindData, so a recycled holder reports the index of
         * its latest bind.
         */
        var position: Int? = 0

        init {
            itemView.setOnClickListener(
                    object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            onItemClick(position!!)
                        }

                    }
            )
        }


        open fun bindData(position: Int, mData: ShareModel) {

            // Any exception during binding is logged and swallowed, so the row still shows on
            // screen, possibly without the new icon.
            try {
                this.mData = mData
                this.position = position

                itemView.findViewById<ImageView>(R.id.imgShare).apply {


                    setImageDrawable(mData.icon)

                }

            } catch (e: InvocationTargetException) {
                Logger.d("InvocationTargetException")
            } catch (e: Exception) {
                Logger.d("Ecception")
            }
        }


    }


}
