/*
 * A plain holder with public mutable fields. Senders build one, and subscribers compare type and
 * code themselves.
 */
package com.valsazo.anbei.parent.entity;

/**
 * EventBus message: type names the event (257 group changed, 259 activity joined or course paid),
 * code its variant, obj an optional payload.
 */
public class MessageEvent {

    public int type;
    public int code;
    public Object obj;

    public MessageEvent(int type, int code, Object obj) {
        this.type = type;
        this.code = code;
        this.obj = obj;
    }
}
