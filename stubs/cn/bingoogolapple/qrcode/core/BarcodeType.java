// Stand-in for BGA QRCode's BarcodeType (which barcode formats the scanner looks for).
package cn.bingoogolapple.qrcode.core;

/**
 * Only ALL here; the library's BarcodeType also has other values.
 */
public enum BarcodeType {
    ALL
}
