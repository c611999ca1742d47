// Stand-in for AndBase's AbTaskItem (not served by any registry): one job for AbTaskQueue.
package com.ab.task;

public class AbTaskItem {
	public AbTaskListener listener;
}
