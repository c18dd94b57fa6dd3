package app.adapter.listener;

import app.model.OrderProduct;

/**
 * Row actions of the product list: open a product in the editor, or remove it.
 */
public interface ItemActionListener {
    void editItem(OrderProduct item, int position);

    /**
     * Only editItem gets the row position; removeItem must locate the row from the item.
     */
    void removeItem(OrderProduct item);
}
