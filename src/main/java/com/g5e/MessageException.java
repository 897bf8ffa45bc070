package com.g5e;

/**
 * Thrown by MailTo.parse for a string that is not a mailto URL.
 */
public class MessageException extends RuntimeException {
    public MessageException(String message) {
        super(message);
    }
}
