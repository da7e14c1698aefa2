// Stand-in for SmartRefreshLayout 1.x (not served): the type the refresh listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
