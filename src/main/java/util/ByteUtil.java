/*
 * Stateless static helpers. sneakyThrow uses generic erasure to throw checked exceptions
 * unchecked, and the rest check or compare array ranges and swap byte order.
 */
package util;

import java.nio.charset.Charset;

/**
 * Byte, range and exception helpers.
 */
public final class ByteUtil {
    // UTF-8 charset
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    //抛出异常
    public static void sneakyThrow(Throwable t) {
        // T is inferred as RuntimeException, so no throws clause is needed; the erased cast in
        // hack then throws t itself, whatever its type.
        ByteUtil.<RuntimeException>hack(t);
    }
    //hack异常
    private static <T extends Throwable> void hack(Throwable t) throws T {
        throw (T) t;
    }
    //判断范围是否一样
    public static boolean rangeEquals(byte[] segmentBytes, int segmentPos, byte[] bytesKey, int bytesOffset,
                                      int bytesLimit) {
        // Indexes are not bounds-checked, so out-of-range positions throw
        // ArrayIndexOutOfBoundsException; a bytesLimit of zero or less returns true.
        for (int i = 0; i < bytesLimit; i++) {
            if (segmentBytes[i + segmentPos] != bytesKey[i + bytesOffset]) {
                return false;
            }
        }
        return true;
    }
    //判断范围是否越界.
    public static void checkOffsetAndCount(long arrayLength, long offset, long byteCount) {
        // OR-ing the two values makes the result negative if either one is, and the subtraction
        // avoids overflow in offset + byteCount. Example: size 10, offset 8, count 3 gives 10 - 8
        // = 2 < 3, so it throws.
        if ((offset | byteCount) < 0 || offset > arrayLength || arrayLength - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, byteCount));
        }
    }
    /** Reverses the endianness of the specified 32-bit integer. */
    public static int reverseBytesInt(int i) {
        // Unsigned shifts keep the high byte from sign-extending; for example, 0x12345678 becomes
        // 0x78563412.
        return (i & 0xff) << 24
            | (i & 0xff00) << 8
            | (i & 0xff0000) >>> 8
            | (i & 0xff000000) >>> 24;
    }
    /** Reverses the endianness of the specified 16-bit integer. */
    public static short reverseBytesShort(short s) {
        // Masking with 0xffff stops the sign bits of a negative short from reaching the upper
        // bits; for example, 0x1234 becomes 0x3412.
        int i = s & 0xffff;

        int reversed = (i & 0xff) << 8
            | (i & 0xff00) >>> 8;

        return (short) reversed;
    }
}
