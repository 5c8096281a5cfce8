package unnamed;

/**
 * What the phone can afford, measured once and kept as bits. Bit 0x10000000 marks a phone with
 * little memory: Sprite then uses the shared low-detail figures instead of one sprite per look.
 */
public final class Capabilities
{
	// Below this much heap (bytes) the phone counts as low on memory
	private static final long LOW_MEMORY_LIMIT = 2L * 1024 * 1024;
	private static final int LOW_MEMORY = 0x10000000;

	private static int flags;
	private static boolean measured;

	/**
	 * Measures the phone after a garbage collection and records the bits.
	 */
	public static void init()
	{
		System.gc();
		Runtime runtime = Runtime.getRuntime();
		int bits = 0;
		if (runtime.totalMemory() < LOW_MEMORY_LIMIT)
			bits |= LOW_MEMORY;
		flags = bits;
		measured = true;
	}

	/**
	 * Forgets the measurement; the next has() measures again, after the memory held until now
	 * (title, character list) has been freed.
	 */
	public static void release()
	{
		flags = 0;
		measured = false;
	}

	public static boolean has(int bit)
	{
		if (!measured)
			init();
		return (flags & bit) != 0;
	}
}
