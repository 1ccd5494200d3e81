/*
 * Callback that hands back one boolean result through processFinish.
 */
package com.mivilix.zopoz.com;

public interface Result_Updater {
    void processFinish(boolean output);
}
