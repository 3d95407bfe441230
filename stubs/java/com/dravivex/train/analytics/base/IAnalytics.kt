// Stand-in for the maker's analytics SDK (not available here): a page's tracking options.
package com.dravivex.train.analytics.base

interface IAnalytics {
    /** Whether page views of this screen are recorded automatically. */
    fun autoTrackPage(): Boolean = true

    /** Extra properties sent with this page's views. */
    fun parameter(): Map<String, Any>? = null

    /** The route this page reports under. */
    fun pageRoute(): String
}
