/*
 * All fields are final and the constructor is private, so instances come only from the four static
 * factories, each setting one status. Loading carries neither data nor error. Success carries data
 * with a null error. Error carries the throwable, plus data in the two-argument form.
 */
package com.dravivex.train;

/**
 * 一次数据加载的状态：加载中、成功（带数据）或失败（带异常）
 */
public final class Resource<T> {

    private static final int LOADING = 0;
    private static final int SUCCESS = 1;
    private static final int ERROR = 2;

    private final int status;
    private final T data;
    private final Throwable error;

    private Resource(int status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(LOADING, null, null);
    }

    /**
     * data may be null; isSuccess still reports true, and dataOrDefault then returns the default.
     */
    public static <T> Resource<T> success(T data) {
        return new Resource<>(SUCCESS, data, null);
    }

    public static <T> Resource<T> error(Throwable error) {
        return new Resource<>(ERROR, null, error);
    }

    /**
     * 失败，同时带上失败请求的数据（如请求的页码）
     */
    public static <T> Resource<T> error(Throwable error, T data) {
        return new Resource<>(ERROR, data, error);
    }

    public boolean isLoading() {
        return status == LOADING;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public boolean isError() {
        return status == ERROR;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * 没有数据时返回 defaultValue
     */
    public T dataOrDefault(T defaultValue) {
        // Only null data falls back. For example, loading().dataOrDefault(x) returns x, while
        // success of an empty list returns that empty list.
        return data != null ? data : defaultValue;
    }
}
