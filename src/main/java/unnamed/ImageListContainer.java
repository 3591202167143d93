/*
 * Base for response data that carries an image_list array of ImageItem2, extended by
 * CategoryPageData. The list is null when the key is missing, so callers check before iterating.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageListContainer implements Serializable {

    @SerializedName("image_list")
    @Expose
    private ArrayList<ImageItem2> ImageList = null;

    public ArrayList<ImageItem2> getImageList() {
        return ImageList;
    }

    public void setImageList(ArrayList<ImageItem2> imageList) {
        ImageList = imageList;
    }
}
