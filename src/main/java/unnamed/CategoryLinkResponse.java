/*
 * Wraps a response whose data object carries a category list and a link list, which Gson fills
 * into CategoryLinkData under the data key.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryLinkResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private CategoryLinkData response;


    public CategoryLinkData getResponse() {
        return response;
    }

    public void setResponse(CategoryLinkData response) {
        this.response = response;
    }

    /**
     * Either list stays null when its key is absent from the JSON.
     */
    public final class CategoryLinkData extends BaseData {
        @SerializedName("category_list")
        @Expose
        public ArrayList<Category> categoryList;

        @SerializedName("link_list")
        @Expose
        public ArrayList<LinkItem> linkList;
    }
}
