package com.velrotro.oetteacher.model;

/**
 * Wrapper that AppConfig stores a value in, as {"data": value}.
 */
public class JsonData<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
