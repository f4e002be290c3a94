/*
 * Animation loop for a PageCurlView: while running is set, it advances the curl, asks for a redraw
 * from this thread, then sleeps the view's current frameDelay.
 */
package com.lorlenor.cover.preview2;

public class CurlAnimationThread extends Thread {

	private volatile boolean running = false;

	final PageCurlView owner;

	public CurlAnimationThread(PageCurlView pagecurlview) {
		super();
		owner = pagecurlview;
	}

	public void setRunning(boolean flag) {
		running = flag;
	}

	public void run() {
		while (running) {
			try {
				owner.advance();
				owner.postInvalidate();
				Thread.sleep(owner.frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
