/*
 * Names four I/O modes, two of them ordering reading and requesting oppositely.
 */
package app.cache;

public enum IoMode {
  READ,
  WRITE,
  READ_THEN_REQUEST,
  REQUEST_THEN_READ
}
