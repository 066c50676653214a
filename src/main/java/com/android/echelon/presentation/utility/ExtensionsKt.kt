/*
 * Shared UI and data helpers for the presentation layer: view visibility and enabled-state
 * toggles, alert and custom-layout dialogs, span-based text styling with bundled Montserrat font
 * assets, countdown and date formatting from epoch values, multipart request parts, camera and
 * gallery picking, dynamic-link building and Sentry reporting. Most extension functions have a
 * top-level twin marked @JvmName that takes the receiver as its first argument, so callers can use
 * either form. Many dialog helpers build on showCustomDialog, which fills the inflated layout only
 * from its on-show callback. Shared static state ties some helpers together:
 * BaseActivity.dialogShowing allows only one showDialog at a time, App.mLastClickTime throttles
 * launchActivity, and App.context and App.activityContext supply the Context for toasts, date
 * labels and top alerts.
 */
package com.android.echelon.presentation.utility

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.text.Annotation
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.event.EventManager
import com.android.echelon.data.event.NotificationData
import com.android.echelon.data.event.UpdateKlbList
import com.android.echelon.data.models.Content
import com.android.echelon.data.models.LessonCardDataModel
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.CustomTypefaceSpan
import com.android.echelon.presentation.core.GlideApp
import com.android.echelon.presentation.demonstrating_commitment.adapter.FeedbackCoreValuePagerAdapter
import com.android.echelon.presentation.home.HomeActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.ktx.Firebase
import com.google.firebase.dynamiclinks.ktx.*
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.mikhaellopez.circularimageview.CircularImageView
import com.pixplicity.easyprefs.library.Prefs

import es.dmoral.toasty.Toasty

import io.sentry.Sentry
import io.sentry.SentryEvent

import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.text.DecimalFormat
import java.text.SimpleDateFormat

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.joda.time.DateTime

@JvmName("goneStatic") fun gone(view: View) = view.gone()

/**
 * GONE takes the view out of layout, so siblings move into its space; invisible() below hides it
 * but keeps its space.
 */
fun View.gone() {
    this.visibility = View.GONE
}

@JvmName("visibleStatic") fun visible(view: View) = view.visible()

fun View.visible() {
    this.visibility = View.VISIBLE
}

@JvmName("invisibleStatic") fun invisible(view: View) = view.invisible()

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

@JvmName("getVersionNameStatic") fun getVersionName(context: Context) = context.getVersionName()

/**
 * Builds the label as the version string resource, a space, then the package's versionName. If the
 * lookup throws, pInfo stays null and Kotlin's nullable toString() gives the text "null", so the
 * result is the label followed by " null" rather than an exception; a null versionName gives the
 * same result.
 */
fun Context.getVersionName(): String {
    var pInfo: PackageInfo? = null
    try {
        pInfo = packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    val version = pInfo?.versionName.toString()
    return getString(R.string.version) + " " + version
}

@JvmName("toggleViewAlphaStatic") fun toggleViewAlpha(view: View, isEnabled: Boolean, disableViewClick: Boolean) =
    view.toggleViewAlpha(isEnabled, disableViewClick)

/**
 * Alpha always follows isEnabled (1 or 0.4). The enabled flag is changed only when
 * disableViewClick is true, so with false the view looks dimmed but still takes clicks.
 */
fun View.toggleViewAlpha(isEnabled: Boolean, disableViewClick: Boolean) {
    if (isEnabled) {
        if (disableViewClick) {
            this.isEnabled = true
        }
        this.alpha = 1f
    } else {
        if (disableViewClick) {
            this.isEnabled = false
        }
        this.alpha = 0.4f
    }
}

/**
 * Both calls write into the same Rect, so the value returned is the one from getGlobalVisibleRect,
 * which is the visible part of the view in the root view's coordinates.
 */
fun View.getPositionOnScreen(): Rect {
    val rect = Rect()
    this.getLocalVisibleRect(rect)
    this.getGlobalVisibleRect(rect)
    return rect
}

/**
 * Width in pixels, read from the metrics of the window manager's default display.
 */
fun Activity.getScreenWidth(): Int {
    val displayMetrics = DisplayMetrics()
    this.windowManager.defaultDisplay.getMetrics(displayMetrics)
    val width = displayMetrics.widthPixels
    return width
}

@JvmName("toggleButtonEnabledBackgroundStatic") fun toggleButtonEnabledBackground(view: View, isEnabled: Boolean) =
    view.toggleButtonEnabledBackground(isEnabled)

/**
 * Both branches set the flag and the background together, so a disabled button always shows the
 * gray drawable and an enabled one the pink drawable.
 */
fun View.toggleButtonEnabledBackground(isEnabled: Boolean) {
    if (isEnabled) {
        this.isEnabled = true
        this.setBackgroundResource(R.drawable.ic_button_pink_bg)
    } else {
        this.setBackgroundResource(R.drawable.ic_button_gray_bg)
        this.isEnabled = false
    }
}

@JvmName("isStudentUserExt") fun String.isStudentUser(): Boolean = isStudentUser(this)

/**
 * Exact, case-sensitive match: "student" gives true, while "Student" or " student" give false.
 */
fun isStudentUser(roleCode: String): Boolean {
    return roleCode == "student"
}

@JvmName("decryptPasswordStatic") fun decryptPassword(text: String) = text.decryptPassword()

/**
 * Base64-decodes the receiver with DEFAULT flags and builds a String from the bytes with the
 * platform default charset. The catch returns an empty byte array, which turns into an empty
 * string.
 */
fun String.decryptPassword(): String {
    val valueDecoded = try {
        Base64.decode(this, Base64.DEFAULT)
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        byteArrayOf()
    }
    return String(valueDecoded)
}

@JvmName("startActivityCustomStatic") fun startActivityCustom(activity: Activity, intent: Intent, requestCode: Int? = 0) =
    activity.startActivityCustom(intent, requestCode)

/**
 * The default requestCode is 0, which is not null, so a call without this argument still goes
 * through startActivityForResult with code 0; only an explicit null uses plain startActivity.
 */
fun Activity.startActivityCustom(intent: Intent, requestCode: Int? = 0) {
    if (requestCode != null) {
        startActivityForResult(intent, requestCode)
    } else {
        startActivity(intent)
    }
}

/**
 * Same null rule as the Activity variant; a result from this call comes back to the fragment's own
 * onActivityResult.
 */
fun Fragment.startActivityCustom(intent: Intent, requestCode: Int? = 0) {
    if (requestCode != null) {
        startActivityForResult(intent, requestCode)
    } else {
        startActivity(intent)
    }
}

/**
 * Loads any model Glide accepts (URL string, Uri, File, resource id); the launcher icon is shown
 * until the load completes.
 */
fun AppCompatImageView.loadImage(image: Any) {
    GlideApp.with(this.context).load(image).placeholder(R.mipmap.ic_launcher).into(this)
}

fun RoundedImageView.loadImageRound(
    image: Any,
    placeholder: Int? = R.mipmap.ic_launcher
) {
    // The placeholder!! means an explicit null placeholder throws; circleCrop crops the loaded
    // bitmap to a circle before it reaches the view.
    val requestOptions = GlideApp.with(this.context)
        .load(image)
    requestOptions.placeholder(placeholder!!).circleCrop().into(this)
}

/**
 * Shows a non-cancelable alert. The static BaseActivity.dialogShowing flag lets only one such
 * alert exist at a time across all activities, and the flag is cleared only inside the button
 * callbacks. A negative button is added only when negativeListener is non-null, so negativeText on
 * its own shows nothing.
 */
fun Context.showDialog(
    title: String? = "App",
    msg: String,
    positiveText: String? = "OK",
    listener: DialogInterface.OnClickListener? = null,
    negativeText: String? = "Cancel",
    negativeListener: DialogInterface.OnClickListener? = null,
    icon: Int? = null
) {

    // While a previous alert from this helper is still open, later calls are dropped silently
    // rather than queued.
    if (BaseActivity.dialogShowing) {
        return
    }

    val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
    builder.setTitle(title)
    // Non-cancelable so the alert can only close through a button, which is where the flag is
    // reset; a back-press dismissal would leave the flag stuck at true.
    builder.setMessage(msg).setCancelable(false)
        .setPositiveButton(positiveText, DialogInterface.OnClickListener { dialog, which ->
            BaseActivity.dialogShowing = false
            listener?.onClick(dialog, which)
        })
    if (negativeListener != null) {
        builder.setNegativeButton(negativeText, DialogInterface.OnClickListener { dialog, which ->
            BaseActivity.dialogShowing = false
            negativeListener.onClick(dialog, which)
        })
    }
    icon?.let {
        builder.setIcon(it)
    }
    val alert: AlertDialog = builder.create()
    alert.show()
    // Set after show(); from here until a button is tapped every other showDialog call returns
    // early.
    BaseActivity.dialogShowing = true
}

fun String.isValidEmail(): Boolean {
    return !TextUtils.isEmpty(this) && android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

@JvmName("isContainLetterExt") fun String.isContainLetter(): Boolean = isContainLetter(this)

/**
 * Only ASCII A–Z and a–z count: "123" and "é123" give false, "1a" gives true, and an empty string
 * gives false because the loop never runs.
 */
fun isContainLetter(string: String): Boolean {
    for (i in string.indices) {
        if (string[i] in 'A'..'Z' || string[i] in 'a'..'z') {
            return true
        }
    }
    return false
}

@JvmName("isNetworkAvailableStatic") fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()

/**
 * Returns true only when there is an active network and it reports connected; no active network
 * gives false.
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo.isConnected)
        return true
    return false
}

@JvmName("showCustomDialogStatic") fun showCustomDialog(
    context: Context,
    layout: Int,
    isCancelable: Boolean = true,
    listener: ((view: View, alerdialog: AlertDialog) -> Unit)
) = context.showCustomDialog(layout, isCancelable, listener)

/**
 * Inflates the layout, wraps it in a dialog with the dilog_notification style and a transparent
 * window so the layout's own background shape shows, then shows it. The listener runs from the
 * OnShowListener, so callers populate views and wire buttons only once the dialog is on screen,
 * and they get the dialog back so their buttons can dismiss it.
 */
fun Context.showCustomDialog(
    layout: Int,
    isCancelable: Boolean = true,
    listener: ((view: View, alerdialog: AlertDialog) -> Unit)
) {
    // With a null parent, the layout's root view loses its layout_ attributes; sizing comes from
    // the dialog window instead.
    val views = LayoutInflater.from(this).inflate(layout, null)
    val builder = AlertDialog.Builder(this, R.style.dilog_notification)
    builder.setView(views)
    // Cancelable is set on both the builder and the created dialog; with false, back-press and
    // outside touches do nothing, so the layout's own buttons are the only way out.
    builder.setCancelable(isCancelable)
    val alerdialog: AlertDialog = builder.create()
    alerdialog.setCancelable(isCancelable)
    alerdialog.window!!
        .setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
    // Called on each show of this dialog; here that happens once, because the dialog is new and
    // shown once below.
    alerdialog.setOnShowListener { listener(views, alerdialog) }
    if (!alerdialog.isShowing)
        alerdialog.show()
}

/**
 * Single-choice list dialog whose checked row is the index of selectedFilter in list; if it is not
 * in the list, indexOf gives -1 and no row starts checked. The callback runs on every tap with the
 * dialog and tapped index, and nothing here dismisses the dialog, so the callback has to.
 */
fun openDialogForGeneral(
    context: Context,
    list: Array<String>,
    title: String?,
    selectedFilter: String,
    param: (DialogInterface, Int) -> Unit
) {
    val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.MyDialogTheme)
    val position = list.indexOf(selectedFilter)
    builder.setTitle(title).setSingleChoiceItems(list, position, { dialogInterface, i ->
        param(dialogInterface, i)
    })
    val dialog: AlertDialog = builder.create()
    dialog.show()

    // After show(), the window's current attributes are copied so their other fields are kept, and
    // only width and height are replaced, making the dialog full width and as tall as its content.
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    lp.copyFrom(window!!.attributes)
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    dialog.window!!.attributes = lp
}

/**
 * Builds an Intent for activity T, lets init add extras or flags, then launches it with a result
 * request. App.mLastClickTime is one app-wide timestamp shared with the Fragment variant, so any
 * second launch within 1000 ms of the last one is dropped silently. The default requestCode of -1
 * is negative, which the platform treats as not expecting a result.
 */
inline fun <reified T> Activity.launchActivity(
    requestCode: Int = -1,
    options: Bundle? = null,
    noinline init: Intent.() -> Unit = {}) {

    val intent = Intent(this, T::class.java)
    intent.init()
    // Example: last launch at 10 000 ms of uptime and now 10 600 ms gives 600, which is not above
    // 1000, so nothing starts; at 11 001 ms the launch goes through and the timestamp moves to 11
    // 001.
    if (SystemClock.elapsedRealtime() - App.mLastClickTime > 1000) {
        // options is passed as a launch-options Bundle here; below JELLY_BEAN it is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, requestCode, options)
        } else {
            startActivityForResult(intent, requestCode)
        }
        App.mLastClickTime = SystemClock.elapsedRealtime()
    }
}

