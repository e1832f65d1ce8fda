package com.lantator.zutilidades;

public final class R{
    public static final class drawable{
        public static final int ic_launcher=0x7f020043;
    }
    public static final class layout{
        public static final int main=0x7f03000f;
    }
    public static final class string{
        public static final int app_name=0x7f07001a;
    }
}
