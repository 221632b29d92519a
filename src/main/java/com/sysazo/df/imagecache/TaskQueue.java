package com.sysazo.df.imagecache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片任务队列：任务在一个小的后台线程池中依次执行
 */
public class TaskQueue {

	private static TaskQueue instance;

	/**
	 * At most three pictures load at once. Further tasks wait in the executor's queue in order.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "AsyncImageTask");
					// Picture loads never keep the process alive.
					thread.setDaemon(true);
					return thread;
				}
			});

	private TaskQueue() {
	}

	/**
	 * Synchronized so two threads calling at once still get one queue and one pool.
	 */
	public static synchronized TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}
		return instance;
	}

	/**
	 * Called on the main thread: shows the default (or cached) picture at once and loads the
	 * rest in the background.
	 */
	public void addTask(AsyncImageTask task) {
		// A cache hit is shown synchronously and uses no pool thread.
		if (!task.showCached()) {
			executor.execute(task);
		}
	}
}
