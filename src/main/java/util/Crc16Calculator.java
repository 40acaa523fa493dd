package util;

/**
 * CRC-16 as EPC Gen2 tags use it (ISO/IEC 18000-63): polynomial 0x1021, preset 0xFFFF, the
 * result inverted. The UHF code appends it to the EPC bytes it builds.
 */
public class Crc16Calculator {
    /** The checksum as two bytes, high byte first. */
    public static byte[] calculate(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        crc ^= 0xFFFF;
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
