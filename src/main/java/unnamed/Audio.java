package unnamed;

/**
 * The background worker: runs one queued HTTP request at a time on its own thread, so the game
 * loop keeps drawing while the request waits.
 */
public final class Audio implements Runnable
{
	private static Thread thread;
	private static HttpRequest pending;
	private static boolean running;
	private static final Object lock = new Object();

	/**
	 * Queues a request. Returns false while another request is still queued or running.
	 */
	public static boolean submit(HttpRequest request)
	{
		synchronized (lock)
		{
			if (pending != null)
				return false;
			pending = request;
			if (thread == null)
			{
				running = true;
				thread = new Thread(new Audio());
				thread.start();
			}
			lock.notifyAll();
			return true;
		}
	}

	/**
	 * Ends the worker; a request still running finishes on its own.
	 */
	public static void stop()
	{
		synchronized (lock)
		{
			running = false;
			thread = null;
			lock.notifyAll();
		}
	}

	public void run()
	{
		while (true)
		{
			HttpRequest request;
			synchronized (lock)
			{
				while (running && thread == Thread.currentThread() && pending == null)
				{
					try
					{
						lock.wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				if (!running || thread != Thread.currentThread())
				{
					if (thread == null)
						pending = null;
					return;
				}
				request = pending;
			}
			request.run();
			synchronized (lock)
			{
				pending = null;
			}
		}
	}
}
