/*
 * Stand-in for AppUpdater's UpdateFrom (not served by the registry): where the latest version is
 * looked up; the stand-in reads a JSON file.
 */
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    JSON
}
