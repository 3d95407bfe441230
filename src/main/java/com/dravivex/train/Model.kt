package com.dravivex.train

/**
 * The data layer a view model works with.
 */
interface Model
