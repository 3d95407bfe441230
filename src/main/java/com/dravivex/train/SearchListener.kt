package com.dravivex.train

/**
 * Told the search text each time the user stops typing in a search dialog.
 */
interface SearchListener {
    fun onSearchTextChanged(searchContent: String?)
}
