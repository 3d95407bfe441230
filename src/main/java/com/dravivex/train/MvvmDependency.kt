package com.dravivex.train

import javax.inject.Inject

/**
 * Handed to every MVVM screen by its component.
 */
class MvvmDependency @Inject constructor()
