/*
 * Parses a dex image in memory into one record per class: its name, super class, interfaces,
 * fields and methods. readClasses walks the class_defs table and passes each class data block to
 * readFields and readMethods, which resolve ids through typeName and string. Every read is an
 * absolute little-endian get at an offset taken from the header. A one-element int array is the
 * shared cursor that each uleb call advances.
 */
package com.norsabex.android.sdk.dex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import alvevo.FieldRef;
import alvevo.MethodProto;
import alvevo.MethodRef;
import dexmodel.FieldEntry;
import dexmodel.MethodEntry;
import dexmodel.ResultCallback2;

/**
 * One opened dex file. readClasses walks the class definitions and returns, per class, its name,
 * super class, interfaces, fields and methods as type descriptors. Field constants are not read
 * (constant stays null).
 */
public class DexFileImpl implements DexFile2 {
    private final ByteBuffer buf;

    DexFileImpl(ByteBuffer buffer) {
        // Setting the byte order on a duplicate leaves the caller's buffer byte order and position
        // untouched.
        this.buf = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    }

    public List<ResultCallback2> readClasses() {
        List<ResultCallback2> result = new ArrayList<>();
        // These are the class count and table offset from the header; entry i of the 32-byte
        // class_defs table starts at classDefsOff + i * 32.
        int classDefsSize = buf.getInt(0x60);
        int classDefsOff = buf.getInt(0x64);
        for (int i = 0; i < classDefsSize; i++) {
            int def = classDefsOff + i * 32;
            ResultCallback2 cls = new ResultCallback2();
            cls.className = typeName(buf.getInt(def));
            int superIdx = buf.getInt(def + 8);
            cls.superClass = superIdx == -1 ? null : typeName(superIdx);
            cls.interfaceNames = typeList(buf.getInt(def + 12));
            cls.fields = new ArrayList<>();
            cls.methods = new ArrayList<>();
            int dataOff = buf.getInt(def + 24);
            // A zero class data offset means the class has no members, so it keeps its two empty
            // lists.
            if (dataOff != 0) {
                int[] pos = {dataOff};
                // All four counts come before the lists, and the lists are read in this same
                // order, because pos moves past each value as it is read.
                int staticFields = uleb(pos);
                int instanceFields = uleb(pos);
                int directMethods = uleb(pos);
                int virtualMethods = uleb(pos);
                readFields(pos, staticFields, cls.fields);
                readFields(pos, instanceFields, cls.fields);
                readMethods(pos, directMethods, cls.methods);
                readMethods(pos, virtualMethods, cls.methods);
            }
            result.add(cls);
        }
        return result;
    }

    private void readFields(int[] pos, int count, List<FieldEntry> out) {
        // Field indexes are stored as differences that restart at zero for each list: diffs 3, 1,
        // 2 give indexes 3, 4 and 6.
        int idx = 0;
        for (int i = 0; i < count; i++) {
            idx += uleb(pos);
            uleb(pos); // access flags
            // Field id entries are 8 bytes: the owner type as a ushort at 0, the field type at 2
            // and the name string index at 4. Masking keeps the ushorts unsigned.
            int item = buf.getInt(0x54) + idx * 8;
            out.add(new FieldEntry(new FieldRef(typeName(buf.getShort(item) & 0xFFFF),
                    string(buf.getInt(item + 4)), typeName(buf.getShort(item + 2) & 0xFFFF)), null));
        }
    }

    private void readMethods(int[] pos, int count, List<MethodEntry> out) {
        int idx = 0;
        for (int i = 0; i < count; i++) {
            idx += uleb(pos);
            uleb(pos); // access flags
            uleb(pos); // code offset
            int item = buf.getInt(0x5C) + idx * 8;
            // The method's ushort proto index picks a 12-byte proto entry, with its return type at
            // +4 and its parameter list offset at +8.
            int proto = buf.getInt(0x4C) + (buf.getShort(item + 2) & 0xFFFF) * 12;
            MethodProto methodProto = new MethodProto(typeList(buf.getInt(proto + 8)), typeName(buf.getInt(proto + 4)));
            out.add(new MethodEntry(new MethodRef(typeName(buf.getShort(item) & 0xFFFF), string(buf.getInt(item + 4)), methodProto)));
        }
    }

    private String[] typeList(int off) {
        if (off == 0) {
            return new String[0];
        }
        int size = buf.getInt(off);
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = typeName(buf.getShort(off + 4 + i * 2) & 0xFFFF);
        }
        return names;
    }

    private String typeName(int typeIdx) {
        return string(buf.getInt(buf.getInt(0x44) + typeIdx * 4));
    }

    /**
     * Decodes the MUTF-8 string data of string_ids[idx].
     */
    private String string(int idx) {
        int[] pos = {buf.getInt(buf.getInt(0x3C) + idx * 4)};
        // The length counts UTF-16 units, not bytes. Each pass consumes one to three bytes for one
        // char: 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 233, 'é'.
        int length = uleb(pos);
        StringBuilder sb = new StringBuilder(length);
        int p = pos[0];
        for (int i = 0; i < length; i++) {
            int a = buf.get(p++) & 0xFF;
            if (a < 0x80) {
                sb.append((char) a);
            } else if ((a & 0xE0) == 0xC0) {
                int b = buf.get(p++) & 0x3F;
                sb.append((char) (((a & 0x1F) << 6) | b));
            } else {
                int b = buf.get(p++) & 0x3F;
                int c = buf.get(p++) & 0x3F;
                sb.append((char) (((a & 0x0F) << 12) | (b << 6) | c));
            }
        }
        return sb.toString();
    }

    /**
     * Reads an unsigned LEB128 value at pos[0] and leaves pos[0] just past it: 0xE5 0x8E 0x26
     * gives 101 + 14 * 128 + 38 * 16384 = 624485. At most five bytes are read.
     */
    private int uleb(int[] pos) {
        int result = 0;
        int shift = 0;
        int b;
        do {
            b = buf.get(pos[0]++) & 0xFF;
            result |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0 && shift < 35);
        return result;
    }
}
