package com.renlalio.metrica.dbloader.editor.utils;

/**
 * Lays out text in fixed width fields.
 */
public class TextJustifier {

    /**
     * The text padded with spaces to the width, or cut to it when longer.
     */
    public String getLeftJustifiedFixedWidthField(final String text, final int width) {
        StringBuilder field = new StringBuilder(text.length() > width ? text.substring(0, width) : text);
        while (field.length() < width) {
            field.append(' ');
        }
        return field.toString();
    }
}
