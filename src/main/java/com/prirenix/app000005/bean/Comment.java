/*
 * Empty data class: it declares no fields, methods or constructors.
 */
package com.prirenix.app000005.bean;

public class Comment {
}
