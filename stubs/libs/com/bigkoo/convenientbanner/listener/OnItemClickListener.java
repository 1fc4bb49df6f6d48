/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served here): a tap on a banner
 * page, with the page's index in the data list. Own code written from the app's callers.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
