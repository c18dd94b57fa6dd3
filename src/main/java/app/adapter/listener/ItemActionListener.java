package app.adapter.listener;

import app.model.ChoiceGroup;

/**
 * Row actions of the product list: open a product in the editor, or remove it.
 */
public interface ItemActionListener {
    void editItem(ChoiceGroup item, int position);

    void removeItem(ChoiceGroup item);
}
