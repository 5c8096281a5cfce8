/*
 * Parses a count-prefixed table of five-byte records into five parallel arrays. Each raw key
 * becomes its index in allowed, and the next byte is resolved to a frame through sprites.parts at
 * that index. The last three bytes are stored, the final one converted by Format.toTransform. Any
 * exception ends parsing silently and may leave later entries at zero.
 */
package unnamed;

import java.io.DataInputStream;

public final class RuleTable {

    byte[] keys;
    byte[] values;
    byte[] thresholds;
    byte[] counts;
    byte[] labels;

    public RuleTable() {
        keys   = null;
        values = null;
        thresholds = null;
        counts = null;
        labels = null;
    }

    public final void readTable(DataInputStream stream, byte[] allowed, Sprite sprites) {
        try {
            // Read unsigned, so a table holds up to 255 entries; a count of 0 leaves every array
            // null.
            final int count = MathUtil.toUnsigned(stream.readByte());
            if (count <= 0) return;

            keys   = new byte[count];
            values = new byte[count];
            thresholds = new byte[count];
            counts = new byte[count];
            labels = new byte[count];

            for (int i = 0; i < count; i++) {
                final byte rawKey = stream.readByte();
                byte translatedKey = -1;

                if (allowed != null) {
                    // Keys are bytes, so only the first 128 entries of allowed can match; if
                    // none does the key stays -1.
                    for (int c = 0; c < allowed.length && c <= Byte.MAX_VALUE; c++) {
                        if (rawKey == allowed[c]) {
                            translatedKey = (byte) c;
                            break;
                        }
                    }
                }

                final byte subKey = stream.readByte();
                // value stays -1 when the key was not translated, lies past the parts array or
                // points to a null part.
                byte value = -1;
                if (sprites.parts != null
                        && translatedKey >= 0
                        && translatedKey < sprites.parts.length) {
                    final SpritePart palette = sprites.parts[translatedKey];
                    if (palette != null) {
                        value = palette.findFrame(subKey);
                    }
                }

                keys[i]   = translatedKey;
                values[i] = value;

                thresholds[i] = stream.readByte();
                counts[i]     = stream.readByte();
                labels[i]     = Format.toTransform(stream.readByte());
            }
        } catch (Exception e) {
        }
    }
}
