/*
 * Stand-in for FillableLoaders' OnStateChangeListener (no registry here serves the library):
 * only what the app calls.
 */
package com.github.jorgecastillo.listener;

public interface OnStateChangeListener {

    void onStateChange(int state);
}
