/*
 * Stand-in for the host: an empty class of this API 36 name, which Robolectric 4.18.1's
 * WallpaperManager shadow names and the SDK 35 jar lacks. It is on the test path only.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
