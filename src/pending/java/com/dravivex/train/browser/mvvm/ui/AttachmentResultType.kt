package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.n11
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.browser.mvvm.model.entity.H5AttachmentBean

/**
 * Result type wrapper to avoid generic erasure when decoding
 * BaseResp<H5AttachmentBean>.
 */
class AttachmentResultType : n11<BaseResp<H5AttachmentBean>>()
