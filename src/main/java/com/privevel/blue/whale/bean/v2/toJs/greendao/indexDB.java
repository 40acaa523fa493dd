/*
 * Declares an empty class with no fields or methods.
 */
package com.privevel.blue.whale.bean.v2.toJs.greendao;

public class indexDB {
}
