/*
 * Pins ByteUtil's static helpers to small worked inputs, including zero-length ranges, an offset
 * past the end and a count large enough to overflow.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class ByteUtilTest {

    @Test
    public void sneakyThrowRethrowsTheCheckedExceptionItself() {
        IOException thrown = new IOException("disk");
        Exception caught = assertThrows(Exception.class, () -> ByteUtil.sneakyThrow(thrown));
        assertSame(thrown, caught);
    }

    @Test
    public void rangeEqualsComparesOnlyTheGivenRanges() {
        byte[] segment = {9, 1, 2, 3};
        byte[] key = {1, 2, 4};
        // Worked: segment[1..2] = {1, 2} matches key[0..1]; over three bytes segment[3] = 3 meets
        // key[2] = 4; a zero-byte compare matches even at the last index.
        assertTrue(ByteUtil.rangeEquals(segment, 1, key, 0, 2));
        assertFalse(ByteUtil.rangeEquals(segment, 1, key, 0, 3));
        assertTrue(ByteUtil.rangeEquals(segment, 3, key, 2, 0));
    }

    @Test
    public void checkOffsetAndCountRejectsRangesOutsideTheArray() {
        // 8 + 2 = 10 ends exactly at the size, so no exception; 8 + 3 is one past it.
        ByteUtil.checkOffsetAndCount(10, 8, 2);
        assertEquals("size=10 offset=8 byteCount=3",
                assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtil.checkOffsetAndCount(10, 8, 3)).getMessage());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtil.checkOffsetAndCount(10, -1, 1));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtil.checkOffsetAndCount(10, 11, 0));
        // A count of Long.MAX_VALUE would make offset + count wrap negative, and must still be
        // rejected.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtil.checkOffsetAndCount(10, 0, Long.MAX_VALUE));
    }

    @Test
    public void reverseBytesSwapsTheByteOrder() {
        assertEquals(0x44332211, ByteUtil.reverseBytesInt(0x11223344));
        assertEquals(0x000000FF, ByteUtil.reverseBytesInt(0xFF000000));
        assertEquals((short) 0x3412, ByteUtil.reverseBytesShort((short) 0x1234));
        assertEquals((short) 0x00FF, ByteUtil.reverseBytesShort((short) 0xFF00));
    }
}
