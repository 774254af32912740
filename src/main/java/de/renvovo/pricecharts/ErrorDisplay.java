/*
 * Lets a renderer show or clear a network error on its host view.
 */
package de.renvovo.pricecharts;

public interface ErrorDisplay {
    void displayError();
    void hideError();
}
