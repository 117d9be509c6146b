package com.elnoren.mobile.chat.event;

/** Posted on the main thread to close the chat input's panels (emoji panel and keyboard). */
public class ClosePanelEvent {
}
