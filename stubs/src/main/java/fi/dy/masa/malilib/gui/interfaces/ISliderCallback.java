// Small working replacement for malilib's ISliderCallback: the value behind a WidgetSlider.
package fi.dy.masa.malilib.gui.interfaces;

public interface ISliderCallback {
    int getMaxSteps();

    double getValueRelative();

    void setValueRelative(double relativeValue);

    String getFormattedDisplayValue();
}
