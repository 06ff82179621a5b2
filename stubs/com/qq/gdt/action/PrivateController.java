// Stand-in for Tencent GDT user actions (com.qq.gdt.action): what the app lets the SDK read.
package com.qq.gdt.action;

public abstract class PrivateController {
    public boolean isCanUsePhoneState() {
        return false;
    }
}
