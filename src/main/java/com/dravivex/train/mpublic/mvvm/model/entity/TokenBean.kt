/*
 * Holds an access token, its expiry kept as a string, and a guest flag.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

public data class TokenBean(
    val accesstoken: String,
    val expire_date: String,
    val is_guest: Boolean
) {
    /**
     * Prints the token text in full.
     */
    override fun toString(): String {
        return "TokenBean(accesstoken=$accesstoken, expire_date=$expire_date, is_guest=$is_guest)"
    }
}
