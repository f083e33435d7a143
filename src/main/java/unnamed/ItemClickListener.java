package unnamed;

// A tap on a list item.
public interface ItemClickListener {
    void onItemClick(int position);
}
