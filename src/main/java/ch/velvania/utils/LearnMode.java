/*
 * Three plain constants, NORMAL, RANDOM and PREVIEW, with no fields.
 */
package ch.velvania.utils;

public enum LearnMode {
    NORMAL, RANDOM, PREVIEW
}
