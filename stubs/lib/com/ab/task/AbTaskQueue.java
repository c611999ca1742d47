// Stand-in for AndBase's AbTaskQueue (not served by any registry). Each queue has one plain worker
// thread (no Looper) that runs the items in order: get() there, then update() on the main thread,
// and the next item's get() only after that update() has run, since the screens share one list
// between the two. An item that does not exist yet (null) is passed over.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbTaskQueue {
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "AbTaskQueue");
		thread.setDaemon(true);
		return thread;
	});
	private final Handler main = new Handler(Looper.getMainLooper());

	/** a new queue for each screen */
	public static AbTaskQueue getInstance() {
		return new AbTaskQueue();
	}

	public void execute(final AbTaskItem item) {
		if (item == null) {
			return;
		}
		worker.execute(new Runnable() {
			public void run() {
				item.listener.get();
				final CountDownLatch updated = new CountDownLatch(1);
				main.post(new Runnable() {
					public void run() {
						try {
							item.listener.update();
						} finally {
							updated.countDown();
						}
					}
				});
				try {
					updated.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
	}
}
