package unnamed;

public final class AppGlideModule extends GlideModuleBase {
}
