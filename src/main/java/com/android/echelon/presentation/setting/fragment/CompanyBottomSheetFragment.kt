/*
 * Shows a bottom sheet that greets the stored user by name and lets them switch from the
 * company-code panel to the sign-in panel. It also puts spaces into the typed code and opens a
 * thank-you dialog from a link in the guide text. initView wires every view once the activity is
 * created, so each lookup relies on the inflated layout. Dismissing the sheet, by the close icon
 * or any other way, runs the caller's callback.
 */
package com.android.echelon.presentation.setting.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.echelon.R
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.visible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CompanyBottomSheetFragment(val onDialogDismiss: () -> Unit = {}) : BottomSheetDialogFragment() {
    // This is resolved on each access. It throws if the fragment is detached or if its activity is
    // not a BaseActivity.
    val contexts get() = requireActivity() as BaseActivity

    // Length of the code field after the last edit, kept by the text watcher to tell typing apart
    // from deleting.
    var count : Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * The caller's callback runs before the dialog fragment finishes dismissing. A sheet that the
     * system shows again after recreating its activity has no callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDialogDismiss.invoke()
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_company_bottom_sheet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onCreateView has already inflated the layout by this point, so requireView succeeds
        // inside initView.
        initView()
    }

    private fun initView(){
        requireView().findViewById<AppCompatTextView>(R.id.tvCompUserName).text = contexts.getString(R.string.hi,PrefKeys.fullName)
        setNoCodeCompanyBox()

        requireView().findViewById<AppCompatTextView>(R.id.tvCodeConfirm).let { tvCodeConfirm ->
            tvCodeConfirm.setOnClickListener {
                requireView().findViewById<ConstraintLayout>(R.id.consCompanyCode).gone()
                requireView().findViewById<ConstraintLayout>(R.id.consCompSigninInfo).visible()
            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.edtEightDigitCode).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                // Logs the code with its grouping spaces removed.
                Log.d("TEXTVALUE","="+  requireView().findViewById<AppCompatEditText>(R.id.edtEightDigitCode).text.toString().replace(" ",""))

            }

            override fun afterTextChanged(editable: Editable?) {
                val len = requireView().findViewById<AppCompatEditText>(R.id.edtEightDigitCode).text.toString().length
                // While typing forward, insert a space after every odd length to group the code
                if (count<=len) {
                    if (len == 1 || len == 3 || len == 5 || len == 7 || len == 9 || len == 11 || len == 13) {
                        requireView().findViewById<AppCompatEditText>(R.id.edtEightDigitCode)
                            .setText(requireView().findViewById<AppCompatEditText>(R.id.edtEightDigitCode).text.toString() + " ")
                        requireView().findViewById<AppCompatEditText>(R.id.edtEightDigitCode)
                            .setSelection(requireView().findViewById<AppCompatEditText>(R.id.edtEightDigitCode).text?.length!!)
                    }
                }
                // count here is the fragment field, because this method has no parameter of that
                // name.
                count = requireView().findViewById<AppCompatEditText>(R.id.edtEightDigitCode).text.toString().length

            }
        })

        requireView().findViewById<AppCompatTextView>(R.id.tvSignIn).setOnClickListener {



        }

        requireView().findViewById<AppCompatImageView>(R.id.imgCompanyClose).setOnClickListener {
            // dismiss leads to onDismiss, which runs the caller's callback.
            dismiss()
        }
    }

    private fun setNoCodeCompanyBox(){
        val ssb = getString(R.string.company_guide)
        val ss1 = SpannableString(ssb)
        // Only the tail, from character 133 to the end, is underlined and made clickable. The
        // string resource must be longer than that or setSpan throws.
        ss1.setSpan(UnderlineSpan(), 133, ssb.length, 0)

        ss1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showCompanyGuideDialog()
            }
        }, 133, ssb.length, 0)
        requireView().findViewById<AppCompatTextView>(R.id.tvCompanyGuide).text = ss1
        // LinkMovementMethod lets the clickable span receive taps, and the transparent highlight
        // hides the colour flash on tap.
        requireView().findViewById<AppCompatTextView>(R.id.tvCompanyGuide).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<AppCompatTextView>(R.id.tvCompanyGuide).highlightColor = Color.TRANSPARENT

    }

    private fun showCompanyGuideDialog(){
        // Builds the dialog from item_guide_send_dialog and fills in the user's name. The close
        // label dismisses only that dialog and leaves the sheet open.
        contexts.showCustomDialog(R.layout.item_guide_send_dialog){ view : View, alerdialog: AlertDialog ->
            view.findViewById<AppCompatTextView>(R.id.tvGuideUserName).text = getString(R.string.thank_you, PrefKeys.fullName)
            view.findViewById<AppCompatTextView>(R.id.tvGuideClose).setOnClickListener {
                alerdialog.dismiss()
            }
        }
    }

}
