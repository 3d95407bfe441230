/*
 * Decides at splash time whether a stored login is still usable: the login flag must be set, the
 * access token non-empty and the stored expiration not yet passed.
 */
package com.dravivex.train.mpublic.mvvm.model.welcome

import android.app.Application
import android.text.TextUtils
import androidx.annotation.NonNull
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.KeyValueStore
import com.dravivex.train.SplashModel
import java.util.Date
import javax.inject.Inject

@ActivityScope
class SplashActivityViewModel @Inject constructor(application: Application, model: SplashModel) : BaseViewModel<SplashModel>(application, model) {

    /**
     * Compares epoch milliseconds, and a timestamp equal to now still counts as valid.
     */
    fun isExpired(timestamp: Long): Boolean {
        val now = Date()
        return now.time > timestamp
    }
    @NonNull
    fun isLoggedIn(): Boolean {
        val isSuccess = KeyValueStore.getBoolean("loginSuccess")
        if (isSuccess) {
            val accessToken = KeyValueStore.getString("accessToken")
            val tokenExpiration = KeyValueStore.getString("tokenExpiration")
            // Short-circuiting skips parsing the expiration when the token is empty, and a
            // non-numeric stored expiration makes toLong throw.
            return !TextUtils.isEmpty(accessToken) && !isExpired(tokenExpiration.toLong())
        }
        return false
    }
}
