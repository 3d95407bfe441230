/*
 * Activity base for MVVM screens that takes its ViewModel class from the subclass's generic
 * argument and obtains it through an injected factory before subclass state setup.
 */
package com.eltafen.common.mvvm

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.eltafen.common.architecture.base.BaseActivity
import java.lang.reflect.ParameterizedType
import javax.inject.Inject


@Suppress("unchecked_cast")
abstract class BaseMvvmActivity<VM : BaseViewModel<*>> : BaseActivity(){

    var viewModel: VM? = null
        private set

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    /**
     * 根据泛型参数创建ViewModel，非参数化时使用BaseViewModel
     */
    fun initViewModel() {
        val type = javaClass.genericSuperclass
        val modelClass: Class<VM>
        modelClass = if (type is ParameterizedType) {
            // Only the direct superclass is read: a class extending
            // BaseMvvmActivity<LoginViewModel> yields LoginViewModel, while a non-generic further
            // subclass of it falls to BaseViewModel.
            type.actualTypeArguments[0] as Class<VM>
        } else {
            BaseViewModel::class.java as Class<VM>
        }
        viewModel = ViewModelProviders.of(this, mViewModelFactory).get(modelClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        initState(savedInstanceState)
    }
}
