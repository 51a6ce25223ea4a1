/*
 * One-shot callback: whichever of onSuccess or onError runs first releases await. Success is
 * recorded as code 200, so tests read one field for either outcome.
 */
package com.rensavex.core.api;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A ResultCallback a test waits on. */
public class Result<T> implements ResultCallback<T> {

    private final CountDownLatch done = new CountDownLatch(1);
    public T data;
    public int code;
    public String message;

    @Override
    public void onSuccess(T data) {
        this.data = data;
        this.code = 200;
        // countDown comes after the writes, and the latch's happens-before rule makes them visible
        // to the thread returning from await.
        done.countDown();
    }

    @Override
    public void onError(int code, String message) {
        this.code = code;
        this.message = message;
        done.countDown();
    }

    public Result<T> await() throws InterruptedException {
        // Waits at most 20 seconds, then fails the test with an AssertionError instead of hanging.
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("no answer");
        }
        return this;
    }
}
