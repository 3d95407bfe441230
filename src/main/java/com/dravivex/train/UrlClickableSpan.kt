/*
 * Makes linked text open the in-app browser: a click routes to /browser/BrowserActivity with the
 * address in its url extra.
 */
package com.dravivex.train

import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 点击后在内置浏览器中打开 [url]
 */
class UrlClickableSpan(private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        ARouter.getInstance()
            .build("/browser/BrowserActivity")
            .withString("url", url)
            .navigation()
    }
}
