/*
 * Empty subclass of Glide's AppGlideModule that overrides none of its hooks.
 */
package unnamed;

public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
