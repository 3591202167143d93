/*
 * Describes one paged request: page number, sub category id, catalog id and a string sent under
 * the key platform. Unset boxed fields are null, which Gson omits by default.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageRequest implements Serializable {
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;

    /**
     * The Java name type maps to the JSON key platform, so setType controls what is sent as
     * platform.
     */
    @SerializedName("platform")
    @Expose
    private String type;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    /**
     * catalogId has a setter but no getter here; Gson reads the field itself when writing JSON.
     */
    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
