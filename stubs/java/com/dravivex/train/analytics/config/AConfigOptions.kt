// Stand-in for the maker's analytics SDK (not available here): its start options.
package com.dravivex.train.analytics.config

class AConfigOptions {
    var serviceUrl: String? = null
    var debug: Boolean = false
    var project: String? = null
    var resolutionRatio: String? = null
    var onGetToken: (() -> String)? = null
}
