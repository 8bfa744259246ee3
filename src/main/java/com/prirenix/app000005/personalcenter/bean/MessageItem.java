/*
 * Declares an empty bean class with no fields or methods.
 */
package com.prirenix.app000005.personalcenter.bean;

public class MessageItem {
}
