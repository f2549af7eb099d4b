package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's OnItemClickListener: a tap on the banner page at position.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
