/*
 * Builds a share sheet around a deep link. initView generates the link, renders it as a QR image
 * and as copyable text, and sets the title and description from the fragment arguments and a
 * global flag. setPackagesApp then lists installed apps that accept plain-text sends, keeping
 * those that have an icon. Tapping an app sends it the link in a message chosen by package.
 * Copying the link or sharing it sets the IS_COLLEAGUE_INVITED preference to true. onCreateDialog
 * must run before onStart, because onStart reads the dialog that onCreateDialog stores.
 */
package com.android.echelon.presentation.demonstrating_commitment.fragment

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidmads.library.qrgenearator.QRGEncoder

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.ShareModel
import com.android.echelon.presentation.home.adapter.clusteradapter.ClusterShareAdapter
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.StringUtils
import com.android.echelon.presentation.utility.buildDeepLink
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.toastSuccess
import com.android.echelon.presentation.utility.visible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.zxing.WriterException
import com.pixplicity.easyprefs.library.Prefs

import java.lang.reflect.InvocationTargetException

/**
 * link starts empty. initView always replaces it with hostContext.buildDeepLink() before the QR
 * code, the copy action or the share text read it. hostContext is the activity that shows the sheet.
 */
class SharedLessonBottomSheetFragment(
    var link: String = ""
) : BottomSheetDialogFragment() {
    val hostContext: Context get() = requireContext()

    /**
     * This is assigned in onCreateDialog. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * setPackagesApp fills this with every activity that resolves a plain-text ACTION_SEND.
     * Filtering happens afterwards into a separate list.
     */
    private var pkgAppsList: MutableList<ResolveInfo>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheetDialog =
            super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return bottomSheetDialog
    }

    override fun onStart() {
        super.onStart()
        // Because the state is set on every start, the sheet opens fully expanded each time,
        // including after a restart.
        setExpandedByDefault()
    }

    fun setExpandedByDefault() {
        val behavior: BottomSheetBehavior<*> = bottomSheetDialog.behavior
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_shared_leasson_bottom_sheet, container, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView needs requireView(), so it is called only after the view exists.
        initView()
    }
    private fun setQRCode() {
        // The QR code encodes whatever link holds at call time. initView therefore assigns link
        // first.
        var encoder: QRGEncoder =
            QRGEncoder(link, null, "TEXT_TYPE", 3600);
        try {
            var bitmap: Bitmap = encoder.getBitmap();
            // If the image view is missing, nothing is drawn. If encoding throws WriterException,
            // the stack trace is printed and the image stays empty.
            requireView().findViewById<AppCompatImageView>(R.id.imgQR)?.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace();
        }
    }




    private fun initView() {
        link = hostContext.buildDeepLink().toString()
        Log.e("generated url>>>", link)
         setQRCode()
        // A tap copies the current link to the clipboard under the label Copy_Text. The success
        // toast is shown before the clip is set, and the click also marks a colleague as invited
        // in preferences.
        requireView().findViewById<AppCompatImageView>(R.id.imgLinkCopy)?.setOnClickListener {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copy_Text", link)
            toastSuccess(getString(R.string.text_copy))
            clipboard.setPrimaryClip(clip)
            Prefs.putBoolean("IS_COLLEAGUE_INVITED", true)
        }
        val bundle = this.arguments
        // The header shows only when the arguments contain IS_NEED_TO_DISPLAY set to true. If
        // there are no arguments, or the flag is missing or false, the title and description are
        // hidden.
        if (bundle != null && bundle.containsKey("IS_NEED_TO_DISPLAY")
            && bundle.getBoolean("IS_NEED_TO_DISPLAY")
        ) {
            visible(requireView().findViewById<AppCompatTextView>(R.id.txtDescription))
            visible(requireView().findViewById<AppCompatTextView>(R.id.txtTitle))
            requireView().findViewById<AppCompatTextView>(R.id.txtTitle).text =
                getString(R.string.want_to_grow_your_leadership, PrefKeys.fullName)
        } else {
            gone(requireView().findViewById<AppCompatTextView>(R.id.txtDescription))
            gone(requireView().findViewById<AppCompatTextView>(R.id.txtTitle))
        }


        // This global flag is used once and cleared, so only the next opening sees it. It
        // overrides the block above: both views are shown, and the title is replaced even if the
        // arguments asked to hide the header.
        if (AppConstant.isInviteColleaguePress) {
            AppConstant.isInviteColleaguePress = false
            visible(requireView().findViewById<AppCompatTextView>(R.id.txtDescription))
            visible(requireView().findViewById<AppCompatTextView>(R.id.txtTitle))
            requireView().findViewById<AppCompatTextView>(R.id.txtTitle)?.text =
                getString(R.string.get_your_leadership_cluster_started)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvLinkCopy)?.text = link

        // The app list is built last, after link is set, because each item click reads link.
        setPackagesApp()
    }

    private fun setPackagesApp() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND, null)
            shareIntent.type = "text/plain"
            // Flags 0 means no extra filtering. An empty result leaves listPack empty and the list
            // shows no apps.
            pkgAppsList = hostContext.packageManager.queryIntentActivities(shareIntent, 0)
            val listPack = ArrayList<ShareModel>()

            if (pkgAppsList != null) {
                for (resolveInfo in pkgAppsList!!) {
                    // The activity's package name is used. An entry is kept
                    // only if it is non-empty, a send intent restricted to it still resolves, and
                    // an icon is found. Several activities in one package each add an entry.
                    val packageName: String? = resolveInfo.activityInfo.packageName
                    val shareAppIntent = Intent(Intent.ACTION_SEND, null)
                    shareAppIntent.type = "text/plain"
                    shareAppIntent.setPackage(packageName)

                    val shareSupported =
                        shareAppIntent.resolveActivity(hostContext.packageManager) != null
                    if (packageName != null && packageName.isNotEmpty() && shareSupported) {
                        getIconFromPackageName(packageName)?.let {
                            listPack.add(ShareModel(it, packageName))
                        }

                    }
                }
            }
            for (item in listPack) {
                Log.e("name", item.packge)
            }
            // context!! throws if the fragment is detached when this line runs.
            var adapter = object : ClusterShareAdapter(context!!) {
                override fun onItemClick(position: Int) {
                    super.onItemClick(position)

                    // A tap sends nothing when StringUtils.isValid rejects link.
                    if (StringUtils.isValid(link)) {

                        val shareIntent = Intent(Intent.ACTION_SEND, null)
                        shareIntent.type = "text/plain"
                        // position is read against listPack, which is the same list handed to the
                        // adapter in updateAll below.
                        shareIntent.setPackage(listPack[position].packge)

                        // Only the package com.google.android.gm gets a subject and a longer body
                        // signed with PrefKeys.fullName. The return skips the generic text below.
                        if (listPack[position].packge.equals(
                                "com.google.android.gm",
                                ignoreCase = true
                            )
                        ) {
                            shareIntent.putExtra(
                                Intent.EXTRA_SUBJECT,
                                "Request to connect on Echelon"
                            )
                            shareIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                "\n" +
                                        "\n" +
                                        "Hi there!\n" +
                                        "\n" +
                                        "Recently I’ve started an app-based leadership development program called Echelon.\n" +
                                        "\n" +
                                        "What’s interesting about Echelon is that it provides effective leadership habits for users to learn and adopt, and in order to progress I need positive feedback from those around me: my peers and colleagues (like you!).\n" +
                                        "\n" +
                                        "I’m inviting you to connect with me on Echelon because I need your help in order to progress and I value your feedback.  \n" +
                                        "\n" +
                                        "To join me on Echelon, tap the below link from your mobile phone.\n" +
                                        "\n" +
                                        "$link"+
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "Hope to see you here soon!\n" +
                                        "\n" +
                                        "-${PrefKeys.fullName}"+
                                        "\n"
                            )

                            // The order here is: dismiss the sheet, launch the chosen app with the
                            // targeted intent, then set IS_COLLEAGUE_INVITED.
                            dismiss()
                            startActivity(shareIntent)
                            Prefs.putBoolean("IS_COLLEAGUE_INVITED", true)
                            return
                        }
                        // Every other package gets a one-line message ending in the link.
                        shareIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Hi, here’s a cool tool I’m using to develop my leadership fluency.  I thought you might find it interesting and helpful also!  Join me on Echelon by downloading it from your phone here:\n$link"
                        )
                        dismiss()
                        startActivity(shareIntent)
                        Prefs.putBoolean("IS_COLLEAGUE_INVITED", true)


                    }
                }


            }
            requireView().findViewById<RecyclerView>(R.id.rcvSharable).adapter = adapter
            // The adapter is attached first and then given the filtered list. Positions in
            // onItemClick follow listPack's order.
            adapter.updateAll(listPack)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("Exception", "=" + e.localizedMessage)
        }
    }

    /**
     * The icon resolves in up to three steps. First it uses the app's BitmapDrawable icon. If that
     * fails, it uses a bundled icon for known packages. Otherwise it returns null. For example,
     * com.whatsapp with a non-bitmap icon gets ic_share_whatspp. An unlisted package with a
     * non-bitmap icon returns null, and setPackagesApp then leaves it out of the list.
     */
    private fun getIconFromPackageName(pkgName: String): Drawable? {


        var result: Drawable? = null
        try {
            val mIcon = context?.packageManager?.getApplicationIcon(pkgName)


            // Only bitmap icons are used; anything else falls back to the bundled icon
            result = if (mIcon is BitmapDrawable) {
                mIcon
            } else {
                null
            }

        } catch (e: InvocationTargetException) {
            Logger.d("InvocationTargetException")

        } catch (e: Exception) {
            Logger.d("Ecception")

        }


        if (result == null)
            result = getStaticIconFromPackageName(pkgName)


        return result
    }


    /**
     * Maps a fixed set of package names to bundled drawables. It returns null for any other
     * package, or when the fragment has no context.
     */
    private fun getStaticIconFromPackageName(pkgName: String) = when (pkgName) {

        "com.facebook.katana" -> context?.resources?.getDrawable(R.drawable.ic_share_facebook)
        "com.twitter.android" -> context?.resources?.getDrawable(R.drawable.ic_share_twitter)
        "com.linkedin.android" -> context?.resources?.getDrawable(R.drawable.ic_share_linkedin)
        "com.google.android.gm" -> context?.resources?.getDrawable(R.drawable.ic_share_gmail)

        "com.android.bluetooth" -> context?.resources?.getDrawable(R.drawable.ic_share_bt)
        "cn.xender" -> context?.resources?.getDrawable(R.drawable.ic_share_xender)

        "com.google.android.keep" -> context?.resources?.getDrawable(R.drawable.ic_share_notes)
        "com.hike.chat.stickers" -> context?.resources?.getDrawable(R.drawable.ic_share_hike)
        "org.telegram.messenger" -> context?.resources?.getDrawable(R.drawable.ic_share_telegram)
        "com.skype.raider" -> context?.resources?.getDrawable(R.drawable.ic_share_skype)

        "com.whatsapp" -> context?.resources?.getDrawable(R.drawable.ic_share_whatspp)

        else -> null
    }
}
