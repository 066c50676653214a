/*
 * Shows a list of FAQ entries and opens a dialog with the answer for a tapped entry. initView,
 * called from onCreate, shows the progress indicator and starts the fetch with
 * SettingViewModel.getFaq. The result comes back in observer through faqRSLiveData and is pushed
 * into the adapter with updateAll. A tap on a row goes through the adapter's onItemClick override
 * to openFAQAnswer, which fills the dialog_faq_answer layout from that entry.
 */
package com.android.echelon.presentation.setting

import android.os.Bundle
import android.text.Spannable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.models.faqsmodels.FAQSRespPRQ
import com.android.echelon.data.models.faqsmodels.FAQsData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.setting.adapter.FAQsListAdapter
import com.android.echelon.presentation.setting.viewmodel.SettingViewModel
import com.android.echelon.presentation.utility.URLSpanNoUnderline
import com.android.echelon.presentation.utility.showCustomDialog
import kotlinx.android.synthetic.main.activity_faqs.*
import org.koin.android.viewmodel.ext.android.viewModelByClass

class FAQsActivity : BaseActivity() {

    private val faqsViewModel by viewModelByClass(SettingViewModel::class)
    private var faqsListAdapter: FAQsListAdapter? = null

    override fun getBaseViewModel(): BaseViewModel = faqsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqs)
        initView()
    }

    private fun initView() {
        showProgress()
        faqsViewModel.getFaq()
        tvFaqsCancel.setOnClickListener { finish() }

        // An anonymous subclass overrides onItemClick. After the adapter's own handling runs, each
        // tap opens the answer dialog for that entry.
        faqsListAdapter = object : FAQsListAdapter(this@FAQsActivity) {
            override fun onItemClick(position: Int, faQsData: FAQsData) {
                super.onItemClick(position, faQsData)
                openFAQAnswer(faQsData)
            }
        }
        rcvFaqsList.adapter = faqsListAdapter
    }

    private fun openFAQAnswer(faQsData: FAQsData) {
        // The question and answer views are filled from the tapped entry, and imgClose dismisses
        // the dialog.
        this.showCustomDialog(R.layout.dialog_faq_answer) { view, alertDialog ->
            view.findViewById<AppCompatTextView>(R.id.txtFaqQuestion).text =
                faQsData.faqQuestion
            view.findViewById<AppCompatTextView>(R.id.txtFAQAnswer).text =
                faQsData.faqAnswer
            // The cast to Spannable throws when the answer text is not spanned. The exception is
            // caught and printed, and the answer is still shown, only without underline removal.
            try {
                URLSpanNoUnderline.removeUnderlines(
                    view.findViewById<AppCompatTextView>(R.id.txtFAQAnswer).text as Spannable
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            view.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
                alertDialog.dismiss()
            }
        }
    }

    override fun observer() {
        super.observer()
        faqsViewModel.faqRSLiveData.observe(this, object : Observer<FAQSRespPRQ> {
            override fun onChanged(prq: FAQSRespPRQ) {
                hideProgress()
                // A response with no faqsData leaves the list as it was, but the progress
                // indicator is still hidden.
                if (prq.faqsData != null) {
                    faqsListAdapter?.updateAll(prq.faqsData!!)
                }
            }
        })
    }
}
