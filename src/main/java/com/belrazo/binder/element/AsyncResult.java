package com.belrazo.binder.element;

/**
 * It's a callback for async call.
 */
public interface AsyncResult
{
    /**
     * Callback for the result of an async call.
     */
    interface Callback2<T> {
        /**
         * Receives the value of a completed call; onError is used instead when the call fails.
         */
        void onSuccess(T result);
        void onError(int code, String message);
    }

    /**
     * Callback whose success method is named onCompleted; used by the page element presenter.
     */
    interface Callback<T> {
        void onCompleted(T result);
        void onError(int code, String message);
    }
}
