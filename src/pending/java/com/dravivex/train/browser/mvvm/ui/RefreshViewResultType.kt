/*
 * Subclasses n11 with the concrete argument BaseResp<H5RefreshViewBean>, which keeps it in the
 * class's generic superclass.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.n11
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.browser.mvvm.model.entity.H5RefreshViewBean

class RefreshViewResultType : n11<BaseResp<H5RefreshViewBean>>()
