/*
 * Runs queued Runnables on a fixed set of worker threads that share one FIFO list, guarded by that
 * list's monitor. The first getThreadPool call creates the pool with the given size (default 3);
 * later calls return it and ignore the size. destroy waits for the queue to drain, stops the
 * workers and clears the instance, so the next getThreadPool call builds a new pool.
 */
package com.cyderix.tao.utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 线程池
 */
public final class ThreadPool {
	
	private static ThreadPool instance;
	private static int threadCount = 3;

	public static ThreadPool getThreadPool(){
		return getThreadPool(threadCount);
	}
	
	public static ThreadPool getThreadPool(int threadCount){
		if (instance == null) {
			instance = new ThreadPool(threadCount);
		}
		return instance;
	}
	
	private WorkerThread[] workers;
	private List<Runnable> taskQueue = new LinkedList<Runnable>();// 任务队列
	private ThreadPool(){
		this(threadCount);
	}
	
	private ThreadPool(int threadCount){//线程池线程数
		// Storing the size in the static field makes destroy loop over the same number of workers.
		ThreadPool.threadCount = threadCount;
		workers = new WorkerThread[threadCount];
		for(int i=0;i<threadCount;i++){//初始化线程
			workers[i] = new WorkerThread();
			workers[i].start();
		}
	}
	
	/**
	 * 将任务加入到任务队列中
	 * @param task			任务
	 */
	public void addTask(Runnable task){
		synchronized (taskQueue) {
			taskQueue.add(task);
			taskQueue.notifyAll();//唤醒全部等待的线程
		}
	}
	
	/**
	 * 等待任务队列清空后销毁线程池
	 */
	public void destroy(){
		while(!taskQueue.isEmpty()){
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
		for(int i=0;i<threadCount;i++){
			workers[i].stopRunning();
			workers[i] = null;
		}
		instance = null;
		taskQueue.clear();
	}
	
	private class WorkerThread extends Thread {
		private boolean running = true;

		public void stopRunning() {
			running = false;
		}

		@Override
		public void run() {
			Runnable r = null;
			while (running) {
				synchronized (taskQueue) {
					while (running && taskQueue.isEmpty()) {// 线程空转
						try {
							// The 20 ms timed wait lets an idle worker see running turn false
							// without a notify.
							taskQueue.wait(20);//使当前线程进入wait()状态
						} catch (Exception e) {
						}
					}
					if (!taskQueue.isEmpty()) {
						r = taskQueue.remove(0);
					} else {
						r = null;
					}
				}
				if (r != null) {
					// The task runs outside the lock, so other workers can take queued tasks
					// meanwhile.
					r.run();//运行Runnable中的run方法
				}
			}
		}
	}
}
