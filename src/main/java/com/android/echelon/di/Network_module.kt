/*
 * Builds the app's HTTP stack. Koin shares one OkHttpClient that adds an Authorization header from
 * PrefKeys to each request, uses 90-second connect and read timeouts, and keeps cookies in a
 * MyCookieJar. Retrofit creates one HomeApiService on that client, with Gson conversion.
 */
package com.android.echelon.di

import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.PrefKeys
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = module {

    single { createOkHttpClient() }

    single<HomeApiService> {
        // The base URL comes from the echelon.baseUrl system property and falls back to a built-in
        // default. Retrofit requires it to end with a slash.
        Retrofit.Builder().baseUrl(System.getProperty("echelon.baseUrl", "https://api1.backend.example/app/api/"))
            .client(get())
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(HomeApiService::class.java)
    }
}

fun createOkHttpClient(): OkHttpClient {
    CookieManager().setCookiePolicy(CookiePolicy.ACCEPT_ALL)
    val loggingInterceptor = HttpLoggingInterceptor()
    // At level NONE this interceptor logs nothing.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
    val client: OkHttpClient = OkHttpClient.Builder()
        // Attaches the bearer token of the logged-in user, or of the temporary user if there is one
        .addInterceptor { chain ->
            val authValue: String =
                if (PrefKeys.isLoggedIn()) "Bearer ${PrefKeys.jwtToken}" else if (PrefKeys.tempUser != null) "Bearer ${PrefKeys.tempUser?.jwtToken.toString()}" else ""

            // PrefKeys is read on each request, so a login or logout applies to the next call
            // without rebuilding the client. With no user, the header is sent with an empty value.
            val request = chain.request().newBuilder()
                .addHeader("Authorization", authValue)
                .build()
            chain.proceed(request)
        }
        .connectTimeout(90, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .addInterceptor(loggingInterceptor)
        .cookieJar(MyCookieJar())
        .build()
    return client
}

private inline fun <reified T> createWebService(okHttpClient: OkHttpClient, url: String): T {
    val retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    return retrofit.create(T::class.java)
}
