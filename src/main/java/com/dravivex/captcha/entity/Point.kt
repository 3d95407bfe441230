/*
 * Holds an x, y coordinate pair; both default to 0.0.
 */
package com.dravivex.captcha.entity

data class Point(val x: Double = 0.0, val y: Double = 0.0)
