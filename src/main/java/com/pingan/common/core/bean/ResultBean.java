package com.pingan.common.core.bean;

/**
 * A request's result as handed to a page's onSuccess.
 */
public class ResultBean {
}
