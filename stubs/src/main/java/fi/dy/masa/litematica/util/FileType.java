// Small working replacement for Litematica's FileType: the kinds of schematic file.
package fi.dy.masa.litematica.util;

public enum FileType {
    LITEMATICA_SCHEMATIC
}
