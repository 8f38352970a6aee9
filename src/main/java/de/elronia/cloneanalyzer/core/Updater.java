package de.elronia.cloneanalyzer.core;

/**
 * Made once by the plugin's constructor; it holds nothing and offers no members.
 */
public class Updater {
}
