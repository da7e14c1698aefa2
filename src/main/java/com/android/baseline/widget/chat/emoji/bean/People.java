/*
 * Holds fixed tables of Emojicon values, built once when the class is initialized and grouped into
 * three pages. DATA1 and DATA2 each hold 35 entries, made by Emojicon.fromCodePoint from Unicode
 * code points, and DATA3 is empty. The order in each array is the order in which callers read the
 * entries. Nothing in this class changes the arrays after initialization.
 */
package com.android.baseline.widget.chat.emoji.bean;

/**
 * 微笑图标
 *
 */
public class People {
	/**
	 * First page, with 35 entries created eagerly during class initialization. Its last entry is
	 * the same code point that closes DATA2, so both filled pages end with an identical item.
	 */
	public static final Emojicon[] DATA1 = new Emojicon[]{Emojicon.fromCodePoint(0x1f604), Emojicon.fromCodePoint(0x1f603), Emojicon.fromCodePoint(0x1f600),
			Emojicon.fromCodePoint(0x1f60a), Emojicon.fromCodePoint(0x1f609), Emojicon.fromCodePoint(0x1f609), Emojicon.fromCodePoint(0x1f60d), Emojicon.fromCodePoint(0x1f618), Emojicon.fromCodePoint(0x1f61a), Emojicon.fromCodePoint(0x1f617), Emojicon.fromCodePoint(0x1f619), Emojicon.fromCodePoint(0x1f61c),
			Emojicon.fromCodePoint(0x1f61d), Emojicon.fromCodePoint(0x1f61b), Emojicon.fromCodePoint(0x1f633), Emojicon.fromCodePoint(0x1f601), Emojicon.fromCodePoint(0x1f614), Emojicon.fromCodePoint(0x1f60c), Emojicon.fromCodePoint(0x1f612), Emojicon.fromCodePoint(0x1f61e), Emojicon.fromCodePoint(0x1f623),
			Emojicon.fromCodePoint(0x1f622), Emojicon.fromCodePoint(0x1f602), Emojicon.fromCodePoint(0x1f62d), Emojicon.fromCodePoint(0x1f62a), Emojicon.fromCodePoint(0x1f625), Emojicon.fromCodePoint(0x1f630), Emojicon.fromCodePoint(0x1f605), Emojicon.fromCodePoint(0x1f613), Emojicon.fromCodePoint(0x1f629),
			Emojicon.fromCodePoint(0x1f62b), Emojicon.fromCodePoint(0x1f628), Emojicon.fromCodePoint(0x1f631), Emojicon.fromCodePoint(0x1f620), Emojicon.fromCodePoint(0x1f001)};

	/**
	 * Second page, also with 35 entries. Like DATA1, it ends with the shared final code point, so
	 * page-based code sees the same last cell on both filled pages.
	 */
	public static final Emojicon[] DATA2 = new Emojicon[]{Emojicon.fromCodePoint(0x1f621), Emojicon.fromCodePoint(0x1f624), Emojicon.fromCodePoint(0x1f616), Emojicon.fromCodePoint(0x1f606),
			Emojicon.fromCodePoint(0x1f60b), Emojicon.fromCodePoint(0x1f637), Emojicon.fromCodePoint(0x1f60e), Emojicon.fromCodePoint(0x1f634), Emojicon.fromCodePoint(0x1f635), Emojicon.fromCodePoint(0x1f632), Emojicon.fromCodePoint(0x1f61f), Emojicon.fromCodePoint(0x1f626), Emojicon.fromCodePoint(0x1f627),
			Emojicon.fromCodePoint(0x1f608), Emojicon.fromCodePoint(0x1f62e), Emojicon.fromCodePoint(0x1f62c), Emojicon.fromCodePoint(0x1f610), Emojicon.fromCodePoint(0x1f615), Emojicon.fromCodePoint(0x1f62f), Emojicon.fromCodePoint(0x1f636), Emojicon.fromCodePoint(0x1f607), Emojicon.fromCodePoint(0x1f60f),
			Emojicon.fromCodePoint(0x1f611), Emojicon.fromCodePoint(0x1f642), Emojicon.fromCodePoint(0x1f917), Emojicon.fromCodePoint(0x1f914), Emojicon.fromCodePoint(0x1f644), Emojicon.fromCodePoint(0x1f910), Emojicon.fromCodePoint(0x1f913), Emojicon.fromCodePoint(0x1f641), Emojicon.fromCodePoint(0x1f643),
			Emojicon.fromCodePoint(0x1f912), Emojicon.fromCodePoint(0x1f915), Emojicon.fromCodePoint(0x1f911), Emojicon.fromCodePoint(0x1f001)};

	/**
	 * A zero-length page, so any indexed read throws ArrayIndexOutOfBoundsException. Callers must
	 * check the length before reading from it.
	 */
	public static final Emojicon[] DATA3 = new Emojicon[0];

}
