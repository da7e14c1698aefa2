// Stand-in for EaseUI's com.hyphenate.easeui.domain.EaseEmojicon (the maker's modified EaseUI
// module; not served here): a big expression. The app only names the type; there are no big
// expressions here, so none is ever clicked.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
}
