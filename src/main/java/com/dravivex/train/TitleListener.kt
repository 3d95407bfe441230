package com.dravivex.train

/** A screen that shows the title of the page it hosts. */
interface TitleListener {
    fun setTitle(title: String?)
}
