package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * A resource the server sent (sprite or sprite part data), kept in the record store of
 * Resources. A record holds: int key, byte type, int length + data, int length + extra data.
 * Sprite parts use the key PART | id. Type 2 is a plain image.
 */
public final class Resource
{
	private static final int PART = 0x10000;

	// key -> record id of every stored resource
	private static Hashtable index;
	// key -> Resource loaded into memory
	private static final Hashtable loaded = new Hashtable();

	public int type;
	public byte[] data;
	public byte[] extraData;

	private Resource(int type, byte[] data, byte[] extraData)
	{
		this.type = type;
		this.data = data;
		this.extraData = extraData;
	}

	private static Hashtable index()
	{
		if (index == null)
		{
			index = new Hashtable();
			RecordStore store = Resources.store();
			if (store != null)
			{
				try
				{
					RecordEnumeration records = store.enumerateRecords(null, null, false);
					while (records.hasNextElement())
					{
						int recordId = records.nextRecordId();
						byte[] record = store.getRecord(recordId);
						int key = new DataInputStream(new ByteArrayInputStream(record)).readInt();
						index.put(new Integer(key), new Integer(recordId));
					}
					records.destroy();
				}
				catch (Exception e)
				{
				}
			}
		}
		return index;
	}

	/**
	 * Stores a resource sent by the server, replacing one with the same id.
	 */
	public static void save(int id, byte type, byte[] data, byte[] extraData)
	{
		RecordStore store = Resources.store();
		if (store == null || data == null)
			return;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(id);
			out.writeByte(type);
			out.writeInt(data.length);
			out.write(data);
			int extraLength = extraData == null ? 0 : extraData.length;
			out.writeInt(extraLength);
			if (extraLength > 0)
				out.write(extraData);
			byte[] record = bytes.toByteArray();
			Integer key = new Integer(id);
			Integer recordId = (Integer) index().get(key);
			if (recordId != null)
				store.setRecord(recordId.intValue(), record, 0, record.length);
			else
				index().put(key, new Integer(store.addRecord(record, 0, record.length)));
			loaded.remove(key);
		}
		catch (Exception e)
		{
		}
	}

	public static boolean isRegistered(int id)
	{
		return index().containsKey(new Integer(id));
	}

	/**
	 * The resource if it is loaded into memory, else null.
	 */
	public static Object get(int id)
	{
		return loaded.get(new Integer(id));
	}

	/**
	 * The resource, read from the store when not loaded yet; null if there is none.
	 */
	public static Resource lookup(int id)
	{
		Integer key = new Integer(id);
		Resource resource = (Resource) loaded.get(key);
		if (resource != null)
			return resource;
		Integer recordId = (Integer) index().get(key);
		RecordStore store = Resources.store();
		if (recordId == null || store == null)
			return null;
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(recordId.intValue())));
			in.readInt();
			int type = in.readByte();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			byte[] extra = null;
			int extraLength = in.readInt();
			if (extraLength > 0)
			{
				extra = new byte[extraLength];
				in.readFully(extra);
			}
			resource = new Resource(type, data, extra);
			loaded.put(key, resource);
			return resource;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static Resource lookupPart(short id)
	{
		return lookup(PART | (id & 0xffff));
	}

	/**
	 * Loads every stored sprite resource into memory (before a battle, which asks get()).
	 */
	public static void prepare()
	{
		Enumeration keys = index().keys();
		while (keys.hasMoreElements())
		{
			int key = ((Integer) keys.nextElement()).intValue();
			if ((key & PART) == 0)
				lookup(key);
		}
	}

	/**
	 * Drops the resources loaded into memory; the store keeps them.
	 */
	public static void release()
	{
		loaded.clear();
	}
}
