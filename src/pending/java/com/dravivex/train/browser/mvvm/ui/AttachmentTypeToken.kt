package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.n11
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.browser.mvvm.model.entity.H5AttachmentBean

/**
 * JS Message 类型Token
 */
internal class AttachmentTypeToken : n11<BaseResp<H5AttachmentBean>>();
