/*
 * Three plain constants, ONETIMEDONE, INITIATED and NEW, with no fields.
 */
package ch.velvania.utils;

public enum StatusMode {
    ONETIMEDONE, INITIATED, NEW
}
