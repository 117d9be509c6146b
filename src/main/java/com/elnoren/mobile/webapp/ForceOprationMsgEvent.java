package com.elnoren.mobile.webapp;

/** EventBus event for the web viewer's blocking message: type 1 shows it, 2 dismisses it. */
public class ForceOprationMsgEvent {

    private final int eventType;
    private final String message;

    public ForceOprationMsgEvent(int eventType, String message) {
        this.eventType = eventType;
        this.message = message;
    }

    public int getEventType() {
        return eventType;
    }

    public String getMessage() {
        return message;
    }
}
