/*
 * Callback that receives an integer progress value from an import task.
 */
package com.jz.racun.Utils;

public interface OnProgressUpdate {
        void onProgressUpdate(int progress);
}
