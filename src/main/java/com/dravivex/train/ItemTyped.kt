/*
 * Contract for items that report an integer view or item type.
 */
package com.dravivex.train

interface ItemTyped {
    fun getItemType(): Int
}
