/*
 * Three constants, ONE through THREE, carrying no data.
 */
package ch.velvania.utils;

public enum CorrectAnswer {
    ONE, TWO, THREE
}
