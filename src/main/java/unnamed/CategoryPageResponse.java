/*
 * Wraps one page of a category listing: the data object gives the category name, the total record
 * count, whether another page follows, and the image_list inherited from ImageListContainer.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryPageResponse extends BaseResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private CategoryPageData response;


    public CategoryPageData getResponse() {
        return response;
    }

    public void setResponse(CategoryPageData response) {
        this.response = response;
    }

    public final class CategoryPageData extends ImageListContainer {
        @SerializedName("category_name")
        @Expose
        private String categoryName;
        public String getCategoryName() {
            return categoryName;
        }
        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        /**
         * Null when total_record is absent; the class gives it a getter but no setter.
         */
        @SerializedName("total_record")
        @Expose
        private Integer totalRecord;

        public Integer getTotalRecord() {
            return totalRecord;
        }

        /**
         * Boxed, so it is null rather than false when is_next_page is absent; unboxing it directly
         * into a boolean then throws NullPointerException.
         */
        @SerializedName("is_next_page")
        @Expose
        private Boolean isNextPage;

        public Boolean getIsNextPage() {
            return isNextPage;
        }

    }
}
