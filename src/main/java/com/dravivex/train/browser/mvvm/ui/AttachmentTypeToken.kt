package com.dravivex.train.browser.mvvm.ui

import com.google.gson.reflect.TypeToken
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.browser.mvvm.model.entity.H5AttachmentBean

/**
 * JS Message 类型Token
 */
internal class AttachmentTypeToken : TypeToken<BaseResp<H5AttachmentBean>>();
