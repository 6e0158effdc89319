// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project:
// how a header moves while pulled (this stand-in lays every header out as Translate: above the content, moving with it).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
