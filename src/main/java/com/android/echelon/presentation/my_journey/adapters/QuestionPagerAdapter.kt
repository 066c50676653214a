/*
 * Pages through questions in a ViewPager, inflating one page per question that shows only its
 * text. The page's root view is itself the page key that ViewPager tracks.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter

import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question

class QuestionPagerAdapter(
    val mContext: Context,
    val list: List<Question>
) : PagerAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val layout = LayoutInflater.from(mContext).inflate(R.layout.item_question_pager, collection, false) as ViewGroup

        layout.findViewById<AppCompatTextView>(R.id.txtQuestion).text = list[position].tQuestion

        collection.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    /**
     * POSITION_NONE makes ViewPager destroy and rebuild every page after notifyDataSetChanged, so
     * changed question text appears.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * instantiateItem returns the view itself, so matching a view to its page is a simple identity
     * check.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
