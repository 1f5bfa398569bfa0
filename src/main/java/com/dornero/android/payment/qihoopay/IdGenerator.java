/*
 * Returns length characters, each picked independently by a shared SecureRandom from the 36 digits
 * and lower-case letters; 0 gives "" and a negative length throws.
 */
package com.dornero.android.payment.qihoopay;

import java.security.SecureRandom;

public class IdGenerator
{
  private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
  private static final SecureRandom RANDOM = new SecureRandom();

  public static String generate(int length)
  {
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
    }
    return sb.toString();
  }
}
