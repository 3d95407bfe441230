/*
 * Holds one package-wide, mutable SchedulerHooks reference that stays null until something assigns
 * it.
 */
package com.dravivex.train

internal var dispatcher: SchedulerHooks? = null
