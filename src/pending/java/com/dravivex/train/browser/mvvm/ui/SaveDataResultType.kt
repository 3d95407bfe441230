/*
 * Same pattern for BaseResp<H5SaveData<String>>: the argument is fixed in the superclass
 * signature.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.n11
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.browser.mvvm.model.entity.H5SaveData

class SaveDataResultType : n11<BaseResp<H5SaveData<String>>>()
