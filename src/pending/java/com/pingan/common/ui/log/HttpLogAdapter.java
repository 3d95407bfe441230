package com.pingan.common.ui.log;

import com.pachad.library.adapter.base.BaseQuickAdapter;
import com.pachad.library.adapter.base.BaseViewHolder;
import com.pingan.common.core.R;
import com.pingan.common.core.section.item.KeyValue;

public class HttpLogAdapter extends BaseQuickAdapter<KeyValue, BaseViewHolder> {

    public final HttpLogDialog dialog;

    public HttpLogAdapter(HttpLogDialog dialog, int layoutResId) {
        super(layoutResId);
        this.dialog = dialog;
    }


    @Override
    public void a(BaseViewHolder helper, KeyValue item) {
        // Each entry's value is shown as the API name and its key as the response.
        helper.b(R.id.zn_sdk_common_fragment_http_log_item_tv_api_name, item.getValue());
        helper.b(R.id.zn_sdk_common_fragment_http_log_item_tv_response, item.getKey());
    }
}
