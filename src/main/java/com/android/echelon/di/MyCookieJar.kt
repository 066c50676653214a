package com.android.echelon.di

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class MyCookieJar : CookieJar {
    private var cookies: List<Cookie> = ArrayList()
    /**
     * Merges new cookies into the stored list, replacing any with the same name, domain and path;
     * stored cookies go with every later request, whatever its host.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        this.cookies = this.cookies.filterNot { old ->
            cookies.any { it.name() == old.name() && it.domain() == old.domain() && it.path() == old.path() }
        } + cookies
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookies
    }
}
