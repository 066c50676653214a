/*
 * Lets a signed-in user send a feedback message with an email and images chosen in a gallery
 * picker, then shows a thank-you dialog and closes. Tapping the image card checks the storage read
 * permission and, if it is already granted, opens the Gallery picker; onActivityResult stores the
 * returned file paths in selectionResult and shows one thumbnail per path. On send,
 * setMultipartData turns the paths into multipart parts in feedBackImages, and the auth key, email
 * and text become form bodies passed to SettingViewModel.sendFeedback. The reply arrives through
 * feedBackRSLiveData in observer, which hides the progress that sendFeedBack showed.
 */
package com.android.echelon.presentation.setting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater

import androidx.lifecycle.Observer

import com.android.echelon.R
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.setting.viewmodel.SettingViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.validation.isValidate
import com.coursion.freakycoder.mediapicker.galleries.Gallery

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException

import kotlinx.android.synthetic.main.activity_help_and_feed_back.*
import kotlinx.android.synthetic.main.item_show_faq_complete_dialog.view.*
import kotlinx.android.synthetic.main.view_add_images.view.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.viewmodel.ext.android.viewModel

class HelpAndFeedBackActivity : BaseActivity() {
    /**
     * Koin supplies this instance, and getBaseViewModel hands the same one to the base activity.
     */
    private val faqsViewModel: SettingViewModel by viewModel()
    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private val OPEN_MEDIA_PICKER = 1
    private val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 100
    /**
     * Paths of the picked images. It stays null until the picker returns OK, and thumbnail close
     * buttons remove entries, so it holds exactly what setMultipartData will upload.
     */
    var selectionResult: ArrayList<String>? = null
    override fun getBaseViewModel(): BaseViewModel {
        return faqsViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_and_feed_back)
        initView()
    }

    private fun initView() {
        cardAddFAQImages.setOnClickListener {
            // permissionIfNeeded returns true when it had to request the permission, and in that
            // case this tap does not open the picker.
            if (!permissionIfNeeded()) {
                val intent = Intent(this, Gallery::class.java)
                intent.putExtra("title", getString(R.string.select_images))
                intent.putExtra("mode", 2)
                intent.putExtra("maxSelection", 5)
                intent.putExtra("tabBarHidden", true)
                startActivityForResult(intent, OPEN_MEDIA_PICKER)
            }
        }
        tvReadFaqs.setOnClickListener {
            startActivityCustom(IntentHelper.startFAQsIntent(this, false))
        }
        tvSendFeedBack.setOnClickListener {
            // Form validation is checked first, so an invalid form shows the "add some data" error
            // even when the user is logged out.
            if (isValidate()) {
                if (PrefKeys.isLoggedIn()) {
                    sendFeedBack()
                } else {
                    toastError(getString(R.string.login_required))
                }
            } else {
                toastError(getString(R.string.please_add_some_data))
            }

        }
        tvCancelHelpAndFeedBack.setOnClickListener {
            finish()
        }
        edtFeedBack.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(feedBackText: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a non-null empty text hides the send button; a null text leaves it visible.
                if (feedBackText != null && feedBackText.isEmpty()) {
                    tvSendFeedBack.gone()
                } else {
                    tvSendFeedBack.visible()
                }
            }
        })
    }

    private fun sendFeedBack() {
        showProgress()
        // When nothing was picked, feedBackImages is not rebuilt and keeps its current value,
        // which starts as an empty array.
        if (selectionResult != null) {
            setMultipartData()
        }
        // Each field is sent as a plain form body alongside the image parts.
        val vAuthToken = RequestBody.create(MultipartBody.FORM, PrefKeys.authKey)
        val vEmail = RequestBody.create(MultipartBody.FORM, edtFeedbackEmail.text.toString().trim())
        val vFeedbackText = RequestBody.create(MultipartBody.FORM, edtFeedBack.text.toString().trim())
        faqsViewModel.sendFeedback(vAuthToken, vEmail, vFeedbackText, feedBackImages)
    }

    override fun observer() {
        super.observer()
        faqsViewModel.feedBackRSLiveData.observe(this, Observer {
            hideProgress()
            // checkStatus judges the reply from its status and message, and only a success opens
            // the thank-you dialog.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                showSendFeedbackDialog()
            }
        })
    }

    private fun showSendFeedbackDialog() {
        showCustomDialog(R.layout.item_show_faq_complete_dialog) { view, alerdialog ->
            view.tvFAQDesc.text = getString(R.string.appreciate, PrefKeys.fullName)
            view.tvThankYouClose.setOnClickListener {
                // The inputs and thumbnails are cleared before the dialog is dismissed and the
                // activity finishes.
                edtFeedbackEmail.text?.clear()
                edtFeedBack.text?.clear()
                if (llSelectedFAQImages.parent != null) {
                    llSelectedFAQImages.removeAllViews()
                }
                alerdialog.dismiss()
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing intent leaves the previous selection and thumbnails as
        // they were.
        if (requestCode == OPEN_MEDIA_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            // The new list replaces the old selection completely, so the old thumbnails are
            // removed to match it.
            selectionResult = data.getStringArrayListExtra("result")
            if (llSelectedFAQImages.parent != null) {
                llSelectedFAQImages.removeAllViews()
            }
            selectionResult?.forEach {
                try {
                    // Each path is decoded from a file URI. A path that cannot be opened is logged
                    // and skipped here, but it stays in selectionResult.
                    val originalUri = Uri.fromFile(File(it))
                    val inputStream = this.contentResolver.openInputStream(originalUri)
                    val image = inputStream.use { stream -> BitmapFactory.decodeStream(stream) }
                    setImagesInView(image)
                    // setImagesInView appends at the end, so the last child is the thumbnail just
                    // added. Tagging it with its path lets the close button find the entry to
                    // remove.
                    llSelectedFAQImages.getChildAt(llSelectedFAQImages.childCount - 1).tag = it
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }

        }
    }


    /**
     * Holds one part per selected path, all under the field name "vImage"; for example, three
     * paths give a three-element array in the same order.
     */
    var feedBackImages: Array<MultipartBody.Part?> = arrayOf()
    private fun setMultipartData() {
        // The array is sized to the current selection so every slot gets filled; two paths give
        // slots 0 and 1.
        feedBackImages = arrayOfNulls(selectionResult!!.size)
        for (i in 0 until selectionResult!!.size) {
            val file = File(selectionResult!![i])
            val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
            feedBackImages[i] = MultipartBody.Part.createFormData("vImage", file.name, requestFile)
        }
    }


    private fun setImagesInView(bitmap: Bitmap) {
        // The view is inflated without a parent and then appended, so thumbnails appear in the
        // order of selection.
        val view = LayoutInflater.from(llSelectedFAQImages.context).inflate(R.layout.view_add_images, null, false)
        view.imgSelectImage.setImageBitmap(bitmap)
        llSelectedFAQImages.addView(view)
        // The close button removes both the thumbnail and its tagged path, so a removed image is
        // not uploaded.
        view.imgSelectedClose.setOnClickListener {
            if (llSelectedFAQImages.parent != null) {
                llSelectedFAQImages.removeView(view)
            }
            (view.tag as? String)?.let { path -> selectionResult?.remove(path) }
        }
    }

    private fun permissionIfNeeded(): Boolean {
        // The runtime check applies only on API 23 and above; older versions always return false,
        // which opens the picker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            }
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
            return true
        }
        return false
    }

    /**
     * Inserts the bitmap into the MediaStore images collection with the title "Title" and returns
     * a URI parsed from the string that insertImage returns.
     */
    private fun getImageUriFromBitmap(context: Context, bitmap: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap,
                "Title",
                null
        )
        return Uri.parse(path.toString())
    }
}
