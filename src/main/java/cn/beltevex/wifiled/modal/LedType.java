/*
 * `LedDB` stores these constant names as text, so renaming one breaks saved rows.
 */
package cn.beltevex.wifiled.modal;

public enum LedType {
    KETING,
    WOSHI,
    CHUFANG,
    XISHOUJIAN,
    YANGTAI,
    ADD,
    CONTROL,
}
