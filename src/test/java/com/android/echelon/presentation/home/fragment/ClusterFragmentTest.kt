/*
 * Tests the colleague (cluster) tab and the connection flows with other accounts acting straight
 * on the backend. Colleagues holds shared steps: it gets tokens, makes accounts and connects them
 * outside the app, and signs in through the login screen. It also opens home on the cluster tab,
 * waits for dialogs found by a view id, and lays out list rows so they can be read or tapped.
 * ClusterFragmentTest uses these to check the colleague lists and search, sending, receiving and
 * rejecting requests, the relationship and replace-supervisor choice, and invitations by e-mail or
 * from a picked contact. ContactsStandIn answers the contact picker's e-mail query.
 */
package com.android.echelon.presentation.home.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.cluster.ProfileDetailActivity
import com.android.echelon.presentation.home.adapter.ClusterRequestAdapter
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

/** Steps shared by the colleague, profile and stats tests: other accounts acting through the backend, screens, dialogs. */
internal object Colleagues {

    /**
     * Logs in through the API with the password every account shares here and returns the JWT from
     * data.jwt_token.
     */
    fun token(email: String): String =
        AppDriver.post("login", mapOf("vEmail" to email, "vPassword" to "secret123")).getAsJsonObject("data").get("jwt_token").asString

    /** An account made through the sign-up form; returns its id. */
    fun account(backend: BackendServer, email: String, firstName: String): Int {
        AppDriver.signUp(email, firstName = firstName)
        // The !! fails at once if sign-up did not create the account on the backend.
        return backend.account(email)!!.id
    }

    /** [from] asks [to] to connect and [to] accepts, both outside the app under test. */
    fun connect(backend: BackendServer, from: String, to: String) {
        // Sent with the Other role; the request id is then looked up on the backend and accepted
        // with status "A" under the receiver's token.
        AppDriver.post("sendClusterRequest", mapOf("iReceiverId" to backend.account(to)!!.id.toString(), "sender_role" to "Other"), token(from))
        val id = backend.clusterRequest(from, to)!!.id.toString()
        AppDriver.post("acceptRejectCluster", mapOf("iRequestId" to id, "vRequestStatus" to "A"), token(to))
    }

    /**
     * Home screens opened by logInHome, kept so the next sign-in can finish them.
     */
    private val screens = mutableListOf<Activity>()

    /**
     * Signs in as [email] through the login screen, which then closes as the app's clear-task start of home
     * does; a user signed in before signs out first, and logout closes that user's screens.
     */
    fun logIn(email: String) {
        PrefKeys.clearAllData()
        // Only screens of the current application are finished; any left from an earlier test are
        // just dropped by the clear below.
        screens.filter { it.application === RuntimeEnvironment.getApplication() }.forEach { it.finish() }
        screens.clear()
        // The login screen returned by AppDriver is finished once sign-in is done, as the app's
        // own start of home would do.
        AppDriver.logIn(email).finish()
    }

    fun logInHome(email: String): HomeActivity {
        logIn(email)
        // Set before home launches, so the stored flag is already in place when home and its tabs
        // read it.
        PrefKeys.setHelpScreenSeen("HELP_COLLEAGUE")
        val home = AppDriver.launch(HomeActivity::class.java)
        screens.add(home)
        AppDriver.settle()
        return home
    }

    fun clusterTab(home: HomeActivity): View {
        home.findViewById<View>(R.id.relMenuCluster).tap()
        AppDriver.settle()
        // single() fails if the fragment manager holds no ClusterFragment or more than one.
        return home.supportFragmentManager.fragments.filterIsInstance<ClusterFragment>().single().requireView()
    }

    fun waitDialog(id: Int): Dialog {
        // The result of the wait is ignored; a missing dialog is reported below, by its view's
        // resource name.
        AppDriver.settleUntil { StartJobs.dialog(id) != null }
        // The app's dialogs bind their views once shown.
        AppDriver.settle(300)
        return StartJobs.dialog(id) ?: throw AssertionError("no dialog with ${RuntimeEnvironment.getApplication().resources.getResourceEntryName(id)}")
    }

