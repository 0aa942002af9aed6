package com.brivirel.weatherlive.slide;

/**
 * One downloadable slide of the category index: its id, source url and the CRC32 of the file.
 */
public class SlideInfo {
    private final int id;
    private final String url;
    /**
     * CRC32 is an unsigned 32-bit value, held in a long so values above 2^31 stay positive, as
     * java.util.zip.CRC32 returns them.
     */
    private final long crc;

    public SlideInfo(int id, String url, long crc) {
        this.id = id;
        this.url = url;
        this.crc = crc;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getCrc() {
        return crc;
    }
}
