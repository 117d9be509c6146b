package com.elnoren.mobile.main.Model;

/** Posted on EventBus when the home tab becomes the current tab. */
public class ChangeToHomeEvent {
}
