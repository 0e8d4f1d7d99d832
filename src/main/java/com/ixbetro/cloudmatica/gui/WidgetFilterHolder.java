/*
 * Pairs a malilib widget with an optional label and a category from HOLDER_TYPE, keeping all three
 * in public fields for direct access.
 */
package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.gui.widgets.WidgetBase;
import fi.dy.masa.malilib.gui.widgets.WidgetLabel;

public class WidgetFilterHolder
{
    public WidgetBase widget;
    public WidgetLabel label;
    public HOLDER_TYPE holderType;

    public enum HOLDER_TYPE {
        FARMS, REDSTONE, DECO, BASIC, GENERIC
    }

    /**
     * Leaves label null, so code reading label must handle that case.
     */
    public WidgetFilterHolder(WidgetBase widget, HOLDER_TYPE type) {
        this.widget = widget;
        holderType = type;
    }

    public WidgetFilterHolder(WidgetBase widget, WidgetLabel label, HOLDER_TYPE type) {
        this(widget, type);
        this.label = label;
    }

}
