package com.bririvio.truckwallpapers;

/** Switches fixed when the app is built. */
public final class BuildFlags {
    /** True in a build whose galleries may not set the wallpaper. */
    private static final boolean WALLPAPER_DISABLED = false;

    private BuildFlags() {
    }

    /**
     * Always false in this build, so no gallery is barred from setting the wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}
