package unnamed;

public interface ItemActionListener {
    void onItemSelected(int position);

    void onItemRemoved(int position);

    void onItemMoved(int position);
}
