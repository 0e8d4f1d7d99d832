package com.ixbetro.cloudmatica.gui;

/**
 * Told when a dropdown's selection changes from oldEntry to entry.
 */
public interface IChangeListener<T> {
    /**
     * oldEntry is null when nothing was selected before. The call also comes when the entry
     * already selected is picked again.
     */
    void onChange(T oldEntry, T entry);
}
