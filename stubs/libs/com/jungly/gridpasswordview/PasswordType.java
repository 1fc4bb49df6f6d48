/*
 * Stand-in for GridPasswordView (com.jungly.gridpasswordview, not served here): which keys the
 * password takes. Own code written from the app's callers.
 */
package com.jungly.gridpasswordview;

public enum PasswordType {
    NUMBER
}
