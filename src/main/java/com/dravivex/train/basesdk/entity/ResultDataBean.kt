/*
 * Generic wrapper holding one data value of type T, whose nullability follows T.
 */
package com.dravivex.train.basesdk.entity

data class ResultDataBean<T>(val data: T)
