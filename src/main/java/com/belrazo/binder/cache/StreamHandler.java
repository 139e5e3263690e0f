package com.belrazo.binder.cache;

/**
 * <h1>StreamHandler</h1>
 * <p>
 * Abstract base for stream event callbacks. Subclasses provide onOpen(), onClose(),
 * onData() and onTimeout(), and may override onText().
 * Open, close, text and timeout events are posted to the UI thread through <i>UiExecutor</i>;
 * data is delivered directly on the caller's thread.
 * </p>
 * @see UiExecutor
 */
abstract public class StreamHandler {
    /**
     * ERROR and READ_TIMEOUT are not passed to any callback in this class. Timeouts go through
     * onTimeout.
     */
    protected enum EventType {
        OPEN,
        ERROR,
        CLOSE,
        READ_TIMEOUT,
    }

    /**
     * The callbacks run later on the UI thread, so the caller returns before onOpen executes.
     */
    public void open() {
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onOpen(EventType.OPEN, StreamHandler.this);
            }
        });
    }

    public void close() {
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onClose(EventType.CLOSE, StreamHandler.this);
            }
        });
    }

    /**
     * This method is not posted to the UI thread. onData runs synchronously on the caller's
     * thread, and a null array is ignored. If data were posted instead, the caller could reuse the
     * array before it is read.
     */
    public void sendData(final byte[] data) {
        if (data == null)
            return;

        onData(data, this);
    }

    /**
     * A null string is still posted, unlike sendData.
     */
    public void sendText(final String data) {
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onText(data, StreamHandler.this);
            }
        });
    }

    public void notifyTimeout() {
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onTimeout(StreamHandler.this);
            }
        });
    }

    public abstract void onOpen(EventType type, StreamHandler streamHandler);

    public abstract void onClose(EventType type, StreamHandler streamHandler);

    public abstract void onData(byte[] data, StreamHandler streamHandler);

    public abstract void onTimeout(StreamHandler streamHandler);

    /**
     * Does nothing by default, so text events are ignored unless a subclass overrides this method.
     */
    public void onText(String string, StreamHandler streamHandler) {
    }
}
