/*
 * Android ViewModel base that keeps the Model it is built with as a public read-only property.
 */
package com.eltafen.common.mvvm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.dravivex.train.Model

/**
 * 描 述: Mvvm模式 基类ViewModel，包含Model基类
 */
@Suppress("unused")
open class BaseViewModel<out M : Model>(application: Application, mModel: M)
    : AndroidViewModel(application) {

    val model: M = mModel
}
