// Stand-in for AndBase's AbTaskListener (not served by any registry).
package com.ab.task;

public interface AbTaskListener {
	/** runs off the main thread */
	void get();

	/** runs on the main thread after get() */
	void update();
}
