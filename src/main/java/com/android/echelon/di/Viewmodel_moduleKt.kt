/*
 * Registers Koin factory definitions for the app's view models, so each injection request builds a
 * fresh instance rather than sharing one across screens.
 */
@file:JvmName("Viewmodel_moduleKt")

package com.android.echelon.di

import com.android.echelon.presentation.demonstrating_commitment.viewmodel.DcAllLevelViewModel
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.home.viewmodel.ClusterViewModel
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.setting.viewmodel.SettingViewModel

import org.koin.dsl.module.module

val viewModelModule = module {

    //home_vm
    factory { HomeViewModel(homeRepo = get()) }

    //dclevel_vm
    factory {
        DcAllLevelViewModel(get())
    }
    //login_vm
    factory {
        LoginSignViewModel(get())
    }
    //setting_vm
    factory {
        SettingViewModel(get())
    }
    //cluster_vm
    factory{
        ClusterViewModel(get())
    }
}
