package com.bririvio.truckwallpapers;

/** Told which adapter position was tapped. */
public interface ItemClickListener {
    /**
     * The tapped position in the adapter, counted from 0.
     */
    void onItemClick(int position);
}
