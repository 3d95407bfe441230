/*
 * Holds a mutable list of items and the total page count.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

public data class TrainBean(
	val list: MutableList<TrainMultipleItem>,
	val totalPage: Int
) {
	override fun toString(): String {
		return "TrainBean(list=$list, totalPage=$totalPage)"
	}
}
