/*
 * Connects screens to HomeRepo for level lists, level details, identity data and user progress.
 * Each public method starts a coroutine, awaits one repository call, then passes the result to
 * postValue together with a fixed MutableLiveData. No method returns a value, so observers receive
 * results only through these fields. The calls share no state besides those fields, so no call
 * order is required, and results appear in the order their coroutines finish.
 */
package com.android.echelon.presentation.demonstrating_commitment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.android.echelon.data.contract.HomeRepo
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.dcalllevelmodel.DcAllLevelPRQ
import com.android.echelon.data.models.dcalllevelmodel.LevelDetailRS
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.data.models.identitymodel.IdentityRespPRQ
import com.android.echelon.data.models.readIntroStatusPRQ
import com.android.echelon.presentation.core.BaseViewModel
import kotlinx.coroutines.launch

/**
 * launch is called unqualified, so BaseViewModel itself serves as the CoroutineScope for every
 * request here.
 */
class DcAllLevelViewModel(private val homeRepo: HomeRepo) : BaseViewModel() {
    val dcAllLevelRsLiveData = MutableLiveData<DcAllLevelPRQ>()
    val dcIdentity = MutableLiveData<IdentityRespPRQ>()
    val userProgressRsLiveData = MutableLiveData<BaseResponse>()
    val userWiseLevelRsLiveData = MutableLiveData<BaseResponse>()
    val levelDetailRSLiveData = MutableLiveData<LevelDetailRS>()
    val updateKlbStatusRSLiveData = MutableLiveData<BaseResponse>()
    /**
     * Both insert methods post here, so an observer cannot tell whether a value came from an
     * identity insert or a strength insert.
     */
    val insertLevelIdentityDataRsLocalDs = MutableLiveData<BaseResponse>()

    fun updateKlbReadStatusApi(readIntroStatusPRQ: readIntroStatusPRQ) {
        launch {
            val mData = homeRepo.updateKlbReadStatusApi(readIntroStatusPRQ)
            postValue(mData, updateKlbStatusRSLiveData)
        }
    }

    fun getDcAllLevelList(iKlbId: String) {
        launch {
            val mData = homeRepo.getAllDcLevel(iKlbId)
            postValue(mData, dcAllLevelRsLiveData)
        }
    }

    fun getLevelDetail(iLevelId: String, iKlbId: String) {
        launch {
            val mData = homeRepo.getLevelDetail(iLevelId, iKlbId)
            postValue(mData, levelDetailRSLiveData)
        }
    }

    fun getIdentity() {
        launch {
            val mData = homeRepo.getIdentity()
            postValue(mData, dcIdentity)
        }
    }

    /**
     * page_index is forwarded unchanged with level and progress, and overlapping calls may post
     * their results in either order.
     */
    fun setUserProgress(level: String, progress: String, page_index: Int) {
        launch {
            val mData = homeRepo.setUserProgress(level, progress, page_index)
            postValue(mData, userProgressRsLiveData)
        }
    }

    fun userWiseLevel(
        klbID: String,
        iLevelId: String,
        status: String,
        activeType: String,
        iBadgeId: String
    ) {
        launch {
            val mData =
                homeRepo.userWiseLevel(klbID, iLevelId, status, activeType, iBadgeId)
            postValue(mData, userWiseLevelRsLiveData)
        }
    }

    fun insertLevelIdentityData(identity: IdentityData) {
        launch {
            val mData = homeRepo.insertLevelIdentityData(identity)
            postValue(mData, insertLevelIdentityDataRsLocalDs)
        }
    }

    /**
     * This reuses the identity insert's LiveData, so observers of that field also receive this
     * result.
     */
    fun insertLevelStrengthData(strengthData: StrengthData) {
        launch {
            val mData = homeRepo.insertLevelStrengthData(strengthData)
            postValue(mData, insertLevelIdentityDataRsLocalDs)
        }
    }
}
