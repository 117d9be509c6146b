package com.elnoren.mobile.webapp.ui;

import java.util.ArrayList;
import java.util.List;

/** The live web viewers, the last resumed one last: the current one is where page-started services report. */
public class WebFragmentRegistry {

    private static final WebFragmentRegistry INSTANCE = new WebFragmentRegistry();
    private final List<WebAppViewerFragment> fragments = new ArrayList<>();

    public static WebFragmentRegistry getInstance() {
        return INSTANCE;
    }

    public void register(WebAppViewerFragment fragment) {
        fragments.remove(fragment);
        fragments.add(fragment);
    }

    public void unregister(WebAppViewerFragment fragment) {
        fragments.remove(fragment);
    }

    public WebAppViewerFragment getCurrent() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
