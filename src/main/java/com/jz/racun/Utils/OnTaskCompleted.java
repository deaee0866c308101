/*
 * Callback that receives an import task's final status, where 0 means success.
 */
package com.jz.racun.Utils;

public interface OnTaskCompleted {
    void onTaskCompleted(int status);
}
