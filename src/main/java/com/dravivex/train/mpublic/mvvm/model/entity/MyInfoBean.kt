/*
 * Bundles user info with two LearnInfoBean statistics; each field is mutable and starts null.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.dravivex.train.basesdk.entity.UserInfoBean

data class MyInfoBean(
        var courseCountBean: LearnInfoBean? = null,
        var learningTimeBean: LearnInfoBean? = null,
        var userInfoBean: UserInfoBean? = null
)
