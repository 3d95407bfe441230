/*
 * Hosts three bottom tabs, home, course and profile, each backed by a fragment from a service that
 * ARouter can inject by path. initView marks home selected before registering the tab listener,
 * then builds the pages and logs device details. Taps reach onNavigationItemSelected, while
 * TabSwitchEvent and a new intent go through selectTab, which sets both the page and the selected
 * item. A missing service hides its item and adds no page, so course and profile pages are found
 * by their place among the visible items.
 */
package com.dravivex.train.mvvm.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.AnalyticsEvent
import com.dravivex.train.EventHandler
import com.dravivex.train.EventTracker
import com.dravivex.train.R
import com.dravivex.train.TabSwitchEvent
import com.dravivex.train.basesdk.adapter.TabPageListAdapter
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.basesdk.util.BottomNavigationUtils
import com.dravivex.train.basesdk.util.SystemInfo
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.commonservice.course.ICourseListFragmentService
import com.dravivex.train.commonservice.mpublic.IHomeFragmentService
import com.dravivex.train.commonservice.mpublic.IMyFragmentService
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.JvmField

/**
 *  @description app 首页 主页面
 */
@Route(path = "/app/main")
class MainActivity : BaseTrainActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    EventHandler {

    /**
     * Each service field stays null when no implementation is found, and initFragments then hides
     * that tab.
     */
    @Autowired(name = "/public/HomeFragmentServiceImpl")
    @JvmField
    var homeService: IHomeFragmentService? = null

    @Autowired(name = "/public/MyFragmentServiceImpl")
    @JvmField
    var myService: IMyFragmentService? = null

    @Autowired(name = "/course/LearnFragmentServiceImpl")
    @JvmField
    var learnService: ICourseListFragmentService? = null

    /**
     * Pages in the order home, course, profile, skipping any tab whose service is null.
     */
    private val fragments = mutableListOf<Fragment>()


    /**
     * A fragment is added only for each service that resolved; each missing service has its bottom
     * item hidden, so a tab's page is its place among the items still shown ([pageOf]).
     */
    private fun initFragments() {
        homeService?.run {
            fragments.add(this.getFragment())
        } ?: apply {
            findViewById<BottomNavigationView>(R.id.bnvControl).menu.findItem(R.id.pub_home).isVisible =
                false
        }
        learnService?.run {
            fragments.add(this.getFragment())
        } ?: apply {
            findViewById<BottomNavigationView>(R.id.bnvControl).menu.findItem(R.id.pub_course).isVisible =
                false
        }
        myService?.run {
            fragments.add(this.getFragment())
        } ?: apply {
            findViewById<BottomNavigationView>(R.id.bnvControl).menu.findItem(R.id.pub_profile).isVisible =
                false
        }
        val mAdapter = TabPageListAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.vpMain).apply {
            setCurrentItem(0)
            adapter = mAdapter
            //禁止viewpager滑动切换页面
            isUserInputEnabled = false
        }
    }

    override fun getLayoutId() = R.layout.main_activity_main

    /** The page of a bottom item: its place among the visible items, -1 when hidden. */
    private fun pageOf(itemId: Int) =
        findViewById<BottomNavigationView>(R.id.bnvControl).menu.children.filter { it.isVisible }.indexOfFirst { it.itemId == itemId }

    /**
     * Maps a tab index to a page and an item: 1 and 2 look up course and profile through pageOf,
     * and 0 or any other number goes to home on page 0. Setting selectedItemId also calls
     * onNavigationItemSelected, which sets the same page again. Example: with the home service
     * missing, course and profile are visible, so index 2 gives pageOf(pub_profile) = 1, the
     * second of two fragments.
     */
    private fun selectTab(currentItem: Int) {
        when (currentItem) {
            0 -> {
                findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(0, false)
                findViewById<BottomNavigationView>(R.id.bnvControl).selectedItemId =
                    R.id.pub_home
            }
            1 -> {
                findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(pageOf(R.id.pub_course), false)
                findViewById<BottomNavigationView>(R.id.bnvControl).selectedItemId =
                    R.id.pub_course
            }
            2 -> {
                findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(pageOf(R.id.pub_profile), false)
                findViewById<BottomNavigationView>(R.id.bnvControl).selectedItemId = R.id.pub_profile
            }
            else -> {
                findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(0, false)
                findViewById<BottomNavigationView>(R.id.bnvControl).selectedItemId = R.id.pub_home
            }
        }

    }

    override fun autoTrackPage() = false

    override fun isEventBusEnabled() = true

    override fun useFragment() = true

    /**
     * Returning true shows the tapped item as selected; an id outside the three tabs returns false
     * and stays unselected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.pub_home -> {
                findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(0, false)
                return true
            }
            R.id.pub_course -> {
                findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(pageOf(R.id.pub_course), false)
                return true
            }
            R.id.pub_profile -> {
                findViewById<ViewPager2>(R.id.vpMain).setCurrentItem(pageOf(R.id.pub_profile), false)
                return true
            }
        }

        return false
    }

    /**
     * A TabSwitchEvent's index picks the tab; every event, switch or not, still goes to super for
     * the result.
     */
    override fun onEventReceived(event: Any?): Any? {
        if (event is TabSwitchEvent) {
            selectTab(event.index)
        }
        return super.onEventReceived(event)
    }

    /**
     * Runs when this existing instance receives a new intent instead of a new instance being
     * created.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 切换到首页
        selectTab(0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        //禁用item缩放效果
        BottomNavigationUtils.disableItemScale(findViewById(R.id.bnvControl))
        //设置默认选中
        findViewById<BottomNavigationView>(R.id.bnvControl).apply {
            // Home is selected before the listener is set, so this start-up choice never reaches
            // onNavigationItemSelected.
            selectedItemId = R.id.pub_home
            setOnNavigationItemSelectedListener(this@MainActivity)
        }
        // Runs after the listener is set; it may hide items, and pageOf sees those hidden items
        // only from here on.
        initFragments()

        //设备属性
        val deviceProperties: MutableMap<String, Any> = mutableMapOf()
        deviceProperties["model"] = SystemInfo.model //手机型号
        deviceProperties["manufacturer"] = SystemInfo.manufacturer //手机厂商（Android）
        deviceProperties["versionName"] = SystemInfo.sDKVersionName //手机系统版本号
        //注册公共属性
        registerSuperProperties(deviceProperties)
        // The same device map is registered as shared properties and also sent once as a
        // "deviceInfo" event.
        EventTracker.logEvent(AnalyticsEvent(this, "deviceInfo", deviceProperties))
    }
}
