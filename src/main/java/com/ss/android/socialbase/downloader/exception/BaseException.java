/*
 * A checked exception that carries only its message.
 */
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
