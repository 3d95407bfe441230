/*
 * Pairs a fixed title with a subtitle type that can be reassigned later.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

public data class Train(
	val title: String,
	var subTitleType: Int
) {

	override fun toString(): String {
		return "Train(title=$title, subTitleType=$subTitleType)"
	}
}
