// Stand-in for Minecraft's NbtIo: gzip-compressed NBT files in the real binary layout, for the tag types the stand-in has.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream input = new DataInputStream(new GZIPInputStream(Files.newInputStream(file.toPath())))) {
            if (input.readByte() != 10) {
                throw new IOException("Root tag must be a named compound tag");
            }
            input.readUTF();
            return (CompoundTag) read(input, 10);
        }
    }

    /**
     * Missing parent folders are created here; the real method just opens the file and fails when
     * its folder does not exist.
     */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        Files.createDirectories(file.toPath().getParent());
        try (DataOutputStream output = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file.toPath())))) {
            output.writeByte(10);
            output.writeUTF("");
            write(output, tag);
        }
    }

    private static byte id(Tag tag) {
        if (tag instanceof NumericTag numeric) {
            Number value = numeric.value;
            return value instanceof Byte ? 1 : value instanceof Short ? (byte) 2 : value instanceof Integer ? (byte) 3
                    : value instanceof Long ? (byte) 4 : value instanceof Float ? (byte) 5 : (byte) 6;
        }
        return tag instanceof StringTag ? 8 : tag instanceof ListTag ? (byte) 9 : tag instanceof CompoundTag ? (byte) 10 : (byte) 12;
    }

    private static void write(DataOutput output, Tag tag) throws IOException {
        switch (id(tag)) {
            case 1 -> output.writeByte(((NumericTag) tag).value.byteValue());
            case 2 -> output.writeShort(((NumericTag) tag).value.shortValue());
            case 3 -> output.writeInt(((NumericTag) tag).value.intValue());
            case 4 -> output.writeLong(((NumericTag) tag).value.longValue());
            case 5 -> output.writeFloat(((NumericTag) tag).value.floatValue());
            case 6 -> output.writeDouble(((NumericTag) tag).value.doubleValue());
            case 8 -> output.writeUTF(((StringTag) tag).value);
            case 9 -> {
                ListTag list = (ListTag) tag;
                output.writeByte(list.isEmpty() ? 0 : id(list.get(0)));
                output.writeInt(list.size());
                for (Tag element : list) {
                    write(output, element);
                }
            }
            case 10 -> {
                CompoundTag compound = (CompoundTag) tag;
                for (String key : compound.m_128431_()) {
                    Tag element = compound.m_128423_(key);
                    output.writeByte(id(element));
                    output.writeUTF(key);
                    write(output, element);
                }
                output.writeByte(0);
            }
            default -> {
                long[] values = ((LongArrayTag) tag).values;
                output.writeInt(values.length);
                for (long value : values) {
                    output.writeLong(value);
                }
            }
        }
    }

    private static Tag read(DataInput input, int id) throws IOException {
        // Tag types 7 (byte array) and 11 (int array) are not handled and end in "Unknown tag
        // type", though the real reader supports them; nor is there the real reader's size
        // accounting.
        switch (id) {
            case 1: return new NumericTag(input.readByte());
            case 2: return new NumericTag(input.readShort());
            case 3: return new NumericTag(input.readInt());
            case 4: return LongTag.m_128882_(input.readLong());
            case 5: return new NumericTag(input.readFloat());
            case 6: return new NumericTag(input.readDouble());
            case 8: return StringTag.m_129297_(input.readUTF());
            case 9: {
                int elementId = input.readByte();
                ListTag list = new ListTag();
                for (int i = input.readInt(); i > 0; i--) {
                    list.add(read(input, elementId));
                }
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (int elementId = input.readByte(); elementId != 0; elementId = input.readByte()) {
                    String key = input.readUTF();
                    compound.m_128365_(key, read(input, elementId));
                }
                return compound;
            }
            case 12: {
                long[] values = new long[input.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = input.readLong();
                }
                return new LongArrayTag(values);
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
