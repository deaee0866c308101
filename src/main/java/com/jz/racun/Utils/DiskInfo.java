package com.jz.racun.Utils;

import android.os.Environment;
import android.os.StatFs;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DiskInfo {

    /**
     * Binary multiples: 1 KB = 1024 bytes, 1 MB = 1,048,576 bytes, 1 GB = 1,073,741,824 bytes.
     * These are not final, so reassigning one changes every conversion below.
     */
    static long KILO_BYTE = 1024L;
    static long MEGA_BYTE = KILO_BYTE * 1024;
    static long GIGA_BYTE = MEGA_BYTE * 1024;

    /**
     * get total size in bytes
     */
    public static long TotalSizeBytesInternal(){
        StatFs stats = getStats(false);
        return stats.getBlockCountLong() * stats.getBlockSizeLong();
    }

    /**
     * get free size in bytes
     */
    public static long FreeSizeBytesInternal(){
        StatFs stats = getStats(false);
        return stats.getFreeBlocksLong() * stats.getBlockSizeLong();
    }

    /**
     * get used size in bytes
     */
    public static long UsedSizeBytesInternal(){
        // Total and free come from two separate StatFs reads, so the difference can drift if usage
        // changes between the calls.
        return TotalSizeBytesInternal() - FreeSizeBytesInternal();
    }

    /**
     * get total size in bytes
     */
    public static long TotalSizeBytesExternal(){
        StatFs stats = getStats(true);
        return stats.getBlockCountLong() * stats.getBlockSizeLong();
    }

    /**
     * get free size in bytes
     */
    public static long FreeSizeBytesExternal(){
        StatFs stats = getStats(true);
        return stats.getFreeBlocksLong() * stats.getBlockSizeLong();
    }

    /**
     * get used size in bytes
     */
    public static long UsedSizeBytesExternal(){
        return TotalSizeBytesExternal() - FreeSizeBytesExternal();
    }

    public static float UsedPercentExternalKb(){
        // Float division, so a zero total gives NaN (0/0) instead of an exception. Example: 8 GB
        // used of 32 GB gives 25.0. The unit only affects float rounding.
        return ToKb(DiskInfo.UsedSizeBytesExternal()) * 100/ToKb(DiskInfo.TotalSizeBytesExternal());
    }

    public static float UsedPercentExternalMb(){
        return ToMb(DiskInfo.UsedSizeBytesExternal()) * 100/ ToMb(DiskInfo.TotalSizeBytesExternal());
    }

    public static float UsedPercentExternalGb(){
        return ToGb(DiskInfo.UsedSizeBytesExternal()) * 100/ToGb(DiskInfo.TotalSizeBytesExternal());
    }

    public static float ToKb(long sizeInBytes){
        return (float)sizeInBytes / KILO_BYTE;
    }

    public static float ToMb(long sizeInBytes){
        return (float)sizeInBytes / MEGA_BYTE;
    }

    public static float ToGb(long sizeInBytes){
        return (float)sizeInBytes / GIGA_BYTE;
    }

    /**
     * format size in Kb
     */
    public static String ToKbString(long sizeInBytes){
        // Rounded half-up to two places before formatting. Example: 1536 bytes gives "1.50 Kb"
        // under an English locale.
        return FormatDouble("#,##0.00", round(ToKb(sizeInBytes), 2)) + " Kb";
    }

    /**
     * format size in Mb
     */
    public static String ToMbString(long sizeInBytes){
        return FormatDouble("#,##0.00", round(ToMb(sizeInBytes), 2)) + " Mb";
    }

    /**
     * format size in Gb
     */
    public static String ToGbString(long sizeInBytes){
        return FormatDouble("#,##0.00", round(ToGb(sizeInBytes), 2)) + " Gb";
    }

    /**
     * Internal means the filesystem holding the data directory (internal user storage); external
     * means the primary external storage directory.
     */
    private static StatFs getStats(boolean external) {
        StatFs stats;
        String path;
        if (external) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = Environment.getDataDirectory().getAbsolutePath();
        }
        stats = new StatFs(path);
        return stats;
    }

    /**
     * Round
     * Zaokrožitev tipa Double
     * @param  value
     * @param  places
     * @return double
     *
     */
    private static double round(double value, int places) {
        // Going through Double.toString rounds the decimal as printed, not its binary expansion,
        // so 2.675 becomes 2.68 rather than 2.67.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Format Double
     * Zapis Double vrednosti
     * @param pattern vzorec
     * @param x Double
     * @return String
     */
    private static String FormatDouble(String pattern, Double x) {
        DecimalFormat defaultDf = new DecimalFormat(pattern);
        // Separators follow the device locale, e.g. "1,234.56" in English and "1.234,56" in
        // Slovenian.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        defaultDf.setDecimalFormatSymbols(symbols);
        // BigDecimal na novo
        BigDecimal bdx = new BigDecimal(x);
        return defaultDf.format(bdx);
    }
}
