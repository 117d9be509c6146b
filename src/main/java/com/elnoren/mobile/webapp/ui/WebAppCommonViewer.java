package com.elnoren.mobile.webapp.ui;

/** The web viewer opened from attachments and other screens; the same screen as WebAppViewerActivity. */
public class WebAppCommonViewer extends WebAppViewerActivity {
}
