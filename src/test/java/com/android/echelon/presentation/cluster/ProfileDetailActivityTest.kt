/*
 * Drives ProfileDetailActivity under Robolectric against the backend that AppDriver starts for
 * each test instance and stops after it. Each test first builds accounts and data through
 * Colleagues and direct AppDriver.post calls. It then logs in, launches or navigates to the
 * profile, waits for the views to fill and checks them against the backend's records. The picture
 * test also registers GalleryStandIn under the "media" authority, feeds pick and capture results
 * back by hand, and checks the uploaded image by its URL and by decoding the blue JPEG that photo
 * writes.
 */
package com.android.echelon.presentation.cluster

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.home.fragment.Colleagues
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.android.echelon.tap

/** Jobs 22, 27, 28 and 34: a colleague's and my own profile, connecting from it, a new profile picture, a colleague's stats. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileDetailActivityTest {
    private val backend = AppDriver.startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopBackend() = backend.stop()

    /**
     * The !! throws if the RecyclerView has no adapter yet.
     */
    private fun count(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun colleagueProfileShowsValuesStrengthsEndorsementsImpactAndStats() {
        Colleagues.account(backend, "alex@example.com", "Alex")
        // Only Bea's id is kept because the profile is opened for her; the other two accounts
        // exist to endorse her and to ask her for feedback.
        val beaId = Colleagues.account(backend, "bea@example.com", "Bea")
        Colleagues.account(backend, "cara@example.com", "Cara")
        val bea = Colleagues.token("bea@example.com")
        AppDriver.post("insertUserIdentity", mapOf("iIdentityId" to "1"), bea)
        AppDriver.post("insertUserStrength", mapOf("iStrengthId" to "1,2"), bea)
        // Cara's endorsement of strength 3 is the single entry expected in rvStrengthOther, while
        // Bea's own strengths 1 and 2 fill rvStrengthMe.
        AppDriver.post("endorseStrengths", mapOf("iReceiverId" to "$beaId", "iStrengthIds" to "3"), Colleagues.token("cara@example.com"))
        AppDriver.post("sendClusterFeedback", mapOf("iReceiverId" to "$beaId", "senderQuestion" to "How did I listen?"),
            Colleagues.token("alex@example.com"))
        // Alex's question reaches Bea as the first feedbackRequest in her home data. Its
        // iFeedbacklevelId is what giveClusterFeedback answers, which gives the impact history its
        // count of 1.
        val request = AppDriver.post("getHome", emptyMap(), bea).getAsJsonObject("data").getAsJsonArray("feedbackRequest")[0].asJsonObject
        AppDriver.post("giveClusterFeedback", mapOf("iFeedbacklevelId" to request.get("iFeedbacklevelId").asString,
            "receiverAns" to "You listened well", "Rating" to "5", "isPositive" to "Y"), bea)

        AppDriver.logIn("alex@example.com")
        val profile = AppDriver.launch(ProfileDetailActivity::class.java,
            Intent(app, ProfileDetailActivity::class.java).putExtra("EXTRA_CLUSTERUSERID", "$beaId"))
        // The name is the first view to fill, and the extra settle lets the lists load before they
        // are counted.
        AppDriver.settleUntil { profile.findViewById<TextView>(R.id.txtUserName).text.isNotEmpty() }
        AppDriver.settle()
        assertEquals("Bea Tester", profile.findViewById<TextView>(R.id.txtUserName).text.toString())
        assertEquals(1, count(profile, R.id.rvCoreValues))
        assertEquals(2, count(profile, R.id.rvStrengthMe))
        assertEquals(1, count(profile, R.id.rvStrengthOther))
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.cvImpactHistory).visibility)
        assertEquals("1", profile.findViewById<View>(R.id.cvImpactHistory).findViewById<TextView>(R.id.txtCount).text.toString())

        profile.findViewById<View>(R.id.txtStat).tap()
        val stats = AppDriver.next(profile) as StatActivity
        assertEquals(app.getString(R.string.user_s_stats, "Bea Tester"), stats.findViewById<TextView>(R.id.txtTitle).text.toString())
        AppDriver.settleUntil { count(stats, R.id.rcvStatList) > 0 }
        assertEquals(6, count(stats, R.id.rcvStatList))
    }

    /** Job 22 from a colleague's profile: Connect asks first, then sends the request and shows it pending. */
    @Test
    fun connectOnAColleaguesProfileSendsARequestAndShowsItPending() {
        Colleagues.account(backend, "alex@example.com", "Alex")
        val beaId = Colleagues.account(backend, "bea@example.com", "Bea")
        AppDriver.logIn("alex@example.com")
        val profile = AppDriver.launch(ProfileDetailActivity::class.java,
            Intent(app, ProfileDetailActivity::class.java).putExtra("EXTRA_CLUSTERUSERID", "$beaId"))
        AppDriver.settleUntil { profile.findViewById<TextView>(R.id.txtUserName).text.isNotEmpty() }
        AppDriver.settle()
        assertEquals(app.getString(R.string.connect), profile.findViewById<TextView>(R.id.txtConnect).text.toString())
        profile.findViewById<View>(R.id.lnrConnect).tap()
        // Connect first opens a confirmation dialog, and tvAnswerAgain is its button that goes
        // ahead with the request.
        Colleagues.waitDialog(R.id.tvAnswerAgain).findViewById<View>(R.id.tvAnswerAgain).tap()
        assertTrue(AppDriver.settleUntil { profile.findViewById<View>(R.id.txtPending).visibility == View.VISIBLE })
        // The backend stores the request from Alex to Bea with status "P", which matches the
        // pending label. The connect button is then disabled.
        assertEquals("P", backend.clusterRequest("alex@example.com", "bea@example.com")!!.status)
        assertFalse(profile.findViewById<View>(R.id.lnrConnect).isEnabled)
    }

    @Test
    fun myProfileFromHomeTakesANewPictureFromGalleryOrCamera() {
        val alexId = Colleagues.account(backend, "alex@example.com", "Alex")
        Robolectric.buildContentProvider(GalleryStandIn::class.java).create("media")
        val home = Colleagues.logInHome("alex@example.com")
        home.findViewById<View>(R.id.imgProfile).tap()
        val profile = AppDriver.next(home) as ProfileDetailActivity
        AppDriver.settleUntil { profile.findViewById<TextView>(R.id.txtUserName).text.isNotEmpty() }
        // On my own profile the stats link is hidden and the endorse button carries the survey
        // label.
        assertEquals(View.GONE, profile.findViewById<View>(R.id.txtStat).visibility)
        assertEquals(app.getString(R.string.send_survey), profile.findViewById<TextView>(R.id.txtAddEndorse).text.toString())

        // Granted before the tap because the next lines expect a started picker, not a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        profile.findViewById<View>(R.id.imgProfile).tap()
        Colleagues.waitDialog(R.id.txtGallery).findViewById<View>(R.id.txtGallery).tap()
        val pick = shadowOf(profile as Activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        // The file must exist before the result arrives, because GalleryStandIn answers any query
        // with this path. That makes the media id 7 in the URI arbitrary.
        photo(File(GalleryStandIn.path))
        shadowOf(profile as Activity).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://media/external/images/media/7")))
        AppDriver.settleUntil { backend.account("alex@example.com")!!.image.isNotEmpty() }
        val fromGallery = backend.account("alex@example.com")!!.image
        // A URL of the stand-in the app talks to, where it serves the picture.
        val server = System.getProperty("echelon.baseUrl").substringBefore("/app/api/")
        assertTrue(fromGallery, fromGallery.startsWith("$server/uploads/$alexId/"))

        profile.findViewById<View>(R.id.imgProfile).tap()
        Colleagues.waitDialog(R.id.txtCamera).findViewById<View>(R.id.txtCamera).tap()
        val capture = shadowOf(profile as Activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The capture intent must name its target file as a URI under the app's own provider
        // authority.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals(app.getString(R.string.app_provider), output.authority)
        // The camera writes the photo into the file the app made for it.
        photo(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.maxByOrNull { it.lastModified() }!!)
        // The result data is null because the camera leaves the photo in the output file rather
        // than returning it.
        shadowOf(profile as Activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        // Waits for the stored URL to change from the gallery one, then checks that the uploaded
        // file itself decodes to the blue photo.
        AppDriver.settleUntil { backend.account("alex@example.com")!!.image != fromGallery }
        val fromCamera = backend.account("alex@example.com")!!.image
        assertNotEquals(fromGallery, fromCamera)
        assertTrue(fromCamera, fromCamera.startsWith("$server/uploads/$alexId/"))
        assertTrue(isThePhoto(BitmapFactory.decodeStream(URL(fromCamera).openStream())))

        // Loaded again, my profile and the dashboard show the new picture from its URL.
        StartJobs.clearStarted(home)
        home.findViewById<View>(R.id.imgProfile).tap()
        val again = AppDriver.next(home) as ProfileDetailActivity
        assertTrue(AppDriver.settleUntil { shows(again.findViewById(R.id.imgProfile)) })
        // Logging in again gives a new home screen, and the first dashboard row there must show
        // the blue photo too.
        val dashboard = Colleagues.logInHome("alex@example.com").findViewById<RecyclerView>(R.id.rvDashboard)
        assertTrue(AppDriver.settleUntil { dashboard.childCount > 0 && shows(dashboard.getChildAt(0).findViewById(R.id.imgProfile)) })
    }

    /** The blue photo the gallery and camera gave (JPEG keeps it nearly pure blue). */
    private fun isThePhoto(bitmap: Bitmap?): Boolean {
        // Samples the centre pixel, and a null bitmap gives false.
        val pixel = bitmap?.getPixel(bitmap.width / 2, bitmap.height / 2) ?: return false
        // Pure blue saved as JPEG comes back close to (0, 0, 255). The loose bounds accept that
        // drift but reject colours far from blue.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60
    }

    /**
     * A drawable that is not a BitmapDrawable counts as not showing the photo.
     */
    private fun shows(view: ImageView) = isThePhoto((view.drawable as? BitmapDrawable)?.bitmap)
}

/** A photo as the camera or the gallery leaves it: a small JPEG in [file]. */
fun photo(file: File) {
    // Creates the folder first, since the camera's output directory or the temp path may not exist
    // yet.
    file.parentFile?.mkdirs()
    // Makes a 64 by 48 image filled with blue and writes it at JPEG quality 90; isThePhoto checks
    // for that colour.
    val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.BLUE)
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
}

/** The phone's gallery for the picker: every picked image is the one file at [path]. */
class GalleryStandIn : ContentProvider() {
    companion object {
        /**
         * A single fixed file in the JVM temp directory, shared by the test that writes it and
         * every query that reports it.
         */
        val path: String = File(System.getProperty("java.io.tmpdir"), "gallery-photo.jpg").absolutePath
    }
    override fun onCreate() = true
    /**
     * Ignores the URI, projection and selection and returns one row whose DATA column holds path,
     * so any picked image resolves to that file.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).also { it.addRow(arrayOf(path)) }
    override fun getType(uri: Uri): String? = "image/jpeg"
    /**
     * Nothing can be inserted, deleted or updated.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
