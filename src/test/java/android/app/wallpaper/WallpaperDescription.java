// Host-side only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which SDK 35
// lacks (robolectric/robolectric#11520); with it on the class path WallpaperManager loads at SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
