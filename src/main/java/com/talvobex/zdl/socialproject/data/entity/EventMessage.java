/*
 * Its only content is the text given to the constructor.
 */
package com.talvobex.zdl.socialproject.data.entity;

/**
 * EventBus message posted when a WeChat payment has succeeded.
 */
public class EventMessage {
    private String message;

    public EventMessage(String message) {
        this.message = message;
    }
}
