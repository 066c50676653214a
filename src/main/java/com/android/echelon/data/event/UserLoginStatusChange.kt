/*
 * Event whose single isLogin flag holds the user's login state.
 */
package com.android.echelon.data.event

class UserLoginStatusChange(val isLogin: Boolean)
