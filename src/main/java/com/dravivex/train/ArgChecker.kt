/*
 * The constructor takes one required string and two nullable strings but stores none of them.
 */
package com.dravivex.train

class ArgChecker constructor(any:String,firstOptional:String?,
                             secondOptional:String?) {
}
