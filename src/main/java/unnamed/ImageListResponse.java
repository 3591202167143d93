/*
 * Wraps a response whose data object lists images as ImageDetail records, with display and
 * original image sets, rather than ImageItem2 entries.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageListResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private ImageListData response;


    public ImageListData getResponse() {
        return response;
    }

    public void setResponse(ImageListData response) {
        this.response = response;
    }

/**
 * imageList is null when data has no image_list key.
 */
public final class ImageListData extends BaseData {
    @SerializedName("image_list")
    @Expose
    public ArrayList<ImageDetail> imageList;
}
}