    /** The row at [position] of a list, laid out if the list was not yet. */
    fun row(list: RecyclerView, position: Int): View {
        // A row already bound is returned as it is.
        list.findViewHolderForAdapterPosition(position)?.let { return it.itemView }
        // Otherwise the list gets an exact 1080 px width and at most 4000 px of height, and the
        // layout binds the rows that fit; a row beyond that height has no holder and the !! fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Empty when no adapter is attached; otherwise one text per adapter position, read from the
     * view nameId in each row.
     */
    fun names(list: RecyclerView, nameId: Int): List<String> =
        (0 until (list.adapter?.itemCount ?: 0)).map { row(list, it).findViewById<TextView>(nameId).text.toString() }

    fun search(cluster: View, text: String) {
        val field = cluster.findViewById<EditText>(R.id.edtClusterSearch)
        field.setText(text)
        // The search runs on the keyboard's search action, not on each typed character.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppDriver.settle()
    }

    /** HomeFragment's card of received connection requests: the first one is tapped. */
    fun openReceivedRequest(home: HomeActivity) {
        val list = home.findViewById<RecyclerView>(R.id.rcvClusterRequest)
        // check() throws if no received request reaches the card within the wait.
        check(AppDriver.settleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        row(list, 0).tap()
    }
}

@RunWith(RobolectricTestRunner::class)
class ClusterFragmentTest {
    /**
     * A new backend per test; unlike the home tests, screens are not torn down after each test,
     * only the backend is stopped.
     */
    private val backend = AppDriver.startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun colleagueListShowsNetworkPeopleYouMayKnowAndSearchOpensAProfile() {
        Colleagues.account(backend, "alex@example.com", "Alex")
        Colleagues.account(backend, "bea@example.com", "Bea")
        Colleagues.account(backend, "cara@example.com", "Cara")
        val danId = Colleagues.account(backend, "dan@example.com", "Dan")
        // Alex is linked to Bea, and Bea to Cara, so Cara is reached only through Bea.
        Colleagues.connect(backend, "alex@example.com", "bea@example.com")
        Colleagues.connect(backend, "bea@example.com", "cara@example.com")
        AppDriver.post("inviteByEmail", mapOf("email" to "eve@example.com"), Colleagues.token("alex@example.com"))

        val home = Colleagues.logInHome("alex@example.com")
        val cluster = Colleagues.clusterTab(home)
        // With connections present, the section title reads "my network"; Bea, connected directly,
        // is in that list and Cara in rcvMyPendingInvites.
        assertEquals(app.getString(R.string.my_network), cluster.findViewById<TextView>(R.id.txtPeopleKnow).text.toString())
        assertEquals(listOf("Bea"), Colleagues.names(cluster.findViewById(R.id.rcvPeopleKnow), R.id.tvClusterPepopleName))
        assertEquals(listOf("Cara"), Colleagues.names(cluster.findViewById(R.id.rcvMyPendingInvites), R.id.tvClusterPepopleName))
        // The pending invitation is listed by its e-mail with the pending label.
        val colleagues = cluster.findViewById<RecyclerView>(R.id.rvClusterConnection)
        assertEquals(listOf("eve@example.com"), Colleagues.names(colleagues, R.id.tvConnectionName))
        assertEquals(View.VISIBLE, Colleagues.row(colleagues, 0).findViewById<View>(R.id.txtPendingInvite).visibility)

        // Dan has no connections and is found only by search, listed by full name.
        Colleagues.search(cluster, "Dan")
        assertEquals(listOf("Dan Tester"), Colleagues.names(colleagues, R.id.tvConnectionName))
        Colleagues.row(colleagues, 0).tap()
        val profile = AppDriver.next(home) as ProfileDetailActivity
        // The profile screen receives Dan's id as a string extra.
        assertEquals(danId.toString(), profile.intent.getStringExtra("EXTRA_CLUSTERUSERID"))
        AppDriver.settleUntil { profile.findViewById<TextView>(R.id.txtUserName).text.isNotEmpty() }
        assertEquals("Dan Tester", profile.findViewById<TextView>(R.id.txtUserName).text.toString())
    }

    @Test
    fun connectionRequestWithItsRelationshipReachesTheOtherAccount() {
        Colleagues.account(backend, "alex@example.com", "Alex")
        Colleagues.account(backend, "bea@example.com", "Bea")
        sendRequest("alex@example.com", "Bea", R.id.txtSubordinate)
        val sent = Colleagues.waitDialog(R.id.tvClusterSendInvitesDesc)
        assertEquals(app.getString(R.string.invite_cluster_send, "Bea"),
            sent.findViewById<TextView>(R.id.tvClusterSendInvitesDesc).text.toString())
        // The request is stored as pending, "P", with the relationship Alex chose as the
        // receiver's role.
        val request = backend.clusterRequest("alex@example.com", "bea@example.com")!!
        assertEquals("P", request.status)
        assertEquals("Subordinate", request.receiverRole)

        // Bea sees the request on her home screen (ClusterLinkTest accepts one from there).
        val home = Colleagues.logInHome("bea@example.com")
        Colleagues.openReceivedRequest(home)
        val ask = Colleagues.waitDialog(R.id.tvAcceptClusterReq)
        assertEquals("Alex", ask.findViewById<TextView>(R.id.tvClusterReqName).text.toString())
    }

    @Test
    fun rejectAsksForConfirmationAndOnlyRemoveRejects() {
        Colleagues.account(backend, "alex@example.com", "Alex")
        Colleagues.account(backend, "bea@example.com", "Bea")
        AppDriver.post("sendClusterRequest", mapOf("iReceiverId" to backend.account("bea@example.com")!!.id.toString(),
            "sender_role" to "Other"), Colleagues.token("alex@example.com"))
        // The same request object is read again below; its status is expected to follow the
        // backend's changes.
        val request = backend.clusterRequest("alex@example.com", "bea@example.com")!!
        val home = Colleagues.logInHome("bea@example.com")

        // Reject, then Cancel in the confirmation: nothing is sent.
        Colleagues.openReceivedRequest(home)
        Colleagues.waitDialog(R.id.tvAcceptClusterReq).findViewById<View>(R.id.tvRejectClusterReq).tap()
        AppDriver.settle()
        // The confirmation reuses the request dialog's view ids: the accept view now reads Remove,
        // and the reject view acts as Cancel.
        var confirm = Colleagues.waitDialog(R.id.tvAcceptClusterReq)
        assertEquals(app.getString(R.string.remove), confirm.findViewById<TextView>(R.id.tvAcceptClusterReq).text.toString())
        confirm.findViewById<View>(R.id.tvRejectClusterReq).tap()
        AppDriver.settle()
        assertEquals("P", request.status)

        // Reject, then Remove: the request is rejected and no "connected" dialog follows.
        Colleagues.openReceivedRequest(home)
        Colleagues.waitDialog(R.id.tvAcceptClusterReq).findViewById<View>(R.id.tvRejectClusterReq).tap()
        AppDriver.settle()
        confirm = Colleagues.waitDialog(R.id.tvAcceptClusterReq)
        confirm.findViewById<View>(R.id.tvAcceptClusterReq).tap()
        AppDriver.settleUntil { request.status != "P" }
        AppDriver.settle()
        // "R" marks the rejected request; no "connected" dialog opens and Bea gets no supervisor.
        assertEquals("R", request.status)
        assertNull(StartJobs.dialog(R.id.tvClusterReqDoneName))
        assertTrue(backend.account("bea@example.com")!!.supervisorId == null)
    }

    @Test
    fun relationshipChoiceIsNeededAndSupervisorCarriesTheReplaceFlag() {
        Colleagues.account(backend, "alex@example.com", "Alex")
        Colleagues.account(backend, "bea@example.com", "Bea")
        Colleagues.account(backend, "cara@example.com", "Cara")
        val home = Colleagues.logInHome("alex@example.com")
        // A stored supervisor name; with it, choosing Supervisor shows the replace checkbox
        // checked below.
        PrefKeys.setSupervisorName("Sam", "")
        val cluster = Colleagues.clusterTab(home)

        Colleagues.search(cluster, "Bea")
        connect(cluster.findViewById(R.id.rvClusterConnection))
        val dialog = Colleagues.waitDialog(R.id.txtConfirmRelation)
        // Confirm stays disabled until a relationship is chosen.
        assertFalse(dialog.findViewById<View>(R.id.txtConfirmRelation).isEnabled)
        dialog.findViewById<View>(R.id.txtSupervisor).tap()
        val box = dialog.findViewById<CheckBox>(R.id.chkConfirm)
        assertEquals(View.VISIBLE, box.visibility)
        box.isChecked = true
        // Another role hides and clears the replace box; coming back to Supervisor starts unticked.
        dialog.findViewById<View>(R.id.txtOther).tap()
        assertEquals(View.GONE, box.visibility)
        dialog.findViewById<View>(R.id.txtSupervisor).tap()
        assertFalse(box.isChecked)
        box.isChecked = true
        dialog.findViewById<View>(R.id.txtConfirmRelation).tap()
        AppDriver.settleUntil { backend.clusterRequest("alex@example.com", "bea@example.com") != null }
        val toBea = backend.clusterRequest("alex@example.com", "bea@example.com")!!
        assertEquals("Supervisor", toBea.receiverRole)
        // Supervisor with the ticked box sends replaceSupervisor "Y"; the Other role below sends
        // an empty value.
        assertEquals("Y", toBea.replaceSupervisor)

        // The sent dialog is closed before the next search so the next relationship dialog can be
        // found.
        Colleagues.waitDialog(R.id.tvClusterInvitesClose).findViewById<View>(R.id.tvClusterInvitesClose).tap()
        Colleagues.search(cluster, "Cara")
        connect(cluster.findViewById(R.id.rvClusterConnection))
        val other = Colleagues.waitDialog(R.id.txtConfirmRelation)
        other.findViewById<View>(R.id.txtOther).tap()
        other.findViewById<View>(R.id.txtConfirmRelation).tap()
        AppDriver.settleUntil { backend.clusterRequest("alex@example.com", "cara@example.com") != null }
        val toCara = backend.clusterRequest("alex@example.com", "cara@example.com")!!
        assertEquals("Other", toCara.receiverRole)
        assertEquals("", toCara.replaceSupervisor)
    }

    @Test
    fun inviteByEmailAndFromAPickedContact() {
        Colleagues.account(backend, "alex@example.com", "Alex")
        // Registers ContactsStandIn under the contacts authority, so the app's contact queries
        // reach it.
        Robolectric.buildContentProvider(ContactsStandIn::class.java).create(ContactsContract.AUTHORITY)
        val home = Colleagues.logInHome("alex@example.com")
        val cluster = Colleagues.clusterTab(home)

        cluster.findViewById<View>(R.id.imgAddCluster).tap()
        var invite = Colleagues.waitDialog(R.id.edtInviteEmail)
        invite.findViewById<EditText>(R.id.edtInviteEmail).setText("finn@example.com")
        invite.findViewById<View>(R.id.relSend).tap()
        val sent = Colleagues.waitDialog(R.id.txtInviteDesc)
        assertEquals(app.getString(R.string.invitation_sent_desc), sent.findViewById<TextView>(R.id.txtInviteDesc).text.toString())
        sent.findViewById<View>(R.id.relClose).tap()
        AppDriver.settle()
        // The backend records the invited address, and the colleague list shows it as a row.
        assertEquals(listOf("finn@example.com"), backend.invitedBy("alex@example.com"))
        assertEquals(listOf("finn@example.com"), Colleagues.names(cluster.findViewById(R.id.rvClusterConnection), R.id.tvConnectionName))

        // From contacts: the picker opens once the permission is granted, and the contact's e-mail fills the field.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        cluster.findViewById<View>(R.id.imgAddCluster).tap()
        invite = Colleagues.waitDialog(R.id.edtInviteEmail)
        invite.findViewById<View>(R.id.imgContacts).tap()
        // The contacts icon starts a pick on the contacts URI for a result; the result handed back
        // names contact 42.
        val pick = shadowOf(home as Activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.data)
        shadowOf(home as Activity).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")))
        // The app reads the picked contact's e-mail through the provider and fills the field with
        // it.
        assertEquals("gil@example.com", invite.findViewById<EditText>(R.id.edtInviteEmail).text.toString())
        invite.findViewById<View>(R.id.relSend).tap()
        // The second invite is sent from the filled field; the backend keeps the invitations in
        // the order they were sent.
        AppDriver.settleUntil { backend.invitedBy("alex@example.com").size == 2 }
        assertEquals(listOf("finn@example.com", "gil@example.com"), backend.invitedBy("alex@example.com"))
    }

    /**
     * Connect on the first colleague row found. The app hides the row's connect button (colleague rows
     * hide lnrConnect), so no tap can reach it; the row's connect listener is called as the button would.
     */
    private fun connect(list: RecyclerView) {
        // Give the search results time to bind before the adapter's list is read.
        AppDriver.settle(300)
        val adapter = list.adapter as ClusterRequestAdapter
        // Acts on position 0 with its entry, so the search must have left the wanted colleague
        // first.
        adapter.onConnectClick(0, adapter.connectionList[0])
    }

    /**
     * Signs in as [from], searches for [toFirstName], connects to the first result, picks the
     * relationship view [relation] and confirms.
     */
    private fun sendRequest(from: String, toFirstName: String, relation: Int) {
        val home = Colleagues.logInHome(from)
        val cluster = Colleagues.clusterTab(home)
        Colleagues.search(cluster, toFirstName)
        connect(cluster.findViewById(R.id.rvClusterConnection))
        val dialog = Colleagues.waitDialog(R.id.txtConfirmRelation)
        dialog.findViewById<View>(relation).tap()
        dialog.findViewById<View>(R.id.txtConfirmRelation).tap()
        AppDriver.settle()
    }
}

/** The phone's contacts for the picker: contact 42 has one e-mail address. */
class ContactsStandIn : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // Columns are the display name and e-mail address of the e-mail data table.
        val cursor = MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA))
        // A row is returned only when the e-mail table is queried with 42 as its first selection
        // argument, the id that ends the picked contact's URI; any other query gets an empty
        // cursor.
        if (uri == ContactsContract.CommonDataKinds.Email.CONTENT_URI && args?.firstOrNull() == "42") cursor.addRow(arrayOf("Gil", "gil@example.com"))
        return cursor
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
