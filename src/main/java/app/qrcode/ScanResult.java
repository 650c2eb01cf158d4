/*
 * Holds one scan outcome. QrScanIntegrator.parseResult fills it from the result Intent's extras,
 * or leaves every field null for a non-OK result. Any field can be null, and toString formats all
 * six fields one per line.
 */
package app.qrcode;

/**
 * 封装从 {@link QrScanIntegrator} 启动的条形码扫描结果。
 */
public final class ScanResult {

    public final String contents;
    public final String format;
    /**
     * The array reference is stored as given, so the caller and this object share the same bytes.
     */
    public final byte[] rawBytes;
    public final Integer orientation;
    public final String errorCorrectionLevel;
    public final String barcodeImagePath;

    /**
     * Marks a scan that returned without RESULT_OK.
     */
    public ScanResult() {
        this(null, null, null, null, null, null);
    }

    public ScanResult(
            String contents,
            String formatName,
            byte[] rawBytes,
            Integer orientation,
            String errorCorrectionLevel,
            String barcodeImagePath) {
        this.contents = contents;
        this.format = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.barcodeImagePath = barcodeImagePath;
    }

    public String getContents() {
        return contents;
    }

    @Override
    public String toString() {
        StringBuilder dialogText = new StringBuilder(120);
        dialogText.append("Format: ").append(format).append('\n');
        dialogText.append("Contents: ").append(contents).append('\n');
        // Raw bytes are shown only as a length, and a missing array is reported as 0 bytes. Null
        // text fields print as the word null.
        int rawBytesLength = rawBytes == null ? 0 : rawBytes.length;
        dialogText.append("Raw bytes: (").append(rawBytesLength).append(" bytes)\n");
        dialogText.append("Orientation: ").append(orientation).append('\n');
        dialogText.append("EC level: ").append(errorCorrectionLevel).append('\n');
        dialogText.append("Barcode image: ").append(barcodeImagePath).append('\n');
        return dialogText.toString();
    }
}
