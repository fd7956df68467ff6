/*
 * Contract for a task split into background and foreground steps.
 */
package com.zenlenix;

public interface BackFrontTask {
	void runBack();
	void runFront();
}
