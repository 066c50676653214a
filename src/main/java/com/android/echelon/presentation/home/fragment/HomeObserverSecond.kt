/*
 * Same handling as HomeObserverFirst: if checkStatus accepts the response's status and message,
 * UpdateKlbList(true) is posted. Null response, status or message throws.
 */
package com.android.echelon.presentation.home.fragment

import androidx.lifecycle.Observer
import com.android.echelon.data.event.EventManager
import com.android.echelon.data.event.UpdateKlbList
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.presentation.utility.UiHelper

object HomeObserverSecond : Observer<BaseResponse> {
	override fun onChanged(baseResponse: BaseResponse?) {
		baseResponse!!.apply {
			if (UiHelper.checkStatus(status!!, message!!)) {
				EventManager.onUpdateKlbList(UpdateKlbList(true))
			}

		}
	}
}
