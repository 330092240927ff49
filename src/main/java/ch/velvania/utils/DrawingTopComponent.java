/*
 * Two constants, padding and margin, carrying no data.
 */
package ch.velvania.utils;

public enum DrawingTopComponent {
    padding, margin
}
