package unnamed;

/**
 * A picture handed over by ImagePicker: the picked file and two thumbnails of it.
 */
public final class PickedImage {
    public String originalPath;
    /**
     * Both thumbnail paths are null when the file could not be decoded.
     */
    public String thumbnailPath;
    public String thumbnailSmallPath;
}
