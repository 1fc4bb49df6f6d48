/*
 * Payment channels, each with an integer code and a Chinese display name.
 */
package com.landario.laobanmeng.services.enums;

public enum PayMethod {

    ALIPAY(1, "支付宝"), WECHAT(2, "微信"),
    UNION(3, "银联"), ACCOUNT(4, "余额");

    private int method;
    private String name;

    PayMethod(int method, String name) {
        this.method = method;
        this.name = name;
    }

    /**
     * Scans values() in order and returns the first name whose code matches, so getPayName(2)
     * returns "微信"; a code with no constant, such as 5, returns null, which callers must handle.
     */
    public static String getPayName(int method) {
        for (PayMethod minuteType : PayMethod.values()) {
            if (minuteType.getMethod() == method) {
                return minuteType.getName();
            }
        }
        return null;
    }

    public int getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }
}
