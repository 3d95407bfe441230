/*
 * Adds a typed payload to BaseResult's code and message.
 */
package com.pingan.common.core.request;

/**
 * @param <BusinessEntity> 业务实体类
 */

public class DataResult<BusinessEntity> extends BaseResult {
    private BusinessEntity data;

    public void setData(BusinessEntity data) {
        this.data = data;
    }

    public BusinessEntity getData() {
        return data;
    }
}
