/*
 * Holds one image record as Gson reads it: an id, a numeric image type, an offline flag, and two
 * groups of three image strings, display_* and original_*, each as original, compressed and
 * thumbnail. Accessors are final, plain reads and writes; Gson fills the fields directly, so
 * accessor names such as setOffline play no part in the JSON.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ImageDetail implements Serializable {

    /**
     * Boxed, so null when img_id is missing; unboxing it then throws NullPointerException.
     */
    @SerializedName("img_id")
    @Expose
    private Integer imgId;

    @SerializedName("display_original_img")
    @Expose
    private String displayOriginalImg;
    @SerializedName("display_compressed_img")
    @Expose
    private String displayCompressedImg;
    @SerializedName("display_thumbnail_img")
    @Expose
    private String displayThumbnailImg;
    /**
     * Kept as the integer the JSON sends; no meaning is assigned to its values here.
     */
    @SerializedName("image_type")
    @Expose
    private Integer imageType;
    /**
     * The original_* group is separate from display_*, so a record can carry two distinct sets of
     * image strings and callers choose which to use.
     */
    @SerializedName("original_original_img")
    @Expose
    private String originalOriginalImg;

    @SerializedName("original_compressed_img")
    @Expose
    private String originalCompressedImg;
    @SerializedName("original_thumbnail_img")
    @Expose
    private String originalThumbnailImg;

    /**
     * False when is_offline is absent, because the implicit no-argument constructor lets this
     * initialiser run before Gson fills the fields.
     */
    @SerializedName("is_offline")
    @Expose
    private boolean isOffline = false;

    public final String getDisplayCompressedImg() {
        return this.displayCompressedImg;
    }

    public final String getDisplayOriginalImg() {
        return this.displayOriginalImg;
    }

    public final String getDisplayThumbnailImg() {
        return this.displayThumbnailImg;
    }

    public final Integer getImageType() {
        return this.imageType;
    }

    public final Integer getImgId() {
        return this.imgId;
    }

    public final String getOriginalCompressedImg() {
        return this.originalCompressedImg;
    }

    public final String getOriginalOriginalImg() {
        return this.originalOriginalImg;
    }

    public final String getOriginalThumbnailImg() {
        return this.originalThumbnailImg;
    }

    public final boolean isOffline() {
        return this.isOffline;
    }

    public final void setDisplayCompressedImg(String displayCompressedImg) {
        this.displayCompressedImg = displayCompressedImg;
    }

    public final void setDisplayOriginalImg(String displayOriginalImg) {
        this.displayOriginalImg = displayOriginalImg;
    }

    public final void setDisplayThumbnailImg(String displayThumbnailImg) {
        this.displayThumbnailImg = displayThumbnailImg;
    }

    public final void setImageType(Integer imageType) {
        this.imageType = imageType;
    }

    public final void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public final void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public final void setOriginalCompressedImg(String originalCompressedImg) {
        this.originalCompressedImg = originalCompressedImg;
    }

    public final void setOriginalOriginalImg(String originalOriginalImg) {
        this.originalOriginalImg = originalOriginalImg;
    }

    public final void setOriginalThumbnailImg(String originalThumbnailImg) {
        this.originalThumbnailImg = originalThumbnailImg;
    }
}
