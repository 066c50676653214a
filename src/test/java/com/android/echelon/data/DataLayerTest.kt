/*
 * Checks the data layer against the app's real Koin graph and Room database, and how network
 * failures map to exception types. Two tests write identities and read them back through the same
 * AppDao, one of them after rewriting the stored file's version to 9. The other two point the
 * remote data source at a local URL through the echelon.baseUrl system property, using failureOf,
 * and check which MyException the call yields.
 */
package com.android.echelon.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.android.echelon.App
import com.android.echelon.data.database.AppDatabase
import com.android.echelon.data.contract.HomeRepo
import com.android.echelon.data.database.dao.AppDao
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.domain.exceptions.MyException
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * Sets the property before the data source is fetched from Koin and called. Both branches of
     * either return their value unchanged, so the result is whichever side getFAQs produced, and
     * the caller tests its type.
     */
    private fun failureOf(baseUrl: String): Any {
        System.setProperty("echelon.baseUrl", baseUrl)
        val remote = GlobalContext.get().get<HomeRemoteDataSource>()
        return runBlocking { remote.getFAQs() }.either({ it }, { it })
    }

    @Test
    fun appBuildsKoinGraphAndRoomStoresIdentities() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val repo = GlobalContext.get().get<HomeRepo>()
        // Room refuses the main thread; the app's view models call the repository on the IO dispatcher.
        val stored = runBlocking(Dispatchers.IO) {
            repo.insertLevelIdentityData(IdentityData(iIdentityId = 4, vIdentityName = "Integrity"))
            repo.insertLevelIdentityData(IdentityData(iIdentityId = 7, vIdentityName = "Courage"))
            GlobalContext.get().get<AppDao>().identityList
        }
        // The comparison is ordered, so identity 4 must come back before identity 7.
        assertEquals(listOf(4 to "Integrity", 7 to "Courage"), stored.map { it.iIdentityId to it.vIdentityName })
    }

    /** A database that a build at the declared schema version stored keeps its rows when the app opens it. */
    @Test
    fun storedDatabaseAtTheDeclaredVersionKeepsItsRows() {
        val app = RuntimeEnvironment.getApplication()
        val stored = Room.databaseBuilder(app, AppDatabase::class.java, "Echelon_Db").allowMainThreadQueries().build()
        stored.appDao().insertLevelIdentityData(IdentityData(iIdentityId = 4, vIdentityName = "Integrity"))
        // Closed so the inserted row is on disk before the raw SQLite handle rewrites the version
        // and the app's own DAO reads the same file.
        stored.close()
        SQLiteDatabase.openDatabase(app.getDatabasePath("Echelon_Db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.version = 9 // AppDatabase's @Database version
        }
        val identities = runBlocking(Dispatchers.IO) { GlobalContext.get().get<AppDao>().identityList }
        assertEquals(listOf("Integrity"), identities.map { it.vIdentityName })
    }

    @Test
    fun noServerBecomesInternetConnectionException() {
        // Port 0 lets the system pick a free port, and use closes the socket at once, so nothing
        // is listening there when the app connects.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertTrue(failureOf("http://127.0.0.1:$closedPort/app/api/") is MyException.InternetConnectionException)
    }

    @Test
    fun badReplyBecomesJsonException() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets status 200 with a JSON array body where the test expects the parse to
        // fail with a JsonException.
        server.createContext("/") { exchange ->
            val body = "[\"not\", \"an object\"]".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            assertTrue(failureOf("http://127.0.0.1:${server.address.port}/app/api/") is MyException.JsonException)
        } finally {
            server.stop(0)
        }
    }
}
