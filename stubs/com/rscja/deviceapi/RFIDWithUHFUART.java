// Stand-in for the Chainway DeviceAPI SDK (vendor AAR, not served): the UHF RFID module on the UART.
// The module is a plain stand-in: the tags in its antenna field are the list FIELD (filled by
// whoever places tags near the reader); inventory hands them out round-robin, filters and writes
// act on them. Only the members the app calls.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.Gen2Entity;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.exception.ConfigurationException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class RFIDWithUHFUART {

    /** Tags in the antenna field. */
    public static final List<UHFTAGInfo> FIELD = new ArrayList<>();

    private static RFIDWithUHFUART instance;

    private boolean powered;
    private boolean inventorying;
    private boolean withTid;
    private int power = 30;
    private int next;
    private int filterPtr;
    private int filterBits;
    private String filterData = "";
    private Gen2Entity gen2 = new Gen2Entity();

    public static synchronized RFIDWithUHFUART getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new RFIDWithUHFUART();
        }
        return instance;
    }

    public synchronized boolean init() {
        powered = true;
        return true;
    }

    public synchronized boolean free() {
        powered = false;
        inventorying = false;
        return true;
    }

    public synchronized boolean setPower(int power) {
        if (!powered || power < 1 || power > 30) return false;
        this.power = power;
        return true;
    }

    public boolean setFrequencyMode(int mode) {
        return powered;
    }

    public boolean setRFLink(int mode) {
        return powered;
    }

    public Gen2Entity getGen2() {
        return powered ? gen2 : null;
    }

    public boolean setGen2(Gen2Entity entity) {
        gen2 = entity;
        return powered;
    }

    public boolean setEPCMode() {
        withTid = false;
        return powered;
    }

    public boolean setEPCAndTIDMode() {
        withTid = true;
        return powered;
    }

    /** Only the EPC bank (1) is filtered; ptr counts bits of the bank (EPC starts at bit 32). */
    public synchronized boolean setFilter(int bank, int ptr, int bits, String data) {
        filterPtr = ptr;
        filterBits = bits;
        filterData = data == null ? "" : data;
        return powered;
    }

    public synchronized boolean startInventoryTag() {
        inventorying = powered;
        return powered;
    }

    public synchronized boolean stopInventory() {
        inventorying = false;
        return powered;
    }

    public synchronized UHFTAGInfo readTagFromBuffer() {
        if (!inventorying) return null;
        List<UHFTAGInfo> seen = matching(filterPtr, filterBits, filterData);
        if (seen.isEmpty()) return null;
        return answer(seen.get(next++ % seen.size()));
    }

    public synchronized UHFTAGInfo inventorySingleTag() {
        if (!powered) return null;
        List<UHFTAGInfo> seen = matching(filterPtr, filterBits, filterData);
        return seen.isEmpty() ? null : answer(seen.get(0));
    }

    public synchronized int getTemperature() {
        return powered ? 20 + power / 3 : -1;
    }

    public synchronized boolean writeDataToEpc(String pwd, int fBank, int fPtr, int fBits, String fData, String epc) {
        return write(fPtr, fBits, fData, epc);
    }

    /** Writes to the EPC bank from word 2 (the EPC) replace the tag's EPC. */
    public synchronized boolean writeData(String pwd, int fBank, int fPtr, int fBits, String fData,
                                          int bank, int ptr, int words, String data) {
        if (bank != 1 || ptr != 2 || data.length() != words * 4) return false;
        return write(fPtr, fBits, fData, data);
    }

    public synchronized boolean lockMem(String pwd, int fBank, int fPtr, int fBits, String fData, String lockCode) {
        return powered && !matching(fPtr, fBits, fData).isEmpty();
    }

    public synchronized boolean killTag(String pwd, int fBank, int fPtr, int fBits, String fData) {
        List<UHFTAGInfo> seen = matching(fPtr, fBits, fData);
        if (!powered || seen.isEmpty()) return false;
        FIELD.remove(seen.get(0));
        return true;
    }

    private boolean write(int fPtr, int fBits, String fData, String epc) {
        List<UHFTAGInfo> seen = matching(fPtr, fBits, fData);
        if (!powered || seen.isEmpty()) return false;
        UHFTAGInfo tag = seen.get(0);
        FIELD.set(FIELD.indexOf(tag), new UHFTAGInfo(epc, tag.getTid(), tag.getRssi()));
        return true;
    }

    private UHFTAGInfo answer(UHFTAGInfo tag) {
        return withTid ? tag : new UHFTAGInfo(tag.getEPC(), null, tag.getRssi());
    }

    private List<UHFTAGInfo> matching(int ptr, int bits, String data) {
        List<UHFTAGInfo> seen = new ArrayList<>();
        synchronized (FIELD) {
            for (UHFTAGInfo tag : FIELD) {
                if (bits <= 0 || data == null || data.isEmpty()
                        || bitsOf(tag.getEPC(), ptr - 32, bits).equals(bitsOf(data, 0, bits))) {
                    seen.add(tag);
                }
            }
        }
        return seen;
    }

    private static String bitsOf(String hex, int from, int count) {
        StringBuilder bits = new StringBuilder(new BigInteger("1" + hex, 16).toString(2).substring(1));
        while (bits.length() < from + count) bits.append('-');
        return from < 0 ? "" : bits.substring(from, from + count);
    }
}
