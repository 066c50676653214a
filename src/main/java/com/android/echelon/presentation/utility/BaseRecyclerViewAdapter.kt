package com.android.echelon.presentation.utility

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * [BaseRecyclerViewAdapter] class for all recyclerview adapter
 * implements abstract class of [RecyclerView.Adapter]
 */
abstract class BaseRecyclerViewAdapter<T>(val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable, yet every method dereferences it with !!, so assigning null makes getItemCount
     * throw until updateAll sets a new list.
     */
    var mArrayList: ArrayList<T>? = ArrayList()
    @JvmName("setMArrayListValue") fun setMArrayList(list: ArrayList<T>?) { mArrayList = list }

    /**
     * [getView] abstract method that return view
     */
    abstract fun getView(): Int

    /**
     * [getViewHolder] abstract method that return view holder
     */
    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder

    /**
     *[setData] abstract method that set data
     */
    abstract fun setData(holder: RecyclerView.ViewHolder, data: T, position: Int)

    /**
     * [onCreateViewHolder] method that get view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params for the root.
        val view = LayoutInflater.from(parent.context).inflate(getView(), parent, false)
        return getViewHolder(view)
    }

    /**
     * [onBindViewHolder] method that set data
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is skipped on a null or empty list, leaving the holder's previous contents.
        if (mArrayList != null && mArrayList!!.size > 0) {
            setData(
                holder,
                mArrayList!![holder.adapterPosition],
                position
            )
        }
    }

    /**
     * [getItemCount] method that return item count
     */
    override fun getItemCount(): Int {
        return mArrayList!!.size
    }

    /**
     * [addAll] method that add all data
     */
    fun addAll(mArrayList: ArrayList<T>?) {
        if (mArrayList != null) {
            // Taken before addAll, so it is the first new index: with 3 items plus 2 new ones,
            // rows 3 to 4 are reported inserted.
            val positionStart = this.mArrayList!!.size
            this.mArrayList!!.addAll(mArrayList)
            notifyItemRangeInserted(positionStart, mArrayList.size)
        }
    }

    /**
     * [updateAll] method that update all data
     */
    fun updateAll(mArrayList: ArrayList<T>) {
        // Copies into a fresh list, so later changes to the caller's list do not reach the
        // adapter.
        this.mArrayList = ArrayList()
        this.mArrayList!!.addAll(mArrayList)
        notifyDataSetChanged()
    }

    /**
     * [clear] method that clear data
     */
    fun clear() {
        mArrayList!!.clear()
        notifyDataSetChanged()
    }

    /**
     * [update] method that update data
     */
    fun update(position: Int, obj: T) {
        mArrayList!!.set(position, obj)
        notifyItemChanged(position)
    }

    /**
     * [remove] method that remove data
     */
    fun remove(position: Int) {
        mArrayList!!.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * [removeItem] method that remove item
     */
    fun removeItem(position: Int) {
        mArrayList!!.removeAt(position)
        notifyItemRemoved(position)
        // Unlike remove, this also rebinds the rows after the removed one, so their position
        // argument to setData is refreshed.
        notifyItemRangeChanged(position, mArrayList!!.size - position);
    }

    /**
     * [add] method that add item
     */
    fun add(obj: T) {
        val position = mArrayList!!.size
        mArrayList!!.add(obj)
        notifyItemInserted(position)
    }

    /**
     * [add] method that add item
     */
    fun add(position: Int, obj: T) {
        mArrayList!!.add(position, obj)
        notifyItemInserted(position)
    }

    fun addPosition(position: Int, obj: T) {
        // position must be between 0 and the current size, or add throws
        // IndexOutOfBoundsException.
        mArrayList!!.add(position, obj)
        notifyItemInserted(position)
    }

    /**
     * [getData] method that return data
     */
    fun getData(): ArrayList<T>? {
        return mArrayList
    }
    @get:JvmName("getDataValue") val data: ArrayList<T>? get() = mArrayList
}
