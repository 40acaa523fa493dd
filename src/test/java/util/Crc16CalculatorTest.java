package util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The EPC checksum the UHF code appends: the standard check value of the Gen2 CRC-16. */
public class Crc16CalculatorTest {
    @Test
    public void checkValueOfTheGen2Crc() {
        byte[] crc = Crc16Calculator.calculate("123456789".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(new byte[]{(byte) 0xD6, (byte) 0x4E}, crc);
    }
}
