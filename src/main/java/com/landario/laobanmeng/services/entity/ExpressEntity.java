/*
 * Serializable shipment record with a carrier code and name, check and state strings, a product
 * cover and a list of steps.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ExpressEntity implements Serializable {
    private String express_code;
    private String express_name;
    private String is_check;
    private String product_cover;
    private String state;
    private List<ExpressFlow> data;

    /**
     * One step of the flow, with its time kept as text rather than parsed.
     */
    @Data
    public static class ExpressFlow implements Serializable {
        private String context;
        private String time;
    }

}
