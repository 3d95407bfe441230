package com.dravivex.train

/**
 * 切换首页底部 tab，index：0 首页，1 课程，2 我的
 */
class TabSwitchEvent(val index: Int)
