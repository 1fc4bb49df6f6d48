/*
 * Maps each kind of descriptive text to a fixed key string read through getDesc; ABOUT_US, for
 * example, yields "aboutus".
 */
package com.landario.laobanmeng.services.enums;

public enum DescType {

    BZJ_SJ("bzjxy_sj"), BZJ_GB("bzjxy_gb"),
    BZJ_JL("bzjxy_jl"),BZJ_SJS("bzjxy_sjs"),
    ABOUT_US("aboutus"), REGISTER("registe"),
    USER_PROTOCOL("useragre"),
    USER_HELP("usehelp");

    private String desc;

    DescType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
