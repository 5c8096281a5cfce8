package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The sprites that ship with the game: "/spr/<id>" in the jar.
 */
public final class AssetStore
{
	/**
	 * The bytes of sprite id, or null if the jar has none.
	 */
	public static byte[] load(int id)
	{
		InputStream in = AssetStore.class.getResourceAsStream("/spr/" + id);
		if (in == null)
			return null;
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			while ((n = in.read(chunk)) > 0)
				out.write(chunk, 0, n);
			return out.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			MathUtil.closeQuietly(in);
		}
	}
}
