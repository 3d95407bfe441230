/*
 * Changes a BottomNavigationView's internal item views through reflection so that labels stop
 * scaling or shifting when the selection changes. Both methods take the menu view to be the view's
 * first child and change state on each item. They then call setChecked with each item's current
 * checked state so the new values are applied. Missing fields or blocked access are caught and
 * ignored.
 */
package com.dravivex.train.basesdk.util

import android.annotation.SuppressLint
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavigationUtils {
    companion object {
        @SuppressLint("RestrictedApi")
        fun disableItemScale(view: BottomNavigationView) {
            try {
                val menuView = view.getChildAt(0) as BottomNavigationMenuView
                // Every field is looked up by its declared name before anything is written, so if
                // one is missing the NoSuchFieldException leaves all items unchanged.
                val shiftAmount =
                    BottomNavigationItemView::class.java.getDeclaredField("b")
                val scaleUpFactor =
                    BottomNavigationItemView::class.java.getDeclaredField("c")
                val scaleDownFactor =
                    BottomNavigationItemView::class.java.getDeclaredField("d")
                val smallLabel =
                    BottomNavigationItemView::class.java.getDeclaredField("h")
                val largeLabel =
                    BottomNavigationItemView::class.java.getDeclaredField("i")
                smallLabel.isAccessible = true
                largeLabel.isAccessible = true
                shiftAmount.isAccessible = true
                scaleUpFactor.isAccessible = true
                scaleDownFactor.isAccessible = true
                val displayMetrics = view.resources.displayMetrics
                for (i in 0 until menuView.childCount) {
                    val item = menuView.getChildAt(i) as BottomNavigationItemView
                    val smallLabels =
                        smallLabel[item] as TextView
                    val largeLabels =
                        largeLabel[item] as TextView
                    // Converts the small label's pixel size to sp, since the textSize setter takes
                    // sp; for example, 36px at scaledDensity 3 gives 12 + 0.5 = 12.5sp, so both
                    // labels end up the same size.
                    largeLabels.textSize =
                        (smallLabels.textSize / displayMetrics.scaledDensity + 0.5f)
                    shiftAmount[item] = 0 //处理位移
                    // Scale factors of 1 keep the label the same size in the checked and unchecked
                    // states.
                    scaleUpFactor[item] = 1f
                    scaleDownFactor[item] = 1f
                    item.setChecked(item.itemData.isChecked)
                }
            } catch (ex: NoSuchFieldException) {
            } catch (ex: IllegalAccessException) {
            }
        }
        @SuppressLint("RestrictedApi")
        fun disableShiftMode(view: BottomNavigationView) {
            val menuView = view.getChildAt(0) as BottomNavigationMenuView

            try {
                val shiftingMode = menuView.javaClass.getDeclaredField("shiftingMode")
                shiftingMode.isAccessible = true
                shiftingMode.setBoolean(menuView, false)
                // Accessibility is restored once the value has been set.
                shiftingMode.isAccessible = false

                for (i in 0 until menuView.childCount) {
                    val item = menuView.getChildAt(i) as BottomNavigationItemView
                    item.setShifting(false)
                    item.setChecked(item.itemData.isChecked)
                }

            } catch (ex: NoSuchFieldException) {
            } catch (ex: IllegalAccessException) {
            }
        }

    }
}
