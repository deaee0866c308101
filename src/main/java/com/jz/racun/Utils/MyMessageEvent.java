/*
 * Immutable event that carries a single text message.
 */
package com.jz.racun.Utils;

public class MyMessageEvent {

    public final String message;

    public MyMessageEvent(String message) {
        this.message = message;
    }

}
