/*
 * Holds one shared flag for the whole process, which other code sets and reads.
 */
package com.galbenix.flawless.sly.messenger.out.lock;

public class LockScreen {

  /** Whether the lock screen is showing; the result screen does not open over it. */
  public static boolean isShowing = false;
}
