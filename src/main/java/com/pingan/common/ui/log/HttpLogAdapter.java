/*
 * Binds each KeyValue log entry to one row of the log list in HttpLogDialog.
 */
package com.pingan.common.ui.log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingan.common.core.R;
import com.pingan.common.core.section.item.KeyValue;

public class HttpLogAdapter extends BaseQuickAdapter<KeyValue, BaseViewHolder> {

    public final HttpLogDialog dialog;

    public HttpLogAdapter(HttpLogDialog dialog, int layoutResId) {
        super(layoutResId);
        this.dialog = dialog;
    }


    @Override
    public void convert(BaseViewHolder helper, KeyValue item) {
        // The entry's value is shown in the API-name view and its key in the response view.
        helper.setText(R.id.zn_sdk_common_fragment_http_log_item_tv_api_name, item.getValue());
        helper.setText(R.id.zn_sdk_common_fragment_http_log_item_tv_response, item.getKey());
    }
}
