/*
 * Contract for a drag-reorder grid adapter: move an item from one position to another and report
 * how many columns the grid has.
 */
package com.elvania.videotomp3.dynamicgrid;

public interface DynamicGridAdapterInterface
{
    void reorderItems(int originalPosition, int newPosition);

    int getColumnCount();
}
