// Small working replacement for malilib's IButtonActionListener: called when a button is pressed.
package fi.dy.masa.malilib.gui.button;

public interface IButtonActionListener {
    void actionPerformedWithButton(ButtonBase button, int mouseButton);
}
