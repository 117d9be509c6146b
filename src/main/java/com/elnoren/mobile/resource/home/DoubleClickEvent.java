package com.elnoren.mobile.resource.home;

/** Posted on EventBus when the home tab of the bottom bar is tapped twice in a row. */
public class DoubleClickEvent {
}
