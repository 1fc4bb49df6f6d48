/*
 * Serializable Lombok data class with no fields, so every instance compares equal.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ProductItemEntity implements Serializable {
}
