/*
 * Receives a string-array result and hands it, with the stored text, to a ShortVideoListRunnable
 * run on the activity's UI thread. Failure is ignored. A static helper turns character pairs into
 * bytes, with each byte XORed against the previous one and a fixed key.
 */
package com.ralverel.jsrjk;

import handlers.ShortVideoListRunnable;

public final class ShortVideoListCallback extends util.ResultCallback {
  public final ShortVideoActivity$3 outer;
  public final String text;
  @Override
  public final void onSuccess(Object object) {
    String[] strarray = (String[]) object;
    // Work is posted with runOnUiThread so the runnable may update views safely regardless of the
    // calling thread.
    outer.activity.runOnUiThread(new ShortVideoListRunnable(this, this.text, strarray));
  }

  public static String decryptString(String p1) {
    
    try {
      char[] chars = p1.toCharArray();
      byte[] bytes = new byte[p1.length() / 2];
      for (int index = 0; index < bytes.length; index++) {
        bytes[index] = (byte)((byte)("".indexOf(chars[index * 2]) << 4) | (byte)"".indexOf(chars[index * 2 + 1]));
      }
      byte key = (byte) 42;
      bytes[0] = (byte)(bytes[0] ^ 0x4B);
      for (int index = 1; index < bytes.length; index++) {
        // Key 42 (0x2A): decoded 0x41 followed by raw 0x10 gives 0x10 ^ 0x41 ^ 0x2A = 0x7B.
        bytes[index] = (byte)(bytes[index] ^ (bytes[index - 1] ^ key));
      }
      return new String(bytes, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
  
  @Override
  public final void onFailure() {}
  public ShortVideoListCallback(ShortVideoActivity$3 outer, String text) {
    super(0);
    this.outer = outer;
    this.text = text;
    
  }
}
