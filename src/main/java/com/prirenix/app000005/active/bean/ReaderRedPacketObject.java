package com.prirenix.app000005.active.bean;

import java.io.Serializable;

/**
 * The red packet's data, passed to the dialog screen in an Intent extra.
 */
public class ReaderRedPacketObject implements Serializable {
}
