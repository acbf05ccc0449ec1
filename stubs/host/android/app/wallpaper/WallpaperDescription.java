/*
 * Stand-in for the host, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow
 * names this API-36 class, which android-all 15 lacks. Nothing in it is used.
 */
package android.app.wallpaper;

/**
 * Empty here, whereas Android's class carries a wallpaper's description.
 */
public final class WallpaperDescription {
}
