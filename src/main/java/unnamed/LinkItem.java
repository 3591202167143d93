/*
 * Holds one entry of a link_list array: an id, a name, a platform string, a url and three image
 * strings, each read by Gson from its JSON key. It extends BaseResponse, so it also carries any
 * fields that class declares.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LinkItem extends BaseResponse {
    @SerializedName("link_id")
    @Expose
    private Integer linkId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stored as the text the JSON sends; no set of allowed values is checked here.
     */
    @SerializedName("platform")
    @Expose
    private String platform;
    /**
     * Kept as a plain String; nothing here parses or validates it as a URL.
     */
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * The three image strings mirror those on Category, thumbnail, compressed and original, and
     * are passed through unchanged.
     */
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

    public Integer getLinkId() {
        return linkId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public String getPlatform() {
        return platform;
    }

    public String getThumbnailImg() {
        return thumbnailImg;
    }

    public String getUrl() {
        return url;
    }

    public void setCompressedImg(String compressedImg) {
        this.compressedImg = compressedImg;
    }

    public void setLinkId(Integer linkId) {
        this.linkId = linkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