/**
 * Unlike the Activity variant, options is merged into the Intent's extras rather than passed as
 * launch options. The Intent is built only when the fragment has a context, and the same 1000 ms
 * app-wide throttle applies.
 */
inline fun <reified T> Fragment.launchActivity(
    requestCode: Int = -1,
    options: Bundle? = null,
    noinline init: Intent.() -> Unit = {}) {

    val context = context
    val intent = if (context != null) Intent(context, T::class.java) else null
    if (options != null) intent?.putExtras(options)
    intent?.init()
    if (SystemClock.elapsedRealtime() - App.mLastClickTime > 1000) {
        startActivityForResult(intent, requestCode)
        App.mLastClickTime = SystemClock.elapsedRealtime()
    }
}

/**
 * Returns false so a validation function can end with return "message".toastError() and report
 * failure in one expression.
 */
@JvmName("toastErrorExt") fun String.toastError(): Boolean = toastError(this)

fun toastError(msg: String): Boolean {
    // Uses the application context held in App.context; the !! throws if it is not set yet.
    Toasty.error(App.context!!, msg, Toast.LENGTH_SHORT).show()
    return false
}

fun toastSuccess(msg: String) {
    Toasty.success(App.context!!, msg, Toast.LENGTH_SHORT).show()
}

fun AppCompatTextView.setHtmlString(content: String) {
    // On API 24 and above FROM_HTML_MODE_COMPACT is used; older releases use the single-argument
    // form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.text =
            Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
    } else {
        this.text = Html.fromHtml(content)
    }
}

/**
 * Same version split as setHtmlString, but returns the styled text so it can be set on any view.
 */
fun getHtmlString(content: String): CharSequence {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(content)
    }
}

@JvmName("getTextRequestBodyExt") fun String.getTextRequestBody(): RequestBody = getTextRequestBody(this)

/**
 * Wraps plain text as a request body for a multipart field; okhttp encodes a String as UTF-8 when
 * the media type names no charset.
 */
fun getTextRequestBody(text: String): RequestBody {
    return RequestBody.create(
        MediaType.parse("multipart/form-data"), text
    )
}

fun getImageRequestBody(imageFile: File?, paramName: String): MultipartBody.Part? {
    if(imageFile == null) return null

    return MultipartBody.Part.createFormData(
        paramName, imageFile.name,
        RequestBody.create(MediaType.parse("image/*"), imageFile)
    )
}

/**
 * createTempFile puts random digits between prefix and suffix, giving names like
 * IMG_<millis>_<digits>.jpg, in the app-specific external Pictures directory. If that directory is
 * unavailable, getExternalFilesDir returns null and createTempFile falls back to the default temp
 * directory; an IOException reaches the caller.
 */
@Throws(IOException::class)
fun createImageFile(context: Context): File {
    // Create an image file name
    val timestamp = System.currentTimeMillis()
    val imageFileName = "IMG_$timestamp" + "_"
    val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    return File.createTempFile(
        imageFileName, /* prefix */
        ".jpg", /* suffix */
        storageDir      /* directory */
    )
}

/**
 * Fills the first plusFeedback images and empties the rest. Example with 5 views and plusFeedback
 * 2: indexes 0 and 1 are filled (index+1 is 1 and 2), indexes 2–4 are empty. Zero or less empties
 * all; a count above the list size fills all.
 */
fun setFeedbackPlus(listPlus: ArrayList<AppCompatImageView>, plusFeedback: Int) {
    listPlus.forEachIndexed { index, imageView -> if (index + 1 <= plusFeedback) {
        imageView.setImageResource(R.drawable.ic_plus_small_fill)
    } else {
        imageView.setImageResource(R.drawable.ic_plus_small_empty)
    } }
}

fun setFeedbackStreakValue(listMail: ArrayList<AppCompatImageView>) {
    // Missing XP data or a missing streak counts as 0, which shows every icon empty.
    val totalFeedbackStreakValue = App.userXPData?.feedback_streak_value ?: 0
    // Same fill rule as setFeedbackPlus, written as index < count: a streak of 3 fills indexes 0,
    // 1 and 2.
    listMail.forEachIndexed { index, imageView ->
        if (index < totalFeedbackStreakValue) {
            imageView.setImageResource(R.drawable.ic_mail_fill)
        } else {
            imageView.setImageResource(R.drawable.ic_mail_empty)
        }
    }
}

/**
 * The argument is used as a package name; true when the package manager finds it, and any
 * exception, including not found, gives false.
 */
