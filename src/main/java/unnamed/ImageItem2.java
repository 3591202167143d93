/*
 * Holds one entry of an image_list array: an id and three image strings, thumbnail, compressed and
 * original, which Gson reads from the keys of the same names. Accessors pass values through
 * unchanged.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ImageItem2 implements Serializable {

    /**
     * Integer rather than int, so an entry with no img_id key has null here, not 0.
     */
    @SerializedName("img_id")
    @Expose
    private Integer imgId;
    @SerializedName("thumbnail_img")
    @Expose
    private String thumbnailImg;
    @SerializedName("compressed_img")
    @Expose
    private String compressedImg;
    @SerializedName("original_img")
    @Expose
    private String originalImg;

    public String getCompressedImg() {
        return compressedImg;
    }

    public Integer getImgId() {
        return imgId;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public String getThumbnailImg() {
        return thumbnailImg;
    }

    public void setCompressedImg(String compressedImg) {
        this.compressedImg = compressedImg;
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }
}
