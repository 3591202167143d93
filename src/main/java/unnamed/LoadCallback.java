package unnamed;

public interface LoadCallback {
    void onLoadStart();
    void onLoadEnd();
}
