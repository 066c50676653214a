/*
 * Gives each app event type its own posting method, and every one sends its event to the EventBus
 * default instance. Delivery reaches each registered subscriber method whose parameter matches the
 * event's class, and each method returns Unit.
 */
package com.android.echelon.data.event

import org.greenrobot.eventbus.EventBus

/**
 * Posts each app event on the default EventBus, to whichever screens subscribe to it.
 */
object EventManager {
    fun onNotificationReceived(event: NotificationData) = EventBus.getDefault().post(event)
    fun onUpdateKlbList(event: UpdateKlbList) = EventBus.getDefault().post(event)
    fun onUserLoginStatusChange(event: UserLoginStatusChange) = EventBus.getDefault().post(event)
    fun onLoginUserDataChanged(event: LoginUserDataChange) = EventBus.getDefault().post(event)
    fun onNotificationSettingChange(event: NotificationSettingChange) = EventBus.getDefault().post(event)
    fun onEndorsementAcceptReject(event: EndorsementAcceptReject) = EventBus.getDefault().post(event)
    fun onStrengthEndorsementReceived(event: StrengthEndorseReceived) = EventBus.getDefault().post(event)
}
