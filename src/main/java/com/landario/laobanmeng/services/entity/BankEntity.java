/*
 * A Serializable class with no fields or methods, so it carries no data.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

public class BankEntity implements Serializable {
}
