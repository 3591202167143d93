package unnamed;

import java.util.List;

/**
 * Told what ImagePicker got: the picked images, or nothing picked.
 */
public interface ImagePickerCallback {
    /**
     * The list is empty when copying the picked files failed.
     */
    void onImagesChosen(List<PickedImage> images);

    /**
     * Called when nothing was picked or taken.
     */
    void onCancel();
}
