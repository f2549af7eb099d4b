package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's CBViewHolderCreator: makes one Holder per banner page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
