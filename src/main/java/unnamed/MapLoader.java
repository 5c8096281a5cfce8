package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads the data resources: the layout of a screen (loadMap) and the map packs (load).
 * A map pack, path + id + ".pak", is: short entry count, then per entry int map id, int length and
 * that many bytes (what Field.enter reads). Packs opened once are kept until clearCache.
 */
public final class MapLoader {
	/** The layout of screen id is the resource LAYOUTS + id + ".txt" (see ContainerReader). */
	public static final String LAYOUTS = "/layout/";

	/** The map pack in use. */
	public static MapLoader current;
	private static Hashtable packs;

	private final Hashtable entries = new Hashtable();

	private MapLoader() {
	}

	public static void init() {
		packs = new Hashtable();
		current = null;
	}

	/** The bytes of the layout resource of screen id; throws IOException when it is missing. */
	public static byte[] loadMap(int id) throws IOException {
		return readAll(LAYOUTS + id + ".txt");
	}

	private static byte[] readAll(String path) throws IOException {
		InputStream in = Format.openResource(path);
		if (in == null) {
			throw new IOException(path);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			MathUtil.closeQuietly(in);
		}
	}

	/**
	 * The pack path + id + ".pak"; a missing or broken pack gives an empty one (get returns null
	 * for every map).
	 */
	public static MapLoader load(String path, int id) {
		String name = path + id + ".pak";
		if (packs == null) {
			packs = new Hashtable();
		}
		MapLoader pack = (MapLoader) packs.get(name);
		if (pack != null) {
			return pack;
		}
		pack = new MapLoader();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(readAll(name)));
			for (int count = in.readShort(); count > 0; --count) {
				int mapId = in.readInt();
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				pack.entries.put(new Integer(mapId), bytes);
			}
		} catch (IOException e) {
			Log.add("map pack " + name);
		}
		packs.put(name, pack);
		return pack;
	}

	/** The bytes of one map, or null when the pack has none for it. */
	public final byte[] get(int mapId) {
		return (byte[]) entries.get(new Integer(mapId));
	}

	/** Drops the pack in use. */
	public static void unload() {
		current = null;
	}

	/** Forgets every pack opened so far. */
	public static void clearCache() {
		if (packs != null) {
			packs.clear();
		}
	}
}