fun Context.checkIsAppInstalled(uri: String): Boolean {
    val packageManager = packageManager
    try {
        packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        return true
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return false
}

@JvmName("isMaleExt") fun String.isMale(): Boolean = isMale(this)

/**
 * "Mr" matches ignoring case, so "mr" and "MR" pass; "Mr." must match exactly, so "mr." gives
 * false.
 */
fun isMale(user_prefix: String): Boolean {
    return user_prefix.equals("Mr", true) || user_prefix == "Mr."

}

@JvmName("getAndroidIDStatic") fun getAndroidID(context: Context) = context.getAndroidID()

/**
 * Reads the platform ANDROID_ID for this device from secure settings.
 */
fun Context.getAndroidID(): String {
    return Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * With isForce, or while logged out, returns the saved DEVICE_UNIQUE_ID preference, falling back
 * to the ANDROID_ID when none is saved; while logged in without isForce it returns an empty
 * string.
 */
fun getDeviceUniqueID(isForce: Boolean = false): String {
    if (isForce) {
        return Prefs.getString("DEVICE_UNIQUE_ID", App.context?.getAndroidID())
    }
    return if (!PrefKeys.isLoggedIn()) {
        Prefs.getString("DEVICE_UNIQUE_ID", App.context?.getAndroidID())
    } else {
        ""
    }
}

/**
 * 11, 12 and 13 (also 111–113) are checked first so they get "th" instead of "st"/"nd"/"rd".
 * Examples: 1→st, 2→nd, 3→rd, 4→th, 12→th, 21→st, 22→nd, 113→th. A negative input has a negative
 * remainder, so it gets "th".
 */
fun getOrdinalSuffix(n: Int): String {
    if (n % 100 in 11..13) {
        return "th"
    }
    return when (n % 10) {
        1 -> "st"
        2 -> "nd"
        3 -> "rd"
        else -> "th"
    }
}

/**
 * Parses a yyyy-MM-dd HH:mm:ss string and returns the "since" string resource followed by the full
 * month name and the year, both in the default locale and time zone. Any parse error gives an
 * empty string.
 */
fun getFormattedDate2(date: String): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val sdf2 = SimpleDateFormat("MMMM yyyy")
    return try {
        val mainDate = sdf.parse(date)
        val formattedDate = mainDate?.let { sdf2.format(it) }
        "${App.context!!.getString(R.string.since)} $formattedDate"
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

@JvmName("convertDateFormatStatic") fun convertDateFormat(date: String, fromFormat: String, toFormat: String) =
    date.convertDateFormat(fromFormat, toFormat)

/**
 * Parses with fromFormat and writes with toFormat, both in the default locale and time zone; a
 * pattern that does not fit the input makes parse throw, and the catch returns an empty string.
 */
fun String.convertDateFormat(fromFormat: String, toFormat: String): String {
    val sdf = SimpleDateFormat(fromFormat)
    val sdf2 = SimpleDateFormat(toFormat)
    return try {
        val mainDate = sdf.parse(this)
        val formattedDate = mainDate?.let { sdf2.format(it) }
       return formattedDate.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Returns whole seconds since the epoch in the default time zone; integer division drops the
 * milliseconds. A parse failure gives 0.
 */
fun convertDateStringToTimestampSeconds(dateString: String, dateFormat: String): Long {
    val sdf = SimpleDateFormat(dateFormat)
    return try {
        (sdf.parse(dateString)!!.time / 1000)
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }
}

/**
 * Takes epoch seconds, multiplies by 1000 for milliseconds, and formats in the default time zone.
 */
fun convertTimestampToDate(expiryTime: Long, toFormat: String): String {
    val dateTime = DateTime().withMillis(expiryTime * 1000)
    val sdf = SimpleDateFormat(toFormat)
    return try {
        val formattedDate = sdf.format(dateTime.toDate())
        formattedDate.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Input is epoch seconds. Above 4 whole hours it shows rounded hours; otherwise clock style.
 * Examples: 5h40m left gives "6 h" (minutes over 30 round up), 5h20m gives "5 h", 2h05m07s gives
 * "02:05:07", 45s gives "00:45". Once the time has passed, the parts are negative and
 * getTwoDigitTime turns each into "00", giving "00:00".
 */
fun getExpiryTime(expiryTime: Long): String {
    val expiryDate = DateTime().withMillis(expiryTime * 1000)
    val nowDate = DateTime()
    val diff = expiryDate.millis - nowDate.millis
    // seconds and minutes are remainders within their unit; hours is the full count, with no day
    // split.
    val seconds = diff / 1000 % 60
    val minutes = diff / (60 * 1000) % 60
    val hours = diff / (60 * 60 * 1000)
    return if (hours > 4) {
        (if (minutes > 30) hours + 1 else hours).toString() + " h"
    } else if (hours > 0) {
        getTwoDigitTime(hours) + ":" + getTwoDigitTime(minutes) + ":" + getTwoDigitTime(seconds)
    } else {
        getTwoDigitTime(minutes) + ":" + getTwoDigitTime(seconds)
    }
}

/**
 * Coarser than getExpiryTime: any whole hour shows rounded hours, then minutes, then seconds.
 * Examples: 1h31m gives "2 hrs", 1h20m gives "1 hrs", 45m10s gives "45 min", 50s gives "50 sec".
 */
fun getExpiryTimeNew(expiryTime: Long): String {
    val expiryDate = DateTime().withMillis(expiryTime * 1000)
    val nowDate = DateTime()
    val diff = expiryDate.millis - nowDate.millis
    val seconds = diff / 1000 % 60
    val minutes = diff / (60 * 1000) % 60
    val hours = diff / (60 * 60 * 1000)
    return if (hours > 0) {
        (if (minutes > 30) hours + 1 else hours).toString() + " hrs"
    } else if (minutes > 0) {
        minutes.toString() + " min"
    } else {
        seconds.toString() + " sec"
    }
}

@JvmName("getExpiryTimeHrMinExt") fun Long.getExpiryTimeHrMin(): String = getExpiryTimeHrMin(this)

/**
 * Builds "<h> h <m> m", leaving out zero parts, and shows seconds only when neither hours nor
 * minutes are left. Examples: 2h15m30s gives "2 h 15 m", 0h15m gives "15 m", 3h00m gives "3 h",
 * 40s gives "40 seconds"; at or past the expiry the result is empty.
 */
fun getExpiryTimeHrMin(expiryTime: Long): String {
    val expiryDate = DateTime().withMillis(expiryTime * 1000)
    val nowDate = DateTime()
    val diff = expiryDate.millis - nowDate.millis
    val seconds = diff / 1000 % 60
    val minutes = diff / (60 * 1000) % 60
    val hours = diff / (60 * 60 * 1000)
    var hr = ""
    if (hours > 0) {
        hr = "$hours h"
    }
    if (minutes > 0) {
        hr = if (hr.isEmpty()) "$minutes m" else "$hr $minutes m"
    }

    if (hr.isEmpty() && seconds > 0) {
        hr = "$seconds seconds"
    }
    return hr
}

/**
 * Input is a duration in seconds; multiplying by 1000 and dividing back keeps the same unit
 * arithmetic as the other helpers. Example 3725 s: hours 1, minutes 2, seconds 5 gives "01:02:05";
 * type 2 gives "02:05", dropping the hours. Any type other than 2 gives the full form.
 */
fun convertSecondsToTime(expiryTime: Long, type: Int = 1): String {
    val diff = expiryTime * 1000
    val seconds = diff / 1000 % 60
    val minutes = diff / (60 * 1000) % 60
    val hours = diff / (60 * 60 * 1000)
    return if (type == 2) {
        getTwoDigitTime(minutes) + ":" + getTwoDigitTime(seconds)
    } else {
        getTwoDigitTime(hours) + ":" + getTwoDigitTime(minutes) + ":" + getTwoDigitTime(seconds)
    }
}

/**
 * Counts down to expiryTime (epoch seconds), plus seven days unless isForKlb. With a day or more
 * left it shows days and hours, rounding the hour up when minutes exceed 30; under a day, more
 * than 4 hours shows rounded hours, 1–4 hours shows HH:MM:SS, and under an hour shows MM:SS.
 * endText, when given, is appended after a space.
 */
fun getSurveyExpiryTime(expiryTime: Long, isForKlb: Boolean = false, endText: String = ""): String {
    Log.e("test epirytime>>", expiryTime.toString())
    var dateTime = DateTime().withMillis(expiryTime * 1000)
    if (!isForKlb) dateTime = dateTime.plusDays(7)
    Log.e("test dateTime>>", dateTime.toString())
    val nowDate = DateTime()
    Log.e("test nowDate>>", nowDate.toString())
    val diff = dateTime.millis - nowDate.millis
    Log.e("test diff>>", diff.toString())
    // An expired or exactly-now deadline returns an empty string before endText is applied, so
    // callers get nothing at all to show.
    if (diff <= 0) return ""
    val seconds = diff / 1000 % 60
    val minutes = diff / (60 * 1000) % 60
    // Hours are taken modulo 24 here because whole days are split out into day.
    val hours = diff / (60 * 60 * 1000) % 24
    val day = diff / (24 * 60 * 60 * 1000)
    var hr = ""
    if (day > 0) {
        // Examples without isForKlb: 2d 5h 40m gives "2d 6h"; 2d 23h 40m rolls over to "3d 0h"; 2d
        // 5h 10m gives "2d 5h".
        hr = if (minutes > 30) {
            // KLB examples: exactly 7 days gives "1w"; 6d 23h 45m rounds to 24 hours, and day+1 is
            // 7, so also "1w"; 3d 23h 45m gives "4d".
            if (isForKlb) {
                if (day == 7L) {
                    "1w"
                } else if (hours + 1 == 24L) {
                    if (day + 1 == 7L) "1w" else (day + 1).toString() + "d"
                } else hr + day + "d" + " " + (hours + 1).toString() + "h"
            } else if (hours + 1 == 24L) {
                hr + (day + 1) + "d" + " " + "0h"
            } else hr + day + "d" + " " + (hours + 1).toString() + "h"
        } else {
            // KLB without rounding: 7 days gives "1w", 3d 0h 10m drops the zero hour and gives
            // "3d", and 3d 4h 10m gives "3d 4h".
            if (isForKlb) {
                if (day == 7L) {
                    "1w"
                } else if (hours == 0L) {
                    day.toString() + "d"
                } else hr + day + "d" + " " + hours + "h"
            } else hr + day + "d" + " " + hours + "h"
        }

    } else if (hours > 4) {
        // Under a day with more than 4 hours: 6h 40m gives "7h", 6h 20m gives "6h".
        hr = if (minutes > 30) {
            hr + (hours + 1).toString() + "h"
        } else {
            hr + hours.toString() + "h"
        }

    } else if (hours > 0) {
        hr += getTwoDigitTime(hours) + ":" + getTwoDigitTime(minutes) + ":" + getTwoDigitTime(
            seconds
        )
    } else {
        hr += getTwoDigitTime(minutes) + ":" + getTwoDigitTime(seconds)
    }

    if (endText.isNotEmpty()) {
        hr = "$hr $endText"
    }

    return hr
}

/**
 * Unlike the helpers above, expiryTime is already in milliseconds and is not multiplied by 1000.
 * The hour is rounded up when minutes exceed 30, and minutes are shown only when 1–30. Examples:
 * 1d 2h 40m gives "1d 3h", 0d 0h 20m gives "20m", 0d 0h 45m gives "1h", 0d 2h 15m gives "2h 15m".
 */
fun getNextMissionTime(expiryTime: Long): String {
    val dateTime = DateTime().withMillis(expiryTime)
    val nowDate = DateTime()
    Log.e("test nowDate>>", nowDate.toString())
    val diff = dateTime.millis - nowDate.millis
    Log.e("test diff>>", diff.toString())
    if (diff <= 0) return ""
    val seconds = diff / 1000 % 60
    val minutes = diff / (60 * 1000) % 60
    var hours = diff / (60 * 60 * 1000) % 24
    val day = diff / (24 * 60 * 60 * 1000)
    var hr = ""
    if (minutes > 30) {
        hours += 1
    }
    if (day > 0) {
        hr += day.toString() + "d"
    }
    if (hours > 0) {
        hr = if (hr.isEmpty()) hours.toString() + "h" else "$hr ${hours}h"
    }
    if (minutes in 1L..30L) {
        hr = if (hr.isEmpty()) minutes.toString() + "m" else "$hr ${minutes}m"
    }

    return hr
}

/**
 * Returns whole minutes as text: 150 000 ms gives "2"; values under one minute, zero or negative
 * give an empty string.
 */
fun convertMilliToHours(diff: Long): String {
    var time = ""
    if (diff > 0) {
        val minutes = diff / (60 * 1000) // min
        if (minutes > 0) {
            time = minutes.toString()
        }
    }
    return time
}

/**
 * Examples: 7 gives "07", 0 gives "00", 12 gives "12", 123 gives "123"; any negative value is
 * shown as "00", which keeps countdowns from showing a minus sign once they pass zero.
 */
fun getTwoDigitTime(time: Long): String {
    return if (time > 9) {
        time.toString()
    } else if (time < 0) {
        "00"
    } else {
        "0$time"
    }
}

/**
 * Removes every "Level" and trims: "Level 3" gives "3". The match is case-sensitive, so "level 3"
 * is returned unchanged.
 */
fun getLevelIDFromString(title: String): String{
    return if (title!!.contains("Level")) {
        val textLevel = title!!.replace("Level", "")
        textLevel.trim().toString()
    } else {
        title
    }
}

/**
 * The first plusFeedback images get the pink plus; only the first image after them gets the "next"
 * look (plus_filled for type 1, plus_empty otherwise); all later ones are grey. Example with 5
 * views and plusFeedback 2: pink, pink, next, grey, grey. type only changes that one next slot.
 */
fun setFeedbackCountCircle(listImages: List<AppCompatImageView>, plusFeedback: Int, type: Int) {
    var isFirstEmptyFound = false

    listImages.forEachIndexed { index, imageView ->
        if (index + 1 <= plusFeedback) {
            when (type) {
                1 -> imageView.setImageResource(R.drawable.plus_ic_large_pink)
                else -> imageView.setImageResource(R.drawable.plus_ic_large_pink)
            }
        } else {

            if (!isFirstEmptyFound) {
                when (type) {
                    1 -> imageView.setImageResource(R.drawable.plus_filled)
                    else -> {
                        imageView.setImageResource(R.drawable.plus_empty)
                    }
                }
                isFirstEmptyFound = true
            } else {
                when (type) {
                    1 -> imageView.setImageResource(R.drawable.plus_ic_large_grey)
                    else -> {
                        imageView.setImageResource(R.drawable.plus_ic_large_grey)
                    }
                }
            }

        }
    }
}

/**
 * Level name matched ignoring case; isDc1Level below requires the exact "Level 1".
 */
fun isDCLevel1(levelName: String, klbId: Int): Boolean {
    return (levelName.equals(
        "Level 1",
        true
    ) && klbId == 1)
}

fun checkIfPreviousLevelCompleted(levelData: KlbsAllLevelData?): Boolean {
    // Only the exact value "Y" counts as complete; a null levelData or any other value gives
    // false.
    return levelData?.isComplete == "Y"
}

@JvmName("getSelectedFilterKeyStatic") fun getSelectedFilterKey(context: Context, selected: String) = context.getSelectedFilterKey(selected)

/**
 * Matches against the localized filter labels, so selected must be the exact string resource text
 * in the current locale. Branches are checked in order, and anything else, including an empty
 * string, maps to "ttd".
 */
fun Context.getSelectedFilterKey(selected: String): String {
    return when (selected) {
        getString(R.string.this_year) -> {
            "this_year"
        }
        getString(R.string.this_qtr) -> {
            "this_quarter"
        }
        getString(R.string.last_year) -> {
            "last_year"
        }
        getString(R.string.last_qtr) -> {
            "last_quarter"
        }
        else -> {
            "ttd"
        }
    }
}

@JvmName("switchedDeviceDialogStatic") fun switchedDeviceDialog(context: Context) = context.switchedDeviceDialog()

/**
 * Non-cancelable dialog reusing the level-complete layout with the other-device image and texts;
 * the close button's click goes to SwitchedDeviceClickListener, which is given this context, the
 * view and the dialog.
 */
fun Context.switchedDeviceDialog() {
    showCustomDialog(R.layout.item_dc_level_info_complete_dialog, false,
        listener = { view, alerdialog ->

            view.findViewById<AppCompatImageView>(R.id.imgDcInfo)
                .setImageResource(R.drawable.other_device_illustration)
            view.findViewById<AppCompatTextView>(R.id.tvDcIdentityComplete)
                .setText(getString(R.string.switch_device_login_desc))

            view.findViewById<AppCompatTextView>(R.id.tvDcLevelClose)
                .setText(getString(R.string.go_to_login))

            view.findViewById<AppCompatTextView>(R.id.tvDcLevelClose)
                .setOnClickListener(SwitchedDeviceClickListener(this@switchedDeviceDialog, view, alerdialog))
        })
}

@JvmName("inActivatedUserDialogStatic") fun inActivatedUserDialog(context: Context) = context.inActivatedUserDialog()

/**
 * Non-cancelable. When logged in, the main button reads sign out and the cancel button stays; when
 * logged out, the cancel button is hidden and the main button reads OK. Both buttons get their
 * listeners in either case.
 */
fun Context.inActivatedUserDialog() {
    showCustomDialog(R.layout.item_logout_dialog, false,
        listener = { view, alerdialog ->

            view.findViewById<AppCompatTextView>(R.id.tvLogoutHeader)
                .setText(getString(R.string.account_deactivate))

            view.findViewById<AppCompatTextView>(R.id.tvJourneyStopDesc)
                .setText(getString(R.string.inactive_info))

            if (PrefKeys.isLoggedIn()) {
                view.findViewById<AppCompatTextView>(R.id.tvSignOut)
                    .setText(getString(R.string.sign_out))
            } else {
                view.findViewById<AppCompatTextView>(R.id.tvCancelSignOut).gone()
                view.findViewById<AppCompatTextView>(R.id.tvSignOut)
                    .setText(getString(R.string.ok))
            }

            view.findViewById<AppCompatTextView>(R.id.tvSignOut)
                .setOnClickListener(InActivatedUserSignOutClickListener(this, view, alerdialog))

            view.findViewById<AppCompatTextView>(R.id.tvCancelSignOut)
                .setOnClickListener(InActivatedUserCancelClickListener(view, alerdialog))

        })
}

/**
 * Uses showCustomDialog's default isCancelable of true; GoToLoginDialogContent is passed as the
 * (View, AlertDialog) listener and receives every display argument, including the optional bundle.
 */
fun Context.goToLoginDialog(
    isTitleVisible: Boolean,
    title: String,
    description: String,
    signInText: String,
    isCancelVisible: Boolean = false,
    cancelText: String = "",
    dialogImg: Int = R.drawable.popup_illustration_logout,
    bundle: Bundle? = null
) {
    showCustomDialog(
        R.layout.dialog_goto_login,
        listener = GoToLoginDialogContent(
            this,
            isTitleVisible,
            title,
            dialogImg,
            description,
            signInText,
            cancelText,
            isCancelVisible,
            bundle
        )
    )
}

/**
 * Reads the whole asset as text (Kotlin's bufferedReader defaults to UTF-8), and use closes the
 * stream even on error. A missing or unreadable asset gives null.
 */
fun getJsonDataFromAsset(context: Context, fileName: String): String? {
    val jsonString: String
    try {
        jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (ioException: IOException) {
        ioException.printStackTrace()
        return null
    }
    return jsonString
}

@JvmName("getHowToDODescSpanaableStatic") fun getHowToDODescSpanaable(context: Context) = context.getHowToDODescSpanaable()

/**
 * Styles fixed phrases inside the how_do_co1_desc string resource. Positions come from indexOf on
 * the resource text, so the resource must contain these exact English phrases; if one is not
 * found, indexOf gives -1 and setSpan throws.
 */
fun Context.getHowToDODescSpanaable(): SpannableStringBuilder {
    val text = getString(R.string.how_do_co1_desc)
    val sbb = SpannableStringBuilder(text)

    // Each typeface is loaded from assets on every call; createFromAsset throws if the font file
    // is not in assets.
    val faceRegular2 = Typeface.createFromAsset(assets, "montserrat_semibold.ttf")
    val faceRegularRegular = Typeface.createFromAsset(assets, "montserrat_regular.ttf")
    val faceBoldRegular = Typeface.createFromAsset(assets, "montserrat_bold.ttf")

    val regualr = CustomTypefaceSpan("", faceRegularRegular)
    val bold2 = CustomTypefaceSpan("", faceRegular2)
    val bold = CustomTypefaceSpan("", faceBoldRegular)

    val featuredIndexBold =
        text.indexOf("Tip: Start your reply with Because I..., not Because they/it/the world/weather/traffic etc.")
    // 91 is the character length of the tip sentence searched for above, so the semibold span and
    // the colour span cover exactly that sentence.
    sbb.setSpan(bold2, featuredIndexBold, featuredIndexBold + 91, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    sbb.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorblackpearl)),
        featuredIndexBold,
        featuredIndexBold + 91,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )


    // The search for "you" starts 8 characters before the phrase, the length of "a thing ", so it
    // finds the phrase's own "you" unless another "you" appears in those 8 characters. Bold and
    // black then cover 37 characters from there (3 + 34).
    val featuredIndexBolda =
        text.indexOf("you", text.indexOf("a thing you have control over.") - 8)
    val featueredIndexBoldab = featuredIndexBolda + 3
    val featueredIndexBoldaBolda2 = featueredIndexBoldab + 34

    sbb.setSpan(
        bold,
        featuredIndexBolda,
        featueredIndexBoldaBolda2,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    sbb.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorblackpearl)),
        featuredIndexBolda,
        featueredIndexBoldaBolda2,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    // The 4 characters right after that "you" get the regular font and the blue colour; these
    // spans are added after the bold ones over the same range.
    sbb.setSpan(
        regualr,
        featueredIndexBoldab,
        featueredIndexBoldab + 4,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    sbb.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorSheplaBlue)),
        featueredIndexBoldab,
        featueredIndexBoldab + 4,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    return sbb
}

/**
 * Applies a bold (or semibold) font and, optionally, a colour to the first occurrence of subText.
 * If sbb is given, spans go onto that builder instead of a new one, but positions are still
 * measured in text, so the two must line up. Example: text "Hello World", subText "World" spans
 * 6..11. If subText is absent nothing is applied.
 */
fun Context.getBoldSpannable(
    text: String,
    subText: String,
    isChangeColor: Boolean = false,
    color: Int = R.color.colorblackpearl,
    isSemibold: Boolean = false,
    sbb: SpannableStringBuilder? = null
): SpannableStringBuilder {
    val textBoldSpan = SpannableStringBuilder(text)

    val fontStyle = if (isSemibold) {
        "montserrat_semibold.ttf"
    } else {
        "montserrat_bold.ttf"
    }
    val faceBoldRegular = Typeface.createFromAsset(assets, fontStyle)

    val bold = CustomTypefaceSpan("", faceBoldRegular)

    val ssb: SpannableStringBuilder = sbb ?: textBoldSpan

    val featuredIndexBold = text.indexOf(subText)
    val featureIndexBold2 = text.indexOf(subText) + subText.length

    if (featuredIndexBold != -1 && featureIndexBold2 != -1) {
        ssb.setSpan(bold, featuredIndexBold, featureIndexBold2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        if (isChangeColor) {
            ssb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, color)),
                featuredIndexBold,
                featureIndexBold2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    return ssb
}

/**
 * Bold and black run from the start of subText to the end of subText1 (or of subText when subText1
 * is empty); the part between them gets the regular font and grey. Example: "Name - Role" with
 * "Name" and "Role": bold 0..11, regular grey 4..7 (" - "). Without subText1 the regular span is
 * empty. subText must be present, since no -1 check is made here.
 */
fun Context.getBoldSpannable1(
    text: String,
    subText: String,
    subText1: String = ""
): SpannableStringBuilder {
    val textBoldSpan = SpannableStringBuilder(text)
    val faceBoldBold = Typeface.createFromAsset(assets, "montserrat_bold.ttf")
    val bold = CustomTypefaceSpan("", faceBoldBold)
    val faceBoldRegular = Typeface.createFromAsset(assets, "montserrat_regular.ttf")
    val boldRegular = CustomTypefaceSpan("", faceBoldRegular)

    val featuredIndexBold = text.indexOf(subText)
    val featuredIndexBold2 = if (subText1.isEmpty()) text.indexOf(subText) + subText.length else text.indexOf(subText1) + subText1.length

    val featuredIndexBold3 = text.indexOf(subText) + subText.length
    val featuredIndexBold4 = if (subText1.isEmpty()) featuredIndexBold3 else text.indexOf(subText1)

    textBoldSpan.setSpan(bold, featuredIndexBold, featuredIndexBold2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    textBoldSpan.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorblackpearl)),
        featuredIndexBold,
        featuredIndexBold2,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    textBoldSpan.setSpan(
        boldRegular,
        featuredIndexBold3,
        featuredIndexBold4,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    textBoldSpan.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGray)),
        featuredIndexBold3,
        featuredIndexBold4,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    return textBoldSpan
}

@JvmName("getBoldSpannableListStatic") fun getBoldSpannableList(context: Context, text: String, listBold: ArrayList<String>, isSemibold: Boolean) =
    context.getBoldSpannableList(text, listBold, isSemibold)

/**
 * Bolds the first occurrence of each listed string in text; entries not found are skipped.
 */
fun Context.getBoldSpannableList(
    text: String,
    listBold: ArrayList<String>,
    isSemibold: Boolean
): SpannableStringBuilder {

    var faceBoldBold = (Typeface.createFromAsset(assets, "montserrat_bold.ttf"))
    if (isSemibold) {
        faceBoldBold =
            (Typeface.createFromAsset(assets, "montserrat_semibold.ttf"))
    }
    val textBoldSpan = SpannableStringBuilder(text)


    listBold.forEach {
        // A new span object per entry, because setting the same span object again moves it instead
        // of adding a second range.
        val boldSpan = CustomTypefaceSpan("", faceBoldBold)

        val featuredIndexBold = text.indexOf(it)
        val featuredIndexBold2 = text.indexOf(it) + it.length
        if (featuredIndexBold != -1) textBoldSpan.setSpan(
            boldSpan,
            featuredIndexBold,
            featuredIndexBold2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    return textBoldSpan
}

/**
 * Concatenates all content texts, then styles each item at its own position. stringBefore holds
 * the text of all earlier items, so each indexOf starts at the item's own offset and does not
 * match an identical earlier segment. Example: items "Hi " and "Hi": the second search starts at 3
 * and finds 3, not 0.
 */
fun Context.getContentStyleList(content: List<Content>): Spannable {
    val builder = SpannableStringBuilder()
    content.forEach {
        builder.append(it.dynamicContentText)
    }
    var stringBefore = ""
    content.forEachIndexed { _, data ->
        when (data.boldType) {
            // boldType 1 is bold with a relative size, 2 is semibold with no size change;
            // underline, italic and highlight are applied in this branch only when the text was
            // found.
            1, 2 -> {
                var faceRegularBold = (Typeface.createFromAsset(assets, "montserrat_bold.ttf"))
                if (data.boldType == 2) {
                    faceRegularBold =
                        (Typeface.createFromAsset(assets, "montserrat_semibold.ttf"))
                }
                val regualr = CustomTypefaceSpan("", faceRegularBold)
                val textIndex = data.dynamicContentText

                val featuredIndexBold =
                    builder.indexOf(textIndex, stringBefore.length)
                val featuredIndexBold2 =
                    textIndex.length + featuredIndexBold
                if (featuredIndexBold != -1) {
                    builder.setSpan(
                        regualr,
                        featuredIndexBold,
                        featuredIndexBold2,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // fontSize 14 shrinks to 0.75 of the view's size, any other size to 0.95.
                    if (data.boldType == 1) {
                        when (data.fontSize) {
                            14 -> {
                                builder.setSpan(
                                    RelativeSizeSpan(0.75f),
                                    featuredIndexBold,
                                    featuredIndexBold2,
                                    0
                                )
                            }
                            else -> {
                                builder.setSpan(
                                    RelativeSizeSpan(0.95f),
                                    featuredIndexBold,
                                    featuredIndexBold2,
                                    0
                                )
                            }
                        }
                    }
                    if (data.isUnderline == true) {
                        builder.setSpan(
                            UnderlineSpan(),
                            featuredIndexBold,
                            featuredIndexBold2,
                            0
                        )
                    }
                    if (data.isItalic == true) {
                        builder.setSpan(
                            StyleSpan(Typeface.ITALIC),
                            featuredIndexBold,
                            featuredIndexBold2,
                            0
                        )
                    }
                    // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on text it does not recognise.
                    if (!data.highLightColor.isNullOrEmpty()) {
                        builder.setSpan(ForegroundColorSpan(Color.parseColor(data.highLightColor)),
                            featuredIndexBold,
                            featuredIndexBold2,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }

            }
            else -> {
                // For non-bold items underline wins: an item flagged both underline and italic
                // gets only the underline.
                if (data.isUnderline == true) {
                    val textIndex = data.dynamicContentText

                    val featuredIndexBold =
                        builder.indexOf(textIndex, stringBefore.length)
                    val featuredIndexBold2 =
                        textIndex.length + featuredIndexBold

                    builder.setSpan(
                        UnderlineSpan(),
                        featuredIndexBold,
                        featuredIndexBold2,
                        0
                    )
                } else if (data.isItalic == true) {
                    val textIndex = data.dynamicContentText

                    val featuredIndexBold =
                        builder.indexOf(textIndex, stringBefore.length)
                    val featuredIndexBold2 =
                        textIndex.length + featuredIndexBold

                    builder.setSpan(
                        StyleSpan(Typeface.ITALIC),
                        featuredIndexBold,
                        featuredIndexBold2,
                        0
                    )
                }
            }

        }

        // Applied for every boldType. RelativeSizeSpans multiply, so a boldType 1 item with
        // fontSize 11 gets 0.95 × 0.65 ≈ 0.62 of the base size.
        when (data.fontSize) {
            11 -> {
                val textIndex = data.dynamicContentText
                val featuredIndexBold =
                    builder.indexOf(textIndex, stringBefore.length)
                val featuredIndexBold2 =
                    textIndex.length + featuredIndexBold

                builder.setSpan(
                    RelativeSizeSpan(0.65f),
                    featuredIndexBold,
                    featuredIndexBold2,
                    0
                )
            }
        }

        // Must advance for every item, styled or not; otherwise later searches start too early and
        // can land on an earlier identical segment.
        stringBefore += data.dynamicContentText


    }

    return builder
}

@JvmName("getBoldStyleTextStatic") fun getBoldStyleText(context: Context, titleText: SpannedString) = context.getBoldStyleText(titleText)

/**
 * Turns <annotation font="font_bold"> and font="font_semibold" markers from a string resource's
 * SpannedString into Montserrat bold or semibold spans; other keys and values are ignored. The
 * copy keeps the source's character positions, so start and end read from titleText fit
 * styledText.
 */
fun Context.getBoldStyleText(titleText: SpannedString): SpannableString {
    val annotations = titleText.getSpans(0, titleText.length, Annotation::class.java)
    val styledText = SpannableString(titleText)
    for (annotation in annotations) {
        if (annotation.key.equals("font")) {
            if (annotation.value.equals("font_semibold") || annotation.value.equals(
                    "font_bold"
                )
            ) {
                styledText.setSpan(
                    CustomTypefaceSpan(
                        "",
                        Typeface.createFromAsset(
                            assets,
                            if (annotation.value.equals("font_bold")) "montserrat_bold.ttf" else "montserrat_semibold.ttf"
                        )
                    ),
                    titleText.getSpanStart(annotation),
                    titleText.getSpanEnd(annotation),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    return styledText
}

/**
 * Underlines the whole string, from 0 to its length.
 */
fun Context.getUnderlineSpannble(content: String): Spannable {

    val spannable = SpannableStringBuilder(content) as Spannable
    val str = spannable.toString()
    val finalIndex = str.length
    spannable.setSpan(UnderlineSpan(), 0, finalIndex, 0)
    return spannable
}

@JvmName("getSuperScriptSpannbleStatic") fun getSuperScriptSpannble(context: Context, content: String, superscriptText: String) =
    context.getSuperScriptSpannble(content, superscriptText)

/**
 * Superscripts the first occurrence of superscriptText; the text must contain it, since a -1 start
 * makes setSpan throw.
 */
fun Context.getSuperScriptSpannble(content: String, superscriptText: String): Spannable {


    val spannable = SpannableStringBuilder(content) as Spannable
    val str = spannable.toString()
    val subIndex = str.indexOf(superscriptText)
    spannable.setSpan(SuperscriptSpan(), subIndex, subIndex + superscriptText.length, 0)
    return spannable
}

/**
 * First occurrence of subString becomes bold and 1.8 times the base size; as with the superscript
 * helper, the substring must be present.
 */
fun Context.increaseFontSizeForPath(fullString: String, subString: String): SpannableString {
    val string = SpannableString(fullString)

    val startIndex = string.toString().indexOf(subString)
    string.setSpan(
        CustomTypefaceSpan("", Typeface.createFromAsset(assets, "montserrat_bold.ttf")),
        startIndex,
        startIndex + subString.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    string.setSpan(RelativeSizeSpan(1.8f), startIndex, startIndex + subString.length, 0)


    return string
}


/**
 * On the home screen's home fragment no popup is shown; an UpdateKlbList(true) event is sent
 * instead. Elsewhere, on the UI thread of the current activity, it shows a full-width,
 * top-anchored, non-cancelable popup filled by data.type, which closes on tap, on the close icon,
 * or by itself after 5000 ms. A type matched by none of the three branches shows the layout's
 * default content.
 */
fun showAlertFromTop(data: NotificationData) {
    if (App.activityContext is HomeActivity && App.isHomeFragment()) {
        EventManager.onUpdateKlbList(UpdateKlbList(true))
    } else
        App.activityContext?.run {
            runOnUiThread(Runnable {
                var obj: Runnable? = null
                // Created inside runOnUiThread, so the Handler is bound to the main looper and the
                // delayed dismiss runs on the UI thread.
                var testHandler = Handler()
                var alerdialog: AlertDialog? = null

                val views = LayoutInflater.from(App.activityContext!!)
                    .inflate(R.layout.floating_alert_from_top, null)
                val builder = AlertDialog.Builder(App.activityContext!!, R.style.alertTheme)
                builder.setView(views)
                builder.setCancelable(false)
                alerdialog = builder.create()
                alerdialog!!.setCancelable(false)
                alerdialog!!.window!!
                    .setBackgroundDrawable(
                        ColorDrawable(
                            Color.TRANSPARENT
                        )
                    )
                // gravity and width are written into the window's attribute object before show(),
                // placing the popup at the top across the full width.
                val wmlp = alerdialog!!.window!!.attributes
                wmlp.gravity = Gravity.TOP
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT


                // Both request types show the sender's image and a count of "One", taking the
                // singular form of their plurals resource.
                if (data.type == "send_cluster") {
                    views.findViewById<AppCompatImageView>(R.id.imgPopupIcon)
                        .setImageResource(R.drawable.ic_cluster_menu)
                    views.findViewById<AppCompatTextView>(R.id.txtPopupTitle)
                        .setText(
                            App.activityContext?.resources?.getQuantityString(
                                R.plurals.cluster_request,
                                1
                            )
                        )
                    views.findViewById<AppCompatTextView>(R.id.txtPopupDescription)
                        .setText(getNumberInText(1))
                    val profileImage =
                        views.findViewById<AppCompatImageView>(R.id.imgProfile1) as ImageView
                    UiHelper.loadImage(profileImage, "${data.senderImage}")
                } else if (data.type == "send_cluster_feedback") {
                    views.findViewById<AppCompatImageView>(R.id.imgPopupIcon)
                        .setImageResource(R.drawable.ic_feedback_menu)
                    views.findViewById<AppCompatTextView>(R.id.txtPopupTitle)
                        .setText(
                            App.activityContext?.resources?.getQuantityString(
                                R.plurals.feedback_request,
                                1
                            )
                        )
                    views.findViewById<AppCompatTextView>(R.id.txtPopupDescription)
                        .setText(getNumberInText(1))
                    val profileImage =
                        views.findViewById<AppCompatImageView>(R.id.imgProfile1) as ImageView
                    UiHelper.loadImage(profileImage, "${data.senderImage}")
                } else if (data.type == "give_cluster_feedback") {
                    // activeType "M" picks the MB fill icon, anything else the round icon; both
                    // are looked up from the KLB id.
                    if (data.activeType == "M") {
                        views.findViewById<AppCompatImageView>(R.id.imgPopupIcon)
                            .setImageResource(getMBfillIconFromId(data.iKlbId.toInt()))
                    } else {
                        views.findViewById<AppCompatImageView>(R.id.imgPopupIcon)
                            .setImageResource(getRoundIconFromId(data.iKlbId.toInt()))
                    }
                    views.findViewById<AppCompatTextView>(R.id.txtPopupTitle)
                        .setText(App.activityContext?.getString(R.string.feedback_ready))
                    views.findViewById<AppCompatTextView>(R.id.txtPopupDescription)
                        .setText(getLeadershipNameFromId(data.iKlbId.toInt()))
                    // Feedback-ready popups have no sender, so the profile card is hidden.
                    views.findViewById<CardView>(R.id.cvProfile1).gone()
                }

                /*Body Click*/
                views.findViewById<ConstraintLayout>(R.id.clFloatingAlert)
                    .setOnClickListener {
                        // Removes the pending auto-dismiss before dismissing. obj is a captured
                        // var, so the value read here is the one assigned further down, at the
                        // time of the click.
                        testHandler.removeCallbacks(obj)
                        alerdialog?.dismiss()
                    }

                /*Close Click*/
                views.findViewById<AppCompatImageView>(R.id.imgCloseAlert)
                    .setOnClickListener {
                        testHandler.removeCallbacks(obj)
                        alerdialog?.dismiss()
                    }

                // The dialog was just created, so this check passes, and the timer is set only
                // when it is shown.
                if (!alerdialog!!.isShowing) {
                    alerdialog!!.show()
                    testHandler.removeCallbacks(obj)
                    // Auto-dismiss the alert after five seconds
                    obj = Runnable { alerdialog?.dismiss() }
                    testHandler.postDelayed(obj, 5000)
                }
            })
        }
}

/**
 * Nothing happens when there is no current activity; otherwise the popup work runs on that
 * activity's UI thread.
 */
fun showAlertFromTopEndorsement(data: NotificationData) {
    App.activityContext?.run {
        runOnUiThread(AlertFromTopEndorsementRunnable(data))
    }
}

/**
 * Non-cancelable endorsement dialog. In preview mode it shows the signed-in user's own name, image
 * and a fixed value label; otherwise the sender's details from notificationData, where null fields
 * appear as the text "null" through toString(). Each of the three buttons runs its callback first,
 * then dismisses.
 */
fun Context.showPB3EndorsementDialog(
    isPreview: Boolean,
    notificationData: NotificationData? = null,
    onCloseClick: () -> Unit,
    onNoClick: () -> Unit,
    onYesClick: () -> Unit
) {

    showCustomDialog(R.layout.dialog_pb3_endorsement, false,
        listener = { view, alerdialog ->

            if (isPreview) {
                view.findViewById<AppCompatTextView>(R.id.txtTitle)
                    .setText(getString(R.string.endorsement_preview))

                view.findViewById<AppCompatTextView>(R.id.txtEndorseDesc1)
                    .setText(getString(R.string.endoresement_desc2))

                view.findViewById<AppCompatTextView>(R.id.txtEndorseSubtitle).apply {
                    visible()
                }

                val profileImage =
                    view.findViewById<CircularImageView>(R.id.imgProfile) as ImageView
                UiHelper.loadImage(profileImage, PrefKeys.getUser()?.vImage.toString())

                view.findViewById<AppCompatTextView>(R.id.txtUserName)
                    .setText("${PrefKeys.getUser()?.firstName} ${PrefKeys.getUser()?.lastName}")

                view.findViewById<AppCompatTextView>(R.id.txtValue1)
                    .setText(getString(R.string.health))

                view.findViewById<AppCompatTextView>(R.id.txtEndorseDesc2)
                    .setText(
                        getString(
                            R.string.feedback_req_desc1,
                            PrefKeys.getUser()?.firstName
                        )
                    )

                view.findViewById<AppCompatTextView>(R.id.txtEndorseDesc3)
                    .setText(getString(R.string.endoresement_desc3))

                view.findViewById<AppCompatTextView>(R.id.txtYesAddToProfile)
                    .setBackgroundResource(R.drawable.rounded_rect_light_pink_bg)
            } else {
                view.findViewById<AppCompatTextView>(R.id.txtEndorseDesc1)
                    .setText(
                        getString(
                            R.string.endoresement_desc1,
                            PrefKeys.fullName
                        )
                    )

                view.findViewById<AppCompatTextView>(R.id.txtTitle)
                    .setText(getString(R.string.endorsement_received))

                view.findViewById<AppCompatTextView>(R.id.txtEndorseSubtitle)
                    .gone()

                val profileImage =
                    view.findViewById<CircularImageView>(R.id.imgProfile) as ImageView
                UiHelper.loadImage(profileImage, notificationData?.senderImage.toString())

                view.findViewById<AppCompatTextView>(R.id.txtUserName)
                    .setText("${notificationData?.senderName.toString()} ${notificationData?.last_name.toString()}")

                view.findViewById<AppCompatTextView>(R.id.txtValue1)
                    .setText(notificationData?.vIdentityName.toString())

                view.findViewById<AppCompatTextView>(R.id.txtEndorseDesc3)
                    .setText(notificationData?.endoserment_description)

                view.findViewById<AppCompatTextView>(R.id.txtEndorseDesc2)
                    .setText(
                        getString(
                            R.string.feedback_req_desc1,
                            notificationData?.senderName
                        )
                    )
            }


            view.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
                onCloseClick()
                alerdialog.dismiss()
            }

            view.findViewById<AppCompatTextView>(R.id.txtNo).setOnClickListener {
                onNoClick()
                alerdialog.dismiss()
            }

            view.findViewById<AppCompatTextView>(R.id.txtYesAddToProfile).setOnClickListener {
                onYesClick()
                alerdialog.dismiss()
            }
        })
}

@JvmName("showLoginCompleteSuccessDialogStatic") fun showLoginCompleteSuccessDialog(context: Context, onDismiss: () -> Unit) =
    context.showLoginCompleteSuccessDialog(onDismiss)

/**
 * The static twin passes its onDismiss argument here as onLoginCompleteClick; the dialog is
 * non-cancelable, so this button is its only exit.
 */
fun Context.showLoginCompleteSuccessDialog(
    onLoginCompleteClick: () -> Unit
) {
    showCustomDialog(R.layout.item_login_success_dialog, false,
        listener = { view, alerdialog ->
            alerdialog.setCancelable(false)

            view.findViewById<AppCompatTextView>(R.id.tvLoginDesc)
                .setText(getString(R.string.signin_done))

            view.findViewById<AppCompatTextView>(R.id.tvLoginCompUserName)
                .setText(getString(R.string.thank_you, PrefKeys.fullName))

            view.findViewById<AppCompatTextView>(R.id.tvLoginComplete)
                .setOnClickListener {
                    onLoginCompleteClick()
                    alerdialog.dismiss()
                }
        })
}

@JvmName("showImagePickerDialogCommonStatic") fun showImagePickerDialogCommon(activity: Activity, onCameraClick: (File?, Uri?) -> Unit) =
    activity.showImagePickerDialogCommon(onCameraClick)

/**
 * Bottom sheet with camera and gallery choices. Camera creates a temp JPEG, turns it into a
 * FileProvider Uri and launches capture with request code 102; gallery launches ACTION_PICK for
 * images with request code 101. onCameraClick gets the file and Uri so the caller can read the
 * photo when the result arrives.
 */
fun Activity.showImagePickerDialogCommon(
    onCameraClick: (File?, Uri?) -> Unit
) {
    val activity = this
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_image_picker, null)
    val dialog =
        BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
    // ColorDrawable(0) is fully transparent, letting the layout's rounded background show.
    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))

    view.findViewById<AppCompatTextView>(R.id.txtCamera).setOnClickListener {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        var photoFile: File? = null
        var photoURI: Uri? = null
        try {
            photoFile = createImageFile(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Capture starts only when the file was created; the authority comes from the app_provider
        // string resource and must match the provider declared for this app.
        photoFile?.also {
            photoURI = FileProvider.getUriForFile(
                activity,
                getString(R.string.app_provider),
                it
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            intent.putExtra("android.intent.extra.quickCapture", true)
            startActivityForResult(intent, 102)
        }

        // Called even when file creation failed, in which case both arguments are null and no
        // camera was launched.
        onCameraClick(photoFile, photoURI)
        dialog.dismiss()
    }

    view.findViewById<AppCompatTextView>(R.id.txtGallery).setOnClickListener {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, 101)
        dialog.dismiss()
    }


    dialog.setContentView(view)
    dialog.show()
}

/**
 * Rounds up to the next whole number using Math.round: 3.2 rounds to 3, which is below 3.2, so 4;
 * 3.7 rounds to 4; 3.0 stays 3; -2.5 rounds to -2, which is not below -2.5, so -2.
 */
fun roundOffToUpperValue(yMax: Float): Float {
    val roundedValue = Math.round(yMax).toFloat()
    val totalYMax = if (roundedValue < yMax) {
        roundedValue + 1f
    } else {
        roundedValue
    }
    return totalYMax
}

/**
 * Keeps at most one decimal: 2.0 gives "2", 2.5 gives "2.5", and 2.25 gives "2.2" because
 * DecimalFormat rounds half-even by default; the separator follows the default locale.
 */
fun removeTrailingFloat(value: Float): String {
    return DecimalFormat("0.#").format(value)
}

/**
 * The four rate codes get "%"; every count code and any unknown code get an empty unit.
 */
fun getStatUnit(code: String): String {
    return when (code) {
        "ENGAGEMENT_IMPROVEMENT_RATE" -> "%"
        "FOLLOW_THROUGH_RATE_MISSIONS" -> "%"
        "TEAM_ENGAGEMENT_RATE" -> "%"
        "FEEDBACK_RESPONSE_RATE" -> "%"
        "KLBS_CARRIED_OUT" -> ""
        "XP_EARNED" -> ""
        "COLLEAGUES_ENGAGED" -> ""
        "FEEDBACK_GIVEN" -> ""
        else -> ""
    }
}

/**
 * Builds a dynamic link wrapping a deep link whose query carries the saved user's id, first name,
 * image and prefix, each Uri-encoded; a missing user or field is sent as the text "null". Reading
 * .uri builds the long link locally with no network call. The Android and iOS parameter blocks
 * come from buildDeepLinkAndroidParameters and buildDeepLinkIosParameters.
 */
fun Context.buildDeepLink(): Uri {
    val user = PrefKeys.getUser()
    val stringBuilder = StringBuilder()
    stringBuilder.append("https://company.example/deeplinks?type=Cluster&iSenderid=${Uri.encode(user?.iUserId.toString())}&first_name=${Uri.encode(user?.firstName.toString())}&vImage=${Uri.encode(user?.vImage.toString())}&user_prefix=${Uri.encode(user?.userPrefix.toString())}")
    val link: Uri = Uri.parse(stringBuilder.toString())
    Log.e("generated url>>>", link.toString())
    val shortLink = Uri.parse(link.toString())
    val dynamicLinkUri =
        Firebase.dynamicLinks.dynamicLink {
            domainUriPrefix = getString(R.string.dynamic_links_uri_prefix)
            // Open links with this app on Android
            androidParameters(
                buildDeepLinkAndroidParameters
            )
            // Open links with this app on iOS
            iosParameters(
                "com.example.ios",
                buildDeepLinkIosParameters
            )
            setLink(shortLink)
        }.uri

    return dynamicLinkUri
}

/**
 * Exact, case-sensitive level name, unlike isDCLevel1; the KLB ids used by these checks are 1 for
 * DC, 4 for CO and 2 for PB.
 */
fun isDc1Level(klbId: Int, levelName: String): Boolean {
    return klbId == 1 && levelName == "Level 1"
}

fun isDc2Level(klbId: Int, levelName: String): Boolean {
    return klbId == 1 && levelName == "Level 2"
}

fun isDc3Level(klbId: Int, levelName: String): Boolean {
    return klbId == 1 && levelName == "Level 3"
}

fun isDc5Level(klbId: Int, levelName: String): Boolean {
    return klbId == 1 && levelName == "Level 5"
}

fun isCo2Level(klbId: Int, levelName: String): Boolean {
    return klbId == 4 && levelName == "Level 2"
}

fun isCo3Level(klbId: Int, levelName: String): Boolean {
    return klbId == 4 && levelName == "Level 3"
}

fun isCo4Level(klbId: Int, levelName: String): Boolean {
    return klbId == 4 && levelName == "Level 4"
}

fun isPb2Level(klbId: Int, levelName: String): Boolean {
    return klbId == 2 && levelName == "Level 2"
}

fun isPb3Level(klbId: Int, levelName: String): Boolean {
    return klbId == 2 && levelName == "Level 3"
}


fun Context.setHowDoIDoDialogData(klbId: Int, levelName: String, view: View) {
    if (isDc2Level(klbId, levelName)) {
        view.findViewById<LinearLayout>(R.id.lnrFeedbackCore).visible()

        view.findViewById<AppCompatTextView>(R.id.txtHowDoDesc).gone()

        val coreFeedbackValueList = AllLevelsData.getCoreFeedbackValueList(this)
        val vpAdapter = FeedbackCoreValuePagerAdapter(
            this,
            coreFeedbackValueList
        ){}
        view.findViewById<ViewPager>(R.id.pagerCoreValue).setAdapter(vpAdapter)
        view.findViewById<ViewPager>(R.id.pagerCoreValue).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // All six indicator dots are reset to grey, then only the selected one turns rose; any
            // position of 5 or more highlights the sixth.
            override fun onPageSelected(position: Int) {
                view.findViewById<View>(R.id.viewOne)
                    .setBackgroundResource(R.drawable.drawable_rounded_grey_gainsboro)
                view.findViewById<View>(R.id.viewTwo)
                    .setBackgroundResource(R.drawable.drawable_rounded_grey_gainsboro)
                view.findViewById<View>(R.id.viewThree)
                    .setBackgroundResource(R.drawable.drawable_rounded_grey_gainsboro)
                view.findViewById<View>(R.id.viewFour)
                    .setBackgroundResource(R.drawable.drawable_rounded_grey_gainsboro)
                view.findViewById<View>(R.id.viewFive)
                    .setBackgroundResource(R.drawable.drawable_rounded_grey_gainsboro)
                view.findViewById<View>(R.id.viewSix)
                    .setBackgroundResource(R.drawable.drawable_rounded_grey_gainsboro)
                if (position == 0) {
                    view.findViewById<View>(R.id.viewOne)
                        .setBackgroundResource(R.drawable.drawable_rounded_corner_rose)
                } else if (position == 1) {
                    view.findViewById<View>(R.id.viewTwo)
                        .setBackgroundResource(R.drawable.drawable_rounded_corner_rose)
                } else if (position == 2) {
                    view.findViewById<View>(R.id.viewThree)
                        .setBackgroundResource(R.drawable.drawable_rounded_corner_rose)
                } else if (position == 3) {
                    view.findViewById<View>(R.id.viewFour)
                        .setBackgroundResource(R.drawable.drawable_rounded_corner_rose)
                } else if (position == 4) {
                    view.findViewById<View>(R.id.viewFive)
                        .setBackgroundResource(R.drawable.drawable_rounded_corner_rose)
                } else {
                    view.findViewById<View>(R.id.viewSix)
                        .setBackgroundResource(R.drawable.drawable_rounded_corner_rose)
                }
            }
        })


        view.findViewById<AppCompatTextView>(R.id.txtHowDoDesc2)
            .setText(getHowDODescriptionFromLevel(klbId, levelName))

    } else if (isDc5Level(klbId, levelName)) {
        view.findViewById<AppCompatTextView>(R.id.txtHowDoDescDC5)
            .setText(getHowDODescriptionFromLevel(klbId, levelName))

        view.findViewById<AppCompatTextView>(R.id.txtHowDoDesc).gone()


        view.findViewById<LinearLayout>(R.id.lnrDC5).visible()
    } else if (isCo2Level(klbId, levelName)) {
        view.findViewById<LinearLayout>(R.id.lnrCO2).visible()

        view.findViewById<AppCompatTextView>(R.id.txtHowDoDesc).gone()

        view.findViewById<AppCompatTextView>(R.id.txtHowDoDescCO2)
            .setText(getString(R.string.how_do_co2_desc_part1))
        view.findViewById<AppCompatTextView>(R.id.txtPart1)
            .setText(getString(R.string.how_do_co2_desc_part2))
        view.findViewById<AppCompatTextView>(R.id.txtPart2)
            .setText(getString(R.string.how_do_co2_desc_part3))
        view.findViewById<AppCompatTextView>(R.id.txtPart3)
            .setText(getString(R.string.how_do_co2_desc_part4))
        view.findViewById<AppCompatTextView>(R.id.txtPart4)
            .setText(getString(R.string.how_do_co2_desc_part5))
        view.findViewById<AppCompatTextView>(R.id.txtHowDoDescCO2_2)
            .setText(getString(R.string.how_do_co2_desc_part6))
    } else if (isCo3Level(klbId, levelName)) {
        view.findViewById<LinearLayout>(R.id.lnrCO2).visible()

        view.findViewById<AppCompatTextView>(R.id.txtHowDoDesc).gone()

        // CO3 reuses the CO2 block and shows one extra part, so parts 1–5 plus the closing text
        // are filled.
        view.findViewById<LinearLayout>(R.id.lnrPart5).visible()

        view.findViewById<AppCompatTextView>(R.id.txtHowDoDescCO2)
            .setText(getString(R.string.how_do_co3_desc_part1))
        view.findViewById<AppCompatTextView>(R.id.txtPart1)
            .setText(getString(R.string.how_do_co3_desc_part2))
        view.findViewById<AppCompatTextView>(R.id.txtPart2)
            .setText(getString(R.string.how_do_co3_desc_part3))
        view.findViewById<AppCompatTextView>(R.id.txtPart3)
            .setText(getString(R.string.how_do_co3_desc_part4))
        view.findViewById<AppCompatTextView>(R.id.txtPart4)
            .setText(getString(R.string.how_do_co3_desc_part5))
        view.findViewById<AppCompatTextView>(R.id.txtPart5)
            .setText(getString(R.string.how_do_co3_desc_part6))
        view.findViewById<AppCompatTextView>(R.id.txtHowDoDescCO2_2)
            .setText(getString(R.string.how_do_co3_desc_part7))
    } else if (isCo4Level(klbId, levelName)) {
        view.findViewById<LinearLayout>(R.id.lnrCO2).visible()

        view.findViewById<AppCompatTextView>(R.id.txtHowDoDesc).gone()

        // CO4 reuses the same block with parts 3–5 hidden, leaving two parts and the closing text.
        view.findViewById<LinearLayout>(R.id.lnrPart3).gone()
        view.findViewById<LinearLayout>(R.id.lnrPart4).gone()
        view.findViewById<LinearLayout>(R.id.lnrPart5).gone()

        view.findViewById<AppCompatTextView>(R.id.txtHowDoDescCO2)
            .setText(getString(R.string.how_do_co4_desc_part1))
        view.findViewById<AppCompatTextView>(R.id.txtPart1)
            .setText(getString(R.string.how_do_co4_desc_part2))
        view.findViewById<AppCompatTextView>(R.id.txtPart2)
            .setText(getString(R.string.how_do_co4_desc_part3))
        view.findViewById<AppCompatTextView>(R.id.txtHowDoDescCO2_2)
            .setText(getString(R.string.how_do_co4_desc_part4))
    } else {
        view.findViewById<AppCompatTextView>(R.id.txtHowDoDesc)
            .setText(getHowDODescriptionFromLevel(klbId, levelName))
    }
}

inline fun <reified T> newIntent(context: Context): Intent =
    Intent(context, T::class.java)

/**
 * Two-colour top-to-bottom gradient with cornerRadius in pixels; if a view is given it is set as
 * that view's background, and the drawable is returned either way.
 */
fun getCustomTopToBottomGradient(
    color1: Int,
    color2: Int,
    radius: Float,
    view: View? = null
): GradientDrawable {
    val gradientDraw = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(color1, color2)
    )
    gradientDraw.cornerRadius = radius
    view?.background = gradientDraw
    return gradientDraw
}

/**
 * Same as the two-colour version, with color2 as the middle stop.
 */
fun getCustomTopToBottomGradient1(
    color1: Int,
    color2: Int,
    color3: Int,
    radius: Float,
    view: View? = null
): GradientDrawable {
    val gradientDraw = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(color1, color2, color3)
    )
    gradientDraw.cornerRadius = radius
    view?.background = gradientDraw
    return gradientDraw
}

/**
 * Two-colour gradient running from left to right.
 */
fun getCustomLeftToRightGradient(
    color1: Int,
    color2: Int,
    radius: Float,
    view: View? = null
): GradientDrawable {
    val gradientDraw = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(color1, color2)
    )
    gradientDraw.cornerRadius = radius
    view?.background = gradientDraw
    return gradientDraw
}

/**
 * Three-colour left-to-right gradient, with color2 as the middle stop.
 */
fun getCustomLeftToRightGradient1(
    color1: Int,
    color2: Int,
    color3: Int,
    radius: Float,
    view: View? = null
): GradientDrawable {
    val gradientDraw = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(color1, color2, color3)
    )
    gradientDraw.cornerRadius = radius
    view?.background = gradientDraw
    return gradientDraw
}

@JvmName("setanimationStatic") fun setanimation(context: Context, view: View) = context.setanimation(view)

/**
 * Loads the side_from_left animation and starts it on the view at once.
 */
fun Context.setanimation(view: View) {
    val anim =
        AnimationUtils.loadAnimation(this, R.anim.side_from_left)
    view.startAnimation(anim)
}

@JvmName("getCommaSeparatedFromStringListExt") fun ArrayList<String>.getCommaSeparatedFromStringList(): String = getCommaSeparatedFromStringList(this)

/**
 * Joins with a bare comma, no spaces: ["a","b","c"] gives "a,b,c", a single item gives just that
 * item, and an empty list gives an empty string.
 */
fun getCommaSeparatedFromStringList(list: ArrayList<String>): String {
    var str = ""
    list?.forEach {
        str = if (str.isEmpty()) {
            it
        } else {
            "$str,$it"
        }
    }

    return str
}

/**
 * Adds one to count on every entry with the same iStrengthId, so duplicates already in the list
 * are all incremented. If none matches, the passed object itself gets count 1 and is appended, so
 * the caller's instance becomes part of the list.
 */
fun findAndUpdateStrengthCount(
    data: StrengthData, listCount: ArrayList<StrengthData>
) {
    var isFound = false
    listCount.forEach {
        if (it.iStrengthId == data.iStrengthId) {
            it.count += 1
            isFound = true
        }
    }
    if (!isFound) {
        data.count = 1
        listCount.add(data)
    }
}

@JvmName("mergeJourneyArrayStatic") fun mergeJourneyArray(context: Context, lessonsServer: List<MyJourneyData>) =
    context.mergeJourneyArray(lessonsServer)

/**
 * The locally saved journey decides which lessons exist and their order. Server lessons are
 * matched by lessonCode, and their fields overwrite the local entry; server lessons with no local
 * match are ignored, and local lessons with no server match stay as saved. The merged list is
 * written back to preferences before it is returned.
 */
fun Context.mergeJourneyArray(lessonsServer: List<MyJourneyData>): ArrayList<MyJourneyData> {

    val journey = PrefKeys.getJourneyData(this)
    journey.forEach { lessonLocal ->
        lessonsServer.firstOrNull { it.lessonCode == lessonLocal.lessonCode }?.let { lesson ->
            lessonLocal.iKlbId = lesson.lessonDetailData?.iKlbId
            lessonLocal.lessonId = lesson.lessonId
            lessonLocal.progress = lesson.progress
            lessonLocal.pageIndex = lesson.pageIndex
            // A null server status is stored as the text "null" through toString().
            lessonLocal.status = lesson.status.toString()
            lessonLocal.nextActivityLevel = lesson.nextActivityLevel
            lessonLocal.nextActivityXP = lesson.nextActivityXP
            lessonLocal.hasPendingFeedbackRequest = lesson.hasPendingFeedbackRequest
            lessonLocal.iUserId = lesson.iUserId
            lessonLocal.lessonDetailData = lesson.lessonDetailData
        }
    }
    PrefKeys.saveJourneyListData(journey)
    return journey
}

@JvmName("getLessonDataFromJsonStatic") fun getLessonDataFromJson(context: Context, name: String) = context.getLessonDataFromJson(name)

/**
 * Parses the JSON asset named by name into one LessonCardDataModel with a new Gson instance.
 */
fun Context.getLessonDataFromJson(name: String): LessonCardDataModel {
    val data = Gson().fromJson(
        getJsonDataFromAsset(this, name),
        LessonCardDataModel::class.java
    )
    return data
}

/**
 * Sends a Sentry event whose only payload is extras: the stack trace text (the StringWriter's
 * content), the current API_DATA and the user id. The map is also logged.
 */
fun sendExceptionEvent(exception: Exception) {
    val writer = StringWriter()
    exception.printStackTrace(PrintWriter(writer))

    val event = SentryEvent()
    val extrasMap = HashMap<String, Any?>()
    extrasMap["mstacktrace"] = writer
    extrasMap["API DATA"] = AppConstant.API_DATA
    extrasMap["USER ID"] = PrefKeys.getUserId()
    Log.e("map>>>", extrasMap.toString())
    event.setExtras(extrasMap)
    Sentry.captureEvent(event)
}

fun sendMessageEvent(message: String) {
    Sentry.captureMessage(message)
}

/**
 * time must come from SystemClock.elapsedRealtime() (as App.mLastClickTime does); true means less
 * than 1000 ms have passed, e.g. 400 ms after gives true, 1200 ms gives false.
 */
fun isButtonRapidClick(time: Long): Boolean {
    return SystemClock.elapsedRealtime() - time < 1000
}

/**
 * Only 1–10 get words; 0, negatives and anything above 10 give "More than Ten".
 */
fun getNumberInText(number: Int): String {
    return when (number) {
        1 -> "One"
        2 -> "Two"
        3 -> "Three"
        4 -> "Four"
        5 -> "Five"
        6 -> "Six"
        7 -> "Seven"
        8 -> "Eight"
        9 -> "Nine"
        10 -> "Ten"
        else -> "More than Ten"
    }
}

// Static forms of the dialog extensions in DialogExtensions.kt and DialogExtensionsKt.kt, as their
// callers write them.
fun showTechnicalErrorDialog(context: Context) = context.showTechnicalErrorDialog()

fun showSwitchUserConfirmationDialog(
    context: Context, username: String, onConfirmClick: () -> Unit, onDismiss: () -> Unit
) = context.showSwitchUserConfirmationDialog(username, onConfirmClick, onDismiss)

fun showDcLevelDoneDialogNew(context: Context, message: String, centerImage: Int, onCloseClick: () -> Unit) =
    context.showDcLevelDoneDialogNew(message, centerImage, onCloseClick)

/**
 * isCloseVisible has a default before the final lambda, so Kotlin callers can leave it out and
 * still pass onCloseClick as a trailing lambda.
 */
fun showInvitationSentAnimDialog(
    context: Context, description: String, title: String, buttonText: String,
    isCloseVisible: Boolean = true, onCloseClick: () -> Unit
) = context.showInvitationSentAnimDialog(description, title, buttonText, isCloseVisible, onCloseClick)

fun showWhyAmIDoingThisData(context: Context, journeyData: MyJourneyData) =
    context.showWhyAmIDoingThisData(journeyData)

fun showSurveyResultDialog(context: Context, listStrength: List<StrengthData>, onCloseClick: () -> Unit) =
    context.showSurveyResultDialog(listStrength, onCloseClick)

fun showHowDoIDoThisDialog(context: Context, lessonCode: String) = context.showHowDoIDoThisDialog(lessonCode)

fun showIncentiveClaimSuccessDialog(
    context: Context, title: String, description: String, buttonText: String, onCloseClick: () -> Unit
) = context.showIncentiveClaimSuccessDialog(title, description, buttonText, onCloseClick)

fun showCancelSubscription(
    context: Context, title: String, description: String, dialogImg: Int, onCloseClick: () -> Unit
) = context.showCancelSubscription(title, description, dialogImg, onCloseClick)
