/*
 * Fragment base for MVVM screens that resolves its ViewModel class from the subclass's generic
 * argument and fetches it with an injected factory. The instance is scoped either to the fragment
 * or, when a subclass opts in, to its host activity so sibling fragments can share one instance.
 * Resolution happens when the view is created.
 */
package com.eltafen.common.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.eltafen.common.architecture.base.BaseFragment
import java.lang.reflect.ParameterizedType
import javax.inject.Inject


@Suppress("unchecked_cast")
abstract class BaseMvvmFragment<VM : BaseViewModel<*>> : BaseFragment() {

    var viewModel: VM? = null
        private set


    /**
     * 是否使用所在Activity范围的ViewModel
     */
    open fun shouldShareActivityViewModel(): Boolean {
        return false
    }

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    /**
     * 根据泛型参数创建ViewModel，非参数化时使用BaseViewModel
     */
    fun initViewModel() {
        val type = javaClass.genericSuperclass
        val modelClass: Class<VM>
        modelClass = if (type is ParameterizedType) {
            type.actualTypeArguments[0] as Class<VM>
        } else {
            BaseViewModel::class.java as Class<VM>
        }
        // With the activity as store owner, every fragment asking for the same class receives the
        // same instance, which outlives any one fragment.
        viewModel = if (shouldShareActivityViewModel()) {
            ViewModelProviders.of(requireActivity(), mViewModelFactory).get(modelClass)
        } else {
            ViewModelProviders.of(this, mViewModelFactory).get(modelClass)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
