/* Stand-in for the shared library's com.fanzhou.loader.ListData (not served by any registry): a page of items. */
package com.fanzhou.loader;

import java.util.ArrayList;
import java.util.List;

public class ListData<T> {

    private List<T> list = new ArrayList<>();

    public List<T> getList() { return list; }
    public void setList(List<T> list) { this.list = list; }
}
