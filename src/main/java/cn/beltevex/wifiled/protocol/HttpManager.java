/*
 * Declares an empty class with no fields or methods.
 */
package cn.beltevex.wifiled.protocol;

public class HttpManager {
}
