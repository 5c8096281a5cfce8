package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Holds the record store "res" where the resources the server sends are kept between runs.
 */
public final class Resources
{
	private static RecordStore store;

	/**
	 * The store, opened (and created) on first use; null if the phone refuses it.
	 */
	static RecordStore store()
	{
		if (store == null)
		{
			try
			{
				store = RecordStore.openRecordStore("res", true);
			}
			catch (Exception e)
			{
				store = null;
			}
		}
		return store;
	}

	/**
	 * Drops the loaded resources and closes the store (at exit).
	 */
	public static void release()
	{
		Resource.release();
		if (store != null)
		{
			try
			{
				store.closeRecordStore();
			}
			catch (Exception e)
			{
			}
			store = null;
		}
	}
}
