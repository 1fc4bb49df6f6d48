/*
 * Empty Serializable base that lets the record subclasses be serialized.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
