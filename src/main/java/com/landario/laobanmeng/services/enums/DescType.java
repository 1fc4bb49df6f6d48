package com.landario.laobanmeng.services.enums;

/**
 * BZJ_SJ and BZJ_SJS carry the same key, so a key maps to more than one constant.
 */
public enum DescType {

    BZJ_SJ("bzjxy_sj"), BZJ_GB("bzjxy_gb"),
    BZJ_JL("bzjxy_jl"),BZJ_SJS("bzjxy_sj"),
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
