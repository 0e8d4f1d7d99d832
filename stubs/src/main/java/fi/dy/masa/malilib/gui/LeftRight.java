// Small working replacement for malilib's LeftRight: a horizontal alignment.
package fi.dy.masa.malilib.gui;

public enum LeftRight {
    LEFT
}
