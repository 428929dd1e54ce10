package com.blankj.utilcode;

public final class R {


  public static final class layout {
    public static final int utils_toast_view = 0x7f0b00da;

    private layout() {}
  }



  public static final class id {
    public static final int utvBottomIconView = 0x7f080325;
    public static final int utvLeftIconView = 0x7f080326;
    public static final int utvRightIconView = 0x7f080327;
    public static final int utvTopIconView = 0x7f080328;

    private id() {}
  }

  public static final class drawable {
    public static final int utils_toast_bg = 0x7f0701d0;

    private drawable() {}
  }
}
