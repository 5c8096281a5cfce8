/*
 * Keeps player progress in one record of an RMS store. save writes fields from Game, Event and
 * Config, plus this class's own flag words, into a byte array with DataOutputStream. load reads
 * them back in the same order. flags and lockFlags are bit sets queried through MathUtil.hasBit.
 * All exceptions are swallowed, so a failed load leaves every field as it was when the read
 * stopped, and a failed save writes nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData {
	public static String userName = "";
	private static int lockFlags;
	private static int flags;

	/**
	 * lockId goes to setBit here and to hasBit in isLockSet, so both calls must use the same id
	 * encoding.
	 */
	public static void setLock(boolean enabled, int lockId) {
		lockFlags = MathUtil.setBit(enabled, lockId, lockFlags);
	}

	public static boolean isLockSet(int lockId) {
		return MathUtil.hasBit(lockId, lockFlags);
	}

	public static int getFlags() {
		return flags;
	}

	public static void setFlags(int f) {
		flags = f;
	}

	public static boolean hasFlag(int index) {
		return MathUtil.hasBit(index, flags);
	}

	/**
	 * Does nothing without a player. Otherwise flags is replaced, not merged, by the player's
	 * flags, and the result is written to storage at once.
	 */
	public static void syncFlags() {
		Member m = Game.player;
		if (m == null) {
			return;
		} else {
			flags = m.getFlags();
			save();
			return;
		}
	}

	/**
	 * Keeps only bits 18 through 30 of flags. For example, flags 0x40001 gives 0x40000, because
	 * bit 0 lies outside the range.
	 */
	public static int collectFlags() {
		int result = 0;

		for (int i = 18; i <= 30; i++) {
			int flag = 1 << i;
			boolean set = MathUtil.hasBit(flag, flags);

			if (set) {
				result |= flag;
			}
		}

		return result;
	}

	public static void load() {
		DataInputStream dis = null;
		ByteArrayInputStream bais = null;
		byte[] data = null;

		try {
			data = readRecord("sjol", 0);
			if (data != null) {
				bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);
				// This read order must match save field for field. A mismatch misaligns every
				// later field, and reading past the end throws into the empty catch.
				Game.playerName = dis.readUTF();
				Game.hasSavedName = dis.readBoolean();
				Game.savedName = dis.readUTF();
				Game.playerNameCopy = Game.playerName;
				Game.savedNameCopy = Game.savedName;
				Event.read(dis);
				Config.enabled = dis.readBoolean();
				Game.progress = dis.readInt();
				flags = dis.readInt();
				lockFlags = dis.readInt();
				userName = dis.readUTF();
			}
		} catch (Exception e) {
		}

		// These closes sit outside the try so they also run after a failed read; they receive null
		// when no record existed.
		MathUtil.closeQuietly(dis);
		MathUtil.closeQuietly(bais);

		// When neither bit of a pair is set, fall back to the first one
		if (!MathUtil.hasBit(0x2000000, flags) && !MathUtil.hasBit(0x4000000, flags)) {
			flags |= 0x2000000;
		}

		if (!MathUtil.hasBit(0x20000000, flags) && !MathUtil.hasBit(0x40000000, flags)) {
			flags |= 0x20000000;
		}

		if (!MathUtil.isSupported() && !MathUtil.hasBit(0x20000000, flags) && !MathUtil.hasBit(0x40000000, flags)) {
			flags |= 0x20000000;
		}
	}

	public static void save() {
		DataOutputStream dos = null;
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// Game.playerName must be non-null, or the exception silently aborts the whole save.
			String playerName = Game.playerName.trim();
			dos.writeUTF(playerName);
			dos.writeBoolean(Game.hasSavedName);

			// An empty string stands in when there is no saved name, so load can still read a
			// fixed sequence of fields.
			if (Game.hasSavedName) {
				dos.writeUTF(Game.savedName.trim());
			} else {
				dos.writeUTF("");
			}
			Event.write(dos);
			dos.writeBoolean(Config.enabled);
			dos.writeInt(Game.progress);
			dos.writeInt(flags);
			dos.writeInt(lockFlags);
			dos.writeUTF(userName);
			writeRecord("sjol", 0, baos.toByteArray());
		} catch (Exception e) {
		}

		MathUtil.closeQuietly(dos);
		MathUtil.closeQuietly(baos);
	}

	/**
	 * Opens the store, creating it if it is absent, and returns the bytes of record 1. It returns
	 * null when the store is empty or any call fails. The finally block closes the store on every
	 * path.
	 */
	private static byte[] readRecord(String storeName, int recordId) {
		byte[] data = null;
		RecordStore rms = null;

		try {
			rms = RecordStore.openRecordStore(storeName, true);
			int count = rms.getNumRecords();
			if (count != 0 && 0 < count) {
				data = rms.getRecord(1);
				return data;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			closeStore(rms);
		}
	}

	private static void writeRecord(String storeName, int recordId, byte[] data) {
		RecordStore rms = null;

		try {
			// createIfNecessary is false, so a save only succeeds once the store exists, as
			// readRecord creates it during load.
			rms = RecordStore.openRecordStore(storeName, false);
			int count = rms.getNumRecords();
			// An existing first record is overwritten in place; in an empty store the data is
			// added as a new record.
			if (count > 0) {
				rms.setRecord(1, data, 0, data.length);
			} else {
				while (count < 0) {
					rms.addRecord(null, 0, 0);
					++count;
				}

				rms.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
		}

		closeStore(rms);
	}

	/**
	 * Close errors are ignored so cleanup never throws to the caller.
	 */
	private static final void closeStore(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
