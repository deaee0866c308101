/*
 * Formats receipt text and sends it to a Bluetooth thermal printer, and builds the HTML shell used
 * for on-screen previews. Padding helpers (GetLeft, GetRight, GetLine and the rule lines) fit each
 * line to the printer's column count, and GetTagLine wraps lines in HTML-like tags. Print strips
 * the b and h1 to h5 tags again and turns them into printer bold. Print and HtmlTagToBold share
 * the static lBoldOn flag, which Print clears before each line. HtmlHead opens a pre block that
 * HtmlFooter or HtmlFooterPorocilo must close.
 */
package com.jz.racun.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jz.racun.ApplicationRacun;
import com.jz.racun.BTPrinterSvc.BTPrinter;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class PrintUtil {
    /**
     * Set by HtmlTagToBold when a line carried a bold-style tag and read by Print right
     * afterwards; bold applies to a whole printed line, not a span.
     */
    public static Boolean lBoldOn = false;

    private PrintUtil() {}

    /**
     * A zero or negative n gives an empty string; a null n fails when unboxed.
     */
    public static String Repeat(String pString, Integer n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(pString);
        }
        return sb.toString();
    }

    /**
     * Repeats the pattern n times and cuts it to exactly n characters, e.g. ("-=", 5) gives
     * "-=-=-=-=-=" cut to "-=-=-". An empty pattern with n greater than 0 makes substring throw.
     */
    public static String GetHR(String pString, Integer n) {
        String lString = Repeat(pString, n);
        lString = lString.substring(0, n);
        return lString;
    }

    public static String DoubleLine(Integer pKolon) {
        return GetHR("=", pKolon);
    }

    public static String SingleLine(Integer pKolon) {
        return GetHR("-", pKolon);
    }


    /**
     * Right-aligns by padding on the left and keeping the last pKolon characters, e.g. ("12,50",
     * 8, 10) builds 15 characters and keeps the last 8, giving "   12,50". A text longer than
     * pKolon loses its leftmost characters. pKolon must not exceed the text length plus
     * pMaxDolzinaCela, or substring throws.
     */
    public static String GetRight(String pString, Integer pKolon, Integer pMaxDolzinaCela) {
        String lResult = Repeat(" ", pMaxDolzinaCela) + pString;
        int from = lResult.length() - pKolon;
        int to = lResult.length();

        lResult = lResult.substring(from, to);

        return lResult;
    }

    /**
     * Left-aligns by padding on the right and keeping the first pKolon characters, so over-long
     * text is cut at the end; it has the same length limit as GetRight.
     */
    public static String GetLeft(String pString, Integer pKolon, Integer pMaxDolzinaCela) {
        String lResult = pString + Repeat(" ", pMaxDolzinaCela);
        lResult = lResult.substring(0, pKolon);

        return lResult;
    }

    /**
     * A blank or whitespace-only tag returns the line unchanged; a null tag throws.
     */
    public static String GetTagLine(String pTag, String pLine) {
        if (pTag.trim().equalsIgnoreCase(""))
            return pLine;
        else
            return "<" + pTag + ">" + pLine + "</" + pTag + ">";
    }

    /**
     * The padding equals pKolon, so the substring never runs short: ("ABC", 5) gives "ABC  ".
     */
    public static String GetLine(String pString, Integer pKolon) {
        String pLine = pString + Repeat(" ", pKolon);
        pLine = pLine.substring(0, pKolon);

        return pLine;
    }

    /**
     * Only 1 selects one decimal place; every other value gives two. The decimal separator comes
     * from the device's default locale, so 3 with 2 decimals prints "3.00" or "3,00" depending on
     * the locale.
     */
    public static String DoubleSLO(double pDouble, Integer pDecimalke) {
        String pDecimalFormat = "0.00";
        if (pDecimalke == 1)
            pDecimalFormat = "0.0";

        DecimalFormat pDF = new DecimalFormat(pDecimalFormat);
        DecimalFormatSymbols pDFS = new DecimalFormatSymbols(Locale.getDefault());
        pDF.setDecimalFormatSymbols(pDFS);

        BigDecimal pBD = new BigDecimal(pDouble);
        return pDF.format(pBD);
    }

    public static void QrCodeToImageView(ImageView pImageView, Integer pMinDim, String pQrCode) {
        String lFileName = Common.DirRacun() + "QrCode.png";
        // If Common.DeleteFile returns false, nothing is drawn or saved.
        Boolean lOk = Common.DeleteFile(lFileName);
        if (!lOk)
            return;

        QRCodeWriter writer = new QRCodeWriter();

        try {
            // The matrix is square with side pMinDim, which the loops below rely on when they copy
            // each cell to one pixel.
            BitMatrix bitMatrix = writer.encode(pQrCode, BarcodeFormat.QR_CODE, pMinDim, pMinDim);
            Bitmap pBitmap = Bitmap.createBitmap(pMinDim, pMinDim, Bitmap.Config.RGB_565);
            for (int x = 0; x < pMinDim; x++) {
                for (int y = 0; y < pMinDim; y++) {
                    pBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            // Clearing the view first drops its reference to the previous bitmap before the new
            // one is set.
            pImageView.setImageBitmap(null);
            pImageView.setImageBitmap(pBitmap);

            FileOutputStream out = new FileOutputStream(lFileName);
            // The quality argument is ignored for PNG, which is lossless.
            pBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception eX) {
            // Only the message is kept, so the original exception's stack trace is lost.
            throw new RuntimeException(eX.getMessage());
        }
    }

    /**
     * Counts LARGE and XLARGE screens as tablets, because the masked size values rise with screen
     * size.
     */
    public static boolean isTabletDevice(Context activityContext) {
        // Verify that the device is a tablet.
        return (activityContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String HtmlHead(Integer Kolon) {
        String lResult = "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /></head><body style=\'font-family: monospace; font-size:";
        // The 42 and 64 column widths get the small preview font and all others the big one; the
        // value is followed by "%", so it is read as a percentage.
        if (Kolon.equals(Common.KOLON42) || Kolon.equals(Common.KOLON64))
            lResult += ApplicationRacun.getPreviewFontSizeSmall();
        else
            lResult += ApplicationRacun.getPreviewFontSizeBig();

        lResult += "%'><pre>";

        return lResult;
    }

    private static String HtmlTagToBold(String pTag, String pText) {
        String lOpenTag = "<" + pTag + ">";
        String lCloseTag = "</" + pTag + ">";

        // Detection is case-insensitive, but removal covers only the all-lower and all-upper
        // spellings of the tags. For example, "<b>SKUPAJ</b> 12,50" becomes "SKUPAJ 12,50" with
        // lBoldOn set.
        if (pText.toUpperCase().indexOf(lOpenTag.trim().toUpperCase()) > -1) {
            // The tag text holds no regex metacharacters, so replaceAll matches it literally.
            pText = pText.replaceAll(lOpenTag.toUpperCase(), "");
            pText = pText.replaceAll(lOpenTag.toLowerCase(), "");
            pText = pText.replaceAll(lCloseTag.toLowerCase(), "");
            pText = pText.replaceAll(lCloseTag.toUpperCase(), "");
            if (!lBoldOn)
                lBoldOn = true;
        }

        return pText;
    }

    public static void Print(Activity pContext, Integer Kolon, ArrayList<String> pListRacun, Boolean IsLastQr, String QrType, Boolean lNonBlankLines) {
        Boolean lKolon42 = Kolon.equals(Common.KOLON42);
        Boolean lKolon64 = Kolon.equals(Common.KOLON64);

        BTPrinter pBTPrinter = ApplicationRacun.getBtPrinter(pContext);

        // When no printer is connected, nothing is printed and the method returns after the
        // message.
        if (!pBTPrinter.isConnected()) {
            pBTPrinter.connect(); // to the saved printer, so that the next print finds it connected
            Toast.makeText(pContext, "Tiskalnik ni povezan. Tiskanje ni mogoče.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Resets the printer before the font is chosen; the font then follows the same column rule
        // as HtmlHead.
        pBTPrinter.Init852();
        if (lKolon42 || lKolon64)
            pBTPrinter.Font42B();
        else
            pBTPrinter.Font32A();

        for (int i = 0; i < pListRacun.size(); i++) {
            lBoldOn = false;
            String Line = pListRacun.get(i);

            // The blank check runs before the last-line check, so with lNonBlankLines false a
            // blank final line becomes a line feed instead of a QR code. With it true, blank lines
            // take the normal path and are sent as spaces.
            if (!lNonBlankLines && Line.trim().equalsIgnoreCase("")) {
                pBTPrinter.LF();
                continue;
            }

            // the last line holds the QR code content
            if (i == pListRacun.size() - 1) {
                // The last line is never printed as text. If IsLastQr is false, or QrType matches
                // neither printer, it is skipped entirely.
                if (IsLastQr) {
                    pBTPrinter.Init852();
                    pBTPrinter.LF();

                    if (QrType.trim().equalsIgnoreCase(Common.TISKALNIK_OCPPM05))
                        pBTPrinter.PrintQrCodeOCPPM05(Line);
                    // Only this printer type gets its font restored and three feed lines after the
                    // code.
                    if (QrType.trim().equalsIgnoreCase(Common.TISKALNIK_RPP02N)) {
                        pBTPrinter.PrintQrCodeRPP02N(Line);
                        if (lKolon42 || lKolon64)
                            pBTPrinter.Font42B();
                        else
                            pBTPrinter.Font32A();
                        pBTPrinter.LF(3);
                    }
                }
                continue;
            }

            // Lines starting with EOR: or ZOI: are sent as they are, without tag stripping or
            // bold, and the font is reset after them.
            if (Common.Copy(Line.trim(), 1, 4).equalsIgnoreCase("EOR:") || Common.Copy(Line.trim(), 1, 4).equalsIgnoreCase("ZOI:")) {
                pBTPrinter.sendMessage(Line);
                if (lKolon42 || lKolon64) {
                    pBTPrinter.Font42B();
                } else {
                    pBTPrinter.Font32A();
                }
            } else {
                if (lKolon42 || lKolon64) {
                    pBTPrinter.Font42B();
                } else {
                    pBTPrinter.Font32A();
                }
                // Each call may strip its tags and set lBoldOn, so any one of these tags makes the
                // whole line bold.
                Line = HtmlTagToBold("b", Line);
                Line = HtmlTagToBold("h1", Line);
                Line = HtmlTagToBold("h2", Line);
                Line = HtmlTagToBold("h3", Line);
                Line = HtmlTagToBold("h4", Line);
                Line = HtmlTagToBold("h5", Line);
                if (lBoldOn)
                    pBTPrinter.BoldOn();
                pBTPrinter.sendMessage(Line);
                if (lBoldOn)
                    pBTPrinter.BoldOff();
            }
        }
    }

    public static String HtmlFooter() {
        return "</pre></body></html>";

    }

    /**
     * Adds a run of line breaks before closing the document, which leaves blank space at the
     * bottom of report previews.
     */
    public static String HtmlFooterPorocilo() {
        return "<br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/></pre></body></html>";
    }
}
