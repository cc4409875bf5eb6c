package com.altebex.swipelist;

import java.util.List;

/**
 * Mode of operation is defined by {@link com.altebex.swipelist.SwipeItemMangerImpl.Mode}
 */

public interface SwipeItemMangerInterface {

    /**
     * Open item when given position
     *
     * @param position
     */
    public void openItem(int position);

    /**
     * Close item at given position
     *
     * @param position
     */
    public void closeItem(int position);

    /**
     * Close all opened items except the given layout
     *
     * @param layout
     */
    public void closeAllExcept(SwipeLayout layout);

    /**
     * Get container for indicating open status of all opened items
     *
     * @return Container of all opened items
     */
    public List<Integer> getOpenItems();

    /**
     * Get container for holing opened layouts
     *
     * @return Container for opened layouts
     */
    public List<SwipeLayout> getOpenLayouts();

    /**
     * Takes a layout instance rather than a position, like closeAllExcept.
     */
    public void removeShownLayouts(SwipeLayout layout);

    /**
     * Test if some item is opened or not
     *
     * @param position
     * @return  true if given position item is open or false if not
     */
    public boolean isOpen(int position);

    /**
     * Get current mode of operation.
     *
     * @return Mode of operation
     */
    public SwipeItemMangerImpl.Mode getMode();

    /**
     * Change mode of operation.
     *
     * @param mode
     */
    public void setMode(SwipeItemMangerImpl.Mode mode);
}
