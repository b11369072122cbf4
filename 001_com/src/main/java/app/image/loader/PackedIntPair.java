/*
 * Packs two ints into one long and back, with the low 32 bits holding the first.
 */
package app.image.loader;

public class PackedIntPair {
    // 将两个int合并存入一个long
    public static long pack(int color0, int color1) {
        return ((long) color0 & 0xFFFFFFFFL) | (((long) color1 << 32) & 0xFFFFFFFF00000000L);
    }

    // 提取long中的两个int
    public static int[] unpack(Long packedColor) {
        int color0 = (int) (packedColor & 0xFFFFFFFFL);
        // Example: pack(1, 2) gives 0x0000000200000001, and unpack returns {1, 2}.
        int color1 = (int) ((packedColor & 0xFFFFFFFF00000000L) >> 32);
        return new int[] {color0, color1};
    }
}
