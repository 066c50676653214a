package com.android.echelon.presentation.my_journey.feedback_request

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.android.echelon.AppDriver
import com.android.echelon.data.models.acceptRejectClusterRequestPRQ
import com.android.echelon.data.models.sendClusterRequestPRQ
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.android.echelon.tap

/** Two connected colleagues on the backend stand-in, and the taps the tests of jobs 18-20 and 29-32 share. */
object Colleagues {
    const val ANN = "ann@example.com"
    const val BEN = "ben@example.com"

    fun viewModel(): HomeViewModel = GlobalContext.get().get()

    /** Runs a view-model call and waits for the LiveData it posts to. */
    fun <T> await(liveData: MutableLiveData<T>, call: () -> Unit): T {
        liveData.value = null
        call()
        assertTrue(AppDriver.settleUntil { liveData.value != null })
        return liveData.value!!
    }

    /** Logs out whoever is logged in and logs in [email] through LoginActivity. */
    fun switchTo(email: String) {
        PrefKeys.clearAllData()
        AppDriver.logIn(email)
    }

    /**
     * Signs Ann and Ben up; Ann asks Ben to connect as ClusterFragment's relation dialog sends it
     * ([role] is the relation Ben has to Ann), Ben accepts as HomeActivity's dialog does. Ends logged in as Ben.
     */
    fun connect(backend: BackendServer, role: String = "Other") {
        AppDriver.signUp(ANN, firstName = "Ann")
        AppDriver.signUp(BEN, firstName = "Ben")
        switchTo(ANN)
        val sent = viewModel().let { vm ->
            await(vm.sendClusterRequestRSLiveData) {
                vm.sendClusterRequest(sendClusterRequestPRQ(PrefKeys.authKey, backend.userId(BEN).toString(), "organizationId", role, ""))
            }
        }
        assertTrue(sent.message, sent.status == 1)
        switchTo(BEN)
        val vm = viewModel()
        val home = await(vm.homeDataRSLiveData) { vm.getHomeData(PrefKeys.authKey) }
        val request = home.data.clusterRequest!!.single()
        val accepted = await(vm.acceptRejectClusterRequestRSLiveData) {
            vm.acceptRejectRequest(acceptRejectClusterRequestPRQ(PrefKeys.authKey, "A", request.iRequestId!!, "N"))
        }
        assertTrue(accepted.message, accepted.status == 1)
    }

    /** Completes the journey's lessons up to [code] for the logged-in user, as the lesson screens' completeLesson call does. */
    fun completeLessonsUpTo(code: String) {
        val codes = listOf("B0.GS", "B0.MV", "B0.MS", "B0.CO", "B1.DC", "B1.PB", "B1.LI", "B1.CO", "B1.AC", "B1.IP",
            "B2.AC", "B2.DC", "B2.LI", "B2.PB", "B2.CO", "B2.IP")
        for (c in codes.subList(0, codes.indexOf(code) + 1)) assertTrue(AppDriver.post("completeLesson", mapOf("lessonCode" to c), PrefKeys.jwtToken).get("status").asInt == 1)
    }

    /** A user's tap: only on an enabled view; then lets the app react. */
    fun tap(view: View) {
        view.tap()
        AppDriver.settle(1200)
    }

    /** Taps row [position] of a list once it is laid out. */
    fun tapRow(list: RecyclerView, position: Int, child: Int = 0) {
        AppDriver.settle(300)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        tap(if (child == 0) row else row.findViewById<View>(child))
    }

    /** The screen of class [cls] the app started last (other screens started meanwhile, e.g. by the home screen, are passed over), launched. */
    fun <T : Activity> opened(cls: Class<T>): T {
        var match: Intent? = null
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            if (intent.component?.className == cls.name) match = intent
        }
        assertNotNull("${cls.simpleName} was not opened", match)
        return AppDriver.launch(cls, match).also { AppDriver.settle(1200) }
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
}
