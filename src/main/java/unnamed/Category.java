/*
 * Holds one catalog entry as Gson maps it from snake_case JSON keys, and is Serializable so a
 * whole entry, image list included, can be written out by Java serialization. Getters and setters
 * read and write the fields directly with no checks, and Gson reads the fields rather than the
 * accessors, so accessor names such as setOffline do not affect the JSON.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class Category implements Serializable {
    /**
     * Boxed Integer fields stay null when their key is missing from the JSON, so unboxing one to
     * int then throws NullPointerException.
     */
    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("thumbnail_img")
    @Expose
    private String thumbnailImg;
    @SerializedName("original_img")
    @Expose
    private String originalImg;
    @SerializedName("compressed_img")
    @Expose
    private String compressedImg;
    /**
     * Kept as the integers the JSON sends rather than booleans; no mapping of their values is done
     * here.
     */
    @SerializedName("is_free")
    @Expose
    private Integer isFree;
    @SerializedName("is_featured")
    @Expose
    private Integer isFeatured;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;

    /**
     * Defaults to false when the JSON has no is_offline key, since the no-argument constructor
     * lets the field initialiser run before Gson fills the fields.
     */
    @SerializedName("is_offline")
    @Expose
    private boolean isOffline = false;

    /**
     * Null until set or filled from image_list; getImageList returns this same list, so callers
     * must check for null and any change they make shows up here.
     */
    @SerializedName("image_list")
    @Expose
    private ArrayList<ImageItem2> ImageList = null;

    public Category() {
    }

    /**
     * Fills only the catalog id, name and thumbnail; every other field stays null and isOffline
     * stays false.
     */
    public Category(Integer catalogId, String name, String thumbnailImg){
        this.catalogId = catalogId;
        this.name = name;
        this.thumbnailImg = thumbnailImg;
    }

    public Integer getCatalogId() {
        return this.catalogId;
    }

    public Integer getCategoryId() {
        return this.categoryId;
    }

    public String getCompressedImg() {
        return this.compressedImg;
    }

    public ArrayList<ImageItem2> getImageList() {
        return this.ImageList;
    }

    public Integer getIsFeatured() {
        return this.isFeatured;
    }

    public Integer getIsFree() {
        return this.isFree;
    }

    public String getName() {
        return this.name;
    }

    public String getOriginalImg() {
        return this.originalImg;
    }

    public Integer getSubCategoryId() {
        return this.subCategoryId;
    }

    public String getThumbnailImg() {
        return this.thumbnailImg;
    }

    public boolean isOffline() {
        return this.isOffline;
    }

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCompressedImg(String compressedImg) {
        this.compressedImg = compressedImg;
    }

    public void setImageList(ArrayList<ImageItem2> imageList) {
        this.ImageList = imageList;
    }

    public void setIsFeatured(Integer isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }
}
