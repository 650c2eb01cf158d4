/*
 * Gives int ids for raw resource files, which can be opened as byte streams through
 * Resources.openRawResource. The ids share package byte 0x7f, use type 0x10, and take entries 0x00
 * to 0x0c in name order.
 */
package com.tellalin.metabrowser;

public final class R$raw {
  public static final int adblockrules=0x7f100000;
  
  public static final int adclearcssrules=0x7f100001;
  
  public static final int adthirdapprules=0x7f100002;
  
  public static final int adwhitedomainrules=0x7f100003;
  
  public static final int blackhosts=0x7f100004;

  public static final int errorpage=0x7f100005;
  public static final int force_zoom_in=0x7f100006;
  public static final int get_video=0x7f100007;
  public static final int markad=0x7f100008;
  public static final int nightmode=0x7f100009;
  public static final int readmode=0x7f10000a;
  public static final int removemarkad=0x7f10000b;
  public static final int zxing_beep=0x7f10000c;
}
