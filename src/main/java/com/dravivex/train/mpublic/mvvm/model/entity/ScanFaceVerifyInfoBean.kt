/*
 * Immutable holder for the identifiers, nonce, signature, integer type and mode values, and
 * licence string of a face verification.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

public data class ScanFaceVerifyInfoBean(
	val faceId: String,
	val orderNo: String,
	val faceOrderNo: String,
	val nonce: String,
	val userid: String,
	val sign: String,
	val appId: String,
	val facetype: Int,
	val verifyMode: Int,
	val keyLicence: String
) {

	/**
	 * Matches the generated format and prints every field in full, sign and keyLicence included.
	 */
	override fun toString(): String {
		return "ScanFaceVerifyInfoBean(faceId=$faceId, orderNo=$orderNo, faceOrderNo=$faceOrderNo, nonce=$nonce, userid=$userid, sign=$sign, appId=$appId, facetype=$facetype, verifyMode=$verifyMode, keyLicence=$keyLicence)"
	}
}
