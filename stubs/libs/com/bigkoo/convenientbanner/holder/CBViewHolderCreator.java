/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served here): makes one Holder per
 * banner page. Own code written from the app's callers.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
