package unnamed;

/**
 * The kinds of Uri the content provider answers, with their MIME types.
 */
public enum PurchaseUriType {
    PURCHASE_ITEM("vnd.android.cursor.dir/vnd.com.talvabex.allfestivalapp.tbl_purchase_items"),
    PURCHASE_QUEUE("vnd.android.cursor.dir/vnd.com.talvabex.allfestivalapp.tbl_purchase_queue"),
    /**
     * Has no MIME type; getUriType returns it for any Uri that does not match.
     */
    UNKNOWN(null);

    public final String contentType;

    PurchaseUriType(String contentType) {
        this.contentType = contentType;
    }
}
