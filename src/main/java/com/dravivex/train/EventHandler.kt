package com.dravivex.train

/**
 * 接收页面之间传递的事件（如 [TabSwitchEvent]）
 */
interface EventHandler {
    fun onEventReceived(event: Any?): Any? = null
}
