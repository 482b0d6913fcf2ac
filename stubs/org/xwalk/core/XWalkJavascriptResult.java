package org.xwalk.core;

/**
 * Stand-in for Crosswalk's answer to a page's JavaScript dialog; a type only here.
 */
public interface XWalkJavascriptResult {
}
