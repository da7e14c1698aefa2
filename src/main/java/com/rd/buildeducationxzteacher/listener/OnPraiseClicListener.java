/*
 * Reports a praise tap at a position, with type, picture URL, name and praise status.
 */
package com.rd.buildeducationxzteacher.listener;

public interface OnPraiseClicListener {

    void onPraiseClick(int position, String type, String myPicurl, String myName, int praiseStatus);
}
