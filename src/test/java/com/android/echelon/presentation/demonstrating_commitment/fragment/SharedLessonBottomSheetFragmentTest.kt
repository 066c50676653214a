/*
 * Robolectric tests for the link share sheet (SharedLessonBottomSheetFragment), reached from the
 * settings invite view and from a level screen. The first test checks one link four ways. It reads
 * the nested query parameters, decodes the QR bitmap with ZXing back to the same string, checks
 * the clipboard after the copy icon, and checks the ACTION_SEND intent started by the only app
 * row. The second test recreates the level screen twice and checks that both sheets come back.
 * NATIVE graphics mode lets the QR bitmap hold real pixels that can be decoded.
 */
package com.android.echelon.presentation.demonstrating_commitment.fragment

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.demonstrating_commitment.DCLevel5Activity
import com.android.echelon.presentation.home.Screens
import com.android.echelon.presentation.home.fragment.Colleagues
import com.android.echelon.presentation.setting.SettingUpgradeActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.android.echelon.tap

/** Job 26: share the app from the settings screen: QR code of the link, copy link, share to an app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharedLessonBottomSheetFragmentTest {
    private val backend = AppDriver.startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopBackend() {
        // Screens.destroyAll pauses, stops and destroys every controller that Screens opened,
        // newest first, and ignores failures through runCatching. It then empties the list so the
        // next test starts with none.
        Screens.destroyAll()
        backend.stop()
    }

    /** A messaging app on the phone that takes shared text. */
    private fun installWhatsApp() {
        val component = ComponentName("com.whatsapp", "com.whatsapp.ShareActivity")
        // addActivityIfNotPresent returns the ActivityInfo it registered, and the task affinity is
        // set directly on that object.
        shadowOf(app.packageManager).addActivityIfNotPresent(component).taskAffinity = "com.whatsapp"
        // This filter (ACTION_SEND, default category, text/plain) lets a plain-text share resolve
        // to this one activity, which is why the test expects exactly one app row.
        shadowOf(app.packageManager).addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
    }

    @Test
    fun shareSheetShowsTheLinkAsQrCodeCopiesItAndSharesIt() {
        // The returned account id is compared with the iSenderid carried in the link below.
        val alexId = Colleagues.account(backend, "alex@example.com", "Alex")
        installWhatsApp()
        AppDriver.logIn("alex@example.com")
        val settings = AppDriver.launch(SettingUpgradeActivity::class.java)
        settings.findViewById<View>(R.id.tvInvite).tap()
        AppDriver.settle()
        // single() fails when there is no sheet or more than one, so this also proves the tap
        // opened the sheet exactly once.
        val sheet = settings.supportFragmentManager.fragments.filterIsInstance<SharedLessonBottomSheetFragment>().single()
        val root = sheet.requireView()

        val link = root.findViewById<TextView>(R.id.tvLinkCopy).text.toString()
        // The shown link carries a second URL in its "link" query parameter, so it is parsed
        // twice. The outer URI gives the inner URL, and the inner URL holds type=Cluster and
        // iSenderid=<the account id>.
        val inner = Uri.parse(Uri.parse(link).getQueryParameter("link"))
        assertEquals("Cluster", inner.getQueryParameter("type"))
        assertEquals("$alexId", inner.getQueryParameter("iSenderid"))
        // The cast throws if the QR view holds anything other than a BitmapDrawable.
        val qr = (root.findViewById<ImageView>(R.id.imgQR).drawable as BitmapDrawable).bitmap
        // getPixels with stride width fills the array row by row with ARGB ints, width*height of
        // them.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // RGBLuminanceSource turns ARGB into luminance and HybridBinarizer turns that into black
        // and white. decode throws NotFoundException when no QR code is found.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals(link, decoded.text)

        root.findViewById<View>(R.id.imgLinkCopy).tap()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // primaryClip is null if nothing was copied, and the !! turns that into a failure here.
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Besides the clipboard, the copy tap also stores this flag in Prefs. The default false
        // means the test fails if the flag was never written.
        assertTrue(Prefs.getBoolean("IS_COLLEAGUE_INVITED", false))

        val apps = root.findViewById<RecyclerView>(R.id.rcvSharable)
        assertEquals(1, apps.adapter!!.itemCount)
        Colleagues.row(apps, 0).tap()
        // nextStartedActivity removes the intent from Robolectric's queue. It is null if the row
        // tap started nothing, and the assertions then fail.
        val share = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("com.whatsapp", share.`package`)
        // The shared text only has to end with the link, so it may begin with other words.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))
    }

    /** A level's share sheet, and the link sheet that it opens, are shown again when the screen is made anew. */
    @Test
    fun levelShareSheetsComeBackAfterRecreation() {
        AppDriver.signUpAndLogIn("alex@example.com")
        // Screens.open keeps the controller, and Screens.recreate later needs it to find this
        // activity.
        var game = Screens.open(DCLevel5Activity::class.java,
            Intent(app, DCLevel5Activity::class.java).putExtra("EXTRA_LEVEL_IDS", 107).putExtra("EXTRAS_KLB_ID", 1))
        AppDriver.settle()
        game.findViewById<View>(R.id.imgCoShare).tap()
        AppDriver.settle()
        // recreate saves state, destroys this activity and builds a new one. The old reference is
        // dead afterwards, so game must be reassigned.
        game = Screens.recreate(game)
        AppDriver.settle()
        // The BottomSheetShareFragment is looked up in the new activity's fragment manager, which
        // shows it was restored from saved state.
        game.supportFragmentManager.fragments.filterIsInstance<BottomSheetShareFragment>().single()
            .requireView().findViewById<View>(R.id.tvSharedCard).tap()
        AppDriver.settle()
        // A second recreation checks that the link sheet opened from the share sheet is restored
        // too, not only the first sheet.
        game = Screens.recreate(game)
        AppDriver.settle()
        val sheet = game.supportFragmentManager.fragments.filterIsInstance<SharedLessonBottomSheetFragment>().single()
        val link = sheet.requireView().findViewById<TextView>(R.id.tvLinkCopy).text.toString()
        assertEquals("Cluster", Uri.parse(Uri.parse(link).getQueryParameter("link")).getQueryParameter("type"))
    }
}
