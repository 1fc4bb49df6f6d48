/*
 * Kinds of uploadable file; only IMAGE exists, with code 1 read via getType.
 */
package com.landario.laobanmeng.services.enums;

public enum UploadFileType {
    IMAGE(1);

    private int type;

    UploadFileType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
