/*
 * Handles a pick from the fragment's catalog list by position. It stores the picked catalog's id
 * and position on the fragment and sets fragmentMode to 2. A catalog marked not free opens a
 * purchase dialog with its compressed image. Any other catalog shows progress, opens its bundled
 * image list directly if it is offline or requests its images otherwise, and then shows the
 * paid-catalog ad. The other two onResult overloads do nothing.
 */
package unnamed;

final class HomeFragment$17 implements ResultCallback {
    final HomeFragment homeFragment;

    HomeFragment$17(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onResult(int status, String resultMessage) {
    }

    @Override
    public final void onResult(int status) {
    }

    @Override
    public final void onResult(int position, Object obj) {
        // Out-of-range positions and null entries are ignored, so a stale position left over after
        // the list shrinks has no effect.
        if (this.homeFragment.catalogList != null && this.homeFragment.catalogList.size() > position && this.homeFragment.catalogList.get(position) != null) {
            Category catalog = (Category) this.homeFragment.catalogList.get(position);
            StringBuilder stringBuilder = new StringBuilder("Featured BG Click: ");
            stringBuilder.append(catalog.getCatalogId());
            this.homeFragment.catalogId = catalog.getCatalogId();
            this.homeFragment.selectedStickerIndex = position;
            this.homeFragment.fragmentMode = 2;
            // Evaluates to 1 only when getIsFree() is non-null and equals 0. A null flag is
            // treated as free.
            int i = (catalog.getIsFree() == null || catalog.getIsFree().intValue() != 0) ? 0 : 1;
            if (i != 0) {
                this.homeFragment.showPurchaseDialog(catalog.getCompressedImg());
            } else {
                this.homeFragment.showProgress();
                stringBuilder = new StringBuilder("Is offline catalog ? ");
                stringBuilder.append(catalog.isOffline());
                if (catalog.isOffline()) {
                    ImageListContainer imageListContainer = new ImageListContainer();
                    imageListContainer.setImageList(catalog.getImageList());
                    this.homeFragment.openCatalogScreen(imageListContainer);
                } else {
                    this.homeFragment.loadCatalogImages();
                }
                this.homeFragment.showPaidCatalogAd();
            }
        }
    }
}
