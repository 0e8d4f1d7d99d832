// Small working replacement for malilib's ISelectionListener: told when a list selection changes.
package fi.dy.masa.malilib.gui.interfaces;

import org.jspecify.annotations.Nullable;

public interface ISelectionListener<T> {
    void onSelectionChange(@Nullable T entry);
}
